/*
 * Runs a screen with two paged, pull-to-refresh lists: gold tasks, and paid adverts topped by an
 * auto-scrolling banner. Intent extras read in appHead pick the title, the answerType and which
 * list shows first. initListView then reads those flags, so appHead has to run before
 * initReplaceView. Each Request method sends JSON through HttpMessageTool with a code string, and
 * OnMessage handles the reply with the same code: it refills an adapter, saves results in
 * UserDataMgr, or opens a detail screen. A scheduled executor moves the banner through a Handler,
 * and a CommonTimer ticks every second to update the "coming soon" markers on the advert rows.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase.OnRefreshListener2;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AdvertisingDetails;
import com.sydevel.takeadvantage.entity.request.AdvertisingList;
import com.sydevel.takeadvantage.entity.request.GoldTaskDetailsRequest;
import com.sydevel.takeadvantage.entity.request.GoldTaskListRequest;
import com.sydevel.takeadvantage.entity.request.ShareRequest;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult.PosterList;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult.PosterTopList;
import com.sydevel.takeadvantage.entity.result.GoldTaskDetailsResult;
import com.sydevel.takeadvantage.entity.result.GoldTaskListResult;
import com.sydevel.takeadvantage.entity.result.GoldTaskListResult.GoldTaskList;
import com.sydevel.takeadvantage.entity.result.GoldTaskSubmitStepResult;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.CommonTimer.TimerDelegation;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SegmentView;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.MyProgressDialog;

/**
 * The fields below are shared between the Request methods, the reply branches of OnMessage and the
 * click listeners. Most of them mean something only after the matching reply has arrived.
 */
public class EarnMoneyActivity extends HeadBaseActivity {
	/**
	 * 定义成员变量
	 */
	private SegmentView segmentView;
	private AdvertisingDetails advertisingDetails;

	/**
	 * Paging mode for the next list reply. True means the reply is appended as a further page, and
	 * false means it replaces the list from page 0. The pull handlers set it, and OnMessage passes
	 * its negation to intergraNewList and goldListAdapter.
	 */
	private boolean up_down = false;
	private MyAdapter<PosterList> adapter = null;

	private PullToRefreshListView mListView;
	private View headerView, under_blank;

	private View mView, mHeader;
	/**
	 * Compared with the selected banner's id in onPageSelected, so the "answered" mark can show
	 * for the banner the user just completed.
	 */
	private int bannerId; // 上次点击的Banner_ID
	/**
	 * Holds the poster id of the last clicked banner or row, not a list index. openWatch sends it
	 * as "posterId" and appends it to the advert URL.
	 */
	private int mPosition; // item位置
	/**
	 * posterPrice of the last clicked poster. openWatch passes it on unchanged when answerType is
	 * "1", and divided by 100 otherwise.
	 */
	double mPoster;

	private PullToRefreshListView task_listview; // 金币任务列表
	private RelativeLayout shake_head_rl, task_gold_ll; // 头部显示
	private List<PosterTopList> mPosterTopLists = null;

	private ScrollTask st = new ScrollTask();
	/**
	 * Set from miSelPos when a details reply (1007) arrives. onResume then copies the read flag
	 * into that row and resets this to -1, so the copy happens only once per opened detail.
	 */
	private int miSelLowPos = -1;
	/**
	 * Row id of the last clicked advert row. It is only moved into miSelLowPos when the details
	 * reply comes back.
	 */
	private int miSelPos = -1;
	/**
	 * Set by onActivityResult when the detail screen reports completion. onPageSelected uses it
	 * only for the banner whose id equals bannerId.
	 */
	private boolean isRead = false;
	/**
	 * Server time from the latest advert list reply. It is formatted with dayTime and used as
	 * "now" when deciding whether a row's answer start time is still ahead.
	 */
	private long nowTime = 0;
	private boolean mbStart = false;
	private boolean isFromShake = false;
	private boolean isFromExchange = false;
	/**
	 * "points" or "money" when coming from shake, and forced to "money" from exchange. Otherwise
	 * it stays null, which is why initListView checks isFromShake before calling equals on it.
	 */
	private String PointsOrMoney;
	/**
	 * "1" shows advert prices as whole pai-coin. Any other value divides them by 100 and shows
	 * gold, so a posterPrice of 250 becomes 2.5.
	 */
	private String answerType;
	/**
	 * Written by ScrollTask on the executor thread and by onPageSelected on the main thread.
	 * Keeping it in step lets auto-scroll continue from a page the user swiped to.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private TextView invite_text;
	private ImageView invite_img;
	private ImageView btnLeftMoney;
	private RelativeLayout author_layout, prizes_detail_layout;

	private MyAdapter<GoldTaskList> goldAdapter = null;

	// 定义一个ScheduledExecutorService对象
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Always set to "1" in appHead and sent as the list request's type.
	 */
	private String earnType; // 类型
	private TextView task_num, gold; // 参与人数
	/**
	 * goldTaskId, mId, mTokenId and mUserId are saved by RequestGoldTaskDetails because the 4021
	 * reply needs them to build the task URL and the bundle.
	 */
	private int goldTaskId; // 金币任务对应的Id
	private String mId;
	private String mTokenId; // 令牌Id
	private String mUserId; // 用户Id
	private MyProgressDialog progressDialog = null;

	/**
	 * Only its length, the number of "#"-separated answers, goes to the detail screen.
	 */
	private String[] trueAnswer;
	private long detailsNowTime = 0;
	/**
	 * Milliseconds from the server's "now" to the clicked row's answer start, both taken as time
	 * of day. It is 0 when the row has no start time.
	 */
	private long comingTime = 0;
	/**
	 * Parses time of day only, so every parsed value falls on the same base date and differences
	 * are offsets within a day. For example, "10:30:00" minus "10:00:00" gives 1,800,000 ms.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	long millionSeconds = 0;
	long millionNowTime = 0;
	private long startTime = 0;
	private ViewPager adViewPager; // viewpage的切换
	private List<ImageView> imageViews;// 定义一个imageview集合将imageview 储存
	/**
	 * dots always holds the ten fixed indicator views. dotList collects only those shown for the
	 * current banners.
	 */
	private List<View> dots;// 储存那10个点点
	private List<View> dotList;

	private View dot0, dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9;
	TextView tv_title;
	ImageView head_answered;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there. ScrollTask goes
	 * through it because the ViewPager may only be changed on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 当消息中的数据发生了改变，重新设置viewPage上图片的显示
			adViewPager.setCurrentItem(currentItem);

		}

	};

	long mExitTime;
	private long mNowTime = 0;
	// 定时器总时长24小时
	int miTimerTotalTime = 86400000;

	/**
	 * Both invite views open the invite screen. Both back buttons cancel the countdown timer
	 * before closing, so it stops ticking into this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_img:
		case R.id.invite_text:
			OpenActivity(mContext, InviteFriendActivity.class);

			break;
		case R.id.btn_left_money:
		case R.id.btn_left:
			loCommonTimer.cancel();
			CloseActivity();

			break;
		case R.id.task_gold_ll:
			OpenActivity(mContext, GoldTaskActivity.class);

			break;

		default:
			break;
		}

	}

	@Override
	public void appHead(View view) {
		// The default is pai-coin. The branches below may override it, and the exchange branch
		// runs last so it wins. Example: fromShake with "money" gives "0", but fromExchange sets
		// it back to "1".
		answerType = "1";
		if (getIntent().getExtras() != null) {
			isFromExchange = getIntent().getExtras().getBoolean("fromExchange",
					false);
			isFromShake = getIntent().getExtras().getBoolean("fromShake", false);
		}

		// isFromShake can only be true when the extras were non-null, so getExtras() is safe to
		// call again here.
		if (isFromShake) {
			PointsOrMoney = getIntent().getExtras().getString("PointsOrMoney",
					"");
			if (PointsOrMoney.equals("points")) {
				top_text.setText("赚拍币");
				answerType = "1";
			} else if (PointsOrMoney.equals("money")) {
				top_text.setText("赚金币");
				answerType = "0";
			}
		}

		earnType = "1";
		if (isFromExchange) {
			PointsOrMoney = "money";
			top_text.setText("赚金币");
			answerType = "1";
		}

		// Only the shake and exchange entries show a back button in the head. Otherwise the base
		// class is asked to hide the head.
		if (isFromShake || isFromExchange) {
			btn_left.setVisibility(View.VISIBLE);
			btn_left.setOnClickListener(this);
		} else {
			super.HeadVisible(false);
			btn_left.setVisibility(View.GONE);
			btn_left.setOnClickListener(this);
		}

	}

	@Override
	public void initReplaceView() {

		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		// The list layout is inflated into the base content frame first, because every
		// findViewById below looks up views inside it.
		mView = View.inflate(this, R.layout.activity_earnpoints_listview, null);
		base_centent.addView(mView);

		under_blank = findViewById(R.id.under_blank);
		btnLeftMoney = (ImageView) findViewById(R.id.btn_left_money);
		btnLeftMoney.setVisibility(View.VISIBLE);
		btnLeftMoney.setOnClickListener(this);

		if (isFromShake || isFromExchange) {
			under_blank.setVisibility(View.GONE);
		} else {
			under_blank.setVisibility(View.GONE);
		}
		initListView();
		// The countdown timer is created before any list request. This way loCommonTimer exists by
		// the time onClick can cancel it.
		comingTimer();
		// From shake, type "2" opens the advert list and starts the banner and invite-text
		// requests, while type "1" opens the gold task list. Any other type leaves the list
		// visibility as the layout sets it.
		if (isFromShake) {
			 
			String type = getIntent().getExtras().getString("type", "");
			if ("2".equals(type)) {

				RequestAdvertisingList();
				startAd();
				RequestShare();
				// 显示广告赚拍币列表
				mListView.setVisibility(View.VISIBLE);
				task_listview.setVisibility(View.GONE);
				
			} else if ("1".equals(type)) {
				// The request itself asks for page 0 because its argument is false. On the first
				// load goldAdapter is still null, so the reply builds the adapter whatever up_down
				// says.
				up_down = true;
				GoldTaskListRequest(false);
				// 显示金币任务列表
				task_listview.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		} else {
			up_down = true;
			GoldTaskListRequest(false);
			// 显示金币任务列表
			task_listview.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}

	}

	private void initListView() {
		mListView = (PullToRefreshListView) findViewById(R.id.earnpoints_listview);
		// Pulling down reloads page 0 and replaces the rows. Pulling up sets up_down so the page
		// number comes from the current row count and the reply is appended.
		mListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						up_down = false;

						RequestAdvertisingList();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						up_down = true;

						RequestAdvertisingList();

					}
				});
		// Records the visible window so the timer only updates rows on screen.
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 获取当前视图中起始项目索引（base 0）

				miFirstItem = firstVisibleItem;
				// 显示的项目个数
				miVisibleItemCount = visibleItemCount;
			}
		});
		// 加头部
		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_earnpoints_head, null);
		mHeader = headerView;
		// The header becomes row 0 of the inner ListView. Header rows return null from the wrapped
		// adapter's getItem, which mItemClick checks for.
		mListView.getRefreshableView().addHeaderView(headerView);
		prizes_detail_layout = (RelativeLayout) headerView
				.findViewById(R.id.prizes_detail_layout);
		invite_text = (TextView) headerView.findViewById(R.id.invite_text);
		invite_img = (ImageView) headerView.findViewById(R.id.invite_img);
		invite_img.setOnClickListener(this);
		invite_text.setOnClickListener(this);

		// 金币任务
		task_listview = (PullToRefreshListView) findViewById(R.id.task_listview);
		// Unlike the advert list, the page number here comes from the argument: true asks for the
		// next page and false asks for page 0.
		task_listview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						up_down = false;
						GoldTaskListRequest(false);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						up_down = true;
						GoldTaskListRequest(true);
					}
				});

		shake_head_rl = (RelativeLayout) findViewById(R.id.shake_head_rl);
		// The short-circuit keeps equals from being called on PointsOrMoney when isFromShake is
		// false and the field may still be null.
		if ((isFromShake && (PointsOrMoney.equals("points") || PointsOrMoney.equals("money"))) || isFromExchange) shake_head_rl.setVisibility(View.GONE);
		task_gold_ll = (RelativeLayout) findViewById(R.id.task_gold_ll);
		task_gold_ll.setVisibility(View.GONE);
		task_gold_ll.setOnClickListener(this);
		task_num = (TextView) findViewById(R.id.task_num);
		gold = (TextView) findViewById(R.id.gold);

		// 切换按钮
		segmentView = (SegmentView) findViewById(R.id.money_segmentView);
		segmentView.setSegmentText("金币", 0);
		segmentView.setSegmentText("拍币", 1);
		segmentView
				.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener() {

					@Override
					public void onSegmentViewClick(View v, int position) {

						// Tab 0 shows the gold tasks and their entry bar. Tab 1 shows adverts and
						// sends a fresh list, banner and share request on every tap. startAd shuts
						// down the previous executor first, so repeated taps do not stack
						// schedules.
						if (position == 0) {
							mListView.setVisibility(View.GONE);
							task_listview.setVisibility(View.VISIBLE);
							task_gold_ll.setVisibility(View.VISIBLE);

						} else if (position == 1) {
							task_gold_ll.setVisibility(View.GONE);
							task_listview.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							RequestAdvertisingList();
							startAd();
							RequestShare();

						}

					}
				});

		// Sets the final visibility for each entry path. Exchange shows the gold entry, shake type
		// "2" hides it, and the default path shows both the shake head and the gold entry.
		if (isFromExchange) {
			shake_head_rl.setVisibility(View.GONE);
			task_gold_ll.setVisibility(View.VISIBLE);
		} else if (isFromShake) {
			String type = getIntent().getExtras().getString("type", "");
			shake_head_rl.setVisibility(View.GONE);
			if ("2".equals(type)) {
				task_gold_ll.setVisibility(View.GONE);

			} else if ("1".equals(type)) {
				task_gold_ll.setVisibility(View.VISIBLE);
			}
		} else {
			shake_head_rl.setVisibility(View.VISIBLE);
			task_gold_ll.setVisibility(View.VISIBLE);
		}

	}

	private void progressDlg() {
		// Created once and reused. The 4020 reply branch dismisses it.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this);
		}
		progressDialog.show();

	}

	private void RequestAdvertisingList() {
		String pageSize = "10";
		// The next page is the current row count divided by the page size, using integer division.
		// For example, 23 rows request page "2". A pull-down forces "0".
		String pageNow = adapter == null ? 0 + "" : (adapter.getCount()
				/ Integer.parseInt(pageSize) + "");
		if (!up_down)
			pageNow = "0";

		AdvertisingList loPackage = NewOnce.newAdvertisingList();
		// When NewOnce returns no package, nothing is sent and no reply will arrive.
		if (loPackage != null) {
			loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

			loPackage.p.pageSize = pageSize;
			loPackage.p.page = pageNow;
			loPackage.p.type = earnType;
			loPackage.p.answerType = answerType;

			String json = NewOnce.newGson().toJson(loPackage);
			// The code string goes out with the request, and the reply is matched against it in
			// OnMessage.
			HttpMessageTool.GetInst().Request("1010", json, "1010");
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		if (astrMessage.equals("1010")) {
			AdvertisingListResult loJsonObj = NewOnce.gson().fromJson(
					astrJson, AdvertisingListResult.class);
			
			// Stored before the rows are rebound, because convert and the timer compare start
			// times against it.
			nowTime = loJsonObj.p.nowTime;
			mbStart = false;
			
			// Only a non-empty banner list replaces the one in UserDataMgr, so an empty reply
			// keeps the earlier banners there for onPageSelected.
			if (loJsonObj.p.posterTopList != null
					&& loJsonObj.p.posterTopList.size() > 0) {
				UserDataMgr.setGoPosterTopList(loJsonObj.p.posterTopList);
			}

			// A paging reply (up_down true) appends rows, and a refresh replaces them.
			// intergraNewList reads the list from UserDataMgr.getGoAdvertisingListResult(), not
			// from loJsonObj.
			if (up_down) {
				intergraNewList(false);
			} else {
				intergraNewList(true);
			}

			// A non-null empty banner list hides the banner area. A null list leaves the banner as
			// it was.
			if (loJsonObj.p.posterTopList != null) {
				mPosterTopLists = loJsonObj.p.posterTopList;

				if (mPosterTopLists.size() > 0) {
					initAdData(mView, mHeader);
				} else {
					prizes_detail_layout.setVisibility(View.GONE);
				}
			}

		} else if (astrMessage.equals("1007")) {
			AdvertisingDetailsResult advertisingDetailsResult = NewOnce.gson()
					.fromJson(astrJson, AdvertisingDetailsResult.class);

			UserDataMgr
					.setGoAdvertisingDetailsResult(advertisingDetailsResult);

			// The clicked row is marked for onResume only now, once details exist. A click whose
			// request gets no reply therefore never marks a row.
			miSelLowPos = miSelPos;
			openWatch(advertisingDetailsResult);

		} else if (astrMessage.equals("5002")) {
			ShareResult shareResult = NewOnce.gson().fromJson(astrJson,
					ShareResult.class);

			UserDataMgr.setGoExtendInfos(shareResult.p.extendInfo);
			// Shows one stored share text chosen at random. With three texts, nextInt(3) picks
			// index 0, 1 or 2. An empty list shows the fixed text, and a null list leaves the text
			// unchanged.
			Random random = new Random();
			if (UserDataMgr.getGoExtendInfos() != null) {
				if (UserDataMgr.getGoExtendInfos().size() > 0) {
					int num = random.nextInt(UserDataMgr.getGoExtendInfos()
							.size());
					invite_text
							.setText(UserDataMgr.getGoExtendInfos().get(num).content);

				} else {
					invite_text.setText("体验惊喜刺激，拿奖不是难题！独一无二的摇奖，花样百出的奖品，就等你来拿了！");

				}
			}

		} else if (astrMessage.equals("4020")) {
			GoldTaskListResult goldTaskListResult = NewOnce.gson().fromJson(
					astrJson, GoldTaskListResult.class);
			if (goldTaskListResult != null) {
				// The participant count is shown before the rows are rebuilt, even when the reply
				// has no tasks.
				task_num.setText(goldTaskListResult.p.joinCount);
				if (up_down) {
					goldListAdapter(false, goldTaskListResult);
				} else {
					goldListAdapter(true, goldTaskListResult);
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		} else if (astrMessage.equals("4021")) { // 请求金币任务详情
			// A reply that arrives after the screen has left the foreground is dropped, so no
			// detail screen opens over another screen.
			if (!IsResumed())
				return;
			GoldTaskDetailsResult goldTaskDetailsResult = NewOnce.gson()
					.fromJson(astrJson, GoldTaskDetailsResult.class);
			if (goldTaskDetailsResult != null) {
				Bundle bundle = new Bundle();
				// The task page URL joins the configured base, the TASK_DETAILS resource, the task
				// id, and the id, token and user saved by RequestGoldTaskDetails.
				bundle.putString("taskUrl",
						Constant.CFG_VERSION_CONECTURL
								+ mContext.getResources()
										.getText(R.string.TASK_DETAILS)
										.toString() + goldTaskId
								+ "&system=android&id=" + mId + "&tokenId="
								+ mTokenId + "&userId=" + mUserId);
				bundle.putString("content", goldTaskDetailsResult.p.content);
				bundle.putString("goldTaskId", goldTaskId + "");
				bundle.putString("taskId", goldTaskDetailsResult.p.taskid);
				bundle.putString("id", mId);
				bundle.putString("tokenId", mTokenId);
				bundle.putString("mUserId", mUserId); // 用户ID
				bundle.putString("action", goldTaskDetailsResult.p.action);
				bundle.putString("type", goldTaskDetailsResult.p.type); // 任务类型
				bundle.putString("joinCount",
						goldTaskDetailsResult.p.joinCount); // 已参与人数
				if (goldTaskDetailsResult.p.endTime != null)
					bundle.putString("endTimeContent",
							goldTaskDetailsResult.p.endTime);
				// submitStep arrives as a JSON array string with escaping backslashes. Stripping
				// every backslash makes it parseable, for example [{\"a\":1}] becomes [{"a":1}].
				// Each element becomes one step object, stored in UserDataMgr before
				// GoldTaskDetails opens.
				String tmpJson = goldTaskDetailsResult.p.task.submitStep
						.replace("\\", "");
				JsonParser parser = new JsonParser();
				JsonArray jsonArray = parser.parse(tmpJson).getAsJsonArray();

				ArrayList<GoldTaskSubmitStepResult> stepResultList = new ArrayList<GoldTaskSubmitStepResult>();
				for (JsonElement element : jsonArray) {
					GoldTaskSubmitStepResult goldTaskSubmitStepResult = NewOnce
							.gson()
							.fromJson(element, GoldTaskSubmitStepResult.class);
					stepResultList.add(goldTaskSubmitStepResult);
				}
				UserDataMgr.setGoldTaskSubmitStepResultList(stepResultList);
				OpenActivity(mContext, GoldTaskDetails.class, bundle);
			}
		}

	} 

	// 刷新金币任务列表
	private void goldListAdapter(boolean upOrDown,
			GoldTaskListResult goldTaskListResult) {
		// A null or empty task list leaves the adapter untouched, but the pull indicators are
		// still closed at the end.
		List<GoldTaskList> goldTaskLists = goldTaskListResult.p.goldTaskList;
		if (goldTaskLists != null && goldTaskLists.size() > 0) {
			if (goldAdapter == null) {
				goldAdapter = new MyAdapter<GoldTaskList>(this, goldTaskLists,
						R.layout.gold_task_item) {

					@Override
					public void convert(ViewHolder itemView, int position,
							GoldTaskList item) {
						int rate = item.cutper;
						ImageView taskImg = (ImageView) itemView
								.getView(R.id.task_img);
						ImageLoaderUtil.loadImage(item.img, taskImg);
						itemView.setText(R.id.task_title, item.name);
						// Reward is salaryUnit × cutper / 100 / 100, rounded to two decimals (mode
						// 4 is half-up). For example, salaryUnit 250 and cutper 60 give 15000 /
						// 10000 = 1.5.
						double price = new BigDecimal(item.salaryUnit * rate
								/ 100.0 / 100.0).setScale(2, 4).doubleValue();
						itemView.setText(R.id.price, price + "");
						itemView.setText(R.id.surplus_num,
								"剩余"
										+ item.residuenum
										+ "次");
						itemView.setText(R.id.end_date, TimerUtil
								.parseDateToString(item.endTime, "MM-dd")
								+ "截止");
					}

				};
				task_listview.setAdapter(goldAdapter);
			} else {
				// A refresh replaces all rows. A next page appends only tasks whose id is not
				// already shown.
				if (upOrDown) {
					goldAdapter.upData(goldTaskLists);
				} else {
					goldAdapter.AddData(CheckTaskDiffData(goldTaskLists));
				}
				goldAdapter.notifyDataSetChanged();
			}

			// Re-attaching on every reply replaces the previous listener, so there is only one.
			taskItemClick();
		}
		// Closes the pull indicators on both lists after a short delay.
		new FinishRefresh().execute();
	}

	/**
	 * 打开广告详情页
	 * 
	 * @param advertisingDetailsResult
	 */

	private void openWatch(
			AdvertisingDetailsResult advertisingDetailsResult) {
		// comingTime is startTime minus the server's time of day from this reply. For example, a
		// start of 10:30:00 and a server time of 10:00:00 give 1,800,000 ms. If parsing fails, the
		// previous detailsNowTime and comingTime are kept.
		try {
			detailsNowTime = sdf.parse(
					dayTime(advertisingDetailsResult.p.nowTime)).getTime();
			if (startTime != 0) {
				comingTime = startTime - detailsNowTime;
			} else {
				comingTime = 0;
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// A non-empty spreadLink is opened directly. Otherwise the page is the configured base URL
		// plus the ADVERT_URL resource plus the poster id.
		if (advertisingDetailsResult.p.poster.spreadLink != null
				&& !advertisingDetailsResult.p.poster.spreadLink.isEmpty()) {
			trueAnswer = advertisingDetailsResult.p.poster.answer.split("#");
			Bundle loBundle = new Bundle();
			if (answerType.equals("1")) {
				loBundle.putDouble("posterPrice", mPoster);
			} else {
				loBundle.putDouble("posterPrice", mPoster / 100.0);
			}
			loBundle.putCharSequence("type", answerType);
			loBundle.putBoolean("hasReaded",
					advertisingDetailsResult.p.hasReaded);
			loBundle.putInt("trueAnswer", trueAnswer.length);
			loBundle.putString("posterUrl",
					advertisingDetailsResult.p.poster.spreadLink);
			loBundle.putCharSequence("posterId", mPosition + "");
			loBundle.putString("title",
					advertisingDetailsResult.p.poster.posterTitle);
			loBundle.putLong("comingTime", comingTime);
			// Opened with request code 1. The completion flag comes back through onActivityResult.
			AppManager.getAppManager().OpenActivityForResultWithParam(this,
					EarnLoadWebViewActivity.class, 1, loBundle);
		} else {

			String newsUrl = Constant.CFG_VERSION_CONECTURL
					+ getResources().getText(R.string.ADVERT_URL).toString()
					+ mPosition;
			trueAnswer = advertisingDetailsResult.p.poster.answer.split("#");
			Bundle loBundle = new Bundle();
			if (answerType.equals("1")) {
				loBundle.putDouble("posterPrice", mPoster);
			} else {
				loBundle.putDouble("posterPrice", mPoster / 100.0);
			}
			loBundle.putCharSequence("type", answerType);
			loBundle.putBoolean("hasReaded",
					advertisingDetailsResult.p.hasReaded);
			loBundle.putInt("trueAnswer", trueAnswer.length);
			loBundle.putString("posterUrl", newsUrl);
			loBundle.putCharSequence("posterId", mPosition + "");
			loBundle.putString("title",
					advertisingDetailsResult.p.poster.posterTitle);
			loBundle.putLong("comingTime", comingTime);
			loBundle.putLong("", advertisingDetailsResult.p.nowTime);
			AppManager.getAppManager().OpenActivityForResultWithParam(this,
					EarnLoadWebViewActivity.class, 1, loBundle);

		}

	}

	// 广告图片层
	private void initAdData(View view, View headV) {
		// Rebuilt on every non-empty banner reply. The lists are recreated, the ten dot views are
		// looked up again, and a new pager adapter replaces the old one.
		imageViews = new ArrayList<ImageView>();// 创建imageviews的集合
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dot0 = headV.findViewById(R.id.v_dot0);
		dot1 = headV.findViewById(R.id.v_dot1);
		dot2 = headV.findViewById(R.id.v_dot2);
		dot3 = headV.findViewById(R.id.v_dot3);
		dot4 = headV.findViewById(R.id.v_dot4);
		dot5 = headV.findViewById(R.id.v_dot5);
		dot6 = headV.findViewById(R.id.v_dot6);
		dot7 = headV.findViewById(R.id.v_dot7);
		dot8 = headV.findViewById(R.id.v_dot8);
		dot9 = headV.findViewById(R.id.v_dot9);

		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);
		dots.add(dot5);
		dots.add(dot6);
		dots.add(dot7);
		dots.add(dot8);
		dots.add(dot9);
		tv_title = (TextView) headV.findViewById(R.id.tv_pre);
		head_answered = (ImageView) headV.findViewById(R.id.answered);

		addDynamicView();
		author_layout = (RelativeLayout) headV
				.findViewById(R.id.author_layout1);
		// Alpha 76 out of 255 makes the caption strip's background about 30% opaque.
		author_layout.getBackground().setAlpha(76);

		adViewPager = (ViewPager) headV.findViewById(R.id.prizes_detail_vp);
		// MyAdapter2 takes its page count from mPosterTopLists and its views from the imageViews
		// just filled by addDynamicView.
		adViewPager.setAdapter(new MyAdapter2());// 设置填充器
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	// 动态添加广告图片
	private void addDynamicView() {
		// Banner i lights dot i, and dots has exactly ten entries. The title and "answered" mark
		// start from the first banner, and onPageSelected updates them as pages change.
		if (UserDataMgr.getGoAdvertisingListResult().p.posterTopList != null) {
			if (UserDataMgr.getGoAdvertisingListResult().p.posterTopList.size() > 0) {
				for (int i = 0; i < UserDataMgr.getGoAdvertisingListResult().p.posterTopList
						.size(); i++) {
					// 动态生成图像
					ImageView imageView = new ImageView(mContext);
					tv_title.setText(UserDataMgr
							.getGoAdvertisingListResult().p.posterTopList
							.get(0).posterTitle);
					if (UserDataMgr
							.getGoAdvertisingListResult().p.posterTopList
							.get(0).hasReaded) {
						head_answered.setVisibility(View.VISIBLE);
					} else {
						head_answered.setVisibility(View.GONE);
					}
					ImageLoaderUtil.loadImage(
							UserDataMgr.getGoAdvertisingListResult().p.posterTopList
									.get(i).homePageImg, imageView);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageViews.add(imageView);

					dots.get(i).setVisibility(View.VISIBLE);
					dotList.add(dots.get(i));
				}

			} else {
				// With no banners, all ten dots are hidden and none are kept as active.
				for (int j = 0; j < 10; j++) {
					dots.get(j).setVisibility(View.INVISIBLE);
				}
				dotList.clear();
			}

		}

	}

	/**
	 * 控制图片的自动轮播
	 * 
	 * 
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the single executor thread, first one second after startAd and then every five
		 * seconds.
		 */
		@Override
		public void run() {
			// Reads the field once, so the check and the modulus use the same list even if
			// initAdData swaps it meanwhile.
			List<ImageView> views = imageViews;
			if (adViewPager == null || views == null || views.isEmpty()) {
				return;
			}
			synchronized (adViewPager) {
				// Advances the banner cyclically on the scheduler thread. The page change itself
				// is posted to the main thread through handler. Ticks before any banner image is
				// loaded are skipped.
				currentItem = (currentItem + 1) % views.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片

			}
		}

	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 * 
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The mark shows when the server says the banner was read. It also shows when this is
			// the last clicked banner (bannerId) and its detail screen reported completion.
			currentItem = position;
			tv_title.setText(mPosterTopLists.get(position).posterTitle);

			if (UserDataMgr.getGoPosterTopList().get(position).hasReaded) {
				head_answered.setVisibility(View.VISIBLE);
			} else {
				if (UserDataMgr.getGoPosterTopList().get(position).id == bannerId) {
					if (isRead) {
						head_answered.setVisibility(View.VISIBLE);
					} else {
						head_answered.setVisibility(View.GONE);
					}
				} else {
					head_answered.setVisibility(View.GONE);
				}
			}

			// Only the first mPosterTopLists.size() dots are restyled. The selected one gets the
			// focused drawable.
			for (int i = 0; i < mPosterTopLists.size(); i++) {
				if (position == i) {

					dots.get(i).setBackgroundResource(R.drawable.dot_focused);

				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_normal);

				}
			}

		}
	}

	/**
	 * ViewPager适配器
	 */
	private class MyAdapter2 extends PagerAdapter {

		/**
		 * Pages come from mPosterTopLists, while the image views come from the list in
		 * UserDataMgr. Both are set from the same non-empty reply.
		 */
		@Override
		public int getCount() {

			return mPosterTopLists.size();

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// The prebuilt view is reused rather than inflated, so a page's view is added to the
			// pager only while it is instantiated.
			ImageView iv = imageViews.get(position);
			container.addView(iv);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A banner click passes the poster id itself with isBanner true, unlike a row
					// click, which passes an adapter index. startTime is not changed here.
					mPosition = mPosterTopLists.get(position).id;
					mPoster = mPosterTopLists.get(position).posterPrice;
					RequestAdvertisingDetails(
							mPosterTopLists.get(position).id, true);
					bannerId = mPosterTopLists.get(position).id;
				}

			});
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across restarts.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}

	/**
	 * The adapter is created once, from the first non-empty list. Later replies either replace or
	 * extend its data. Empty replies skip the adapter but still re-attach the click listener and
	 * finish the refresh.
	 */
	private void intergraNewList(boolean isDown) {
		AdvertisingListResult loRet = UserDataMgr
				.getGoAdvertisingListResult();
		final List<AdvertisingListResult.PosterList> lowlist = loRet.p.posterList;

		if (lowlist != null && lowlist.size() > 0) {
			if (adapter == null) {
				adapter = new MyAdapter<PosterList>(this, lowlist,
						R.layout.activity_earnpoints_item) {

					@Override
					public void convert(ViewHolder itemView, int position,
							PosterList item) {
						itemView.setText(R.id.prizes_name,
								lowlist.get(position).posterTitle);
						double price = lowlist.get(position).posterPrice;
						// For pai-coin the price is truncated to a whole number, so 12.7 shows as
						// 12. The gold branch below shows price / 100 in red, so 250 shows as 2.5.
						if (answerType.equals("1")) {
							int pointsNum = (int) price;

							itemView.setText(R.id.earn_num_content,
									pointsNum + "");
							itemView.setText(R.id.unit_name, " 拍币");

							ImageView mImageView = (ImageView) itemView
									.getView(R.id.earn_num_img);
							mImageView
									.setImageResource(R.drawable.earn_points_img);
							try {
								// "Coming soon" shows when the row's start time of day is later
								// than the server's time of day. For example, a start of 14:00:00
								// at a server time of 13:00:00 shows the marker. A missing start
								// time hides it.
								if (item.answerStartTime != null
										&& !item.answerStartTime.isEmpty()) {
									millionSeconds = sdf.parse(
											item.answerStartTime).getTime();
									millionNowTime = sdf.parse(
											dayTime(nowTime)).getTime();

									if (millionSeconds > millionNowTime) {
										if (mNowTime == 0) {
											itemView.setVisibility(
													R.id.coming_soon,
													View.VISIBLE);
										} else if (mNowTime != 0
												&& millionSeconds > sdf
														.parse(
																dayTime(mNowTime))
														.getTime()) {
											itemView.setVisibility(
													R.id.coming_soon,
													View.VISIBLE);

										} else if (mNowTime != 0
												&& millionSeconds <= sdf
														.parse(
																dayTime(mNowTime))
														.getTime()) {
											itemView.setVisibility(
													R.id.coming_soon,
													View.GONE);
										}

									} else {
										itemView.setVisibility(
												R.id.coming_soon, View.GONE);
									}
								} else {
									itemView.setVisibility(R.id.coming_soon,
											View.GONE);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}

						} else {
							itemView.setTextColor(R.id.text_zhuan, Color.RED);
							itemView.setText(R.id.earn_num_content,
									(price / 100.0 + ""));
							itemView.setTextColor(R.id.earn_num_content,
									Color.RED);

							itemView.setText(R.id.unit_name, " 金币 ");
							itemView.setTextColor(R.id.unit_name, Color.RED);

							ImageView mImageView = (ImageView) itemView
									.getView(R.id.earn_num_img);
							mImageView
									.setImageResource(R.drawable.earn_coin_img);
							try {
								if (item.answerStartTime != null
										&& !item.answerStartTime.isEmpty()) {
									millionSeconds = sdf.parse(
											item.answerStartTime).getTime();
									millionNowTime = sdf.parse(
											dayTime(nowTime)).getTime();
									if (millionSeconds > millionNowTime) {
										if (mNowTime == 0) {
											itemView.setVisibility(
													R.id.coming_soon,
													View.VISIBLE);
										} else if (mNowTime != 0
												&& millionSeconds > sdf
														.parse(
																dayTime(mNowTime))
														.getTime()) {
											itemView.setVisibility(
													R.id.coming_soon,
													View.VISIBLE);

										} else if (mNowTime != 0
												&& millionSeconds <= sdf
														.parse(
																dayTime(mNowTime))
														.getTime()) {
											itemView.setVisibility(
													R.id.coming_soon,
													View.GONE);
										}

									} else {
										itemView.setVisibility(
												R.id.coming_soon, View.GONE);
									}
								} else {
									itemView.setVisibility(R.id.coming_soon,
											View.GONE);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						itemView.setText(R.id.partake_num,
								"剩余次数： "
										+ lowlist.get(position).remainingNumber);

						// Several images may be joined by "#", and only the first is loaded. The
						// else branch is reached only when split leaves no element, as for a
						// string made only of "#".
						String[] loUrlList = lowlist.get(position).homePageImg
								.split("#");
						ImageView mImageView = (ImageView) itemView
								.getView(R.id.earnpoints_item_img);
						if (loUrlList.length > 0) {
							itemView.setImageBitmap(R.id.earnpoints_item_img,
									loUrlList[0]);
							// GIF URLs go to the GIF loader, and all others go to the plain image
							// loader.
							if (loUrlList[0].indexOf(".gif") != -1) {
								ImageLoaderUtil.loadGifImage(
										EarnMoneyActivity.this, loUrlList[0],
										mImageView);
							} else {
								ImageLoaderUtil.loadImage(loUrlList[0],
										mImageView);
							}
						} else {
							if (lowlist.get(position).homePageImg
									.indexOf(".gif") != -1) {
								ImageLoaderUtil.loadGifImage(
										EarnMoneyActivity.this,
										lowlist.get(position).homePageImg,
										mImageView);
							} else {
								ImageLoaderUtil.loadImage(lowlist
										.get(position).homePageImg, mImageView);
							}
						}

						// 广告头像
						ImageView earnpoints_icon = (ImageView) itemView
								.getView(R.id.earnpoints_icon);
						ImageLoaderUtil.loadImage(item.logoImg,
								earnpoints_icon);

						if (item.hasReaded) {
							itemView.setVisibility(R.id.answered, View.VISIBLE);
						} else {
							itemView.setVisibility(R.id.answered, View.GONE);
						}

					}

				};
				mListView.setAdapter(adapter);
			} else {
				// Refresh replaces the rows. Paging appends only posters whose id is not yet
				// listed.
				if (isDown) {
					adapter.upData(lowlist);
				} else {
					adapter.AddData(CheckDiffData(lowlist));
				}
			}
			adapter.notifyDataSetChanged();
		}

		mItemClick(loRet);
		new FinishRefresh().execute();

	}

	// 时间转换
	private String dayTime(long dateTime) {
		// Formats a millisecond time as HH:mm:ss. Parsing the result with sdf puts server times on
		// the same time-of-day scale as the start-time strings.
		String time = TimerUtil.parseDateToString(dateTime, "HH:mm:ss");
		return time;
	}

	private void mItemClick(AdvertisingListResult loRet) {
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter here wraps the header, so header rows give null and are ignored.
				PosterList advertisingListResult = (PosterList) parent
						.getAdapter().getItem(position);
				if (advertisingListResult == null) {
					return;
				}
				mPosition = advertisingListResult.id;
				mPoster = advertisingListResult.posterPrice;
				try {
					if (advertisingListResult.answerStartTime != null
							&& !advertisingListResult.answerStartTime.isEmpty()) {
						// The row's start time, parsed as time of day, is kept for openWatch's
						// comingTime. Rows without one reset it to 0.
						startTime = sdf.parse(
								advertisingListResult.answerStartTime)
								.getTime();
					} else {
						startTime = 0;
					}
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				// The row id is passed with isBanner false, so RequestAdvertisingDetails uses it
				// as an index into adapter. It is also kept as miSelPos for the read-flag update
				// in onResume.
				RequestAdvertisingDetails(((int) id), false);
				miSelPos = (int) id;

			}
		});
	}

	private void taskItemClick() {
		task_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long id) {
						GoldTaskList mGoldTaskList = (GoldTaskList) adapterView
								.getAdapter().getItem(i);
						// The detail request always sends "0" as its id. The token and user id
						// come from the stored user info.
						String id2 = "0";
						String tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
						String userId = UserDataMgr.getGoUserInfo().p.user.id + "";
						RequestGoldTaskDetails(mGoldTaskList.id, id2, tokenId,
								userId);
					}
				});
	}

	// 请求金币任务详情
	private void RequestGoldTaskDetails(int id, String id2, String tokenId,
			String userId) {
		// These are saved in fields because the 4021 reply branch builds the URL and bundle from
		// them, not from the request object.
		goldTaskId = id;
		mId = id2;
		mTokenId = tokenId;
		mUserId = userId;
		GoldTaskDetailsRequest goldTaskDetailsRequest = new GoldTaskDetailsRequest();
		goldTaskDetailsRequest.p.goldTaskId = goldTaskId + "";
		goldTaskDetailsRequest.p.tokenId = mTokenId;
		goldTaskDetailsRequest.p.userId = mUserId;
		goldTaskDetailsRequest.p.id = id2;

		String json = NewOnce.newGson().toJson(goldTaskDetailsRequest);
		HttpMessageTool.GetInst().Request("4021", json, "4021");
	}

	private List<AdvertisingListResult.PosterList> CheckDiffData(
			List<AdvertisingListResult.PosterList> aoNewlist) {
		List<AdvertisingListResult.PosterList> loDiffList = new ArrayList<AdvertisingListResult.PosterList>();

		// The map serves only as a set of the ids already shown. New items are kept in their
		// incoming order when their id is absent. Example: shown ids {1, 2, 3} and a new list [3,
		// 4, 5] give [4, 5].
		Map<Integer, Boolean> loHave = new HashMap<Integer, Boolean>();
		int i = 0;
		for (i = 0; i < adapter.getCount(); ++i) {
			loHave.put(adapter.getItem(i).id, true);
		}
		for (i = 0; i < aoNewlist.size(); ++i) {
			if (!loHave.containsKey(aoNewlist.get(i).id)) {
				loDiffList.add(aoNewlist.get(i));
			}
		}
		return loDiffList;
	}

	private void RequestAdvertisingDetails(int position, boolean isBanner) {
		advertisingDetails = NewOnce.newAdvertisingDetails();
		if (advertisingDetails != null) {
			advertisingDetails.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			advertisingDetails.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			// For a banner, position already is the poster id. For a row, it is an index into
			// adapter, whose item's id is sent.
			if (isBanner) {
				advertisingDetails.p.posterId = position + "";
			} else {
				advertisingDetails.p.posterId = adapter.getItem(position)
						.getId()
						+ "";
			}
			String json = NewOnce.newGson().toJson(advertisingDetails);
			HttpMessageTool.GetInst().Request("1007", json, "1007");
		}
	}

	private void startAd() {
		// Stops any earlier banner executor first, so only one schedule runs at a time.
		release();
		st = new ScrollTask();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first step comes after one second, then one step every five seconds, until release
		// shuts the executor down.
		scheduledExecutorService.scheduleAtFixedRate(st, 1l, 5l,
				TimeUnit.SECONDS);
	}

	private void RequestShare() {
		ShareRequest shareRequest = new ShareRequest();
		shareRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		shareRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(shareRequest);
		HttpMessageTool.GetInst().Request("5002", json, "5002");
	}

	@Override
	public void release() {
		super.release();
		// shutdownNow also interrupts a tick in progress and drops any pending ones.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
	}

	/**
	 * Waits 1.5 seconds off the UI thread, then closes the pull indicators on both lists on the UI
	 * thread, whichever one was refreshing.
	 */
	class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mListView.onRefreshComplete();
			task_listview.onRefreshComplete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after a details reply has set miSelLowPos. The bounds check skips the copy
		// when the list has shrunk below that index.
		if (miSelLowPos != -1) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				// 更新已读数据

				if (adapter.getCount() > miSelLowPos) {
					adapter.getItem(miSelLowPos).hasReaded = UserDataMgr
							.getGoAdvertisingDetailsResult().p.hasReaded;
				}
			}
			miSelLowPos = -1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with "complete" true marks the banner as read. Any other result
		// leaves isRead as it was.
		if (resultCode == 1) {
			if (data.getBooleanExtra("complete", false)) {
				isRead = true;
			}
		}
	}

	// 赚拍币倒计时
	int miFirstItem = 0;
	/**
	 * Updated by the advert list's scroll listener and read on each timer tick to limit work to
	 * visible rows.
	 */
	int miVisibleItemCount = 0;
	private Map<Integer, ViewHolder> moHolderMap = new HashMap<Integer, ViewHolder>();

	long loSeconds = 0;
	long loNowTime = 0;
	long nextDayTime = 0;
	/**
	 * Time-of-day string that InitTime compares against to trigger a full reload of the advert
	 * list.
	 */
	private static final String nextDay = "00:00:02";

	private CommonTimer loCommonTimer;

	/**
	 * Builds a 24-hour timer that calls TimerHandler every 1000 ms. It is cancelled by the back
	 * buttons in onClick.
	 */
	private void comingTimer() {
		// 定时器
		loCommonTimer = new CommonTimer(miTimerTotalTime, 1000L,
				this.getClass().getName(), new TimerDelegation() {
					long preTime = 0;

					// Does nothing until the advert adapter exists and moHolderMap has a holder
					// for this position.
					private void InitTime(int aiPos, long alMill) {
						ViewHolder loHolder = moHolderMap.get(aiPos);

						if (adapter == null
								|| loHolder == null) {
							return;
						}
						AdvertisingListResult.PosterList loAdvertTime = adapter
								.getItem(aiPos);

						if (loHolder == null || loAdvertTime == null) {
							return;
						}

						AdvertisingListResult.PosterList loInfo = (AdvertisingListResult.PosterList) loAdvertTime;

						try {
							if (loInfo.answerStartTime != null
									&& !loInfo.answerStartTime.isEmpty()) {
								// When parsing fails, loSeconds and loNowTime keep their values
								// from the previous row.
								loSeconds = sdf.parse(loInfo.answerStartTime)
										.getTime();
								loNowTime = sdf.parse(dayTime(nowTime))
										.getTime();
							} else {
								loSeconds = 0;
								loNowTime = 0;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Rearranged, the marker is hidden once loSeconds - loNowTime <=
						// miTimerTotalTime - alMill. Example: start 10:00:30, now 10:00:00 and
						// alMill 86,370,000 give 30,000 + 86,370,000 - 86,400,000 = 0, so the
						// marker is hidden.
						if ((loSeconds - loNowTime + alMill) - miTimerTotalTime <= 0) {
							loHolder.setVisibility(R.id.coming_soon,
									View.GONE);
						}
						// When loNowTime minus alMill formats to nextDay, up_down is cleared and
						// page 0 is requested, so the list reloads from the top.
						nextDayTime = (loNowTime - alMill);
						if (dayTime(nextDayTime).equals(nextDay)) { // 如果下一天的時間是2秒，就刷新
							up_down = false;
							RequestAdvertisingList();
						}
					}

					@Override
					public boolean TimerHandler(long alMill, int aiEvent) {
						switch (aiEvent) {

						case 1: {
							// Starts two rows before the first visible one to allow for header
							// rows. Example: first visible 5 and 4 visible rows update indexes 3
							// to 6.
							int liStart = Math.max(0, miFirstItem - 2);
							for (int loIndex = liStart; loIndex < miVisibleItemCount
									+ liStart; ++loIndex) {
								InitTime(loIndex, alMill);
							}
						}
							break;
						default:
							break;

						}

						// Returns true for every event, including those other than 1, which are
						// ignored.
						return true;
					}
				});
	}

	/**
	 * 访问金币任务
	 */
	private void GoldTaskListRequest(boolean upOrDown) {
		String pageSize = "10";
		// The next page is the task count divided by 10, so 20 tasks ask for page "2". A refresh
		// (false) always asks for page "0".
		String pageNow = goldAdapter == null ? 0 + "" : (goldAdapter.getCount()
				/ Integer.parseInt(pageSize) + "");
		if (!upOrDown) {
			pageNow = 0 + "";
		}

		GoldTaskListRequest goldTaskListRequest = new GoldTaskListRequest();
		goldTaskListRequest.p.page = pageNow;
		goldTaskListRequest.p.pageSize = pageSize;
		goldTaskListRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		goldTaskListRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;

		String json = NewOnce.newGson().toJson(goldTaskListRequest);

		// The reply comes back to OnMessage under the same code, which fills the gold task list.
		HttpMessageTool.GetInst().Request("4020", json, "4020");
	}

	private List<GoldTaskListResult.GoldTaskList> CheckTaskDiffData(
			List<GoldTaskListResult.GoldTaskList> goldTaskLists) {
		List<GoldTaskListResult.GoldTaskList> loDiffList = new ArrayList<GoldTaskListResult.GoldTaskList>();

		// Works like CheckDiffData for gold tasks: ids already in goldAdapter are skipped, and the
		// rest keep their order.
		Map<Integer, Boolean> loHave = new HashMap<Integer, Boolean>();
		int i = 0;
		for (i = 0; i < goldAdapter.getCount(); ++i) {
			loHave.put(goldAdapter.getItem(i).id, true);
		}
		for (i = 0; i < goldTaskLists.size(); ++i) {
			if (!loHave.containsKey(goldTaskLists.get(i).id)) {
				loDiffList.add(goldTaskLists.get(i));
			}
		}
		return loDiffList;
	}
}
