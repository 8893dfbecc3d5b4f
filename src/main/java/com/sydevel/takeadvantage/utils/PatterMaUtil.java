/*
 * Checks strings against fixed regular expressions. Each method compiles its pattern on every call
 * and matches the whole input. The matcher is kept in one static field that every call overwrites,
 * so the field only ever holds the most recent match.
 */
package com.sydevel.takeadvantage.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatterMaUtil {
	//正则匹配  
	private static Matcher matcher;

	/** 
	 * 验证手机号码合法性 
	 * @param phone 
	 * @return 
	 */ 
	public static boolean isPhone(String phone) {  
		// Accepts exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits, e.g.
		// 13812345678 passes and 12812345678 fails.
		Pattern p = Pattern.compile("^1[3578]\\d{9}$");  
		matcher = p.matcher(phone);  
		return matcher.matches();
	}  

	
	/** 
	 * 验证表情合法性 
	 * @param emoji 
	 * @return 
	 */ 
	public static boolean isEmojiCharacter(String emoji) {  
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5_a-zA-Z0-9,.?!:;()\"，。‘’“”、（）！？%]+$");  
		matcher = p.matcher(emoji);  
		return matcher.matches();
	}  
	
	/** 
	 * 验证数字合法性 
	 * @param num 
	 * @return 
	 */ 
	public static boolean isNumber(String num) {  
		// Needs at least one digit and allows leading zeros, so "007" passes and "" fails.
		Pattern p = Pattern.compile("^[0-9]\\d*$");  
		matcher = p.matcher(num);  
		return matcher.matches();
	}

	/**
	 * 验证账号字符合法性
	 */
	public static boolean isRightAccount(String s) {
		// The * quantifier lets the empty string pass as a valid account.
		Pattern p = Pattern.compile("^[a-zA-Z_0-9_@.]*$");
		matcher = p.matcher(s);
		return matcher.matches();
	};

	public static boolean isValidTagAndAlias(String s) {
		// {0,} also accepts the empty string, and the hyphen at the end of the class is a literal
		// character.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		matcher = p.matcher(s);
		return matcher.matches();
	}
}
