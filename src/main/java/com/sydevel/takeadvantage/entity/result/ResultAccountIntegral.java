/*
 * Maps one page of 拍币 statement rows. Unlike the gold statement, createTime is a long here and num
 * is text.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * Reply to 1029: one page of the user's 拍币 (score) statement.
 */
public class ResultAccountIntegral {
	public String c;
	public Parameter p;

	public class Parameter {
		public boolean isTrue;
		public List<ScoreStatisticsRecord> scoreStatisticsRecord;
	}

	/**
	 * One statement line. createTime is epoch milliseconds; num is the signed amount as text
	 * ("-5" for a spending).
	 */
	public class ScoreStatisticsRecord {
		public String id;
		public long createTime;
		/**
		 * Parse num as an int to sum or colour it: "-5" gives -5 and "10" gives 10.
		 */
		public String num;
		public String typeName;
	}

	/**
	 * Only named by IntegralStaticticsGet's unused field; no member of it is read.
	 */
	public class ScoreStatistics {
	}
}
