// Stands in for xUtils 2's DbException (com.lidroid.xutils.exception.DbException): the checked error
// every DbUtils read or write throws when SQLite or the table mapping fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String astrMessage, Throwable aoCause) {
		super(astrMessage, aoCause);
	}
}
