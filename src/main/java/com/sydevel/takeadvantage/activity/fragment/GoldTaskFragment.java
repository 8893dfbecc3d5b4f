/*
 * Shows a paged, pull-to-refresh list of the user's gold task entries for one of four list types,
 * and opens a task's detail screen when a row is tapped. The host turns the fragment on through
 * setFragment_state, which stores the selected flag and sends request "4023" for the current page.
 * Replies come back through onMessage, keyed by the same message code. A "4023" reply either
 * builds a fresh adapter from its rows or appends only rows not already shown; a tapped row sends
 * "4021", whose reply fills a Bundle and the shared submit-step list before the details activity
 * opens.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.percent.CountdownView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.earnmoney.GoldTaskDetails;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoldTaskDetailsRequest;
import com.sydevel.takeadvantage.entity.request.GoldTaskUserListRequest;
import com.sydevel.takeadvantage.entity.result.GoldTaskDetailsResult;
import com.sydevel.takeadvantage.entity.result.GoldTaskSubmitStepResult;
import com.sydevel.takeadvantage.entity.result.GoldTaskUserListResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint({ "SimpleDateFormat", "InflateParams" }) public class GoldTaskFragment extends FragmentBase implements FragmentState,
		View.OnClickListener
{
	// Mode BOTH enables both pull-down (reload from page 0) and pull-up (load the next page).
	PullToRefreshListView gold_task_listview;

	// A null adapter tells the next "4023" reply to rebuild the list from scratch; pull-down sets
	// it to null for that reason.
	private MyAdapter<GoldTaskUserListResult.list> adapter;

	private SweetAlertDialog infoDlg;
	// Set by RequestGoldTaskDetails so the later "4021" reply can put them into the details URL
	// and Bundle.
	private String mGoldTaskId, mId;
	// Zero-based page index sent with each list request.
	private int mPage = 0;
	// Set once onCreateView has run; onMessage drops replies until then.
	private boolean isCreate = false;
	// Reused for every list request; each send overwrites its page, user and token fields.
	private GoldTaskUserListRequest goldTaskUserListRequest = new GoldTaskUserListRequest();

	// Set only by setFragment_state; while false, no list request is sent and every reply is
	// ignored.
	private boolean mSelState = false;

	// Kept so setFragment_state can start a load without holding the inflated view itself.
	private View mView = null;

	// Backs the adapter and is also read by addData for the duplicate check and by pull-up to
	// compute the next page.
	ArrayList<GoldTaskUserListResult.list> taskUserList = new ArrayList<GoldTaskUserListResult.list>();
	Activity context;

	// Set only by the two-argument constructor; with the no-argument one it stays 0, which matches
	// no case in initView.
	private int type;

	public GoldTaskFragment()
	{
	}

	public GoldTaskFragment(Activity mContext, int type)
	{
		this.context = mContext;
		this.type = type;

	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated with a null root, so layout parameters from the container are not applied.
		final View view = inflater.inflate(R.layout.gold_task_fragment, null);
		mView = view;
		gold_task_listview = (PullToRefreshListView) view.findViewById(R.id.gold_task_listview);
		gold_task_listview.setMode(PullToRefreshBase.Mode.BOTH);
		gold_task_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override protected Object clone() throws CloneNotSupportedException
			{
				return super.clone();
			}

			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Resetting both page and adapter makes the reply replace the list instead of
				// appending to it.
				mPage = 0;
				adapter = null;
				initView(view);
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// With 10-row pages, 20 shown rows give page 2, the next unseen page; 25 rows also
				// give page 2, re-requesting the partial page, whose repeats addData drops by id.
				mPage = taskUserList.size() / 10;
				initView(view);
			}

		});
		isCreate = true;
		return view;

	}

	private void initView(View view)
	{
		// Values 1 to 4 are copied into the request; any other value leaves the previous type in
		// place.
		switch (type)
		{
		case 1:
			goldTaskUserListRequest.p.type = 1;
			break;
		case 2:
			goldTaskUserListRequest.p.type = 2;
			break;
		case 3:
			goldTaskUserListRequest.p.type = 3;
			break;
		case 4:
			goldTaskUserListRequest.p.type = 4;
			break;
		}

		goldTaskUserRequest();
	}

	private void goldTaskUserRequest()
	{
		// Nothing is sent unless the fragment is currently selected.
		if (mSelState)
		{
			goldTaskUserListRequest.p.pageSize = "10";
			goldTaskUserListRequest.p.page = mPage;
			goldTaskUserListRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
			goldTaskUserListRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

			String jsonStr = NewOnce.newGson().toJson(goldTaskUserListRequest);
			// "4023" serves as both the request code and the reply key matched in onMessage.
			HttpMessageTool.GetInst().Request("4023", jsonStr,
					"4023");
		}

	}

	@Override public void onMessage(String astrMessage, String astrJson)
	{
		// Replies can arrive after the fragment is deselected or paused; they are dropped rather
		// than touching the list.
		if (!isCreate || !mSelState || !isResumed())
		{
			return;
		}

		if (astrMessage.equals("4023"))
		{
			GoldTaskUserListResult goldTaskUserListResult = NewOnce.gson().fromJson(astrJson,
					GoldTaskUserListResult.class);
			// A reply that parses to null still ends the refresh indicator.
			if (goldTaskUserListResult == null)
			{
				new FinishRefresh().execute();
				return;
			}
			// toAdapter must run first because it may create the adapter that the next two lines
			// use.
			toAdapter(goldTaskUserListResult);
			gold_task_listview.setAdapter(adapter);
			adapter.refresh(taskUserList);

			// Ends the pull-to-refresh animation after FinishRefresh's one-second wait.
			new FinishRefresh().execute();

		}
		else if (astrMessage.equals("4021"))
		{
			GoldTaskDetailsResult goldTaskDetailsResult = NewOnce.gson().fromJson(astrJson,
					GoldTaskDetailsResult.class);

			if (goldTaskDetailsResult == null)
			{
				return;
			}
			Bundle bundle = new Bundle();
			// The details URL joins the configured base, a string resource, the ids saved by
			// RequestGoldTaskDetails, and the current token and user id.
			bundle
					.putString(
							"taskUrl",
							Constant.CFG_VERSION_CONECTURL
									+ getActivity().getResources().getText(R.string.TASK_DETAILS).toString() + mGoldTaskId
									+ "&system=android" + "&id=" + mId + "&tokenId="
									+ UserDataMgr.getGoUserInfo().p.tokenId + "&userId="
									+ UserDataMgr.getGoUserInfo().p.user.id);

			bundle.putString("content", goldTaskDetailsResult.p.content);

			bundle.putString("goldTaskId", mGoldTaskId);
			bundle.putString("id", mId);

			bundle.putString("action", goldTaskDetailsResult.p.action);
			bundle.putString("type", goldTaskDetailsResult.p.type);
			bundle.putString("taskId", goldTaskDetailsResult.p.taskid);
			// endTimeContent is put only when the reply has an end time, so the details screen
			// sees no such key otherwise.
			if (goldTaskDetailsResult.p.endTime != null)
			{
				bundle.putString("endTimeContent", goldTaskDetailsResult.p.endTime);
			}

			// submitStep arrives as escaped JSON text; backslashes are stripped before parsing,
			// and Gson throws if the result is not a valid JSON array.
			String tmpJson = goldTaskDetailsResult.p.task.submitStep.replace("\\", "");

			JsonParser parser = new JsonParser();
			JsonArray jsonArray = parser.parse(tmpJson).getAsJsonArray();

			ArrayList<GoldTaskSubmitStepResult> stepResultList = new ArrayList<GoldTaskSubmitStepResult>();
			for (JsonElement user : jsonArray)
			{
				GoldTaskSubmitStepResult goldTaskSubmitStepResult = NewOnce.gson().fromJson(user,
						GoldTaskSubmitStepResult.class);
				stepResultList.add(goldTaskSubmitStepResult);
			}
			// The parsed steps are stored in UserDataMgr before the activity opens so the details
			// screen can read them from there.
			UserDataMgr.setGoldTaskSubmitStepResultList(stepResultList);

			// 获取到数字解析打开页面
			AppManager.getAppManager().OpenActivity(context, GoldTaskDetails.class, bundle);
		}

	}

	// Adds the item to aoSrc unless an item with the same id is already shown
	private void addData(GoldTaskUserListResult.list aoData, ArrayList<GoldTaskUserListResult.list> aoSrc)
	{
		// The scan is over taskUserList, the shown rows; on first load aoSrc is that same list, so
		// repeats within one reply are dropped too.
		for (int i = 0; i < taskUserList.size(); i++)
		{
			if (taskUserList.get(i).id.equals(aoData.id))
			{
				return;
			}
		}
		aoSrc.add(aoData);
	}

	private void toAdapter(final GoldTaskUserListResult goldTaskUserListResult)
	{

		// When the reply came, so a row bound later counts down from the server time of now.
		final long llReplyAt = SystemClock.elapsedRealtime();
		if (null == adapter)
		{
			// A new adapter (first load or a pull-down) starts from this reply's rows alone.
			taskUserList.clear();
			for (int i = 0; i < goldTaskUserListResult.p.list.size(); i++)
			{
				addData(goldTaskUserListResult.p.list.get(i), taskUserList);
			}
			adapter = new MyAdapter<GoldTaskUserListResult.list>(context, taskUserList, R.layout.gold_task_item) {
				// 用你自己的布局文件

				@Override public void convert(final ViewHolder view, int position, final GoldTaskUserListResult.list item)
				{
					// 填充自己的数据
					view.setText(R.id.task_title, item.name);
					// Earnings are salaryUnit × cutper / 100 / 100, rounded half-up to two
					// decimals; for example, 500 × 80 gives 4.0, shown as "4.0" because a double's
					// text drops trailing zeros.
					int rate = item.cutper;
					// 计算收益
					BigDecimal bg2 = new BigDecimal(item.salaryUnit * rate / 100.0 / 100.0);
					double f2 = bg2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					view.setText(R.id.price, f2 + "");

					// Shows the remaining count from residueNum in every state.
					view.setText(R.id.surplus_num, "剩余" + item.residueNum + "次");

					TextView waitText = view.getView(R.id.cutDowntime);
					TextView taskText = view.getView(R.id.task_text);

					// waterState "0" to "4" map to in progress, under review, rejected, passed and
					// expired. Any other value leaves end_date's text as the recycled row had it.
					// Only a rejected row keeps end_date's click.
					view.getView(R.id.end_date).setOnClickListener(null);
					view.getView(R.id.end_date).setClickable(false);
					if (item.waterState.equals("0"))
					{
						view.setText(R.id.end_date, "进行中");
						waitText.setText("请在");
						taskText.setText("内按任务要求提交任务");
					}
					else if (item.waterState.equals("1"))
					{
						view.setText(R.id.end_date, "审核中");
						waitText.setText("请耐心等待, ");
						taskText.setText("无反馈工资自动发放");
					}
					else if (item.waterState.equals("2"))
					{

						// The span runs from indexOf("查"), 4, to lastIndexOf("因") + 1, 8, so only
						// the last four characters turn red.
						String text = "已拒绝,查看原因";

						SpannableString ss = new SpannableString(text);

						// Span to set text color to red
						ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);

						// Color the "查看原因" part
						ss.setSpan(fcs, text.indexOf("查"),
								text.lastIndexOf("因") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						TextView tv = view.getView(R.id.end_date);
						tv.setText(ss);
						// This is the only branch that makes end_date clickable again after the
						// reset above.
						view.getView(R.id.end_date).setClickable(true);

						view.getView(R.id.end_date).setOnClickListener(new View.OnClickListener() {

							@Override public void onClick(View view)
							{
								// The dialog is kept in infoDlg so its own callback can dismiss
								// it; button code 1 closes it and any other code is ignored.
								infoDlg = SweetAlertDialogUtil.sweetError(mContext, "拒绝原因", item.refuseReason,
										new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

											@Override public void onClick(int aiClick)
											{
												switch (aiClick)
												{
												case 1:
													infoDlg.dismiss();
													break;
												}

											}
										}, 1);
								// The confirm text and outside-touch cancel are applied after
								// show.
								infoDlg.show();
								infoDlg.setCanceledOnTouchOutside(true);
								infoDlg.setConfirmText("关闭");
							}
						});

					}
					else if (item.waterState.equals("3"))
					{
						view.setText(R.id.end_date, "已通过");
					}
					else if (item.waterState.equals("4"))
					{
						view.setText(R.id.end_date, "已过期");
					}

					ImageView taskImg = view.getView(R.id.task_img);
					ImageLoaderUtil.loadImage(item.img, taskImg);

					CountdownView countdownView = (CountdownView) view.getView(R.id.cv_countdownView);

					// In list type 1, only in-progress rows count down; under-review rows stay
					// black and all other states turn gray.
					if (type == 1)
					{

						if (item.waterState.equals("0"))
						{

							// Remaining countdown in ms is the deadline (createTime plus
							// finishTime hours) minus the server's systime and the time since the
							// reply, so the device's wall clock is not involved. For example,
							// createTime 1,000,000, finishTime 24 and systime 50,000,000, bound at
							// once, give 1,000,000 + 86,400,000 − 50,000,000 = 37,400,000 ms.
							long currentTime = item.createTime + (item.finishTime * 3600L * 1000L)
									- goldTaskUserListResult.p.systime - (SystemClock.elapsedRealtime() - llReplyAt);

							view.setVisibility(R.id.count_down_rl, View.VISIBLE);
							countdownView.start(currentTime);

							TextView goingText = view.getView(R.id.end_date);
							goingText.setTextColor(Color.BLACK);
						}
						else if (item.waterState.equals("1"))
						{
							TextView reviewText = view.getView(R.id.end_date);
							reviewText.setTextColor(Color.BLACK);
							view.setVisibility(R.id.count_down_rl, View.GONE);
						}
						else
						{
							TextView otherText = view.getView(R.id.end_date);
							otherText.setTextColor(Color.GRAY);
							view.setVisibility(R.id.count_down_rl, View.GONE);
						}

					}
					else if (type == 2)
					{
						// List type 2 counts down on every row, whatever its waterState, using the
						// same deadline formula as type 1.
						long currentTime = item.createTime + (item.finishTime * 3600L * 1000L)
								- goldTaskUserListResult.p.systime - (SystemClock.elapsedRealtime() - llReplyAt);

						view.setVisibility(R.id.count_down_rl, View.VISIBLE);
						countdownView.start(currentTime);

					}
					else if (type == 3)
					{
						// List types 3 and 4 never show the countdown.
						view.setVisibility(R.id.count_down_rl, View.GONE);
					}
					else if (type == 4)
					{
						view.setVisibility(R.id.count_down_rl, View.GONE);
					}

				}
			};

		}
		else
		{
			ArrayList<GoldTaskUserListResult.list> lowlist = new ArrayList<GoldTaskUserListResult.list>();

			for (int i = 0; i < goldTaskUserListResult.p.list.size(); i++)
			{
				addData(goldTaskUserListResult.p.list.get(i), lowlist);
			}

			adapter.AddData(lowlist);

		}
		// Runs after every reply; each call replaces the list's item click listener with an
		// equivalent one.
		mClick();
	}

	private void mClick()
	{
		gold_task_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Reading the row through the clicked view's adapter keeps position matched to the
				// adapter the list actually holds.
				GoldTaskUserListResult.list mList = (GoldTaskUserListResult.list) parent.getAdapter().getItem(position);
				RequestGoldTaskDetails(mList.id, mList.goldTaskId);
			}
		});
	}

	private void RequestGoldTaskDetails(String id, String goldTaskId)
	{
		// Saved before sending so the "4021" reply, handled in onMessage, knows which entry it
		// belongs to.
		mGoldTaskId = goldTaskId;
		mId = id;
		GoldTaskDetailsRequest goldTaskDetailsRequest = new GoldTaskDetailsRequest();
		goldTaskDetailsRequest.p.goldTaskId = goldTaskId;
		goldTaskDetailsRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		goldTaskDetailsRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		goldTaskDetailsRequest.p.id = id;
		String json = NewOnce.newGson().toJson(goldTaskDetailsRequest);
		HttpMessageTool.GetInst().Request("4021", json, "4021");
	}

	@Override public boolean OnClick(View aoView)
	{
		return false;
	}

	// Reports false whatever mSelState holds.
	@Override public boolean isFragment_state()
	{
		return false;
	}

	// Selecting loads the current mPage without clearing the adapter, so rows already shown are
	// filtered out by id; deselecting only stops sending and handling.
	@Override public void setFragment_state(boolean fragment_state)
	{
		mSelState = fragment_state;
		if (fragment_state)
		{
			initView(mView);
		}
	}

	// Waits one second off the main thread, then calls onRefreshComplete in onPostExecute on the
	// UI thread; an interrupt just ends the wait early.
	private class FinishRefresh extends AsyncTask<Void, Void, Void>
	{

		@Override protected Void doInBackground(Void... params)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
			}
			return null;
		}

		@Override protected void onPostExecute(Void result)
		{
			gold_task_listview.onRefreshComplete();
		}

	}

	@Override public void onClick(View view)
	{
	}

}
