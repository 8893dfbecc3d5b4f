/*
 * Maps the task list. Only targetDoingNum has a setter, so progress can be updated locally while
 * taskId and targetNum stay as received. taskList is null until filled.
 */
package com.sydevel.takeadvantage.entity.result;

import java.util.List;

/**
 * Reply to 1027: the user's tasks. TaskMgr finds a task by taskId and counts its progress
 * (targetDoingNum) towards targetNum.
 */
public class TaskListResult {
	public String c;
	public Parameter p;

	public class Parameter {
		public List<TaskList> taskList;
	}

	public class TaskList {
		public int taskId;
		public int targetNum;
		public int targetDoingNum;

		public int getTargetNum() {
			return targetNum;
		}

		public int getTargetDoingNum() {
			return targetDoingNum;
		}

		public void setTargetDoingNum(int targetDoingNum) {
			this.targetDoingNum = targetDoingNum;
		}
	}
}
