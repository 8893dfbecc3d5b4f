/*
 * Shows a paged, pull-to-refresh feed of posts of three kinds (photos, video or voice), with likes
 * and comments on each row. initReplaceView puts the layout into the base frame and wires the
 * views. It then calls initDatas, which sends message "10005" for page mPage. OnMessage passes
 * that reply to dataResult, which builds the adapter on a first load or appends unseen posts on
 * later pages. Like, unlike and comment taps fill the shared CommentRequest and send "10007";
 * OnMessage then updates the named post and, if its row is still bound, the row itself, found
 * through moAdapterHolder. Replies are handled only while the activity is resumed.
 */
package com.sydevel.diamond.activity.revelation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloud.videoplayer.demo.AdvancedPlayActivity;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondBaseActivity;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.media.MediaRecorderActivity;
import com.sydevel.diamond.officialsay.ImgDialog;
import com.sydevel.diamond.officialsay.RevelationMsgToImgActivity;
import com.sydevel.diamond.tools.CloseAudioListener;
import com.sydevel.diamond.tools.RadioPopupWindowTools;
import com.sydevel.diamond.utils.CommentRequest;
import com.sydevel.diamond.utils.CommentResult;
import com.sydevel.diamond.utils.RevelationListRequest;
import com.sydevel.diamond.utils.RevelationListResult;
import com.sydevel.diamond.utils.RevelationListResult.showDiscloseList;
import com.sydevel.diamond.view.DrawerView;
import com.sydevel.takeadvantage.NewShareActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.earnmoney.submit.ImagePagerActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 爆料页 */
public class RevelationActivity extends DiamondBaseActivity {
	private int selected;
	/**
	 * Request codes. isRevelation below is also 1, so a return from the login screen lands in the
	 * same onActivityResult case as the video recorder.
	 */
	private static final int GET_CODE = 0,SCANNIN_GREQUEST_CODE = 1;
	private View mView;
	private TextView titleName;
	private ImageView homepage_share, open_edit;
	private FrameLayout top_head_container;
	private ImageView top_head;
	private ImageView headImg;
	private ImageView userImg;
	private ImageView opencamera;
	/**
	 * When null, the next list reply rebuilds the list from scratch; when set, the reply's new
	 * posts are appended to it.
	 */
	private MyAdapter<showDiscloseList> adapter;
	/**
	 * Intent extra keys used to open ImagePagerActivity with the row's full URL list and the index
	 * of the tapped image.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	PullToRefreshListView mListView;
	private int mAdmireCount;

	/**
	 * View ids of the ten comment slots in a row, in order; InitComment puts comment i into slot
	 * i, so a row can show at most ten comments.
	 */
	private List<Integer> moCommentIDs = new ArrayList<Integer>();
	private long mExitTime;
	/**
	 * Page index sent with the next list request: 0 after pull-down or a resume reload, and
	 * derived from the loaded count on pull-up.
	 */
	private int mPage = 0;
	private ImageView img_no_datas;// 暂无数据

	private TextView tv_no_datas;// 暂无数据

	private String imgStr1 = "";
	private String imgStr2 = "";
	private String imgStr3 = "";

	/**
	 * Adapter position of the row the last like, unlike or comment targeted; OnMessage overwrites
	 * it with the row whose post id matches the reply.
	 */
	private int miPosition = 0;
	/**
	 * Filled through addData before the first adapter is built; toAdapter then replaces it with
	 * the list parsed from the reply.
	 */
	private List<RevelationListResult.showDiscloseList> mDiscloseLists = new ArrayList<showDiscloseList>();
	/**
	 * The last parsed list reply; updateAdapter reads the new page from it.
	 */
	private RevelationListResult mRevelationListResult = NewOnce.mRevelationListResult();
	/**
	 * Raw JSON of the latest message, stored before the resume check so that dataResult can parse
	 * it.
	 */
	private String astrJson = "";
	/**
	 * A single request object shared by comment, like and unlike. Fields that a later kind does
	 * not set keep their earlier values, such as content after a like.
	 */
	CommentRequest request = new CommentRequest();
	boolean isLogin = false;
	/**
	 * True from a play tap until the player listener reports a stop or an error; taps on a voice
	 * row are ignored while it is true.
	 */
	boolean audioPlaying = false;
	/**
	 * Request code passed whenever the login screen is opened from this page.
	 */
	private int isRevelation = 1;

	/**
	 * Millisecond timestamps used to allow at most one voice playback start per second.
	 */
	long startTime = 0, stopTime = 0;
	/**
	 * Maps each position to the ViewHolder that convert last bound for it. Entries are overwritten
	 * on every bind and never removed here.
	 */
	private Map<Integer, ViewHolder> moAdapterHolder = new HashMap<Integer, ViewHolder>();
	/**
	 * Maps each position to that row's split image URLs, which a voice row's image tap passes to
	 * ImgDialog.
	 */
	private Map<Integer, String[]> moShowImg = new HashMap<Integer, String[]>();
	protected SlidingMenu side_drawer;

	CloseAudioListener caListener;
	AnimationDrawable anim;
	/**
	 * Plays audio inside a popup; the listener given in initViews keeps audioPlaying in step with
	 * it.
	 */
	RadioPopupWindowTools popupWindowTool;

	@Override
	public void initReplaceView() {
		// Views must be wired before initDatas, because its reply fills the list and the
		// empty-state views that initViews looks up.
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		mView = View.inflate(this, R.layout.activity_revelation, null);
		base_content.addView(mView);
		initViews();
		initDatas();
		initSlidingMenu();
	}

	/** 初始化抽屉布局 */
	protected void initSlidingMenu() {
		side_drawer = new DrawerView(this).initSlidingMenu();// 初始化Slding
	}

	@Override
	public void onClick(View v) {
		// Every login-gated branch sends a signed-out user to the login screen for result with
		// isRevelation.
		switch (v.getId()) {
		case R.id.user_img:

			if (UserDataMgr.isLogin()) {

				OpenActivity(this, RevelationMineActivity.class);
			} else {
				OpenActivityForResult(this, DiamondLoginActivity.class, isRevelation);
			}
			break;
		case R.id.opencamera:
			if (UserDataMgr.isLogin()) {
				
				Bundle bundle = new Bundle();
				// The "ywlr" value 1 is passed along to the compose screen.
				bundle.putInt("ywlr", 1);
				OpenActivity(mContext, RevelationMsgToImgActivity.class,bundle);
			} else {
				OpenActivityForResult(this, DiamondLoginActivity.class, isRevelation);
			}

			break;
		// top_head_container has no break and falls through, so tapping it or the back image both
		// close the page.
		case R.id.top_head_container:

		case R.id.top_head:// 回退功能
			CloseActivity();
			break;


		case R.id.open_edit:
			if (UserDataMgr.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putInt("ywlr", 1);
				// Request code 0 has no case in onActivityResult, so the compose screen's result
				// is ignored.
				OpenActivityForResultWithParam(this, RevelationMsgActivity.class, 0, bundle);
			} else {
				OpenActivityForResult(this, DiamondLoginActivity.class, isRevelation);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 初始化组件
	 */

	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_recent);
		// Sets the page title, the back button, and which of the top-bar actions are visible.
		titleName.setText("爆料");
		top_head_container = (FrameLayout) findViewById(R.id.top_head_container);
		top_head_container.setOnClickListener(this);

		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setImageResource(R.drawable.btn_back);
		top_head.setScaleType(ImageView.ScaleType.FIT_XY);
		top_head.setOnClickListener(this);

		opencamera = (ImageView) findViewById(R.id.opencamera);
		homepage_share = (ImageView) findViewById(R.id.homepage_share);
		open_edit = (ImageView) findViewById(R.id.open_edit);

		open_edit.setOnClickListener(this);
		opencamera.setOnClickListener(this);
		homepage_share.setVisibility(View.GONE);
		opencamera.setVisibility(View.VISIBLE);

		// Registered in display order; InitComment relies on this order when it matches comments
		// to slots.
		moCommentIDs.add(R.id.tv_comment1);
		moCommentIDs.add(R.id.tv_comment2);
		moCommentIDs.add(R.id.tv_comment3);
		moCommentIDs.add(R.id.tv_comment4);
		moCommentIDs.add(R.id.tv_comment5);
		moCommentIDs.add(R.id.tv_comment6);
		moCommentIDs.add(R.id.tv_comment7);
		moCommentIDs.add(R.id.tv_comment8);
		moCommentIDs.add(R.id.tv_comment9);
		moCommentIDs.add(R.id.tv_comment10);
		// 下拉刷新类
		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Empty-state views, shown when a reply is unsuccessful or yields no posts.
		img_no_datas = (ImageView) mView.findViewById(R.id.img_no_datas1);
		tv_no_datas = (TextView) mView.findViewById(R.id.tv_no_datas1);

		// The header row holds the user's avatar. It is added to the list here, before dataResult
		// sets the adapter.
		View header = View.inflate(mContext, R.layout.head_bg_view, null);
		userImg = (ImageView) header.findViewById(R.id.user_img);
		headImg = (ImageView) header.findViewById(R.id.headImg);

		// Avatar source in order: the profile result, then the login result's headurl if it is
		// non-empty, and otherwise the default image.
		if (UserDataMgr.getMyInfoMationResult() != null && UserDataMgr.isLogin()) {
			String url = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
			ImageLoaderUtil.loadImage(url, userImg);
		} else {
			if (UserDataMgr.getGoDiamondLoginResult() != null && UserDataMgr.isLogin()) {
				if (!UserDataMgr.getGoDiamondLoginResult().p.role.headurl.isEmpty()) {
					String url = UserDataMgr.getGoDiamondLoginResult().p.role.headurl;
					ImageLoaderUtil.loadImage(url, userImg);
				} else {
					userImg.setImageResource(R.drawable.default_head);
				}
			} else {
				userImg.setImageResource(R.drawable.default_head);
			}
		}
		// 设置头像监听
		userImg.setOnClickListener(this);
		mListView.getRefreshableView().addHeaderView(header);

		// 设置刷新监听
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the adapter makes the reply go down dataResult's rebuild branch,
				// starting again from page 0.
				adapter = null;
				mPage = 0;
				initDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pages hold 10 posts and are counted from 0. With 10 posts loaded, 10 / 10 = 1
				// asks for the second page; with 15 loaded, integer division still gives 1.
				mPage = mDiscloseLists.size() / 10;
				initDatas();
			}
		});

		// setAudioState mirrors the player's state into audioPlaying. An error clears the flag and
		// stamps stopTime, which the throttle in the voice row reads.
		popupWindowTool = new RadioPopupWindowTools(new CloseAudioListener() {
			@Override
			public void setAudioState(boolean isPlaying) {
				audioPlaying = isPlaying;
			}

			@Override
			public void setAudioException(boolean isException) {
				audioPlaying = false;
				stopTime = System.currentTimeMillis();
			}
		});

	}

	/**
	 * 获取显示网络
	 */
	protected void initDatas() {
		// The page size of 10 here matches the /10 used on pull-up. Type is always 0, and the user
		// id is 0 when there is no login result.
		RevelationListRequest poRequest = NewOnce.mRevelationListRequest();

		poRequest.p.page = mPage;
		poRequest.p.pageSize = 10;
		poRequest.p.type = 0;
		if (UserDataMgr.getGoDiamondLoginResult() != null) {
			poRequest.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
		} else {
			poRequest.p.userId = 0;
		}
		String jsonStr = NewOnce.newGson().toJson(poRequest);
		// The "10005" tag is what OnMessage routes to dataResult.
		HttpMessageTool.GetInst().Request("10005", jsonStr, "10005");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Stored even when the activity is not resumed, but such a message is otherwise dropped,
		// including the super call.
		this.astrJson = astrJson;
		if (IsResumed()) {
			if (astrMessage.equals("10005")) {
				dataResult();
			} else if (astrMessage.equals("10007")) {

				// A "10007" reply answers a comment, like or unlike; nothing changes unless isTrue
				// is set.
				CommentResult mCommentResult = NewOnce.newGson().fromJson(astrJson, CommentResult.class);
				if (mCommentResult.p.isTrue) {
					// request is shared by comment, like and unlike. The branch is chosen by the
					// type of the last request built, not by anything in the reply, so a second
					// click before the reply arrives changes how the first reply is applied. The
					// row is the one of the post that the reply names.
					for (int i = 0; i < adapter.getCount(); i++) {
						// The loop keeps the last row that matches. If none matches, miPosition
						// keeps the value the click stored.
						if (adapter.getItem(i).id == mCommentResult.p.discloseInfo.id) {
							miPosition = i;
						}
					}
					// The request type is a string ("0", "1" or "2") and is parsed here to choose
					// the branch.
					int liType = Integer.parseInt(request.p.type);
					switch (liType) {
					case 0:// 评论
					{
						// moAdapterHolder holds the ViewHolder that convert last bound for that
						// position; once the row has scrolled out of view it may show another
						// post, and then only the data is changed.
						ViewHolder loHolder = moAdapterHolder.get(miPosition);
						// The item's data is updated first so the next bind shows it; the visible
						// row is redrawn only when the holder is still bound to this position.
						adapter.getItem(miPosition).comment = mCommentResult.p.discloseInfo.comment;
						adapter.getItem(miPosition).admireCount = mCommentResult.p.discloseInfo.admireCount;
						if (loHolder.getPosition() == miPosition) {
							loHolder.setText(R.id.tv_prize_praise_num, adapter.getItem(miPosition).admireCount + "");
							InitComment(loHolder, miPosition);
						}
						// The comment box was hidden on send, so no view may hold focus now: the
						// window's own token closes the keyboard.
						IBinder token = RevelationActivity.this.getWindow().getDecorView().getWindowToken();
						HideSoftInput(token);
					}
						break;
					case 1:// 点赞
					{
						ViewHolder loHolder = moAdapterHolder.get(miPosition);

						// Likes and unlikes take the count from the server rather than adjusting
						// it locally, so the two branches below do the same work.
						adapter.getItem(miPosition).admireCount = mCommentResult.p.discloseInfo.admireCount;
						if (loHolder.getPosition() == miPosition) {
							loHolder.setText(R.id.tv_prize_praise_num, adapter.getItem(miPosition).admireCount + "");
						}
					}
						break;
					case 2:// 取消点赞
					{
						ViewHolder loHolder = moAdapterHolder.get(miPosition);
						adapter.getItem(miPosition).admireCount = mCommentResult.p.discloseInfo.admireCount;
						if (loHolder.getPosition() == miPosition) {
							loHolder.setText(R.id.tv_prize_praise_num, adapter.getItem(miPosition).admireCount + "");
						}
					}
						break;

					default:
						break;
					}
				}
			}
			// The base class receives every message that arrives while the activity is resumed.
			super.OnMessage(astrMessage, astrJson);

		}
	}

	/**
	 * Deduplicates by post id with a linear scan, so a post already in the list is skipped.
	 */
	private void addData(showDiscloseList aoData) {
		for (int i = 0; i < mDiscloseLists.size(); i++) {
			if (mDiscloseLists.get(i).id == aoData.id) {
				return;
			}
		}
		mDiscloseLists.add(aoData);
	}

	private void dataResult() {

		mRevelationListResult = NewOnce.newGson().fromJson(astrJson, RevelationListResult.class);

		// On failure or a null list, the empty-state views are shown and the refresh spinner
		// stops; the list keeps its current rows.
		if (mRevelationListResult.p.isTrue && mRevelationListResult.p.showDiscloseList != null) {
			img_no_datas.setVisibility(View.GONE);
			tv_no_datas.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			if (adapter == null) {
				for (int i = 0; i < mRevelationListResult.p.showDiscloseList.size(); i++) {
					addData(mRevelationListResult.p.showDiscloseList.get(i));
				}

				// The merged size only decides whether the empty state shows. Because pull-down
				// does not clear mDiscloseLists, earlier posts can keep it non-empty.
				if (mDiscloseLists.size() == 0) {
					mListView.setVisibility(View.GONE);
					img_no_datas.setVisibility(View.VISIBLE);
					tv_no_datas.setVisibility(View.VISIBLE);
				}
				// toAdapter swaps mDiscloseLists for the reply's list and binds a new adapter to
				// it.
				toAdapter();
				mListView.setAdapter(adapter);

				// On a first load the spinner stops after a 2 s delay; updateAdapter stops it at
				// once.
				new FinishRefresh().execute();
				adapter.refresh(mDiscloseLists);

			} else {
				updateAdapter();
			}
		} else {
			img_no_datas.setVisibility(View.VISIBLE);
			tv_no_datas.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
		}

	}

	/**
	 * 更新adapter
	 */
	private void updateAdapter() {
		// Collects the ids already held in mDiscloseLists, then appends only the reply posts whose
		// ids are not among them. For example, with ids 1–10 loaded and a reply holding 9–18,
		// posts 11–18 are added.
		List<showDiscloseList> loDiscloseLists = new ArrayList<showDiscloseList>();
		// Used as a set; the value 1 is never read.
		HashMap<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
		for (int i = 0; i < mDiscloseLists.size(); i++) {
			loHashKey.put(mDiscloseLists.get(i).id, 1);
		}

		for (int i = 0; i < mRevelationListResult.p.showDiscloseList.size(); i++) {
			if (!loHashKey.containsKey(mRevelationListResult.p.showDiscloseList.get(i).id)) {
				loDiscloseLists.add(mRevelationListResult.p.showDiscloseList.get(i));
			}
		}

		adapter.AddData(loDiscloseLists);
		mListView.onRefreshComplete();


	}

	/**
	 * Sleeps two seconds off the UI thread, then ends the refresh in onPostExecute on the UI
	 * thread. An interrupt only shortens the wait.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mListView.onRefreshComplete();// 要刷新的控件,结束刷新

		}
	}

	/**
	 * The comment string is "#"-separated "name:text" entries. For example, "amy:hi#bob:ok" fills
	 * two slots, records amy and bob, hides the other eight slots and shows a count of 2. It
	 * writes through moAdapterHolder, so convert must register the holder first.
	 */
	void InitComment(ViewHolder view, int aiPos) {
		 showDiscloseList item = adapter.getItem(aiPos);
		// Rebuilt on every bind; the send-comment click reads it to block a second comment from
		// the same name.
		item.userCommentList = new ArrayList<String>();
		String[] mCommenList;
		if (item.comment == null || item.comment.isEmpty()) {
			mCommenList = new String[0];
		} else {
			// There can be at most ten entries, one per slot in moCommentIDs.
			mCommenList = item.comment.split("#");
		}

		int i = 0;
		for (i = 0; i < mCommenList.length; i++) {

		
			moAdapterHolder.get(aiPos).setText(moCommentIDs.get(i), mCommenList[i]);

			// An entry of a single space is shown but records no name. Any other entry must
			// contain a colon, and the name is the text before the last colon.
			if (!mCommenList[i].equals(" ")) {
				String mUserName = mCommenList[i].substring(0, mCommenList[i].lastIndexOf(":"));
				item.userCommentList.add(mUserName);
			}
			moAdapterHolder.get(aiPos).setVisibility(moCommentIDs.get(i), View.VISIBLE);
		}

		// Hides the slots after the last comment, which a recycled row may still show.
		for (int liIndex = i; liIndex < moCommentIDs.size(); liIndex++) {
			moAdapterHolder.get(aiPos).setVisibility(moCommentIDs.get(liIndex), View.GONE);
		}

		// The count is capped at 10, the number of slots.
		view.setText(R.id.tv_prize_comment_num, Math.min(mCommenList.length,10) + "");
	}

	/**
	 * 图文显示
	 */

	private void InitImgComment(ViewHolder view, final int position,  final showDiscloseList item)


	{

		// prizeImg is a "#"-separated list of at most three URLs, one per image slot; null hides
		// the media block.
		String prizeImgs = item.prizeImg;
		if (prizeImgs == null) {
			view.getView(R.id.flaunt_layout).setVisibility(View.GONE);
		} else {
			final String s[] = prizeImgs.split("#");
			final int idList[] = { R.id.shared_flaunt_prize_img1, R.id.shared_flaunt_prize_img2, R.id.shared_flaunt_prize_img3 };
			// The full URL list goes to the image pager, so any thumbnail opens the complete set.
			final ArrayList<String> exampleList = new ArrayList<String>();
			int i = 0;

			for (i = 0; i < s.length; i++) {
				exampleList.add(s[i]);
			}

			// Splitting "" gives one empty string, so the equals check is what hides the block for
			// an empty field.
			if (s == null || s.length == 0 || item.prizeImg.equals("")) {
				view.getView(R.id.flaunt_layout).setVisibility(View.GONE);
			} else {
				moShowImg.put(position, s);
				view.getView(R.id.flaunt_layout).setVisibility(View.VISIBLE);
				view.getView(R.id.rl_flaunt_video).setVisibility(View.GONE);
			}

			view.getView(R.id.iv_item_share).setVisibility(View.VISIBLE);

			if (item.description == null || item.description.equals("")) {
				view.getView(R.id.tv_shared_comment).setVisibility(View.GONE);
			} else {
				view.getView(R.id.tv_shared_comment).setVisibility(View.VISIBLE);
			}


			for (i = 0; i < s.length; i++) {

				selected=i;
				view.setImageBitmap(idList[i], s[i]);
				// Copied into a final so that each thumbnail opens the pager at its own index.
				final int finalI = i;
				view.setOnclick(idList[i], new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RevelationActivity.this, ImagePagerActivity.class);
						intent.putExtra(RevelationActivity.EXTRA_IMAGE_URLS, exampleList);
						intent.putExtra(RevelationActivity.EXTRA_IMAGE_INDEX, finalI);
						startActivity(intent);
					}
				});
				view.getView(idList[i]).setVisibility(View.VISIBLE);
			}

			// Sets visibility by image count, because a recycled row can still show slots from a
			// post with more images.
			if (s.length == 1) {
				view.getView(idList[0]).setVisibility(View.VISIBLE);
				view.getView(idList[1]).setVisibility(View.GONE);
				view.getView(idList[2]).setVisibility(View.GONE);
			}else if (s.length == 2) {
				view.getView(idList[0]).setVisibility(View.VISIBLE);
				view.getView(idList[1]).setVisibility(View.VISIBLE);
				view.getView(idList[2]).setVisibility(View.GONE);
			} else if (s.length == 3) {
				view.getView(idList[0]).setVisibility(View.VISIBLE);
				view.getView(idList[1]).setVisibility(View.VISIBLE);
				view.getView(idList[2]).setVisibility(View.VISIBLE);
			}else if (s.length == 0) {

				view.getView(idList[0]).setVisibility(View.GONE);
				view.getView(idList[1]).setVisibility(View.GONE);
				view.getView(idList[2]).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Binds a voice post: up to three image slots from prizeImg, plus an audio row whose tag holds
	 * the audio URL.
	 */
	private void InitVoiceComment(ViewHolder view, final int position,  final showDiscloseList item) {
		String prizeImgs = item.prizeImg;
		if (prizeImgs == null) {
			view.getView(R.id.flaunt_layout).setVisibility(View.GONE);
		} else {
			final String[] s = prizeImgs.split("#");
			final int[] idList = { R.id.shared_flaunt_prize_img1, R.id.shared_flaunt_prize_img2, R.id.shared_flaunt_prize_img3 };
			int i = 0;

			if (s == null || s.length == 0 || item.prizeImg.equals("")) {
				view.getView(R.id.flaunt_layout).setVisibility(View.GONE);
			} else {
				moShowImg.put(position, s);
				view.getView(R.id.flaunt_layout).setVisibility(View.VISIBLE);
				view.getView(R.id.shared_flaunt_prize_img1).setVisibility(View.VISIBLE);
				view.getView(R.id.shared_flaunt_prize_img2).setVisibility(View.GONE);
				view.getView(R.id.shared_flaunt_prize_img3).setVisibility(View.GONE);
				view.getView(R.id.rl_flaunt_video).setVisibility(View.GONE);

			}
			if (item.description == null || item.description.equals("")) {
				view.getView(R.id.tv_shared_comment).setVisibility(View.GONE);
			} else {
				view.getView(R.id.tv_shared_comment).setVisibility(View.VISIBLE);
			}
			view.getView(R.id.item_audio_rl).setVisibility(View.VISIBLE);

			// 音频时长
			view.setText(R.id.audio_time_tv, item.voiceLength + "”");
			// The click handler reads the URL back from this tag, not from item.
			view.setTag(R.id.item_audio_rl, item.audioFrequencyUrl);
			view.getView(R.id.volume2).setBackgroundResource(R.drawable.audio_volume_animation);

			view.setOnclick(R.id.item_audio_rl, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Throttle: with startTime 5000 and a tap at 5600, the gap is 600 < 1000, so a
					// toast is shown instead of playing.
					if (audioPlaying) {
						return;
					}
					stopTime = System.currentTimeMillis();
					if (stopTime - startTime < 1000 && stopTime != 0) {
						ToastUtils.makeText(mContext, "请稍后再次播放", Toast.LENGTH_SHORT);
					} else {
						// The flag is set before the URL is checked. If the URL is missing, it
						// is cleared again at once.
						audioPlaying = true;
						String lstrUrl = (String) v.getTag();
						/* 需要判断lstrUrl是否为null,否则出错 */
						if (lstrUrl == null || lstrUrl.isEmpty()) {
							audioPlaying = false;
							ToastUtils.makeText(mContext, "未获取到音频地址", Toast.LENGTH_SHORT);
						} else {
							startTime = System.currentTimeMillis();
							// The popup is anchored to the list, and the animation is handed to
							// the player along with the URL.
							AnimationDrawable loAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_volume_animation);
							popupWindowTool.showRadio(RevelationActivity.this, mListView, 0, 0);
							popupWindowTool.audioPlay(mContext, loAnim, lstrUrl);

						}
					}
				}
			});

			// Each image tap opens ImgDialog with the row's stored URLs, then turns to the page of
			// the tapped slot.
			for (i = 0; i < s.length; i++) {
				view.setImageBitmap(idList[i], s[i]);
				view.setOnclick(idList[i], new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						ImgDialog.Show(mContext, moShowImg.get(position));
						if (v.getId() == idList[0]) {
							ImgDialog.getViewPager().setCurrentItem(0);
						} else if (v.getId() == idList[1]) {
							ImgDialog.getViewPager().setCurrentItem(1);
						} else if (v.getId() == idList[2]) {
							ImgDialog.getViewPager().setCurrentItem(2);
						}
					}
				});

				view.getView(idList[i]).setVisibility(View.VISIBLE);
			}

			for (; i < s.length; i++) {

				view.getView(idList[i]).setVisibility(View.INVISIBLE);
			}

		}

	}

	/**
	 * Binds a video post. mediaImgUrl is "#"-separated; its first entry fills the video cover, and
	 * any further entries fill the image slots. Every tap opens the player with userMediaUrl.
	 */
	private void InitVideoComment(ViewHolder view, final int position,  final showDiscloseList item) {
		String mediaImgs = item.mediaImgUrl;
		if (mediaImgs == null) {
			view.getView(R.id.flaunt_layout).setVisibility(View.GONE);
		} else {
			final String[] s = mediaImgs.split("#");
			final int[] idList = { R.id.shared_flaunt_prize_imgvideo, R.id.shared_flaunt_prize_img1, R.id.shared_flaunt_prize_img2, R.id.shared_flaunt_prize_img3 };
			int i = 0;
			if (s == null || s.length == 0) {
				moShowImg.put(position, s);
				view.getView(R.id.flaunt_layout).setVisibility(View.GONE);
			} else {
				view.getView(R.id.flaunt_layout).setVisibility(View.VISIBLE);
				view.getView(R.id.rl_flaunt_video).setVisibility(View.VISIBLE);
				view.getView(R.id.shared_flaunt_prize_img1).setVisibility(View.GONE);
				view.getView(R.id.shared_flaunt_prize_img2).setVisibility(View.GONE);
				view.getView(R.id.shared_flaunt_prize_img3).setVisibility(View.GONE);
			}

			if (item.description == null || item.description.equals("")) {
				view.getView(R.id.tv_shared_comment).setVisibility(View.GONE);
			} else {
				view.getView(R.id.tv_shared_comment).setVisibility(View.VISIBLE);
			}

			for (i = 0; i < s.length; i++) {
				view.setImageBitmap(idList[i], s[i]);
				view.setOnclick(idList[i], new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Bundle bundle = new Bundle();
						bundle.putString("MediaUrl", item.userMediaUrl);
						OpenActivity(mContext, AdvancedPlayActivity.class, bundle);

					}
				});

				view.getView(idList[i]).setVisibility(View.VISIBLE);
			}
			// The play icon is shown whenever mediaImgUrl is non-null.
			view.getView(R.id.play_img).setVisibility(View.VISIBLE);

			for (; i < s.length; i++) {

				view.getView(idList[i]).setVisibility(View.INVISIBLE);
			}

		}

	}

	/*--------------- ADAPTE ----------------*/
	private void toAdapter() {
		// After this, mDiscloseLists is the list parsed from the reply, which updateAdapter checks
		// ids against.
		mDiscloseLists = mRevelationListResult.p.showDiscloseList;

		adapter = new MyAdapter<showDiscloseList>(mContext, mDiscloseLists, R.layout.revelation_item) {
			List<Map<String, Object>> data;

			@Override

			public void convert(ViewHolder view, final int position, final showDiscloseList item) {
                // The holder is registered before InitComment and the like-icon lookup below,
                // because both read it back from moAdapterHolder.
                view.getView(R.id.deleteById).setVisibility(View.GONE);
                moAdapterHolder.put(position, view);
				view.getView(R.id.Auditing_layout).setVisibility(View.GONE);

				InitComment(view, position);

				Map<String, Object> loMap = new HashMap<String, Object>();
				List<String> loList = new ArrayList<String>();

				if (item.headUrl == null || item.headUrl.isEmpty()) {

					view.setImageViewResource(R.id.img_shared_head, R.drawable.default_head);

				} else {
					view.setImageBitmap(R.id.img_shared_head, item.headUrl);
				}

				// Hidden on every bind because rows are recycled; only the voice branch shows the
				// audio row again.
				view.getView(R.id.item_audio_rl).setVisibility(View.GONE);

				if (item.userName == null || item.userName.isEmpty()) {
					view.setText(R.id.tv_shared_nickname, "匿名");
				} else {
					view.setText(R.id.tv_shared_nickname, item.userName);
				}

				// createTime is formatted as month-day hour:minute.
				String str = TimerUtil.parseDateToString(item.createTime, "MM-dd HH:mm");
				view.setText(R.id.tv_shared_createtime, str);
				view.setText(R.id.tv_shared_comment, item.description);

				// Each type sets up its own media: photos, the video cover or the voice player.
				switch (item.type) {
				case 0:// 图文
					InitImgComment(view, position, item);
					break;
				case 1:// 视频
					InitVideoComment(view, position, item);
					break;
				case 2:// 语音
					InitVoiceComment(view, position, item);
					break;

				default:
					break;
				}

				final EditText editText = (EditText) view.getView(R.id.et_share_flaunt_prize);
				// The tags carry the current position, so the click handlers below know which row
				// they belong to; they are reset on every bind.
				view.getView(R.id.btn_send_comment).setTag(position);
				view.getView(R.id.rl_prize_comment).setTag(position);
				view.getView(R.id.ll_prize_et).setTag(position);
				view.getView(R.id.img_prize_praise).setTag(position);

				// The comment box starts collapsed on every bind.
				view.setVisibility(R.id.ll_user_comment, View.GONE);

				view.setText(R.id.tv_prize_praise_num, item.admireCount + "");
				/*
				 * 实现点赞功能的图片加载
				 */

				ImageView loRoot = (ImageView) moAdapterHolder.get(position).getView(R.id.img_prize_praise);

				// like is 1 for pressed and 0 for unpressed; any other value leaves the previous
				// icon on a recycled row.
				if (item.like == 1) {
					loRoot.setImageResource(R.drawable.press_praise);
				} else if (item.like == 0) {
					loRoot.setImageResource(R.drawable.unpress_praise);
				}

				// 弹出评论布局
				view.setOnclick(R.id.rl_prize_comment, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (UserDataMgr.isLogin()) {
							Integer loPosition = (Integer) v.getTag();
							// Toggles the comment box of the tagged row.
							View loRoot = moAdapterHolder.get(loPosition).getView(R.id.ll_user_comment);
							if (loRoot.getVisibility() == View.GONE) {
								loRoot.setVisibility(View.VISIBLE);
							} else if (v.getVisibility() == View.VISIBLE) {
								loRoot.setVisibility(View.GONE);
							}
						} else {

							OpenActivityForResult(RevelationActivity.this, DiamondLoginActivity.class, isRevelation);
						}
					}
				});

				// 点击分享跳出分享
				view.setOnclick(R.id.iv_item_share, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The share link is the base URL plus the string resource plus the post
						// id.
						String myFreeShareUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.MY_FREE_SHARE_URL).toString() + item.id;
						Bundle bundle = new Bundle();
						bundle.putString("ShareUrl", myFreeShareUrl);
						AppManager.getAppManager().OpenActivity(RevelationActivity.this, NewShareActivity.class, bundle);

					}
				});
				/*
				 * 点赞功能
				 */
				view.setOnclick(R.id.img_prize_praise, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The tap flips like and the icon at once, then sends the request; the
						// count changes only when OnMessage applies the reply.
						if (UserDataMgr.isLogin()) {
							Integer loPosition = (Integer) v.getTag();
							miPosition = loPosition;
							ImageView loRoot = (ImageView) moAdapterHolder.get(loPosition).getView(R.id.img_prize_praise);
							if (item.like == 0) {
								item.like = 1;
								clickPraise();
								loRoot.setImageResource(R.drawable.press_praise);
							} else if (item.like == 1) {
								item.like = 0;
								cancelPraise();
								loRoot.setImageResource(R.drawable.unpress_praise);
							}
						} else {
							OpenActivityForResult(RevelationActivity.this, DiamondLoginActivity.class, isRevelation);

						}
					}

					/*
					 * 取消点赞
					 */
					private void cancelPraise() {
						// Type "2" is an unlike and needs the login result for the user id and
						// name; the tag "10007" routes the reply to OnMessage.
						request.p.id = adapter.getItem(miPosition).id;
						request.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
						request.p.type = "2";
						request.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
						String jsonStr = NewOnce.newGson().toJson(request);
						HttpMessageTool.GetInst().Request("10007", jsonStr, "10007");
					}

					/*
					 * 点赞
					 */
					private void clickPraise() {

						request.p.id = adapter.getItem(miPosition).id;
						// Type "1" is a like; the rest of the fields are set as for an unlike.
						request.p.type = "1";
						request.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;

						request.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;

						String jsonStr = NewOnce.newGson().toJson(request);

						HttpMessageTool.GetInst().Request("10007", jsonStr, "10007");

					}
				});

				/**
				 * 点击实现评论功能
				 */
				view.setOnclick(R.id.btn_send_comment, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks run in order: a name already in userCommentList, ten names
						// already recorded, text that is empty after trimming, and then
						// PatterMaUtil's check. The first one that fails shows an error dialog,
						// and only the last clears the text.
						Integer loPosition = (Integer) v.getTag();
						miPosition = loPosition;

						if (!IsCanSendComment(UserDataMgr.getGoDiamondLoginResult().p.role.username, adapter.getItem(miPosition).userCommentList)) {
							SweetAlertDialogUtil.sweetError(mContext, "", "已经评论过了", null, 1).show();
						} else if (adapter.getItem(miPosition).userCommentList.size() >= 10) {
							SweetAlertDialogUtil.sweetError(mContext, "", "用户评论数上限", null, 1).show();
						} else if (TextUtils.isEmpty(editText.getText().toString().trim())) {
							SweetAlertDialogUtil.sweetError(mContext, "", "请输入评论内容", null, 1).show();
						} else if (!PatterMaUtil.isEmojiCharacter(editText.getText().toString())) {
							SweetAlertDialogUtil.sweetError(mContext, "", "内容无效", null, 1).show();
							editText.setText("");
							return;
						} else {

							// After sending, the field is cleared and the input row hidden; the
							// reply's case 0 redraws the comments and closes the keyboard.
							request.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
							request.p.id = adapter.getItem(miPosition).id;
							request.p.type = "0";
							request.p.content = editText.getText().toString().trim();
							request.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
							String jsonStr = NewOnce.newGson().toJson(request);

							HttpMessageTool.GetInst().Request("10007", jsonStr, "10007");
							editText.setText("");
							moAdapterHolder.get(loPosition).getView(R.id.ll_prize_et).setVisibility(View.GONE);
						}

					}
				});

			}

		};

	}

	/**
	 * Returns false if any recorded name equals the nickname exactly; an empty list returns true.
	 */
	private boolean IsCanSendComment(String astrNickName, List<String> aoList) {
		for (int i = 0; i < aoList.size(); i++) {

			if (astrNickName.equals(aoList.get(i))) {
				return false;
			}
		}
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, which the video recorder and the login screen both use;
		// the result code is ignored. It reloads the avatar, preferring the profile URL.
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (UserDataMgr.isLogin() && UserDataMgr.getMyInfoMationResult() != null) {
				String url = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
				ImageLoaderUtil.loadImage(url, userImg);
			} else if (UserDataMgr.isLogin() && UserDataMgr.getGoDiamondLoginResult() != null) {
				String url = UserDataMgr.getGoDiamondLoginResult().p.role.headurl;
				ImageLoaderUtil.loadImage(url, userImg);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Offers four choices and matches the tapped item by its label text. Photos open the compose
	 * screen, video starts the recorder for result, and voice opens the audio screen. The dialog
	 * is dismissed after any choice.
	 */
	public void ChooseRevelationTypes() {

		final ArrayList<DialogMenuItem> baseItems = new ArrayList<DialogMenuItem>();
		baseItems.add(new DialogMenuItem("图文", 0));
		baseItems.add(new DialogMenuItem("小视频", 0));
		baseItems.add(new DialogMenuItem("语音", 0));
		baseItems.add(new DialogMenuItem("取消", 0));
		final NormalListDialog dialog = new NormalListDialog(RevelationActivity.this, baseItems);
		// Sets the dialog's style: no title, centred items, colours, text size, corner radius and
		// 75% of the screen width.
		dialog.title("请选择").isTitleShow(false).isText_Img_Center(true).itemPressColor(Color.parseColor("#85D3EF")).itemTextColor(Color.parseColor("#303030"))
				.itemTextSize(15).cornerRadius(2).widthScale(0.75f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (baseItems.get(position).operName.equals("图文")) {

					Bundle bundle = new Bundle();
					bundle.putInt("ywlr", 1);
					OpenActivity(mContext, RevelationMsgToImgActivity.class,bundle);
				} else if (baseItems.get(position).operName.equals("小视频")) {
					Intent intent = new Intent();
					intent.setClass(RevelationActivity.this, MediaRecorderActivity.class);
					// The recorder is started with CLEAR_TOP for request code 1, which returns to
					// onActivityResult.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				} else if (baseItems.get(position).operName.equals("语音")) {
					Intent intent = new Intent(mContext, RevelationAudioActivity.class);
					startActivity(intent);
				} else {
					dialog.dismiss();
				}
				dialog.dismiss();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads from page 0 only when isLoaded was set; clearing it afterwards limits
		// each set to a single reload.
		if (isLoaded) {
			adapter = null;
			mPage = 0;
			initDatas();
		}
		isLoaded = false;
	}


	/**
	 * Static, so it is shared across instances and can be set through setLoadState before this
	 * page resumes.
	 */
	static boolean isLoaded = false;

	public static void setLoadState(boolean isLoad) {
		isLoaded = isLoad;
	}

}
