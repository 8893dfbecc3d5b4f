// Stands in for xUtils 2's HttpException (com.lidroid.xutils.exception.HttpException): a failed
// HttpUtils request, with the HTTP status code (0 when no answer came back).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int miExceptionCode;

	public HttpException(int aiExceptionCode, String astrMessage, Throwable aoCause) {
		super(astrMessage, aoCause);
		miExceptionCode = aiExceptionCode;
	}

	public int getExceptionCode() {
		return miExceptionCode;
	}
}
