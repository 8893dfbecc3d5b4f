/*
 * Reply for code 10004; p starts null and holds isTrue and id once assigned.
 */
package com.sydevel.diamond.utils;

public class RevelationSendMsgResult {
	public String c = "10004";
	public Pramater p;

	public class Pramater {
		public boolean isTrue;// 回复成功的结果
		public int id;// 当心话题的比较新的id
	}
}
