package com.sydevel.takeadvantage.entity.result;

public class emptyResult {
	
	//判断是否是空房间   默认为0不是   1是
	public int emptyNum;//0  1
	
	
	
}
