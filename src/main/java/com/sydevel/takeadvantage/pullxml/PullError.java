/*
 * Contract for reading ErrorCode lists from an XML stream and writing them back as an XML string.
 */
package com.sydevel.takeadvantage.pullxml;

import java.io.InputStream;
import java.util.List;

public interface PullError {
	public List<ErrorCode> parse(InputStream is) throws Exception;

	public String serialize(List<ErrorCode> persons) throws Exception;
}
