/*
 * Reply for code 10029; p starts null and, once assigned, holds the coin amount, image URL,
 * cointype, success flag, failure reason and tip text.
 */
package com.sydevel.diamond.utils;

public class ScanningResult {
	public String c = "10029";
	public Pramater p;

	public class Pramater {
		public String coin;//扫码获得的钻石币
		public String img;//中图URL
		public int cointype;//扫码后增加或者减少的钻石币1-加钻石币
		public boolean isTrue;//是否扫码成功
		public String errorMsg;//扫码失败的原因
		public String tips;//提示语
	}
}
