// Stands in for xUtils 2's ResponseInfo (com.lidroid.xutils.http.ResponseInfo): the answer of a
// successful HttpUtils request; result holds the response body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final int statusCode;
	public final T result;

	public ResponseInfo(int aiStatusCode, T aoResult) {
		statusCode = aiStatusCode;
		result = aoResult;
	}
}
