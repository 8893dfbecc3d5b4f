/*
 * Unlike the other requests, c has no default here, so c and p stay null until they are set.
 * TaskSonData's id and token are private and can only be written, with no getters. TaskListResult
 * holds the reply.
 */
package com.sydevel.takeadvantage.entity.request;

/**
 * Request with command code 1027; filled through setters (setC, setP).
 */
public class RequestTaskList {
	private String c;
	private TaskSonData p;

	public void setC(String c) {
		this.c = c;
	}

	public void setP(TaskSonData p) {
		this.p = p;
	}

	public static class TaskSonData {
		private String userId;
		private String tokenId;

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setTokenId(String tokenId) {
			this.tokenId = tokenId;
		}
	}
}
