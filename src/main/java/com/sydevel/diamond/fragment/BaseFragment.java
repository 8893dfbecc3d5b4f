/*
 * Shows news entries in a two-column pull-to-refresh grid under a banner carousel, and opens
 * VideoWebViewActivity for a tapped entry or banner page. Pulling down, or being selected as the
 * current tab, requests page 0 and replaces the list; pulling up requests the next page and
 * appends to it. Requests go out through HttpMessageTool, and replies come back through onMessage,
 * which stores the parsed MoviesResult in UserDataMgr before the grid and banner read it from
 * there. The up_down flag, set when a request is sent, is the state that tells the later reply
 * whether to append or to replace. A single-thread scheduled executor advances the banner every
 * two seconds by posting to a Handler, which changes the ViewPager page.
 */
package com.sydevel.diamond.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.revelation.VideoWebViewActivity;
import com.sydevel.diamond.media.MoviesRequest;
import com.sydevel.diamond.media.MoviesResult;
import com.sydevel.diamond.media.MoviesResult.newsList;
import com.sydevel.diamond.media.MoviesResult.topList;
import com.sydevel.diamond.tools.BannerTools;
import com.sydevel.diamond.utils.NewsClickRequest;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.activity.widget.GridViewWithHeaderAndFooter;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.AdDomain;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements FragmentState so the host can mark it selected; data is requested on selection, and
 * replies are handled only while it is selected.
 */
public class BaseFragment extends FragmentBase implements FragmentState {
	public static String IMAGE_CACHE_PATH = "imageloader/Cache"; // 图片缓存路径
	PullToRefreshGridViewWithHeader mGridView;
	LocalBroadcastManager mLocalBroadCast;
	Context mContext;
	AbsListView alv;
	View mView;
	TextView tv_description;
	private List<View> dotList;

	// 头部广告栏模块//
	private List<AdDomain> adList;
	private ViewPager adViewPager;
	private List<View> dots;
	private List<ImageView> imageViews;
	private View dot0;
	private View dot1;
	private View dot2;
	private View dot3;
	private View dot4;
	TextView tv_title;
	RelativeLayout author_layout;

	/**
	 * Written by the executor thread in ScrollTask and by the page listener on swipes, then read
	 * by the Handler to pick the page.
	 */
	private int currentItem = 0; // 当前图片的索引号
	boolean isSelected = false;
	/**
	 * Set in onCreateView; onMessage ignores replies until the view exists.
	 */
	boolean isCreate = false;

	BannerTools btl;
	View mHeader;

	ScrollTask st = new ScrollTask();

	/**
	 * 切换当前显示的图片
	 */
	private Handler handler = new Handler() {
		// The Handler binds to the looper of the thread that built the fragment, so the page
		// change runs there and not on the executor thread.
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the auto-scroll in step with manual swipes, so the next tick moves on from the
			// page the user chose.
			currentItem = position;
			AdDomain adDomain = adList.get(position);
			tv_title.setText(adDomain.getTitle());
			// Only five dot views exist, so entries beyond the fifth have no dot.
			for (int i = 0; i < adList.size() && i < dots.size(); i++) {
				if (position == i) {
					dots.get(i).setBackgroundResource(R.drawable.dot_focused);
				} else {
					dots.get(i).setBackgroundResource(R.drawable.dot_normal);
				}
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Replaces any context given to the constructor with the current activity.
		mContext = getActivity();
		initImageLoader();
		// Starts empty; onResume passes this list to a rebuilt adapter.
		newsList = new ArrayList<MoviesResult.newsList>();
		isCreate = true;
		// startAd shuts down any earlier executor first, so re-creating the view does not stack
		// timers.
		startAd();
		mView = inflater.inflate(R.layout.gridview_withhead, null);
		mGridView = (PullToRefreshGridViewWithHeader) mView
				.findViewById(R.id.diamond_main_refresh_grid);
		mGridView.getRefreshableView().setNumColumns(2);
		mGridView.getRefreshableView().setBackgroundColor(
				Color.parseColor("#f4f4f4"));
		mGridView.getRefreshableView().setSelector(R.drawable.bg_line);
		mHeader = LayoutInflater.from(mContext).inflate(R.layout.banner, null);
		// The banner layout becomes the grid header; initAdData later finds the dots, title and
		// pager inside it.
		mGridView.getRefreshableView().addHeaderView(mHeader);

		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						// Page 0 with up_down false makes the reply replace the list and rebuild
						// the banner.
						mPage = 0;
						up_down = false;
						MoviesRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
						// For example, after two pull-ups mPage is 2, so page 2 is requested with
						// 10 entries and the reply is appended.
						mPage += 1;
						up_down = true;
						MoviesRequest();
					}
				});
		tv_description = (TextView) mView.findViewById(R.id.description);
		return mView;
	}

	int type = 0;

	public BaseFragment() {
	}

	/**
	 * Stores the key in type; mContext is overwritten again in onCreateView.
	 */
	public BaseFragment(Activity context, int akey) {
		mContext = context;
		type = akey;
	}

	private int mPage;
	private int mPageSize = 10;
	private boolean up_down = false;

	MyAdapter<newsList> adapter;

	/**
	 * Builds the adapter and its click handling but does not attach it to the grid; the callers
	 * call setAdapter.
	 */
	private void toAdapter(List<newsList> newsList) {
		adapter = new MyAdapter<newsList>(getActivity(), newsList,
				R.layout.live_list_item) {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void convert(ViewHolder helper, int position, newsList item) {
				helper.setImageBitmap(R.id.img_live_list, item.newsthumbnail);
				helper.setText(R.id.video_desc, item.newstitle);
				// createtime must be a numeric string of epoch milliseconds, or Long.parseLong
				// throws NumberFormatException; "0" would show the epoch start in the device time
				// zone.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				helper.setText(
						R.id.video_time,
						sdf.format(Long.parseLong(item.createtime)));
				helper.setText(R.id.tv_play_time, "" + item.clickcount);
				// Only a positive mediaid shows the play button; INVISIBLE still keeps its space
				// in the row layout.
				if (item.mediaid > 0) {
					helper.getView(R.id.play_btn).setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.play_btn).setVisibility(View.INVISIBLE);
				}
			}
		};

		tv_description.setVisibility(View.GONE);
		mClick();
	}

	protected void mClick() {
		// Sends a click-count request for the entry, then opens the video page with its id, URLs
		// and media id under the keys that the banner clicks also use.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				newsList databaseJSonData = (newsList) parent.getAdapter()
						.getItem(position);
				newsList mNewsList = (newsList) adapter.getItem(position);
				// 点击网络请求
				NewsClickCountRequest(mNewsList.id);

				// 设置视频
				Bundle bundleVedio = new Bundle();
				bundleVedio.putInt("NewsID", mNewsList.id);
				bundleVedio.putString("newsUrl", mNewsList.newsurl);
				bundleVedio.putString("newsImgUrl", mNewsList.newsimgurl);
				bundleVedio.putInt("MediaId", mNewsList.mediaid);
				AppManager.getAppManager().OpenActivity(getActivity(),
						VideoWebViewActivity.class, bundleVedio);
			}
		});
	}

	private List<newsList> moList = new ArrayList<newsList>();
	List<newsList> newsList;
	ArrayList<String> qqq;

	/**
	 * Init true replaces the adapter data and false appends to it; both read the list just stored
	 * by onMessage, so this must run after UserDataMgr.setGoMoviesResult.
	 */
	private void intergraNewList(boolean Init) {
		if (moList != null) {
			if (Init) {
				moList.clear();
			}
			List<newsList> mList = UserDataMgr.getGoMoviesResult().p.newsList;
			// The first reply, or the first after onPause dropped the adapter, creates the adapter
			// and attaches it to the grid.
			if (adapter == null) {
				toAdapter(mList);
				mGridView.setAdapter(adapter);
			} else {
				if (Init)
					adapter.upData(mList);
				else
					adapter.AddData(mList);
			}
			adapter.notifyDataSetChanged();

			(new FinishRefresh()).execute();
			// Ends the pull indicator at once; FinishRefresh only sleeps in the background and
			// does not wait for it.
			mGridView.onRefreshComplete();
		}
	}

	/**
	 * Sends kind 1 with the current page and a page size of 10, as Gson JSON under code "10001";
	 * onMessage handles the reply under the same code.
	 */
	private void MoviesRequest() {
		// 设置请求送
		MoviesRequest MRequest = new MoviesRequest();

		MRequest.p.kind = 1;
		MRequest.p.page = mPage;
		MRequest.p.pagesize = mPageSize;

		String json = NewOnce.newGson().toJson(MRequest);
		HttpMessageTool.GetInst().Request("10001", json,
				"10001");
	}

	/**
	 * 点击数量统计
	 * 
	 * @param ID
	 */
	private void NewsClickCountRequest(int ID) {
		// Sent under code "10003"; onMessage here acts only on "10001", so this class does nothing
		// with the reply.
		NewsClickRequest mClickRequest = new NewsClickRequest();
		mClickRequest.p.id = ID;
		String json = NewOnce.newGson().toJson(mClickRequest);

		HttpMessageTool.GetInst()
				.Request("10003", json, "10003");
	}

	/**
	 * Sleeps 1.5 seconds off the main thread and then does nothing, since onPostExecute is empty.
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

		}
	}

	/*************************************** 广告栏模块 *****************************************/

	private class ScrollTask implements Runnable {

		/**
		 * Runs on the executor thread; it only computes the next index and leaves the page change
		 * to the Handler.
		 */
		public void run() {
			// 广告栏尚未初始化时跳过本次切换
			if (adViewPager == null || imageViews == null
					|| imageViews.isEmpty()) {
				return;
			}

			synchronized (adViewPager) {
				// Wraps around the image count: with 3 images, index 2 goes to 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}
	/**
	 * 开启轮播任务
	 */

	private void startAd() {
		// The first switch comes after 1 second and then one every 2 seconds at a fixed rate.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		st = new ScrollTask();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每两秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(st, 1, 2,
				TimeUnit.SECONDS);
	}

	/**
	 * Created in startAd; onDestroy shuts it down and clears it.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * 初始化图片加载类
	 */

	private void initImageLoader() {
		StorageUtils.getOwnCacheDirectory(mContext,
				IMAGE_CACHE_PATH);

		new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();
	}

	/**
	 * Runs on every refresh reply, making fresh lists so that image views and dots from an earlier
	 * banner are not kept.
	 */
	private void initAdData(View view, View headView) {
		adList = BannerTools.getBannerAd();
		imageViews = new ArrayList<ImageView>();

		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		// The header holds exactly five dot views, so at most five banner entries get a dot.
		dot0 = headView.findViewById(R.id.v_dot0);
		dot1 = headView.findViewById(R.id.v_dot1);
		dot2 = headView.findViewById(R.id.v_dot2);
		dot3 = headView.findViewById(R.id.v_dot3);
		dot4 = headView.findViewById(R.id.v_dot4);
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);

		tv_title = (TextView) headView.findViewById(R.id.tv_pre);
		addDynamicView();

		author_layout = (RelativeLayout) headView
				.findViewById(R.id.author_layout1);
		// Alpha runs from 0 to 255, so 76 leaves the title strip background about 30% opaque.
		author_layout.getBackground().setAlpha(76);

		adViewPager = (ViewPager) headView.findViewById(R.id.vp);

		// Set after addDynamicView because instantiateItem takes pages from imageViews by
		// position.
		adViewPager.setAdapter(new MyAdapter2());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 动态添加View
	 */
	private void addDynamicView() {
		// Each banner entry gets one image page, the first five also one visible dot, and the
		// title starts with entry 0. With no entries, all five dots are hidden.
		if (adList.size() > 0) {
			for (int i = 0; i < adList.size(); i++) {
				ImageView imageView = new ImageView(mContext);
				tv_title.setText(adList.get(0).getTitle());
				ImageLoaderUtil.loadImage(adList.get(i).getImgUrl(), imageView);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
				if (i < dots.size()) {
					dots.get(i).setVisibility(View.VISIBLE);
					dotList.add(dots.get(i));
				}
			}
		} else {
			for (int i = 0; i < 5; i++) {
				dots.get(i).setVisibility(View.INVISIBLE);
			}
			dotList.clear();
		}
	}

	/**
	 * Pages are the image views built in addDynamicView, reused instead of created; the count
	 * comes from adList.
	 */
	private class MyAdapter2 extends PagerAdapter {

		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// imageViews holds one view per adList entry, so every position below getCount has a
			// view.
			ImageView iv = imageViews.get(position);

			((ViewPager) container).addView(iv);
			AdDomain domain = adList.get(position);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 设置视频

					Bundle bundleVedio = new Bundle();
					// Reads the banner entry from bannerList at the page position, not from
					// adList; onMessage fills bannerList from each reply's topList.
					bundleVedio.putInt("NewsID", bannerList.get(position).id);

					bundleVedio.putString("newsUrl",
							bannerList.get(position).newsurl);
					bundleVedio.putString("newsImgUrl",
							bannerList.get(position).newsimgurl);
					bundleVedio.putInt("MediaId",
							bannerList.get(position).mediaid);
					AppManager.getAppManager().OpenActivity(getActivity(),
							VideoWebViewActivity.class, bundleVedio);
				}
			});
			return iv;
		}

		/**
		 * Only detaches the view; the instance stays in imageViews, so it can be added again
		 * later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so the page index is not restored after recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * 当前是否被选中
	 */
	@Override
	public boolean isFragment_state() {
		return isSelected;
	}

	@Override
	public void setFragment_state(boolean fragment_state) {
		// Deselecting only clears the flag; later replies are then ignored by onMessage.
		isSelected = fragment_state;
		// Selecting the tab always triggers a request for page 0 that replaces the list.
		if (fragment_state) {
			mPage = 0;
			up_down = false;
			MoviesRequest();
		}
	}

	@Override
	public void onPause() {
		st = null;
		if (!isFragment_state()) {
			// Unless the fragment is selected, the adapter is dropped so that onResume or the next
			// reply builds a new one.
			adapter = null;
		}
		super.onPause();
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		// Only a created, resumed and selected fragment stores a reply and touches its views.
		if (isCreate && isResumed() && isSelected) {
			if (astrMessage.equals("10001")) {
				MoviesResult loMoviesResult = NewOnce.newGson().fromJson(
						astrJson, MoviesResult.class);
				// Must come before intergraNewList, which reads the list back from UserDataMgr.
				UserDataMgr.setGoMoviesResult(loMoviesResult);
				UserDataMgr.setnewList();
				UserDataMgr.settopList();
				// A refresh starts the banner entries over; a page load keeps the entries gathered
				// before it.
				if (!up_down) {
					bannerList.clear();
				}
				// 添加首页初始化头部数据
				if (UserDataMgr.getGoMoviesResult().p.topList != null) {
					// bannerList is cleared on a refresh and appended to on page loads, so its
					// leading entries match the banner built from the latest refresh.
					bannerList.addAll(UserDataMgr.getGoMoviesResult().p.topList);
				}
				if (up_down)
					intergraNewList(false);
				else {
					intergraNewList(true);
					// The banner is rebuilt only on a refresh, after the grid data is in place.
					initAdData(mView, mHeader);
				}

			}

		}

	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	@Override
	public void onDestroy() {
		// Stops the auto-scroll so no more ticks post to the Handler after the fragment is
		// destroyed.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
			scheduledExecutorService = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the adapter dropped in onPause when the fragment comes back selected, using the
		// newsList field set up in onCreateView.
		if (adapter == null && isFragment_state()) {

			toAdapter(newsList);
			adapter.refresh(newsList);
			mGridView.setAdapter(adapter);

			new FinishRefresh().execute();
			mGridView.onRefreshComplete();
		}
	}

	/**
	 * Banner entries from the topList of each reply, looked up by page position when a banner page
	 * is tapped.
	 */
	List<topList> bannerList = new ArrayList<topList>();
}
