/*
 * Wraps a single scanned string behind a getter and setter.
 */
package com.sydevel.diamond.bean;

public class ScanCodeData {
	
	private String scanStr;

	public String getScanStr() {
		return scanStr;
	}

	public void setScanStr(String scanStr) {
		this.scanStr = scanStr;
	}

}
