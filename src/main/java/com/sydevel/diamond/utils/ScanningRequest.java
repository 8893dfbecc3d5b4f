/*
 * Request for code 10029; p is created with the object and carries userId, the scanned QR content
 * and vryCode.
 */
package com.sydevel.diamond.utils;

public class ScanningRequest {
	public String c = "10029";
	public Parameter p = new Parameter();

	public class Parameter {
		public String userId;// 用户Id
		public String qrCode;// 二维号的扫描的具体信息
		public String vryCode;//钻石码
	}
}
