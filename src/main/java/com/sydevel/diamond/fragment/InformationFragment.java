/*
 * Shows a pull-to-refresh news list with an ad carousel as its list header, and plays or opens a
 * news item when it is tapped. Each network request goes through HttpMessageTool under a message
 * code, and onMessage handles the matching reply: "10001" fills or extends the list and rebuilds
 * the banner, "10002" plays audio or opens the video screen, and "10003" carries click counts.
 * Replies are handled only after onCreateView has run, while setFragment_state has marked the page
 * selected, and while the fragment is resumed. Selecting the page sends the first list request. A
 * background scheduler advances the carousel through a Handler, and the lifecycle callbacks
 * release the MediaPlayer.
 */
package com.sydevel.diamond.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.NewsVideoActivity;
import com.sydevel.diamond.activity.revelation.VideoWebViewActivity;
import com.sydevel.diamond.media.MoviesRequest;
import com.sydevel.diamond.media.MoviesResult;
import com.sydevel.diamond.tools.BannerTools;
import com.sydevel.diamond.utils.ClickCountResult;
import com.sydevel.diamond.utils.NewsClickRequest;
import com.sydevel.diamond.utils.NewsDetailsRequest;
import com.sydevel.diamond.utils.NewsDetailsResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.AdDomain;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 新闻消息列表 用于显示 消息页面/首页/ （每个页面显示的控件不一样）--只是一个列表展示
 */
public class InformationFragment extends FragmentBase implements FragmentState {

	/**
	 * Host activity, used for inflating views, creating image views, audio playback and launching
	 * screens; onCreateView replaces it with getActivity().
	 */
	Context mContext;

	PullToRefreshListView mListView;
	/**
	 * Rows shown by the adapter built in toAdapter; a fresh load clears and refills this list, and
	 * onPullUpToRefresh derives the next page from its size.
	 */
	List<MoviesResult.newsList> newsList;
	/**
	 * A null adapter tells onMessage to replace the list instead of merging into it; pull-down and
	 * onPause (when not selected) reset it to null.
	 */
	MyAdapter<MoviesResult.newsList> adapter;
	AbsListView alv;
	LocalBroadcastManager mLocalBroadCast;
	/**
	 * Created in startAd and shut down in onDestroyView, so each created view gets its own scroll
	 * timer.
	 */
	ScheduledExecutorService scheduledExecutorService;

	/**
	 * Null whenever no audio is active: each path that releases the player also sets this field
	 * back to null, and the tap handlers treat non-null as "audio is playing".
	 */
	public MediaPlayer mMediaPlayer; // 音频播放器
	public RelativeLayout mRlAudioSmall; // 音频播放小窗口
	private ImageView mIvAudioSmall; // 音频小窗口图片
	private ImageView mIvAudioTopSmall; // 音频小窗口关闭播放按钮
	private ImageView mIvAudioStatusSmall; // 音频小窗口状态指示器
	private TextView mTvAudioTitleSmall; // 音频小窗口标题
	private AnimationDrawable mAnim; // 动画对象
	private ImageView mIvAudioStatus; // 动画图片指示器
	private ImageView mIvAudioTop; // 动画图片关闭按钮
	private ImageView mIvBannerPlay; // 音频广告播放按钮
	private int mNewsType; // 新闻类型
	/**
	 * Null after a banner tap, which makes the "10002" reply use bannerList and mI instead of this
	 * item.
	 */
	private MoviesResult.newsList mNewsList; // 当前点击的新闻
	private int mI; // 轮播图当前索引
	private TextView mTvAudioCount;
	private TextView mTvNewsCount;

	/**
	 * Carousel page index; ScrollTask writes it on the scheduler thread, and onPageSelected and
	 * the handler use it on the UI thread.
	 */
	int currentItem = 0;
	View dot0, dot1, dot2, dot3, dot4;
	ViewPager adViewPager;
	TextView tv_title, tv_description;
	List<ImageView> imageViews;// 轮播图
	List<View> dots; // 圆点
	List<AdDomain> adList;
	List<View> dotList; // 圆点图片

	ArrayList<String> qqq;

	/**
	 * kind and zkind are copied into every list request by MoviesRequest.
	 */
	int type = 0;
	int kind = 0;
	int zkind = 0;
	/**
	 * Set through setFragment_state; it gates onMessage and decides whether onPause drops the
	 * adapter.
	 */
	boolean isSelected = false;
	/**
	 * Becomes true once onCreateView has built the views that onMessage writes to.
	 */
	boolean isCreated = false;

	ScrollTask st = new ScrollTask();

	/**
	 * Page index sent with the next list request; pull-down resets it to 0 and pull-up derives it
	 * from the loaded row count.
	 */
	int mPage = 0;
	int mPageSize = 10;
	/**
	 * Read in onMessage: a load-more reply leaves the banner as it is, and any other reply
	 * rebuilds it.
	 */
	private boolean up_down = false; // false 下拉刷新 true 上拉加载
	View mView; // 与之匹配的页面
	/**
	 * One request object is reused for every list request; MoviesRequest overwrites its fields
	 * each time.
	 */
	MoviesRequest gnar = NewOnce.mMoviesRequest();
	/**
	 * Latest parsed list reply; updateAdapter reads its newsList to find rows not yet shown.
	 */
	MoviesResult loResult = NewOnce.mMoviesResult();
	/**
	 * Top items from the last list reply; banner taps and the "10002" banner branches index it by
	 * carousel position.
	 */
	List<MoviesResult.topList> bannerList = new ArrayList<MoviesResult.topList>();

	public InformationFragment() {
		mContext = getActivity();
	}

	public InformationFragment(Activity context, int type) {
		this.mContext = context;
		this.type = type;
		this.kind = kind;
		this.zkind = zkind;
	}

	/**
	 * Stores the host activity and the kind and zkind values sent with each list request.
	 */
	public InformationFragment(Activity context, int type, int kind, int zkind) {
		this.mContext = context;
		this.type = type;
		this.kind = kind;
		this.zkind = zkind;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With no attached activity there is nothing to inflate into, so no view is returned.
		if (getActivity() == null) {
			return null;
		} else {
			mContext = getActivity();
		}
		// The timer starts before the carousel exists; ScrollTask returns early until initAdData
		// has set up the pager and images.
		startAd();

		View view = inflater
				.inflate(R.layout.listview_withhead, null);
		mListView = ((PullToRefreshListView) view
				.findViewById(R.id.diamond_main_refresh_list));
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Page 0 plus a null adapter make the reply replace the whole list instead
						// of being merged.
						mPage = 0;
						adapter = null;
						MoviesRequest();
						up_down = false;

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Integer division: with 23 rows loaded, 23 / 10 = 2, so page 2 is
						// requested again; updateAdapter then adds only the ids not already shown.
						mPage = newsList.size() / 10;
						MoviesRequest();
						up_down = true;
					}

				});

		// Small audio bar; initAudioStatus shows it, and each place that releases the player hides
		// it.
		mRlAudioSmall = (RelativeLayout) view
				.findViewById(R.id.rl_audio_small); // 语音栏
		mIvAudioSmall = (ImageView) view.findViewById(R.id.iv_audio_small); // 语音栏背景
		mIvAudioTopSmall = (ImageView) view
				.findViewById(R.id.btn_audio_top_small); // 语音关闭按钮
		mTvAudioTitleSmall = (TextView) view
				.findViewById(R.id.tv_audio_title_small); // 语音标题
		mIvAudioStatusSmall = (ImageView) view
				.findViewById(R.id.iv_audio_status_small); // 语音播放状态

		LayoutInflater inflate = LayoutInflater.from(mContext);
		AbsListView.LayoutParams params_all = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

		// The banner layout is inflated on its own and added as a list header; initAdData later
		// finds the dots, title and pager inside it.
		View banner_item = getLayoutInflater(getArguments()).inflate(
				R.layout.banner, null, false);
		banner_item.setLayoutParams(params_all);

		// Kept so that onMessage can rebuild the banner on each later list reply.
		mView = view;
		mHeader = banner_item;
		mListView.getRefreshableView().addHeaderView(banner_item);

		// The list only exists after this line, so pull-up and the list reply both need
		// onCreateView to have run first.
		newsList = new ArrayList<MoviesResult.newsList>();
		tv_description = (TextView) view.findViewById(R.id.description);
		isCreated = true;
		return view;
	}

	/**
	 * Builds the list adapter over newsList with the vision_item row layout and installs the row
	 * click handler; callers must still set it on mListView.
	 */
	private void toAdapter() {
		adapter = new MyAdapter<MoviesResult.newsList>(mContext, newsList,
				R.layout.vision_item) {
			@Override
			public void convert(ViewHolder view,
					final int position, final MoviesResult.newsList item) {
				// Holds the type of the row bound last, not of the row tapped.
				mNewsType = item.newsType;
				// Type 4 rows use the audio block of the row layout; every other type uses the
				// video/picture block.
				if (item.newsType == 4) {
					// These fields end up pointing at the views of the audio row bound last;
					// startAnimation uses mIvAudioStatus.
					mIvAudioTop = ((ImageView) view
							.getView(R.id.iv_audio_top));
					mIvAudioTop
							.setBackgroundResource(R.drawable.sinology_audio_play_big);
					mIvAudioStatus = ((ImageView) view
							.getView(R.id.iv_audio_status)); // 音频指示器
					view.getView(R.id.rl_audio).setVisibility(
							View.VISIBLE);
					view.getView(R.id.collect_video_perant)
							.setVisibility(View.GONE);
					view.setImageBitmap(R.id.iv_audio,
							item.newsthumbnail);
					view.setText(R.id.tv_audio_title, item.newstitle);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// createtime is parsed as a millisecond timestamp; a non-numeric value throws
					// while the row is being bound, and the format uses the device's default time
					// zone.
					String time = sdf.format(Long.valueOf(Long.parseLong(item.createtime)));
					view.setText(R.id.tv_audio_time, time);
					mTvAudioCount = ((TextView) view
							.getView(R.id.tv_audio_popularity_count)); // 音频点击次数
					view.setText(
							R.id.tv_audio_popularity_count,
							"" + item.clickcount);
				} else {
					view.getView(R.id.rl_audio).setVisibility(
							View.GONE);
					view.getView(R.id.collect_video_perant)
							.setVisibility(View.VISIBLE);
					view.setImageBitmap(R.id.net_load_newsImg,
							item.newsthumbnail);
					view.setText(R.id.collect_video_desc,
							item.newstitle);
					view.setText(R.id.tv_sinology_title,
							item.subTitle);
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String time = sdf.format(Long.valueOf(Long.parseLong(item.createtime)));
					view.setText(R.id.collect_video_time, time);
					mTvNewsCount = ((TextView) view
							.getView(R.id.tv_audio_popularity_count)); // 新闻媒体点击总数
					view.setText(
							R.id.collect_video_playCount,
							"" + item.clickcount);
					// 根据有没有媒体id来改变图片
					if (item.mediaid > 0) {
						view.getView(R.id.play_img).setVisibility(
								View.VISIBLE);
						view.getView(R.id.play_img)
								.setBackgroundResource(
										R.drawable.sinology_play_normal);
					} else {
						view.getView(R.id.play_img).setVisibility(
								View.VISIBLE);
						view.getView(R.id.play_img)
								.setBackgroundResource(
										R.drawable.sinology_img_normal);
					}
				}
			}
		};
		tv_description.setVisibility(View.GONE);
		mClick();
	}

	protected void mClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				mNewsList = ((MoviesResult.newsList) parent.getAdapter()
						.getItem((int) id));
				// The row id is used to index the data adapter; list positions also count the
				// header rows, so the position argument would not match the data index.
				mNewsList = adapter.getItem((int) id);
				// For audio, a tap while a player exists stops it and hides the bar; otherwise the
				// click is counted, media details are requested and the bar is shown, and playback
				// starts when the "10002" reply arrives.
				if (mNewsList.newsType == 4) { // 播放音频图文
					if (mMediaPlayer != null) { // 语音正在播放
						mMediaPlayer.stop();
						mMediaPlayer.release();
						mRlAudioSmall.setVisibility(View.GONE);
						mMediaPlayer = null;
					} else { // 第一次播放
						NewsClickCountRequest(mNewsList.id);
						int newsMediaId = mNewsList.mediaid;
						NewsDetailsRequest(newsMediaId);
						initAudioStatus(mNewsList.newsthumbnail,
								mNewsList.newstitle);
					}
				} else { // 播放视频 or 图文详情
					// Non-audio items always count the click; video items wait for the media URL
					// in the "10002" reply, and picture items open the web view at once.
					NewsClickCountRequest(mNewsList.id);
					if (mNewsList.mediaid > 0) { // 视频
						NewsDetailsRequest(mNewsList.mediaid);
					} else { // 图文详情
						Bundle bundleVedio = new Bundle();
						bundleVedio.putInt("NewsID", mNewsList.id);
						bundleVedio.putString("newsUrl", mNewsList.newsurl);
						bundleVedio.putString("newsImgUrl",
								mNewsList.newsimgurl);
						bundleVedio.putInt("MediaId", mNewsList.mediaid);
						AppManager.getAppManager().OpenActivity(
								InformationFragment.this.getActivity(),
								VideoWebViewActivity.class, bundleVedio);
					}
				}
			}
		});
	}

	/**
	 * Relies on mIvAudioStatus, which is null until an audio row has been bound.
	 */
	private void startAnimation() {
		mIvAudioStatus
				.setImageResource(R.drawable.sinology_audio_animation);
		mAnim = (AnimationDrawable) mIvAudioStatus.getDrawable();
		mAnim.start();
	}

	/**
	 * 初始化音频状态
	 */
	@SuppressWarnings("deprecation")
	private void initAudioStatus(String newsthumbnail, String newstitle) {
		// 初始化音频播放小窗口
		mRlAudioSmall.setVisibility(View.VISIBLE); // 音频播放小窗口显示
		ImageLoaderUtil.loadImage(newsthumbnail, mIvAudioSmall); // 音频播放小窗口图片
		mTvAudioTitleSmall.setText(newstitle); // 音频播放小窗口标题
		mIvAudioSmall
				.setBackgroundResource(R.drawable.sinology_audio_pause_small);
		mIvAudioStatusSmall
				.setBackgroundResource(R.drawable.sinology_audio_status_small);
		// Tapping the bar and tapping its close button do the same thing: release the player,
		// reset the icons and hide the bar. With no player, both taps do nothing.
		mRlAudioSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
					mMediaPlayer = null;
					mIvAudioSmall
							.setBackgroundResource(R.drawable.sinology_audio_play_small);
					mIvAudioStatusSmall
							.setBackgroundResource(R.drawable.sinology_audio_normal);
					mRlAudioSmall.setVisibility(View.GONE);
				}
			}
		});
		mIvAudioTopSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
					mMediaPlayer = null;
					mIvAudioSmall
							.setBackgroundResource(R.drawable.sinology_audio_play_small);
					mIvAudioStatusSmall
							.setBackgroundResource(R.drawable.sinology_audio_normal);
					mRlAudioSmall.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		// A reply is dropped, not queued, unless the views exist, this page is selected and the
		// fragment is resumed.
		if (!isCreated)
			return;
		if (!isSelected) {
			return;
		}
		if (!isResumed())
			return;
		if (astrMessage.equals("10001")) {
			loResult = NewOnce.newGson().fromJson(astrJson,
					MoviesResult.class);
			// UserDataMgr大管家对象的值设置
			UserDataMgr.setGoMoviesResult(loResult);
			UserDataMgr.settopList();
			UserDataMgr.setnewList();

			// The banner list is copied from the stored result, and a null topList empties the
			// banner.
			if (null != UserDataMgr.getGoMoviesResult().p.topList) {
				bannerList.clear();
				bannerList.addAll(UserDataMgr
						.getGoMoviesResult().p.topList);
			} else {
				bannerList.clear();
			}
			// When isTrue is false, the list is left as it is.
			if (loResult.p.isTrue) {
				// A null adapter means a fresh load: the rows are replaced with the reply's rows
				// and a new adapter is built; otherwise the reply is merged by id.
				if (adapter == null) {
					newsList.clear();
					for (int i = 0; i < loResult.p.newsList.size(); i++) {
						newsList.add(loResult.p.newsList.get(i));
					}
					toAdapter();
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				} else {
					updateAdapter();
				}
			}

			// Initial and pull-down loads rebuild the banner; a load-more reply keeps the current
			// one.
			if (!up_down) {
				initAdData(mView, mHeader);
			}
		} else if (astrMessage.equals("10003")) {
			// 计数
			ClickCountResult clickCountResult = NewOnce.newGson()
					.fromJson(astrJson, ClickCountResult.class);
			if (null != clickCountResult
					&& clickCountResult.p.count >= 0) {
				int count = clickCountResult.p.count;
			}
		} else if (astrMessage.equals("10002")) {
			// 根据mediaUrl
			NewsDetailsResult mDetailsResult = NewOnce.newGson()
					.fromJson(astrJson, NewsDetailsResult.class);
			// A missing or failed details reply ends handling without playing or opening anything.
			if (null == mDetailsResult || !mDetailsResult.p.isTrue)
				return;
			String mediaUrl = mDetailsResult.p.mediaUrl;
			// A remembered list item takes precedence. The banner branches run only when mNewsList
			// is null, and then they use mI, the position of the banner tapped last.
			if (mNewsList != null && mNewsList.newsType == 4) {// 播放音频图文
				openAudio(mediaUrl);
			} else if (mNewsList != null && mNewsList.mediaid > 0) {
				// The keys NewsVideoActivity receives; the banner branch below fills the same keys
				// from bannerList.
				Bundle bundle = new Bundle();
				bundle.putInt("newsId", mNewsList.id); // 新闻Id
				bundle.putString("mediaUrl", mediaUrl); // 新闻媒体Url
				bundle.putString("newsTitle", mNewsList.newstitle); // 新闻标题
				bundle.putString("newsUrl", mNewsList.newsurl); // 新闻详情Url
				bundle.putString("newsImgUrl", mNewsList.newsimgurl); // 新闻图片Url
				bundle.putInt("clickCount", mNewsList.clickcount); // 新闻媒体点击总数
				AppManager.getAppManager().OpenActivity(mContext,
						NewsVideoActivity.class, bundle);
			} else if (bannerList != null && bannerList.get(mI).newsType == 4) {
				openAudio(mediaUrl);
			} else if (bannerList != null && bannerList.get(mI).mediaid > 0) {
				Bundle bundle = new Bundle();
				bundle.putInt("newsId", bannerList.get(mI).id); // 新闻Id
				bundle.putString("mediaUrl", mediaUrl); // 新闻媒体Url
				bundle.putString("newsTitle", bannerList.get(mI).newstitle); // 新闻标题
				bundle.putString("newsUrl", bannerList.get(mI).newsurl); // 新闻详情Url
				bundle.putString("newsImgUrl", bannerList.get(mI).newsimgurl); // 新闻图片Url
				bundle.putInt("clickCount", bannerList.get(mI).clickcount); // 新闻媒体点击总数
				AppManager.getAppManager().OpenActivity(mContext,
						NewsVideoActivity.class, bundle);
			}
		}
	}

	/**
	 * Plays the media URL in the background and leaves the small bar to show state; completion
	 * releases the player and hides the bar.
	 */
	private void openAudio(String mediaUrl) {
		// 播放语音图文
		Uri mediaUri = Uri.parse(mediaUrl);
		// A player that is playing is stopped, released and replaced, so the new source is set on
		// a fresh player.
		if (mMediaPlayer == null)
			mMediaPlayer = new MediaPlayer();
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mMediaPlayer = new MediaPlayer();
		}
		try {
			mMediaPlayer.setDataSource(mContext, mediaUri);
			mMediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
			// prepareAsync returns at once; the prepared listener starts playback when loading
			// finishes.
			mMediaPlayer.prepareAsync();
			// On completion the player is released and the field cleared, so the next audio tap
			// starts over.
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
							mMediaPlayer = null;
							mRlAudioSmall.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			// Any exception while setting the source or the listeners ends up here with only a
			// toast shown.
			ToastUtils.makeText(mContext, "没有找到相关信息", 0);
		}
	}

	/**
	 * 新闻详情请求
	 */
	private void NewsDetailsRequest(int mediaId) {
		// Sends the media id under code "10002"; onMessage handles the reply.
		NewsDetailsRequest mDetailsRequest = new NewsDetailsRequest();
		mDetailsRequest.p.id = mediaId;
		String json = NewOnce.newGson().toJson(mDetailsRequest);
		HttpMessageTool.GetInst().Request("10002", json, "10002");
	}

	/**
	 * Merges the latest reply into the adapter by news id. Example: the adapter holds ids 1, 2 and
	 * 3 and the reply has 3 and 4, so only 4 is added. The map is not updated inside the loop, so
	 * a repeated id within one reply is added each time.
	 */
	private void updateAdapter() {
		List<MoviesResult.newsList> newList = new ArrayList<MoviesResult.newsList>();
		Map<Integer, Integer> newsKey = new HashMap<Integer, Integer>();
		int i = 0;

		for (i = 0; i < adapter.getCount(); i++) {
			newsKey.put(adapter.getItem(i).id, 0);
		}

		for (i = 0; i < loResult.p.newsList.size(); i++) {
			if (!newsKey
					.containsKey(loResult.p.newsList.get(i).id)) {
				newList.add(loResult.p.newsList.get(i));
			}
		}
		adapter.AddData(newList);
		adapter.notifyDataSetChanged();

		mListView.onRefreshComplete();
	}

	/**
	 * 新闻消息列表请求
	 */
	private void MoviesRequest() {
		// The page size is always 10, which matches the divisor onPullUpToRefresh uses.
		gnar.p.page = mPage;
		gnar.p.pagesize = 10;
		gnar.p.kind = kind;
		gnar.p.zkind = zkind;

		String json = NewOnce.newGson().toJson(gnar);
		HttpMessageTool.GetInst().Request("10001", json, "10001");
	}

	/**
	 * 新闻点击计数请求
	 */
	private void NewsClickCountRequest(int id) {
		// Reports the tapped news id under code "10003".
		NewsClickRequest mClickRequest = new NewsClickRequest();
		mClickRequest.p.id = id;// 点击信息的id ----id来自newsList这个列表
		// 将 mClickRequest转为 json
		String json = NewOnce.newGson().toJson(mClickRequest);
		HttpMessageTool.GetInst().Request("10003", json, "10003");
	}

	View mHeader;// 头
	RelativeLayout author_layout;// 透明基调

	/**
	 * Attached to the looper of the thread that creates the fragment; ScrollTask posts here so the
	 * pager is only moved on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);
		}
	};

	/**
	 * 广播轮询事件 -- 需要用线程异步去做
	 */
	private void startAd() {
		// The first tick comes after 1 second and then one every 4 seconds, at a fixed rate.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),
				1, // 相对时间
				4, // 前和上个任务相差的时间
				TimeUnit.SECONDS);// 单位
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Nothing to scroll until initAdData has run with at least one ad; this check also
			// keeps the modulo below from dividing by zero.
			if (adViewPager == null || imageViews == null || imageViews.isEmpty()) {
				return;
			}
			synchronized (adViewPager) {
				// Wraps around: with 3 images and currentItem at 2, (2 + 1) % 3 = 0 moves back to
				// the first page.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); //通过obtainMessage()产生一个message对象通知切换轮播图
			}
		}
	}

	/**
	 * Pager adapter whose pages are the ImageViews in imageViews, one for each ad in adList; each
	 * page is its own key object, hence the identity check.
	 */
	private class MyAdapter2 extends PagerAdapter {
		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// mI records the most recently created page until a tap sets it to the tapped banner,
			// which the "10002" banner branches then use.
			mI = position;
			ImageView iv = imageViews.get(position);
			((ViewPager) container).addView(iv);
			AdDomain domain = adList.get(position);
			// Works like the list click, but sends no click count and does not show the audio bar.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the list item makes the "10002" reply take the banner branches,
					// which use mI.
					mNewsList = null;
					mI = position;
					if (bannerList.get(position).newsType == 4) { // 播放音频图文
						int bannerMediaId = bannerList
								.get(position).mediaid;
						if (mMediaPlayer != null) { // 语音正在播放
							mMediaPlayer.stop();
							mMediaPlayer.release();
							mRlAudioSmall.setVisibility(View.GONE);
							mMediaPlayer = null;
						} else { // 第一次播放
							NewsDetailsRequest(bannerMediaId);
						}
					} else { // 播放视频 or 图文详情
						if (bannerList.get(position).mediaid > 0) { // 视频
							NewsDetailsRequest(bannerList.get(position).mediaid);
						}else{ //播放图文
							Bundle bundleVedio = new Bundle();
							bundleVedio.putInt("NewsID", bannerList.get(position).id);
							bundleVedio.putString("newsUrl", bannerList.get(position).newsurl);
							bundleVedio.putString("newsImgUrl",
									bannerList.get(position).newsimgurl);
							bundleVedio.putInt("MediaId", bannerList.get(position).mediaid);
							AppManager.getAppManager().OpenActivity(
									InformationFragment.this.getActivity(),
									VideoWebViewActivity.class, bundleVedio);
						}
					}
				}
			});

			return iv;
		}

		/**
		 * The view is removed from the pager but stays in imageViews, so the same view is added
		 * again if the page is recreated.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No pager state is saved or restored.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	BannerTools btl;

	/**
	 * Rebuilds the carousel. Pages come from BannerTools.getBannerAd(), while taps look up
	 * bannerList at the same position, so the two lists are matched only by index.
	 */
	private void initAdData(View v, View headV) {

		adList = BannerTools.getBannerAd();
		// Fresh lists on each call, so a rebuild replaces the previous images and dots.
		imageViews = new ArrayList<ImageView>();

		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();

		// The header has exactly five dot views; addDynamicView and onPageSelected never go past
		// them.
		dot0 = headV.findViewById(R.id.v_dot0);
		dot1 = headV.findViewById(R.id.v_dot1);
		dot2 = headV.findViewById(R.id.v_dot2);
		dot3 = headV.findViewById(R.id.v_dot3);
		dot4 = headV.findViewById(R.id.v_dot4);

		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);

		tv_title = (TextView) headV.findViewById(R.id.tv_pre); // 广告标题

		// 初始化轮播图片
		addDynamicView();

		author_layout = (RelativeLayout) headV
				.findViewById(R.id.author_layout1);
		// An alpha of 76 out of 255 makes the title strip about 30% opaque.
		author_layout.getBackground().setAlpha(76); // 设置透明度

		mIvBannerPlay = (ImageView) headV
				.findViewById(R.id.iv_banner_play);
		adViewPager = (ViewPager) headV.findViewById(R.id.vp);
		// Each rebuild installs a new pager adapter over the new image list.
		MyAdapter2 adapter = new MyAdapter2();
		adViewPager.setAdapter(adapter);
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());

		final FrameLayout fm_banner = (FrameLayout) headV
				.findViewById(R.id.fm_banner);
		// The banner is shown only when the stored reply has a topList and bannerList is not
		// empty; otherwise bannerList is cleared and the frame is hidden.
		if (null != UserDataMgr.getGoMoviesResult().p.topList
				&& bannerList.size() > 0) {
			fm_banner.setVisibility(View.VISIBLE);
		} else {
			bannerList.clear();
			fm_banner.setVisibility(View.GONE);
		}
	}

	/**
	 * 关闭音频
	 */
	public void closeAudio() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mRlAudioSmall.setVisibility(View.GONE);
			mMediaPlayer = null;
		}
	}

	/**
	 * Creates one image view per ad and shows one of the five dots for each. Ads beyond the
	 * five dots get no dot.
	 */
	private void addDynamicView() {
		// Example: with 3 ads, three images are made and dots 0 to 2 are shown, while dots 3 and 4
		// are left untouched.
		if (adList.size() > 0) {
			// 广告所带图片 数组返回长度
			for (int i = 0; i < adList.size(); i++) {
				ImageView imageView = new ImageView(mContext);
				ImageLoaderUtil.loadImage(adList.get(i).getImgUrl(), imageView);
				// Runs on each pass but always sets the first ad's title.
				tv_title.setText(adList.get(0).getTitle());//广告标题
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 非完整拉伸到宽高双方向填满
				imageViews.add(imageView);
				if (i < dots.size()) {
					dots.get(i).setVisibility(View.VISIBLE);
					dotList.add(dots.get(i));
				}
			}
		} else {
			// With no ads, all five dots are hidden; the count matches the five dots collected in
			// initAdData.
			for (int j = 0; j < 5; j++) {
				dots.get(j).setVisibility(View.INVISIBLE);
			}
			dotList.clear();
		}
	}

	/**
	 * 轮播图页面切换监听
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		/**
		 * @param position
		 *            滚动改变之后的位置
		 */
		@Override
		public void onPageSelected(int position) {
			Log.i("InfoBanner", "onPageSelected=" + position);
			currentItem = position;
			AdDomain adDomain = adList.get(position);
			if (!adDomain.getTitle().isEmpty()) {
				tv_title.setText(adDomain.getTitle());
			} else {
				tv_title.setText("");
			}
			for (int i = 0; i < adList.size() && i < dots.size(); i++) {
				if (position == i) {
					dots.get(i).setBackgroundResource(
							R.drawable.dot_focused); // dot_focused
				} else {
					dots.get(i).setBackgroundResource(
							R.drawable.dot_normal);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			Log.i("InfoBanner", "onPageScrolled=" + position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public boolean isFragment_state() {
		return isSelected;
	}

	@Override
	public void setFragment_state(boolean fragment_state) {
		isSelected = fragment_state;
		if (isSelected)
			MoviesRequest();
	}

	/**
	 * When the page is not selected, the adapter is dropped, so the next list reply or onResume
	 * builds a new one; any player is released.
	 */
	@Override
	public void onPause() {
		st = null;
		if (!isFragment_state()) {
			adapter = null;
		}
		super.onPause();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mRlAudioSmall.setVisibility(View.GONE);
			mMediaPlayer = null;
		}
	}

	/**
	 * Waits 1.5 seconds on a background thread, then ends the pull-to-refresh animation on the UI
	 * thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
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
		}

	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	/**
	 * Stopping the executor ends the carousel ticks; a new view starts a new executor through
	 * startAd.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
	}

	/**
	 * 退出页面关闭音频
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mRlAudioSmall.setVisibility(View.GONE);
			mMediaPlayer = null;
		}

	}

	/**
	 * A selected page without an adapter gets one rebuilt from the rows already held in newsList,
	 * with no new request.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adapter == null && isFragment_state()) {
			toAdapter();
			mListView.setAdapter(adapter);
			adapter.refresh(newsList);
			mListView.onRefreshComplete();
		}
		// 返回时关闭音频小窗口
		if (mMediaPlayer != null) {
			mRlAudioSmall.setVisibility(View.GONE);
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
