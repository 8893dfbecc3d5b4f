/*
 * Lists the user's tasks with their progress. initReplaceView sets a MyAdapter over an empty list
 * and sends request 1027, and OnMessage replaces the adapter's data with the reply's task list.
 * Each row shows the name from TaskName, the progress capped at the target, and a done or doing
 * state with its colour taken from resources. A reply missing its body or its list shows the empty
 * text instead of rows.
 */
package com.sydevel.takeadvantage.activity.mytask;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.result.TaskListResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务：每个任务做了几次、要做几次、是否完成（1027 任务列表）。
 * 任务名按 TaskMgr 的任务 id：1 邀请好友，2 点击活动，3 完善资料，5 首页抽奖，6 领取奖品。
 */
public class TaskActivity extends HeadBaseActivity {

	private ListView moTaskList;
	private TextView moEmptyText;
	private MyAdapter<TaskListResult.TaskList> moAdapter;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("我的任务");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_task, null);
		base_centent.addView(view);
		moTaskList = (ListView) findViewById(R.id.task_list_lv);
		moEmptyText = (TextView) findViewById(R.id.task_empty);
		// Starts with an empty list, so the ListView has an adapter before the 1027 reply arrives.
		moAdapter = new MyAdapter<TaskListResult.TaskList>(mContext, new ArrayList<TaskListResult.TaskList>(),
				R.layout.task_list_item) {
			@Override
			public void convert(ViewHolder helper, int position, TaskListResult.TaskList item) {
				// A task counts as done once its done count reaches the target. For example, 4 of
				// 3 shows "3/3" and 已完成, while 1 of 3 shows "1/3" and 进行中.
				boolean lbDone = item.getTargetDoingNum() >= item.getTargetNum();
				helper.setText(R.id.task_item_name, TaskName(item.taskId));
				helper.setText(R.id.task_item_progress,
						Math.min(item.getTargetDoingNum(), item.getTargetNum()) + "/" + item.getTargetNum());
				helper.setText(R.id.task_item_state, lbDone ? "已完成" : "进行中");
				helper.setTextColor(R.id.task_item_state, getResources().getColor(
						lbDone ? R.color.task_done_text : R.color.task_doing_text));
			}
		};
		moTaskList.setAdapter(moAdapter);
		RequestTaskList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("1027")) {
			TaskListResult loResult = NewOnce.newGson().fromJson(astrJson, TaskListResult.class);
			List<TaskListResult.TaskList> loList = new ArrayList<TaskListResult.TaskList>();
			// A null anywhere on the way to taskList counts as no tasks rather than throwing, so
			// the empty text shows.
			if (loResult != null && loResult.p != null && loResult.p.taskList != null) {
				loList.addAll(loResult.p.taskList);
			}
			// The whole list is replaced on every reply, so a repeated 1027 never adds duplicate
			// rows.
			moAdapter.upData(loList);
			moEmptyText.setVisibility(loList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private void RequestTaskList() {
		RequestTaskList loRequest = NewOnce.newRequestTaskList();
		// The code is set in the request body with setC and is also passed to Request as the key
		// that the reply comes back under.
		loRequest.setC("1027");
		RequestTaskList.TaskSonData loData = NewOnce.newTaskSonData();
		loData.setUserId("" + UserDataMgr.getGoUserInfo().p.user.id);
		loData.setTokenId(UserDataMgr.getGoUserInfo().p.tokenId);
		loRequest.setP(loData);
		HttpMessageTool.GetInst().Request("1027", NewOnce.newGson().toJson(loRequest), "1027");
	}

	/**
	 * Any id without a name, 4 included, falls back to "任务" plus the number; id 7, for example,
	 * shows 任务7.
	 */
	private static String TaskName(int aiTaskId) {
		switch (aiTaskId) {
		case 1:
			return "邀请好友";
		case 2:
			return "点击活动";
		case 3:
			return "完善资料";
		case 5:
			return "首页抽奖";
		case 6:
			return "领取奖品";
		default:
			return "任务" + aiTaskId;
		}
	}
}
