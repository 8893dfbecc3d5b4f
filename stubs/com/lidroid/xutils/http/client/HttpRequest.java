// Stands in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client.HttpRequest): here only the
// holder of the HttpMethod names that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only POST here; xUtils's HttpMethod also names GET, PUT, DELETE and others.
		 */
		POST
	}
}
