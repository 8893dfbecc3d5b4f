/*
 * Shows a paged, pull-to-refresh list of users' prize-sharing posts, and lets the user like,
 * unlike or comment on each post. Requests go out through HttpMessageTool under codes 1023 (own
 * profile), 3002 (a page of posts) and 3029 (comment, like or unlike). Replies come back through
 * OnMessage, which hands them on by that code. The shared fields tie the click handlers to the
 * replies. miPosition and the single request object record which row and which action were last
 * sent. moAdapterHolder maps each row position to the holder last bound for it, so a reply can
 * update the right views.
 */
package com.sydevel.takeadavantage.activity.myprize;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.ClickPraiseRequest;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.ShareFlauntPrizeRequest;
import com.sydevel.takeadvantage.entity.result.ClickPraiseResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.ShareFlauntPrizeResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareFlauntPrizeActivity extends HeadBaseActivity {
	List<Map<String, Object>> data;
	PullToRefreshListView mListView;
	MyAdapter<ShareFlauntPrizeResult.ShowAwardList> adapter;
	RelativeLayout rl_prize_praise;
	Button btn_send_comment;
	LinearLayout ll_user_comment;
	RelativeLayout rl_flaunt_prize1, rl_flaunt_prize2, rl_flaunt_prize3;
	ImageView shared_flaunt_prize_img1, shared_flaunt_prize_img2,
			shared_flaunt_prize_img3;
	ImageView good_selected;

	RatingBar ratingBar;
	TextView tv_shared_comment;
	ImageView img_shared_head;
	TextView tv_shared_nickname;
	TextView tv_shared_createtime;
	TextView tv_shared_prize_parameter;
	String astrJson = "";
	/**
	 * Collected posts. Pull-up paging derives the next page number from its size. toAdapter
	 * replaces it with the list from the latest page reply.
	 */
	List<ShareFlauntPrizeResult.ShowAwardList> shareList = new ArrayList<ShareFlauntPrizeResult.ShowAwardList>();
	String imgStr1 = "";// 图片地址
	String imgStr2 = "";
	String imgStr3 = "";

	/**
	 * Most recent parsed 3002 reply; dataResult overwrites it on every page reply, and
	 * updateAdapter reads its showAwardList.
	 */
	ShareFlauntPrizeResult shareResult = com.sydevel.takeadvantage.utils.NewOnce
			.shareResult();
	TextView tv_comment1, tv_comment2, tv_comment3, tv_comment4,
			tv_comment5, tv_comment6, tv_comment7, tv_comment8, tv_comment9,
			tv_comment10;
	ImageView img_no_datas;
	TextView tv_no_datas;

	/**
	 * Resource ids of the ten comment TextViews in a row, in display order; InitComments puts
	 * comment i into the view at index i.
	 */
	List<Integer> moCommentIDs = new ArrayList<Integer>();
	/**
	 * One request object is reused for all three 3029 actions. OnMessage later reads its type
	 * field to decide how to treat the reply, so it must still hold the last sent action when the
	 * reply arrives.
	 */
	ClickPraiseRequest request = new ClickPraiseRequest();

	int showAwardListNum = 0;

	/**
	 * Row position of the last like, unlike or comment click. The 3029 reply handler uses it to
	 * find the post and its holder.
	 */
	int miPosition = 0;
	/**
	 * Zero-based page index sent with the next 3002 request.
	 */
	int mPage = 0;
	SweetAlertDialog sad;

	/**
	 * Dialog callback: click code 1 dismisses sad; any other code is ignored.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				sad.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.show:
			OpenActivity(mContext, MyPrizeActivity.class);
			break;
		}
	}

	@Override
	public void appHead(View view) {
		btn_top_right3.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
		btn_right3.setVisibility(View.VISIBLE);
		btn_right3.setImageResource(R.drawable.trophy);
		btn_right3.setOnClickListener(this);
		top_text.setText("晒奖分享");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_share_flaunt_prize,
				null);
		base_content.addView(view);
		// ---初始化评论ID

		moCommentIDs.add(R.id.tv_comment1);
		// Adding ids in order, starting with tv_comment1 above, makes list index i match the i-th
		// comment slot in a row.
		moCommentIDs.add(R.id.tv_comment2);
		moCommentIDs.add(R.id.tv_comment3);
		moCommentIDs.add(R.id.tv_comment4);
		moCommentIDs.add(R.id.tv_comment5);
		moCommentIDs.add(R.id.tv_comment6);
		moCommentIDs.add(R.id.tv_comment7);
		moCommentIDs.add(R.id.tv_comment8);
		moCommentIDs.add(R.id.tv_comment9);
		moCommentIDs.add(R.id.tv_comment10);
		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		img_no_datas = (ImageView) view.findViewById(R.id.img_no_datas1);
		tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas1);

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("d", "adf");
						// Clearing the adapter makes the next 3002 reply go down the rebuild
						// branch of dataResult instead of the append branch.
						adapter = null;
						mPage = 0;
						initDatas();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With a page size of 10, for example 23 held posts gives page 2; a partly
						// filled last page is requested again, and updateAdapter drops the
						// repeats.
						mPage = shareList.size() / 10;
						initDatas();
					}

				});

		// The profile reply stores the user's own nickname, which the comment button later checks
		// against existing comments.
		RequestMyInfo();

		initDatas();
	}

	/**
	 * Sends one 3002 request for page mPage with ten posts per page. The reply is handled by
	 * dataResult through OnMessage.
	 */
	private void initDatas() {
		ShareFlauntPrizeRequest request = NewOnce.shareflauntprizerequest();
		request.p.page = mPage;
		request.p.pageSize = 10;
		request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		request.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		String jsonStr = NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request("3002", jsonStr, "3002");
	}

	/**
	 * Returns false when any comment in the list already carries the given nickname, and true
	 * otherwise, including for an empty list.
	 */
	private boolean IsCanSendComment(String astrNickName,
			List<ShareFlauntPrizeResult.UserCommentList> aoList) {
		boolean lbResult = true;
		for (int i = 0; i < aoList.size(); i++) {
			if (astrNickName.equals(aoList.get(i).nickname)) {
				lbResult = false;
				break;
			}
		}
		return lbResult;
	}

	/**
	 * 更新评论数据
	 * 
	 * @param aoOldList
	 * @param aoNew
	 */
	private void updateComment(List<ShareFlauntPrizeResult.UserCommentList> aoOldList,
			List<ClickPraiseResult.UserCommentVoList> aoNew) {
		// Merges comments from a reply into the post's own list, matched by nickname. Names
		// already present are skipped. Each new name is appended once, even if it repeats in the
		// reply, so one user keeps one comment.
		Map<String, Integer> loOldNickName = new HashMap<String, Integer>();
		int i;
		for (i = 0; i < aoOldList.size(); i++) {
			loOldNickName.put(aoOldList.get(i).nickname, 1);
		}
		for (i = 0; i < aoNew.size(); i++) {
			if (!loOldNickName.containsKey(aoNew.get(i).nickname)) {
				loOldNickName.put(aoNew.get(i).nickname, 1);
				ShareFlauntPrizeResult.UserCommentList loNewComment = new ShareFlauntPrizeResult.UserCommentList();
				loNewComment.nickname = aoNew.get(i).nickname;
				loNewComment.userComment = aoNew.get(i).userComment;
				aoOldList.add(loNewComment);
			}

		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		this.astrJson = astrJson;
		if (astrMessage.equals("3002")) {
			dataResult();
		} else if (astrMessage.equals("3029") && astrJson != null) {// 点赞
			int liType;
			ClickPraiseResult clickResult = com.sydevel.takeadvantage.utils.NewOnce
					.newGson().fromJson(astrJson, ClickPraiseResult.class);
			if (clickResult.p.isSucce && clickResult.p.isTrue) {
				// The reply itself does not say which action it answers, so the type is read back
				// from the shared request: 1 comment, 2 like, 3 unlike.
				liType = Integer.parseInt(request.p.type);
				switch (liType) {
				case 1:// 评论
					// Rows are located through miPosition, set by the click that sent this
					// request.
					ViewHolder loHolder1 = moAdapterHolder.get(miPosition);
					if (adapter == null) {
						return;
					}
					updateComment(
							adapter.getItem(miPosition).userCommentList,
							clickResult.p.userCommentVOList);
					// The comment count shown is the size of the server's comment list, not of the
					// merged local list.
					int l = clickResult.p.userCommentVOList.size();
					// A holder that has scrolled on to another row keeps that row's views.
					if (loHolder1.getPosition() == miPosition) {
						loHolder1.setText(R.id.tv_prize_comment_num, "" + l);
						InitComments(loHolder1, adapter.getItem(miPosition).userCommentList);
					}
					SweetAlertDialogUtil.sweetSuccess(mContext, "", "评论成功",
							null, 1, 1).show();
					// getCurrentFocus returns null when no view holds focus, and then there is
					// no keyboard to hide.
					View loFocus = this.getCurrentFocus();
					if (loFocus != null) {
						HideSoftInput(loFocus.getWindowToken());
					}
					break;
				case 2:// 点赞
					ViewHolder loHolder2 = moAdapterHolder.get(miPosition);
					if (adapter != null) {
						adapter.getItem(miPosition).praiseCount = Integer
								.valueOf(clickResult.p.praiseCount);
						if (loHolder2.getPosition() == miPosition) {
							loHolder2.setText(R.id.tv_prize_praise_num, ""
									+ adapter.getItem(miPosition).praiseCount);
						}
					} else {
						return;
					}
					break;
				case 3:// 取消点赞
					ViewHolder loHolder3 = moAdapterHolder.get(miPosition);
					if (adapter != null) {
						adapter.getItem(miPosition).praiseCount = Integer
								.valueOf(clickResult.p.praiseCount);
						if (loHolder3.getPosition() == miPosition) {
							loHolder3.setText(R.id.tv_prize_praise_num, ""
									+ adapter.getItem(miPosition).praiseCount);
						}
					} else {
						return;
					}
					break;
				}
			}
		} else if (astrMessage.equals("1023")) {
			// Saves the profile reply globally; the send-comment handler reads its nickname from
			// there.
			UserDataMgr
					.setMyInfoMationResult(NewOnce.newGson().fromJson(
							astrJson, MyInfoMationResult.class));
		}
		// Passes every message on to the base activity, including those handled above.
		super.OnMessage(astrMessage, astrJson);
	}

	/**
	 * 添加数据，列表中已有相同 baskAwardId 时跳过
	 * 
	 * @param aoData
	 */
	private void addData(ShareFlauntPrizeResult.ShowAwardList aoData) {
		// A post is skipped when a post with the same baskAwardId is already held, so repeated
		// pages add no duplicates.
		for (int i = 0; i < shareList.size(); i++) {
			if (shareList.get(i).baskAwardId == aoData.baskAwardId) {
				return;
			}
		}
		shareList.add(aoData);
	}

	private void dataResult() {
		// Parses the stored reply. A rebuild happens when there is no adapter, which is the first
		// load or after a pull-down. Otherwise new posts are appended.
		shareResult = NewOnce.newGson().fromJson(astrJson,
				ShareFlauntPrizeResult.class);
		// A false isTrue or a null list leaves the current list and adapter untouched, and only
		// ends the refresh.
		if (shareResult.p.isTrue && shareResult.p.showAwardList != null) {
			if (adapter == null) {
				// Each post is merged into shareList by baskAwardId. The empty-list check below
				// then decides whether to swap the list for the no-data image.
				for (int i = 0; i < shareResult.p.showAwardList.size(); i++) {
					addData(shareResult.p.showAwardList.get(i));
				}

				if (shareList.size() == 0) {
					// 无数据
					mListView.setVisibility(View.GONE);
					img_no_datas.setVisibility(View.VISIBLE);
					tv_no_datas.setVisibility(View.VISIBLE);
				}
				// toAdapter makes shareList the reply's own list object before the adapter is
				// created over it.
				toAdapter();
			mListView.setAdapter(adapter);
			new FinishRefresh().execute();
			adapter.refresh(shareList);
			} else {
				// With an adapter already in place, only posts not yet held are appended.
				updateAdapter();
			}
		} else {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * 更新适配器数据
	 */
	private void updateAdapter() {
		// Builds a set of held baskAwardIds and passes on only reply posts outside it. For
		// example, held ids {1,2} and reply ids {2,3} give [3]. It then ends the refresh
		// animation.
		int i;
		List<ShareFlauntPrizeResult.ShowAwardList> loNewList = new ArrayList<ShareFlauntPrizeResult.ShowAwardList>();
		HashMap<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
		for (i = 0; i < shareList.size(); i++) {
			loHashKey.put(shareList.get(i).baskAwardId, 1);
		}
		for (i = 0; i < shareResult.p.showAwardList.size(); i++) {
			if (!loHashKey.containsKey(shareResult.p.showAwardList.get(i).baskAwardId)) {
				loNewList.add(shareResult.p.showAwardList.get(i));
			}
		}
		adapter.AddData(loNewList);
		mListView.onRefreshComplete();
	}

	/**
	 * 初始化评论
	 * 
	 * @param aoRoot
	 * @param aoCommentList
	 */
	private void InitComments(ViewHolder aoRoot,
			List<ShareFlauntPrizeResult.UserCommentList> aoCommentList) {
		// Fills as many comment slots as there are comments, up to ten, and hides the rest. For
		// example, 3 comments show slots 1 to 3 and hide slots 4 to 10.
		int liCount = Math.min(moCommentIDs.size(), aoCommentList.size());
		int i;
		for (i = 0; i < liCount; i++) {
			aoRoot.setText(
					moCommentIDs.get(i),
					aoCommentList.get(i).nickname + ":  "
							+ aoCommentList.get(i).userComment);
			aoRoot.setVisibility(moCommentIDs.get(i), View.VISIBLE);
		}
		for (int liIndex = i; liIndex < moCommentIDs.size(); liIndex++) {
			aoRoot.setVisibility(moCommentIDs.get(liIndex), View.GONE);
		}
	}

	/**
	 * Row position to the holder last bound at that position. Holders are recycled, so an entry
	 * can point to a holder now showing another row; this is why the reply handler checks
	 * getPosition.
	 */
	private Map<Integer, ViewHolder> moAdapterHolder = new HashMap<Integer, ViewHolder>();

	private void toAdapter() {
		// Creates the row adapter; convert binds one post into a recycled row holder each time a
		// row is shown.
		shareList = shareResult.p.showAwardList;
		adapter = new MyAdapter<ShareFlauntPrizeResult.ShowAwardList>(mContext, shareList,
				R.layout.share_flaunt_prize_item) {

			List<Map<String, Object>> data;

			@SuppressWarnings("deprecation")
			@Override
			public void convert(final ViewHolder view, final int position,
					final ShareFlauntPrizeResult.ShowAwardList item) {

				// An inner list with a single row shows the star rating. Its item clicks open the
				// detail screen, just as a click on the whole row does.
				ListView loListView = (ListView) view.getView(R.id.listview1);
				loListView.setTag(position);
				loListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								final Bundle bundle = com.sydevel.takeadvantage.utils.NewOnce
										.bundle();
								bundle.putCharSequence(
										"baskAwardId", ""
												+ item.baskAwardId);
								bundle.putInt(
										"mallDescription",
										item.mallDescription);
								OpenActivity(mContext,
										FlauntPrizeDetailActivity.class,
										bundle);
							}

						});

				// The comment header and its two divider views are shown only for posts that have
				// at least one comment.
				if (item.userCommentList.size() > 0) {
					view.setVisibility(R.id.comment_top, View.VISIBLE);
					view.setVisibility(R.id.comment_vbottom, View.VISIBLE);
					view.setVisibility(R.id.comment_vtop, View.VISIBLE);
				} else {
					view.setVisibility(R.id.comment_top, View.GONE);
					view.setVisibility(R.id.comment_vbottom, View.GONE);
					view.setVisibility(R.id.comment_vtop, View.GONE);
				}
				// Opens the detail screen with the post's id as text and its mallDescription as an
				// int.
				view.getConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final Bundle bundle = com.sydevel.takeadvantage.utils.NewOnce
										.bundle();
								bundle.putCharSequence(
										"baskAwardId", ""
												+ item.baskAwardId);
								bundle.putInt(
										"mallDescription",
										item.mallDescription);
								OpenActivity(mContext,
										FlauntPrizeDetailActivity.class,
										bundle);
							}

						});

				// 设置ratingbar数据
				Map<String, Object> map = new HashMap<String, Object>();
				List<Map<String, Object>> loListData = new ArrayList<Map<String, Object>>();
				// The rating is stored as a Float because the view binder below handles a value
				// only when it is a Float on a RatingBar.
				map.put("rating", (float) item.mallDescription);
				loListData.add(map);

				SimpleAdapter adapter1 = new SimpleAdapter(mContext,
						loListData, R.layout.ratingbar,
						new String[] { "rating" },
						new int[] { R.id.ratingbartt });

				adapter1.setViewBinder(new SimpleAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, Object data,
							String textRepresentation) {
						if ((view instanceof RatingBar)
								&& (data instanceof Float)) {
							ratingBar = (RatingBar) view;
							ratingBar.setRating((Float) data);
							ratingBar.setIsIndicator(true);
							// Star count and rating both come from mallDescription, so for example
							// 4 gives four stars, all filled.
							ratingBar.setNumStars(item.mallDescription);
							return true;
						}
						return false;
					}
				});

				loListView.setAdapter(adapter1);

				// The holder is recorded before the click handlers below, which look rows up
				// through this map.
				moAdapterHolder.put(position, view);

				// An empty head-image URL shows the default head image; any other value is loaded
				// through ImageLoaderUtil.
				if (item.headImgUrl.isEmpty()) {
					view.setImageViewResource(R.id.img_shared_head,
							R.drawable.default_head_img);
				} else {

					ImageView headView = (ImageView) view
							.getView(R.id.img_shared_head);
					ImageLoaderUtil.loadImage(
							item.headImgUrl, headView);
					
				}

				view.setText(R.id.tv_shared_nickname, item.nickname);
				String str = TimerUtil.parseDateToString(
						item.createTime, "yyyy-MM-dd HH:mm:ss");
				view.setText(R.id.tv_shared_createtime, str);
				view.setText(
						R.id.tv_shared_prize_parameter,
						"奖品信息:" + "(第" + item.periods + "期)"
								+ item.prizeName);
				view.setNumStars(R.id.ratingbartt,
						item.mallDescription);
				view.setText(R.id.tv_shared_comment,
						item.comment);

				// The prize image field holds up to three URLs separated by '#'. For example,
				// "a#b" splits into two parts: the first two image views load them and the third
				// is made INVISIBLE. Only one, two or three parts are handled.
				String str2 = item.prizeImg;
				if (str2 != null && !str2.isEmpty()) {
					view.getView(R.id.flaunt_prize_layout).setVisibility(
							View.VISIBLE);
					String[] s = str2.split("#");
					LogUtil.d("分享详情 " +s.length);
					if (s.length == 1) {
						imgStr1 = s[0];
						ImageView prize_img1 = (ImageView) view
								.getView(R.id.shared_flaunt_prize_img1);
						ImageLoaderUtil.loadImage(imgStr1, prize_img1);
						view.getView(R.id.shared_flaunt_prize_img1)
								.setVisibility(View.VISIBLE);
						// INVISIBLE rather than GONE keeps the empty slots' space, so the shown
						// images keep their places.
						view.getView(R.id.shared_flaunt_prize_img2)
								.setVisibility(View.INVISIBLE);
						view.getView(R.id.shared_flaunt_prize_img3)
								.setVisibility(View.INVISIBLE);
								
					} else if (s.length == 2) {
						imgStr1 = s[0];
						imgStr2 = s[1];
						ImageView prize_img1 = (ImageView) view
								.getView(R.id.shared_flaunt_prize_img1);
						ImageLoaderUtil.loadImage(imgStr1, prize_img1);
						view.getView(R.id.shared_flaunt_prize_img1)
								.setVisibility(View.VISIBLE);
						ImageView prize_img2 = (ImageView) view
								.getView(R.id.shared_flaunt_prize_img2);
						ImageLoaderUtil.loadImage(imgStr2, prize_img2);
						view.getView(R.id.shared_flaunt_prize_img2)
								.setVisibility(View.VISIBLE);
						view.getView(R.id.shared_flaunt_prize_img3)
								.setVisibility(View.INVISIBLE);
								
					} else if (s.length == 3) {
						imgStr1 = s[0];
						imgStr2 = s[1];
						imgStr3 = s[2];
						ImageView prize_img1 = (ImageView) view
								.getView(R.id.shared_flaunt_prize_img1);
						ImageLoaderUtil.loadImage(imgStr1, prize_img1);
						view.getView(R.id.shared_flaunt_prize_img1)
								.setVisibility(View.VISIBLE);

						ImageView prize_img2 = (ImageView) view
								.getView(R.id.shared_flaunt_prize_img2);
						ImageLoaderUtil.loadImage(imgStr2, prize_img2);
						view.getView(R.id.shared_flaunt_prize_img2)
								.setVisibility(View.VISIBLE);

						ImageView prize_img3 = (ImageView) view
								.getView(R.id.shared_flaunt_prize_img3);
						ImageLoaderUtil.loadImage(imgStr3, prize_img3);
						view.getView(R.id.shared_flaunt_prize_img3)
								.setVisibility(View.VISIBLE);
								
					}

				} else {
					view.getView(R.id.flaunt_prize_layout).setVisibility(
							View.GONE);
				}

				android.util.Log.i("shareflaunt", "期: " + item.periods);
				if (item.periods == 452) {
					android.util.Log.i("shareflaunt", "url1: " + imgStr1);
					android.util.Log.i("shareflaunt", "url2: " + imgStr2);
					android.util.Log.i("shareflaunt", "url3: " + imgStr3);
				}

				view.setText(R.id.tv_prize_praise_num, ""
						+ item.userCommentList.size());
				final EditText editText = (EditText) view
						.getView(R.id.et_share_flaunt_prize);
				// Each clickable part carries the row position as its tag, because the shared
				// handlers find the row only from the clicked view.
				view.getView(R.id.btn_send_comment).setTag(position);
				view.getView(R.id.rl_prize_comment).setTag(position);
				view.getView(R.id.ll_prize_et).setTag(position);
				// The comment count is capped for display, so for example 12 comments shows 10.
				int liSize = Math.min(item.userCommentList.size(), 10);
				view.setText(R.id.tv_prize_comment_num, "" + liSize);
				view.getView(R.id.rl_prize_praise).setTag(position);
				// The comment panel starts collapsed on every bind, with its input shown, and is
				// opened by the comment button.
				view.setVisibility(R.id.ll_user_comment, View.GONE);
				view.setVisibility(R.id.ll_prize_et, View.VISIBLE);

				view.setText(R.id.tv_prize_praise_num, ""
						+ item.praiseCount);
				if (item.isTop > 0) {
					view.setVisibility(R.id.good_selected, View.VISIBLE);
				} else {
					view.setVisibility(R.id.good_selected,View.GONE);
				}
				// 设置点赞图片
				ImageView loRoot = (ImageView) moAdapterHolder.get(position)
						.getView(R.id.img_prize_praise);
				// An isPraise value of 1 shows the pressed image and 0 the unpressed one. Any
				// other value leaves the image the recycled row already had.
				if (item.isPraise == 1) {

					loRoot.setImageResource(R.drawable.press_praise);

				} else if (item.isPraise == 0) {
					loRoot.setImageResource(R.drawable.unpress_praise);
				}

				view.setOnclick(R.id.rl_prize_comment,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Toggles the row's comment panel, then refills its comment slots
								// from the post's current list.
								Integer loPosition = (Integer) v.getTag();
								View loRoot = moAdapterHolder.get(loPosition)
										.getView(R.id.ll_user_comment);
								if (loRoot.getVisibility() == View.GONE) {
									loRoot.setVisibility(View.VISIBLE);
								} else if (v.getVisibility() == View.VISIBLE) {
									loRoot.setVisibility(View.GONE);
								}

								InitComments(moAdapterHolder.get(loPosition),
										adapter.getItem(loPosition).userCommentList);
							}
						});

				view.setOnclick(R.id.rl_prize_praise,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Integer loPosition = (Integer) v.getTag();
								// miPosition is set before the request goes out, so the 3029 reply
								// updates this row.
								miPosition = loPosition;
								
								ImageView loRoot = (ImageView) moAdapterHolder
										.get(loPosition).getView(
												R.id.img_prize_praise);
								// The like state and image switch at once, before the server
								// answers; the reply later sets only the count.
								if (item.isPraise == 0) {
									loRoot.setImageResource(R.drawable.press_praise);// 改变图片
									
									item.isPraise = 1;
									clickPraise();
								} else if (item.isPraise == 1) {
	
									item.isPraise = 0;
									loRoot.setImageResource(R.drawable.unpress_praise);// 改变图片
									cancelPraise();
								} else {
									loRoot.setImageResource(R.drawable.unpress_praise);// 改变图片
								}
							}

							// 点赞
							private void clickPraise() {
								// Fills the shared request as type 2 (like) for the post at
								// miPosition and sends it as 3029.
								request.p.baskAwardId = adapter.getItem(
										miPosition).baskAwardId;
								request.p.userId = ""
										+ UserDataMgr.getGoUserInfo().p.user.id;
								request.p.tokenId = UserDataMgr
										.getGoUserInfo().p.tokenId;
								request.p.type = "2";
								String jsonStr = NewOnce.newGson()
										.toJson(request);
								HttpMessageTool.GetInst().Request("3029",
										jsonStr, "3029");
							}

							// 取消点赞
							private void cancelPraise() {
								request.p.baskAwardId = adapter.getItem(
										miPosition).baskAwardId;
								request.p.userId = ""
										+ UserDataMgr.getGoUserInfo().p.user.id;
								request.p.tokenId = UserDataMgr
										.getGoUserInfo().p.tokenId;
								// Type 3 marks an unlike; the rest of the request matches
								// clickPraise.
								request.p.type = "3";
								String jsonStr = NewOnce.newGson()
										.toJson(request);
								HttpMessageTool.GetInst().Request("3029",
										jsonStr, "3029");
							}

						});
				view.setOnclick(R.id.btn_send_comment,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The checks run in order: own nickname already among the
								// comments, ten comments already reached, blank input, then
								// content rejected by PatterMaUtil.isEmojiCharacter. A request is
								// sent only when all four pass.
								Integer loPosition = (Integer) v.getTag();
								miPosition = loPosition;
								int liPosition = adapter.getItem(miPosition).userCommentList
										.size();
								// The nickname comes from the stored profile reply, so this check
								// depends on that reply having arrived first.
								if (!IsCanSendComment(
										UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname,
										adapter.getItem(miPosition).userCommentList)) {
									SweetAlertDialogUtil.sweetError(mContext,
											"", "已经评论过了", null, 1).show();
								} else if (liPosition >= 10) {
									SweetAlertDialogUtil.sweetError(mContext,
											"", "用户评论数上限", null, 1).show();
								} else {
									if (TextUtils.isEmpty(editText.getText()
											.toString().trim())) {
										SweetAlertDialogUtil.sweetError(mContext, "", "请输入评论内容", null, 1).show();
									}else if(!PatterMaUtil.isEmojiCharacter(editText.getText().toString())){
										SweetAlertDialogUtil.sweetError(mContext, "", "内容无效", null, 1).show();
										// Rejected content is cleared from the input so it is not
										// sent again.
										editText.setText("");
									} else {
										request.p.baskAwardId = adapter
												.getItem(miPosition).baskAwardId;
										request.p.userId = ""
												+ UserDataMgr.getGoUserInfo().p.user.id;
										request.p.tokenId = UserDataMgr
												.getGoUserInfo().p.tokenId;
										request.p.type = "1";
										request.p.userComment = editText
												.getText().toString().trim();
										String jsonStr = NewOnce.newGson()
												.toJson(request);
										HttpMessageTool.GetInst().Request(
												"3029", jsonStr, "3029");

										// After sending, the input is cleared and the input row is
										// hidden. The comment list itself changes only when the
										// 3029 reply arrives.
										editText.setText("");
										moAdapterHolder.get(loPosition)
												.getView(R.id.ll_prize_et)
												.setVisibility(View.GONE);
									}
								}
							}
						});
			}
		};
	}

	private void RequestMyInfo() {
		MyInfoMationRequest myInfoRequest = NewOnce
				.newMyInfoMationRequest();
		MyInfoMationRequest.Parameter parameter = myInfoRequest.p;
		parameter.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		parameter.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(myInfoRequest);
		HttpMessageTool.GetInst().Request("1023", json, "1023");
	}
	
	/**
	 * Ends the pull-to-refresh animation after a fixed delay rather than when any particular work
	 * finishes.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Waits two seconds on a background thread. An interrupt ends the wait early and
				// the refresh still completes.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once the wait ends, which allows the list widget to be touched
			// here.
			mListView.onRefreshComplete();
			
		}
		
	}
}
