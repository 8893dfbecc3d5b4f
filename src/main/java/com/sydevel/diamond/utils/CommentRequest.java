package com.sydevel.diamond.utils;

/**
 * Request with command code 10007. type is G or R, as in the field comment.
 */
public class CommentRequest {
	public  String c = "10007";
	public  Parameter p = new  Parameter();
	public class Parameter{
	public int id;//":Integer,	//信息id
	public int userId;//":Integer,	//评论人用户标识
	public String type;//":"String",	//公示：G，爆料：R
	public String userName;//":"String",	//用户名称
	public String content;//":"String"	//评论内容
	}
}
