/*
 * Plain holder for one code/description pair; callers find the entry for a received code by
 * testing each one with IsEqual.
 */
package com.sydevel.takeadvantage.pullxml;

/**
 * One entry of the error table: the server's error code (key) and its description (value).
 */
public class ErrorCode
{
	private String key;
	private String value;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * True when the given code is this entry's key.
	 */
	public boolean IsEqual(String astrCode)
	{
		// A null key never matches, so an entry without a key is skipped instead of throwing.
		return key != null && key.equals(astrCode);
	}
}
