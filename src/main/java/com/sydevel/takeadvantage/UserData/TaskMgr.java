/*
 * Counts a user action toward its matching task in the cached task list and reports when that task
 * reaches its target. The counter is changed in place on the cached object, so progress persists
 * between calls.
 */
package com.sydevel.takeadvantage.UserData;

import android.content.Context;

import com.sydevel.takeadvantage.entity.result.TaskListResult;

public class TaskMgr {
    public static final int ACTION_ERNIE = 1; //首页抽奖
    public static final int ACTION_AD = 2;  //点击活动
    public static final int ACTION_INVITE = 3;  //点击邀请
    public static final int ACTION_PERFECTPROFILE = 4;  //完善资料
    public static final int ACTION_AWARD = 5;   //领取
    public static boolean OnAction(int aiAct, Context aoContext, Class<?> aoClass)
    {
        TaskListResult loTaskList = UserDataMgr.GetTaskListResult();
        if(loTaskList== null||loTaskList.p==null||loTaskList.p.taskList==null)
            return false;
        int liIndex = -1;
        // Maps each action to a fixed taskId; an unrecognised action keeps -1.
        switch (aiAct)
        {
            case ACTION_ERNIE:
                liIndex = 5;
                break;
            case ACTION_AD:
                liIndex = 2;
                break;
            case ACTION_INVITE:
                liIndex = 1;
                break;
            case ACTION_PERFECTPROFILE:
                liIndex = 3;
                break;
            case ACTION_AWARD:
                liIndex = 6;
                break;
        }
        TaskListResult.TaskList loTask = null;
        // Keeps the last task with a matching taskId, not the first.
        for(int i =0; i < loTaskList.p.taskList.size(); i++)
        {
            if(loTaskList.p.taskList.get(i).taskId ==liIndex)
            {
                loTask = loTaskList.p.taskList.get(i);
            }
        }
        if(loTask == null)
            return false;
        int targetDoingNumPlus =loTask.getTargetDoingNum() +1;
        loTask.setTargetDoingNum(targetDoingNumPlus);
        // True only when the new count equals the target exactly. With targetDoingNum 2 and
        // targetNum 3, one call makes it 3 and returns true; the next call makes it 4 and returns
        // false.
        if(targetDoingNumPlus == loTask.getTargetNum())
        {
            return true;
        }
        return false;
    }
}
