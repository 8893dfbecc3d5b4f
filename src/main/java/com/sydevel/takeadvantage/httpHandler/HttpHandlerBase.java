/*
 * Base for message handlers: onMessageHanler reports false unless a subclass overrides it.
 */
package com.sydevel.takeadvantage.httpHandler;

public class HttpHandlerBase {
	public boolean onMessageHanler(String astrJson) {
		return false;
	}
}
