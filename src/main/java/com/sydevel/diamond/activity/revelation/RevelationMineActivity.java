/*
 * Shows the posts the server returns for the signed-in user's id in a pull-to-refresh list, with
 * each post's review state, comments, likes and image, video or voice attachment. Loading sends
 * request "10005" for a page of ten posts. OnMessage routes each reply by its code, so the list
 * reply reaches dataResult, which either builds the adapter anew or appends only posts with unseen
 * ids. Liking, unliking and commenting all fill the one shared CommentRequest and send "10007";
 * the reply is applied to the row found by post id, using the type still held in that request.
 * Deleting sends "10004" and hides the row at once, and a full reload from page 0 follows a
 * pull-down, a return from the post screen, or a resume after setLoadState(true).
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondBaseActivity;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.activity.VideoPreviewActivity;
import com.sydevel.diamond.officialsay.ImgDialog;
import com.sydevel.diamond.officialsay.RevelationMsgToImgActivity;
import com.sydevel.diamond.tools.CloseAudioListener;
import com.sydevel.diamond.tools.RadioPopupWindowTools;
import com.sydevel.diamond.utils.CommentRequest;
import com.sydevel.diamond.utils.CommentResult;
import com.sydevel.diamond.utils.RevelationListRequest;
import com.sydevel.diamond.utils.RevelationListResult;
import com.sydevel.diamond.utils.RevelationListResult.showDiscloseList;
import com.sydevel.diamond.utils.RevelationSendMsgRequest;
import com.sydevel.diamond.view.DrawerView;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.earnmoney.submit.ImagePagerActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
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

/**
 * initReplaceView fills the base activity's content frame, and OnMessage handles every server
 * reply before passing it on to the base class.
 */
public class RevelationMineActivity extends DiamondBaseActivity {
	
	/**
	 * Intent extra keys under which the image pager receives the full image URL list and the index
	 * of the tapped image.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	/**
	 * Request code for the post screen; onActivityResult reloads the list from page 0 when it
	 * returns with this code.
	 */
	private static final int GET_CODE = 0x0000;// 返回
	private static final int SCANNIN_GREQUEST_CODE = 0x0001;// 二維碼
	/**
	 * Static, so it can be set through setLoadState without an instance; onResume reloads once
	 * when it is set and then clears it.
	 */
	static boolean isLoaded = false;
	PullToRefreshListView mListView;
	
	protected SlidingMenu side_drawer;
	private TextView titleName;
	private ImageView homepage_share, opencamera, open_edit;
	private FrameLayout top_head_container;
	private ImageView top_head;
	/**
	 * The ten comment TextView ids in display order; index i receives the i-th '#'-separated
	 * comment piece in InitComment.
	 */
	private List<Integer> moCommentIDs = new ArrayList<Integer>();
	/**
	 * Page index sent with "10005"; 0 is the first page.
	 */
	private int mPage = 0;
	private String imgStr1 = "";
	private String imgStr2 = "";
	private String imgStr3 = "";
	/**
	 * Adapter position of the row last acted on. Click handlers set it before sending "10007", and
	 * the reply handler sets it again from the post id, so both sides share it.
	 */
	private int miPosition = 0;
	/**
	 * Posts currently held; after a first load it is the very list the reply carried, which the
	 * adapter is built on.
	 */
	private List<showDiscloseList> mDiscloseLists = new ArrayList<showDiscloseList>();
	private RevelationListResult mRevelationListResult = NewOnce
			.mRevelationListResult();
	/**
	 * JSON of the latest reply, kept here because dataResult parses the field, not a parameter.
	 */
	private String astrJson = "";
	/**
	 * Shared by the like, unlike and comment handlers; its type field is read again when the
	 * "10007" reply arrives to choose what to refresh.
	 */
	CommentRequest request = new CommentRequest();
	boolean isLogin = false;
	private MyAdapter<showDiscloseList> adapter;
	private ImageView img_no_datas;
	private TextView tv_no_datas;
	private int page = 1;
    /**
     * Set only by the delete button, so the "10004" reply shows its toast once.
     */
    boolean deleteFlag = false;
    /**
     * audioPlaying blocks a new start while a clip plays, and startTime and stopTime enforce a
     * one-second gap between starts.
     */
    boolean audioPlaying = false;
    long startTime = 0L;
    long stopTime = 0L;
	private LinearLayout comment_layout;
	private ImageView userImg, headImg;
	private RelativeLayout Auditing_layout;
	private Button Auditing_btn;
	private long mExitTime;
	protected void initSlidingMenu() {
		DrawerView loDrawer = new DrawerView(this);
		side_drawer = loDrawer.initSlidingMenu();
	}
	private View view;
	/**
	 * open_edit opens the post screen for a result under GET_CODE, so coming back from it triggers
	 * a reload; signed-out users get the login screen instead.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.open_edit:
			if (UserDataMgr.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putInt("ywlr", 1);
				OpenActivityForResultWithParam(this, RevelationMsgActivity.class, GET_CODE, bundle);
			} else {
				OpenActivity(mContext, DiamondLoginActivity.class);
			}
			break;
		case R.id.top_head_container:
		case R.id.top_head:
			CloseActivity();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The views are wired before initDatas sends the first request, because the reply handler uses
	 * mListView and the empty-state views.
	 */
	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		view = View.inflate(this, R.layout.activity_revelation, null);
		base_content.addView(view);
		initViews();
		initDatas();
		initSlidingMenu();
	}
	
	/**
	 * Looks up the title bar, list and empty-state views, fills the header avatar and installs the
	 * refresh listeners; it has to run before any reply is handled.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		titleName = (TextView) findViewById(R.id.title_recent);
		titleName.setText("我的爆料");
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
		homepage_share.setVisibility(View.GONE);
		opencamera.setVisibility(View.GONE);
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
		// The audio popup reports its play state through this listener, which keeps audioPlaying
		// in step with it; an error clears the flag so the next tap can start a clip.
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
		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		img_no_datas = (ImageView) view.findViewById(R.id.img_no_datas1);
		tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas1);
		View header = View.inflate(mContext, R.layout.head_bg_view, null);
		userImg = (ImageView) header.findViewById(R.id.user_img);
		headImg = (ImageView) header.findViewById(R.id.headImg);
			// Avatar source: the profile result first, then the login result, else the bundled
			// default image.
			if (UserDataMgr.getMyInfoMationResult() != null) {
				ImageLoaderUtil.loadImage(
						UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl,
						userImg);
			} else if (UserDataMgr.getGoDiamondLoginResult() != null) {
				ImageLoaderUtil.loadImage(
						UserDataMgr.getGoDiamondLoginResult().p.role.headurl, userImg);
			}else{
				userImg.setImageResource(R.drawable.default_head);
			}
			userImg.setOnClickListener(this);
		// The header becomes the list's first row, above the posts.
		mListView.getRefreshableView().addHeaderView(header);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Dropping the adapter makes the next dataResult rebuild the list instead of
				// appending to it.
				adapter = null;
				mPage = 0;
				page = mPage;
				initDatas();
			}

			// 上拉
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the full pages already held: 20 posts give page 2, and
				// 25 posts also give page 2.
				mPage = mDiscloseLists.size() / 10;
				page = mPage;
				initDatas();
			}
		});
	}
	
	/**
	 * Sends one page request of ten posts with type 1, for the logged-in user id or for 0 when
	 * there is no login result; the reply is handled in OnMessage under "10005".
	 */
	protected void initDatas() {
		RevelationListRequest request = NewOnce.mRevelationListRequest();
		request.p.page = mPage;
		request.p.pageSize = 10 ;
		request.p.type = 1 ;
		if(UserDataMgr.getGoDiamondLoginResult()!=null){
			request.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
		}else{
			request.p.userId = 0;
		}
		String jsonStr = NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request(
				"10005", jsonStr,
				"10005");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Stored before dispatch because dataResult reads the field.
		this.astrJson = astrJson;
		
		if (astrMessage.equals("10005")) {
			dataResult();
			
		}else if(astrMessage.equals("10007")){
			CommentResult mCommentResult = NewOnce.newGson().fromJson(astrJson, CommentResult.class);
			
			if (mCommentResult.p.isTrue) {
				// The type of the last sent comment request decides what to refresh: "0" is a new
				// comment, "1" a like and "2" a removed like. All three act on the row of the post
				// that the reply names, and on its holder only while that still shows the row.
				for (int i = 0; i < adapter.getCount(); i++) {
					// The last matching index wins; with no match miPosition stays as the click
					// handler set it.
					if (adapter.getItem(i).id == mCommentResult.p.discloseInfo.id) {
						miPosition = i;
					}
				}
				// The type comes from the shared request field as it stands when this reply
				// arrives.
				int liType = Integer.parseInt(request.p.type);
				switch (liType) {
				case 0:
					// The item itself is updated in every case, so the row shows the new comments
					// and count whenever it is bound again.
					ViewHolder loHolder = moAdapterHolder.get(miPosition);
					adapter.getItem(miPosition).comment = mCommentResult.p.discloseInfo.comment;
					adapter.getItem(miPosition).admireCount = mCommentResult.p.discloseInfo.admireCount;
					if (loHolder.getPosition() == miPosition) {
						loHolder.setText(R.id.tv_prize_praise_num, adapter.getItem(miPosition).admireCount+"");
						InitComment(loHolder, miPosition);
					}
					
					// getCurrentFocus() returns null when no view has focus, so the keyboard is
					// only hidden when one has.
					View loFocus = getCurrentFocus();
					if (loFocus != null) {
						IBinder token = loFocus.getWindowToken();
						HideSoftInput(token);
					}
					
					
					break;
				case 1:
					ViewHolder loHolder1 = moAdapterHolder.get(miPosition);
					adapter.getItem(miPosition).admireCount = mCommentResult.p.discloseInfo.admireCount;
					if (loHolder1.getPosition() == miPosition) {
						loHolder1.setText(R.id.tv_prize_praise_num, adapter.getItem(miPosition).admireCount+"");
					}
					break;
				case 2:
					ViewHolder loHolder2 = moAdapterHolder.get(miPosition);
					adapter.getItem(miPosition).admireCount = mCommentResult.p.discloseInfo.admireCount;
					if (loHolder2.getPosition() == miPosition) {
						loHolder2.setText(R.id.tv_prize_praise_num, adapter.getItem(miPosition).admireCount+"");
					}
					break;

				default:
					break;
				}
				
			}
		} else if (astrMessage.equals("10004")) {
			// Only a reply that follows a delete tap shows the toast; clearing the flag keeps
			// later "10004" replies silent.
			if (deleteFlag) {
				ToastUtils.makeText(mContext, "删除成功！", 1);
				deleteFlag = false;
			}
		} 
		// Every reply, handled above or not, is passed on to the base class afterwards.
		super.OnMessage(astrMessage, astrJson);
	}
	
	/**
	 * Appends a post unless one with the same id is already held, by linear scan, so repeated ids
	 * within one reply are dropped too.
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
		// The reply to "10005" replaces the stored result; a false isTrue or a null list leaves
		// the screen as it was and only stops the refresh spinner.
		mRevelationListResult = NewOnce.newGson().fromJson(astrJson, RevelationListResult.class);
		if (!mRevelationListResult.p.isTrue || mRevelationListResult.p.showDiscloseList == null) {
			mListView.onRefreshComplete();
		}
		
		if (mRevelationListResult.p.isTrue) {
			if (mRevelationListResult.p.showDiscloseList != null) {
				// With no adapter (the first load, or a reset for reload) the list is rebuilt;
				// otherwise the reply is a further page to append.
				if (adapter == null) {
					for (int i = 0; i < mRevelationListResult.p.showDiscloseList.size(); i++) {
						addData(mRevelationListResult.p.showDiscloseList.get(i));
					}
					
					// The empty state is decided on mDiscloseLists after merging, before toAdapter
					// swaps in the reply's own list.
					if(mDiscloseLists.size()==0){
						mListView.setVisibility(View.GONE);
						 img_no_datas.setVisibility(View.VISIBLE);
						 tv_no_datas.setVisibility(View.VISIBLE);
					}else{
						mListView.setVisibility(View.VISIBLE);
						 img_no_datas.setVisibility(View.GONE);
						 tv_no_datas.setVisibility(View.GONE);
					}
					
					// toAdapter replaces mDiscloseLists with the reply's list and builds a new
					// adapter over it; the spinner is stopped by FinishRefresh two seconds later,
					// not here.
					toAdapter();
					mListView.setAdapter(adapter);
					new FinishRefresh().execute();
					adapter.refresh(mDiscloseLists);
				} else {
					updateAdapter();
				}
			}
		}
	}
	
	/**
	 * Appends only posts whose ids are not held yet; the map serves as a set of ids. For held ids
	 * 5 and 6 and a reply with 6 and 7, only 7 is appended.
	 */
	private void updateAdapter() {
		List<showDiscloseList> loDiscloseLists = new ArrayList<showDiscloseList>();
		HashMap<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
		for(int i = 0; i< mDiscloseLists.size();i++){
			loHashKey.put(mDiscloseLists.get(i).id, 1);
		}
		for(int i = 0; i<mRevelationListResult.p.showDiscloseList.size();i++){
			if(!loHashKey.containsKey(mRevelationListResult.p.showDiscloseList.get(i).id)){
				loDiscloseLists.add(mRevelationListResult.p.showDiscloseList.get(i));
			}
		}
		adapter.AddData(loDiscloseLists);
		mListView.onRefreshComplete();
	}
	
	/**
	 * Rebuilds item.userCommentList and the comment rows from item.comment, a '#'-separated list
	 * of "name:text" pieces. For "amy:hi#bob:ok" the first two comment views show those pieces,
	 * the names amy and bob are collected, views three to ten are hidden and the count reads 2. A
	 * piece that is a single space is shown but adds no name, and a name is the text before the
	 * last colon. With a null or empty comment the list stays empty and the views are left as they
	 * were.
	 */
	void InitComment(ViewHolder view, int aiPos) {
		showDiscloseList item = adapter.getItem(aiPos);
		item.userCommentList = new ArrayList<String>();
		if (item.comment != null && !item.comment.isEmpty()) {
			String[] mCommenList = item.comment.split("#");
			int i = 0;
			for (i = 0; i < mCommenList.length; i++) {
				moAdapterHolder.get(aiPos).setText(moCommentIDs.get(i), mCommenList[i]);
				
				if (!mCommenList[i].equals(" ")) {
					String mUserName = mCommenList[i].substring(0,
							mCommenList[i].lastIndexOf(":"));
					item.userCommentList.add(mUserName);
				}
				moAdapterHolder.get(aiPos).setVisibility(moCommentIDs.get(i), View.VISIBLE);
			}
			for (int liIndex = i; liIndex < moCommentIDs.size(); liIndex++) {
				moAdapterHolder.get(aiPos).setVisibility(moCommentIDs.get(liIndex), View.GONE);
			}
			// The count shown is capped at ten, the number of comment views.
			view.setText(R.id.tv_prize_comment_num,
					Math.min(mCommenList.length, 10) + "");
		}
	}
	
	/**
	 * Shows the '#'-separated prizeImg URLs of an image post in the three image slots; tapping
	 * slot i opens the pager at index i over the full URL list.
	 */
	private void InitImgComment(final ViewHolder view, final int position, final showDiscloseList item) {
		final String[] s = item.prizeImg.split("#");
		final int[] idList = { R.id.shared_flaunt_prize_img1, R.id.shared_flaunt_prize_img2,
				R.id.shared_flaunt_prize_img3 };
		final ArrayList<String> exampleList = new ArrayList<String>();
		int i = 0;
		for (i = 0; i < s.length; i++) {
			exampleList.add(s[i]);
		}
		i=0;
		if (s == null || s.length == 0 || item.prizeImg.equals("")) {
			view.getView(R.id.flaunt_layout).setVisibility(View.GONE);
		} else {
			// Stored per row position; of the methods here, only the voice post's image dialog
			// reads moShowImg.
			moShowImg.put(position, s);
			view.getView(R.id.flaunt_layout).setVisibility(View.VISIBLE);
			// Hidden explicitly because the same row layout holds the video block that video posts
			// show.
			view.getView(R.id.rl_flaunt_video).setVisibility(View.GONE);
		}
		if (item.description == null || item.description.equals("")) {
			view.getView(R.id.tv_shared_comment).setVisibility(View.GONE);
		} else {
			view.getView(R.id.tv_shared_comment).setVisibility(View.VISIBLE);
		}
		for (i = 0; i < s.length; i++) {
			view.setImageBitmap(idList[i], s[i]);
			// Copied to a final local so each listener keeps its own slot index.
			final int finalI1 = i;
			view.setOnclick(idList[i], new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RevelationMineActivity.this, ImagePagerActivity.class);
					intent.putExtra(EXTRA_IMAGE_URLS, exampleList);
					intent.putExtra(EXTRA_IMAGE_INDEX, finalI1);
					startActivity(intent);
				}
			});
			view.getView(idList[i]).setVisibility(View.VISIBLE);
		}

		// Image slots past the last image are hidden.
		for (; i < idList.length; i++) {
			// INVISIBLE keeps the slot's space, so the shown images keep their positions.
			view.getView(idList[i]).setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Binds a voice post: the audio row gets the clip length and URL, and the prizeImg images fill
	 * the slots, each opening the image dialog at its own page.
	 */
	private void InitVoiceComment(final ViewHolder view, final int position, final showDiscloseList item) {
		final String[] s = item.prizeImg.split("#");
		final int[] idList = { R.id.shared_flaunt_prize_img1, R.id.shared_flaunt_prize_img2,
			R.id.shared_flaunt_prize_img3 };
		int i = 0;
		if (s == null || s.length == 0 || item.prizeImg.equals("")) {
			view.getView(R.id.flaunt_layout).setVisibility(View.GONE);
		} else {
			moShowImg.put(position, s);
			view.getView(R.id.flaunt_layout).setVisibility(View.VISIBLE);
			// Slot one is shown up front; the loop below shows one slot per image, so slots two
			// and three reappear when there are that many images.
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
		// voiceLength is followed by a right double quotation mark.
		view.setText(R.id.audio_time_tv, item.voiceLength+"\u201d");
		// The URL travels on the view's tag, so the listener plays the clip of the post last bound
		// to this row.
		view.setTag(R.id.item_audio_rl, item.audioFrequencyUrl);
		view.setOnclick(R.id.item_audio_rl, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap while audioPlaying is set does nothing. Otherwise a tap within 1000 ms of
				// the last start is refused: after a start at 5000 ms, a tap at 5600 gives 600 and
				// shows the wait toast, while one at 6200 starts playback.
				if (!audioPlaying) {
					stopTime = System.currentTimeMillis();
					if ((stopTime - startTime) < 1000 && stopTime!= 0L) {
						ToastUtils.makeText(mContext, "请稍后再次播放", 0);
					}else{
					String lstrUrl = (String) v.getTag();
					if (lstrUrl == null || lstrUrl.isEmpty()) {
						ToastUtils.makeText(mContext, "未获取到音频地址", 0);
					} else {
						// The flag is set before playback starts so that a quick second tap is
						// ignored; the popup's listener updates it afterwards.
						audioPlaying = true;
						startTime = System.currentTimeMillis();
						popupWindowTool.showRadio(RevelationMineActivity.this, mListView, 0, 0);
						AnimationDrawable loAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.audio_volume_animation);
						popupWindowTool.audioPlay(mContext, loAnim, lstrUrl);
					}
					}
				}
			}
		});
		
		
		for (i = 0; i < s.length; i++) {
			view.setImageBitmap(idList[i], s[i]);
			view.setOnclick(idList[i], new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the dialog over this row's stored URLs and turns it to the page of the
					// tapped slot.
					ImgDialog.Show(mContext, moShowImg.get(position));
					if (v.getId()==idList[0]) {
						ImgDialog.getViewPager().setCurrentItem(0);
					}else if (v.getId()==idList[1]) {
						ImgDialog.getViewPager().setCurrentItem(1);
					}else if (v.getId()==idList[2]) {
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
	
	/**
	 * Binds a video post when mediaImgUrl is set: the first '#' piece goes to the video thumbnail
	 * and any further pieces fill the image slots in order. Each shown image opens the preview of
	 * userMediaUrl, or a wait toast while that is null. With a null mediaImgUrl the row is left
	 * untouched.
	 */
	private void InitVideoComment(ViewHolder view, final int position, final showDiscloseList item) {
		if(item.mediaImgUrl!=null){
		String[] s = item.mediaImgUrl.split("#");
		int[] idList = { R.id.shared_flaunt_prize_imgvideo,
				R.id.shared_flaunt_prize_img1, R.id.shared_flaunt_prize_img2,
				R.id.shared_flaunt_prize_img3 };
			int i = 0;
			if (s == null || s.length == 0) {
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
				view.setOnclick(idList[i], new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						if(item.userMediaUrl==null){
							ToastUtils.makeText(mContext, "请稍等片刻", 1);
						}else{
						bundle.putString("MediaUrl", item.userMediaUrl);
						OpenActivity(mContext, VideoPreviewActivity.class,
								bundle);
						}
					}
				});
				view.getView(idList[i]).setVisibility(View.VISIBLE);
			}
			view.getView(R.id.play_img).setVisibility(View.VISIBLE);
			for (; i < s.length; i++) {
				view.getView(idList[i]).setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Created in initViews; plays voice clips in a popup anchored to the list.
	 */
	RadioPopupWindowTools popupWindowTool;
	/**
	 * Maps a position to the holder last bound at it in convert; the click handlers and the reply
	 * code reach row views through this map.
	 */
	private HashMap<Integer, ViewHolder> moAdapterHolder = new HashMap<Integer, ViewHolder>();
	private HashMap<Integer, String[]> moShowImg = new HashMap<Integer, String[]>();

	/**
	 * Makes the reply's list the held list and builds the adapter over it; convert binds one post
	 * per row.
	 */
	private void toAdapter() {
		mDiscloseLists = mRevelationListResult.p.showDiscloseList;
		adapter = new MyAdapter<showDiscloseList>(mContext, mDiscloseLists,
				R.layout.revelation_item) {
			List<Map<String, Object>> data;
			
			@Override
			public void convert(final ViewHolder view, final int position, final showDiscloseList item) {
				// Recorded first so that the helpers called below can reach this holder by
				// position.
				moAdapterHolder.put(position, view);
				// hidden is the row container that the delete button collapses; each bind shows it
				// again.
				view.getView(R.id.hidden).setVisibility(View.VISIBLE);
				view.getView(R.id.cut_line).setVisibility(View.GONE);
				view.getView(R.id.comment_layout).setVisibility(View.GONE);
				view.getView(R.id.Auditing_layout).setVisibility(View.VISIBLE);
				view.getView(R.id.Auditing_text).setVisibility(View.VISIBLE);
	          // All remaining binding, including comments, media and buttons, runs only when
	          // reviewState is set.
	          if (item.reviewState!=null) {
					switch (item.reviewState) {
					// Each review state sets its own label and color; state 2 also shows
					// reviewContent as the reason.
					case 0:
						view.setText(R.id.Auditing_text, "待审核...");
						view.setTextColor(R.id.Auditing_text,Color.parseColor("#f39796"));
						break;
					case 1:
						view.setText(R.id.Auditing_text, "审核成功");
						view.setTextColor(R.id.Auditing_text,Color.parseColor("#e53b3b"));
						break;
					case 2:
						view.setText(R.id.Auditing_text, "审核未通过");
						view.setTextColor(R.id.Auditing_text,Color.parseColor("#a09f9e"));
						view.getView(R.id.refuse_reason).setVisibility(View.VISIBLE);
						view.setTextColor(R.id.refuse_reason, Color.parseColor("#a09f9e"));
						view.setText(R.id.refuse_reason, item.reviewContent);
						break;
					default:
						break;
					}
				
				InitComment(view, position);
			
				Map<String, String> difInfo = new HashMap<String, String>();
				List<String> userNames = new ArrayList<String>();
				if (item.headUrl != null && !item.headUrl.isEmpty()) {
					view.setImageBitmap(R.id.img_shared_head, item.headUrl);
				} else {
					view.setImageViewResource(R.id.img_shared_head, R.drawable.default_head_img);
				}
				// Hidden here so that only the voice branch below, which shows it again, leaves
				// the audio row visible.
				view.getView(R.id.item_audio_rl).setVisibility(View.GONE);
				if (item.userName != null && !item.userName.isEmpty()) {
					view.setText(R.id.tv_shared_nickname, item.userName);
				} else {
					view.setText(R.id.tv_shared_nickname, "匿名");
				}
				String str = TimerUtil.parseDateToString(item.createTime, "MM-dd HH:mm");
				view.setText(R.id.tv_shared_createtime, str);
				view.setText(R.id.tv_shared_comment, item.description);
				// type 0 is an image post, 1 a video post and 2 a voice post; any other value
				// leaves the media views as they were.
				switch (item.type) {
				case 0:
					InitImgComment(view, position, item);
					break;
				case 1:
					InitVideoComment(view, position, item);
					break;
				case 2:
					InitVoiceComment(view, position, item);
					break;
				default:
					break;
				}
					
				final EditText editText = (EditText) view.getView(R.id.et_share_flaunt_prize);
					
					// Each button carries its row position in its tag, which the handler reads
					// back when it is tapped.
					view.getView(R.id.btn_send_comment).setTag(position);
					view.getView(R.id.rl_prize_comment).setTag(position);
					view.getView(R.id.ll_prize_et).setTag(position);
					view.getView(R.id.rl_prize_praise).setTag(position);
					view.setVisibility(R.id.ll_user_comment, View.GONE);
					view.setText(R.id.tv_prize_praise_num, item.admireCount + "");
					ImageView loRoot = (ImageView) moAdapterHolder.get(position).getView(
							R.id.img_prize_praise);
					// like 1 shows the pressed icon and 0 the unpressed one; any other value
					// leaves the icon as it was.
					if (item.like == 1) {
						loRoot.setImageResource(R.drawable.press_praise);
					} else if (item.like == 0) {
						loRoot.setImageResource(R.drawable.unpress_praise);
					}
					
					// For signed-in users, toggles the reply box of the tapped row; the tapped
					// view is always visible when tapped, so a second tap hides the box.
					view.setOnclick(R.id.rl_prize_comment, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (UserDataMgr.isLogin()) {
								Integer loPosition = (Integer) v.getTag();
								View loRoot = moAdapterHolder.get(loPosition).getView(
										R.id.ll_user_comment);
								if (loRoot.getVisibility() == View.GONE) {
									loRoot.setVisibility(View.VISIBLE);
								} else {
									if (v.getVisibility() == View.VISIBLE) {
										loRoot.setVisibility(View.GONE);
									}
								}
							} else {
								OpenActivity(mContext, DiamondLoginActivity.class);
							}
						}
					});
					
					view.setOnclick(R.id.rl_prize_praise, new OnClickListener() {
						// Sends a type "1" like for the post at miPosition, which onClick sets
						// first.
						private void clickPraise() {
							request.p.id = adapter.getItem(miPosition).id;
							request.p.type = "1";
							request.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
							request.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
							String jsonStr = NewOnce.newGson().toJson(request);
							HttpMessageTool
									.GetInst()
									.Request(
											"10007",
											jsonStr,
											"10007");
						}

						// Same as clickPraise but with type "2", removing the like.
						private void cancelPraise() {
							request.p.id = adapter.getItem(miPosition).id;
							request.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
							request.p.type = "2";
							request.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
							String jsonStr = NewOnce.newGson().toJson(request);
							HttpMessageTool
									.GetInst()
									.Request(
											"10007",
											jsonStr,
											"10007");
						}

						@Override
						public void onClick(View v) {
							// The icon and item.like change at once, before the reply; OnMessage
							// later writes the server's admireCount into the row.
							if (UserDataMgr.isLogin()) {
								Integer loPosition = (Integer) v.getTag();
								miPosition = loPosition;
								ImageView loRoot = (ImageView) moAdapterHolder.get(
										loPosition).getView(R.id.img_prize_praise);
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
								OpenActivity(mContext, DiamondLoginActivity.class);
							}
						}
					});
					view.setOnclick(R.id.btn_send_comment, new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The checks run in order: this nickname has already commented, ten
							// commenters are reached, the trimmed text is empty, then the
							// PatterMaUtil check, which also clears the box when it fails.
							Integer loPosition = (Integer) v.getTag();
							miPosition = loPosition;
							if (!IsCanSendComment(UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname,
									adapter.getItem(miPosition).userCommentList)) {
								SweetAlertDialogUtil.sweetError(mContext, "", "已经评论过了",
										null, 1)
										.show();
							} else if (adapter.getItem(miPosition).userCommentList
									.size() >= 10) {
								SweetAlertDialogUtil.sweetError(mContext, "", "用户评论数上限",
										null, 1)
										.show();
							} else if (TextUtils.isEmpty(editText.getText()
									.toString().trim())) {
								SweetAlertDialogUtil.sweetError(mContext, "", "请输入评论内容",
										null, 1)
										.show();

							} else if (!PatterMaUtil.isEmojiCharacter(editText
									.getText().toString())) {
								SweetAlertDialogUtil.sweetError(mContext, "", "内容无效",
										null, 1)
										.show();
								editText.setText("");
							} else {
								// Sends type "0" with the trimmed text; the reply redraws the
								// row's comments through InitComment and hides the keyboard.
								request.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
								request.p.id = adapter.getItem(miPosition).id;
								request.p.type = "0";
								request.p.content = editText.getText()
										.toString().trim();
								request.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
								String jsonStr = NewOnce.newGson().toJson(
										request);
								HttpMessageTool
										.GetInst()
										.Request(
												"10007",
												jsonStr,
												"10007");
								editText.setText("");
								moAdapterHolder.get(loPosition).getView(
										R.id.ll_prize_et).setVisibility(
										View.GONE);
							}
						}
					});
					// Sends "10004" with type 1 and the post id, and raises deleteFlag so the
					// reply shows the success toast.
					view.setOnclick(R.id.deleteById, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							deleteFlag = true;
							RevelationSendMsgRequest request =new RevelationSendMsgRequest();
							request.p.type=1;
							request.p.id = item.id;
							 String jsonStr = NewOnce.newGson().toJson(request);
								HttpMessageTool.GetInst().Request("10004", jsonStr,"10004");
							
							// The row is hidden at once; the list data is not changed, so it comes
							// back when the row is bound again.
							LinearLayout loRoot = (LinearLayout) moAdapterHolder.get(position).getView(R.id.hidden);
							loRoot.setVisibility(View.GONE);
						}
					});
				}
			}
		};
	}
	
	/**
	 * Returns false when the nickname equals any collected commenter name, and true otherwise,
	 * including for an empty list.
	 */
	private boolean IsCanSendComment(String astrNickName,
			List<String> aoList) {
		for (int i = 0; i < aoList.size(); i++) {
			if (astrNickName.equals(aoList.get(i))) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the post screen (GET_CODE), whatever its result, the list reloads from the
		// first page.
		switch (requestCode) {
		case GET_CODE:
			if (requestCode == GET_CODE) {
				adapter=null;
				mPage=0;
				initDatas();
			}break;
		}
	}
	
	/**
	 * Shows a four-item list dialog and acts on the chosen item's text. The first item opens the
	 * image-text post screen with "ywlr" set to 1, the third opens the voice post screen, and the
	 * second and fourth only close the dialog; every choice ends with dismiss.
	 */
	public void ChooseRevelationTypes() {
		final ArrayList<DialogMenuItem> baseItems = new ArrayList<DialogMenuItem>();
		baseItems.add(new DialogMenuItem("图文", 0));
		baseItems.add(new DialogMenuItem("小视频", 0));
		baseItems.add(new DialogMenuItem("语音", 0));
		baseItems.add(new DialogMenuItem("取消", 0));
		final NormalListDialog dialog = new NormalListDialog(RevelationMineActivity.this,
				baseItems);
		dialog.title("请选择").isTitleShow(false).isText_Img_Center(true)
				.itemPressColor(Color.parseColor("#85D3EF"))
				.itemTextColor(Color.parseColor("#303030"))
				.itemTextSize(15).cornerRadius(2).widthScale(0.75f).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (baseItems.get(position).operName.equals("图文")) {
					Bundle bundle = new Bundle();
					bundle.putInt("ywlr", 1);
					OpenActivity(mContext, RevelationMsgToImgActivity.class, bundle);
					
				} else if (baseItems.get(position).operName.equals("小视频")) {
					
				} else if (baseItems.get(position).operName.equals("语音")) {
					OpenActivity(mContext,RevelationAudioActivity.class);
					
				} else {
					dialog.dismiss();
				}
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Reloads from page 0 once if setLoadState(true) was called since the last resume; every
	 * resume clears the flag either way.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isLoaded) {
			adapter=null;
			mPage=0;
			initDatas();
		}
		isLoaded = false;
	}
	/**
	 * Public and static, so it can be set without a reference to this activity; onResume reads it.
	 */
	public static void setLoadState(boolean isLoad) {
		isLoaded = isLoad;
	}

	
	/**
	 * Waits two seconds off the UI thread, then stops the pull-to-refresh spinner on the UI thread
	 * in onPostExecute; an interrupt only ends the wait early.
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
			mListView.onRefreshComplete();
		}
	}
}
