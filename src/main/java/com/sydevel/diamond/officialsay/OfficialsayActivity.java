/*
 * Shows one of two paged feeds in a pull-to-refresh list, chosen by the "type" intent extra: type
 * 1 loads official posts with code 10006, and type 2 loads user posts with code 10009 and shows a
 * post button. Each request sends the current page and a page size of 10 through HttpMessageTool,
 * and the replies come back in OnMessage under the same code. Page 0 replaces the backing list and
 * later pages append to it. The isfirst1 flag decides whether the adapter is rebuilt and
 * re-attached or only notified. Pull-down resets to page 0, and pull-up fetches the next page.
 */
package com.sydevel.diamond.officialsay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.GetTimeUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialsayActivity extends HeadBaseActivity {
	ImageView floatingButton;
	PullToRefreshListView pullToRefreshListView;

	ImageView  headImg;
	boolean isfirst1;
	private static final int REQUEST_CODE = 100;
	int Type = 0;// 1：官方发言  ；2：烟雾环绕
	/**
	 * Zero-based page index sent with each request. It is reset to 0 on pull-down and after
	 * posting, and incremented on pull-up.
	 */
	private int mPage;
	private int mPageSize = 10;

	/**
	 * Backing lists are kept for the activity's lifetime; the adapters wrap these same instances,
	 * so reply handlers mutate them in place.
	 */
	List<OfficialsayResult.showOfficialSpeakList> officialSpeakList = NewOnce
			.officialSpeakList();
	MyAdapter<OfficialsayResult.showOfficialSpeakList> adapterOfficialSpeak = null;

	List<SmogCoilResult.showSmokeList> showSmokeList = NewOnce
			.showSmokeList();
	MyAdapter<SmogCoilResult.showSmokeList> adapterSmokeList = null;
	String urlString;

	String[] sayImgStrings = null;
	
	SmogCoilResult mSmogCoilResult = new SmogCoilResult();

	protected void initSlidingMenu() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.floatingButton:
			sendMasage();
			break;
		default:
			break;
		}
	}

	/**
	 * Logged-in users open the posting screen for a result (REQUEST_CODE) with "ywlr" set to 2;
	 * others are sent to the login screen instead.
	 */
	private void sendMasage() {
		// 判断用户是否已登录，未登录则跳转到登录界面
		if (UserDataMgr.isLogin()) {
			Bundle bundle = new Bundle();
			bundle.putInt("ywlr", 2);
			OpenActivityForResultWithParam(OfficialsayActivity.this,
					RevelationMsgToImgActivity.class, REQUEST_CODE, bundle);
		} else {
			OpenActivity(OfficialsayActivity.this, DiamondLoginActivity.class);
		}
	}

	@Override
	public void appHead(View txt) {
		Intent mIntent = getIntent();
		// Sets Type, which initReplaceView branches on; if Type is still 0 there, no request is
		// sent and the post button keeps its layout visibility.
		Type = mIntent.getExtras().getInt("type");
		if (Type == 1) {
			top_text.setText("官方发言");
		} else if (Type == 2) {
			top_text.setText("烟雾聊绕");
		}
		btn_left.setVisibility(View.GONE);
		top_text.setVisibility(View.VISIBLE);
		top_text.setTextSize(20);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);

		View view = View.inflate(this, R.layout.officialsay_layout, null);
		base_centent.addView(view);
		initSlidingMenu();
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListView);

		floatingButton = (ImageView) findViewById(R.id.floatingButton);

		AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		// The header view carries headImg, which each reply fills with the feed's banner image
		// URL.
		View headImgView = View.inflate(mContext, R.layout.headimgview, null);
		headImgView.setLayoutParams(mLayoutParams);
		headImg = (ImageView) headImgView.findViewById(R.id.headImg);
		pullToRefreshListView.getRefreshableView().addHeaderView(headImgView);

		if (Type == 1) {
			floatingButton.setVisibility(View.GONE);
			/**
			 * 官方发言
			 */
			isfirst1 = true;
			OfficialsayRequest();
		} else if (Type == 2) {
			floatingButton.setVisibility(View.VISIBLE);
			floatingButton.setOnClickListener(this);
			isfirst1 = true;
			SmogCoilRequest();
		}
		// The refresh listener is installed after the first request is sent, for both feed types.
		OnRefreshData();
	}

	@Override
	public void OnMessage(String aMessage, String astrJson) {
		super.OnMessage(aMessage, astrJson);
		// Reply codes match the request codes, so each branch handles only its own feed's replies.
		if (aMessage.equals("10006")) {
			// 官方发言
			OfficialsayResult mOfficialsay = NewOnce.newGson().fromJson(
					astrJson, OfficialsayResult.class);
			Log.d("astrJson", astrJson);
			ImageLoaderUtil.loadImage(mOfficialsay.p.officialImg,headImg);
			// Page 0 replaces the list, so pulling down never duplicates rows; any other page
			// appends, e.g. page 1 adds entries 11–20 after the first ten.
			if (mPage == 0) {
				officialSpeakList.clear();
				officialSpeakList.addAll(mOfficialsay.p.showOfficialSpeakList);
			} else {
				officialSpeakList.addAll(mOfficialsay.p.showOfficialSpeakList);
			}
			toOfficialSpeakAdapter(officialSpeakList);
			adapterOfficialSpeak.notifyDataSetChanged();
		} else if (aMessage.equals("10009")) {
			// 烟雾环绕列表
			mSmogCoilResult = NewOnce.newGson().fromJson(
					astrJson, SmogCoilResult.class);
			ImageLoaderUtil.loadImage(mSmogCoilResult.p.smokeImg,headImg);
			// A smoke reply with no list leaves the current rows and adapter untouched, though the
			// header image is still updated.
			if (mSmogCoilResult.p.showSmokeList != null) {
				Log.d("astrJson", astrJson);
				if (mPage == 0) {
					showSmokeList.clear();
					showSmokeList.addAll(mSmogCoilResult.p.showSmokeList);
				} else {
					showSmokeList.addAll(mSmogCoilResult.p.showSmokeList);
				}
				toSmogCoilAdapter(showSmokeList);
				adapterSmokeList.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Holds the split image URLs per row position, so a tap on a row's first image can open every
	 * image of that post; sayImgStrings alone is overwritten on every bind.
	 */
	private Map<Integer, String[]> moAdapterHolder = new HashMap<Integer, String[]>();

	private void toSmogCoilAdapter(
			List<SmogCoilResult.showSmokeList> shSmokeLists) {
		// A new adapter is built when isfirst1 is set or none exists yet; setting isfirst1 here
		// makes sure a freshly built adapter is also attached below.
		if (isfirst1 || adapterSmokeList == null) {
		isfirst1 = true;
		// The adapter wraps the showSmokeList field, not the shSmokeLists parameter, so both must
		// stay the same list for updates to show.
		adapterSmokeList = new MyAdapter<SmogCoilResult.showSmokeList>(
				this, showSmokeList, R.layout.officialsay_item) {

			@Override
			public void convert(ViewHolder holder, final int position,
					SmogCoilResult.showSmokeList item) {
				// createTime must be a numeric string of milliseconds; Long.valueOf throws on
				// anything else.
				holder.setText(R.id.desc, item.description).setText(R.id.time,
						GetTimeUtil.GetTimeToYYYY_MM_dd(Long.valueOf(item.createTime)));

				if (item.userName != null && !(item.userName.isEmpty())) {
					holder.setText(R.id.title, item.userName);
				} else {
					// Rows with a missing or empty user name get a fixed fallback title.
					holder.setText(R.id.title, "匿名");
				}
				if (item.headUrl !=null&&!(item.headUrl.isEmpty())) {
					holder.setImageBitmap(R.id.left_img, item.headUrl);
				}else {
					holder.setImageViewResource(R.id.left_img, R.drawable.default_head);
				}
				if (item.smokeImg != null && !"".equals(item.smokeImg)) {
					// Image strings are '#'-separated URLs, e.g. "a.jpg#b.jpg" gives two URLs;
					// only the first is shown here, and the tap opens all of them.
					sayImgStrings = item.smokeImg.split("#");
					moAdapterHolder.put(position, sayImgStrings);
					// 列表中只显示第一张图片，点击后查看全部
					holder.setImageBitmap(R.id.say_img1, sayImgStrings[0]);
					holder.getView(R.id.say_img1).setVisibility(View.VISIBLE);
					holder.getView(R.id.say_img2).setVisibility(View.INVISIBLE);
					holder.getView(R.id.say_img3).setVisibility(View.INVISIBLE);
				} else {
					holder.getView(R.id.say_img1).setVisibility(View.GONE);
					holder.getView(R.id.say_img2).setVisibility(View.GONE);
					holder.getView(R.id.say_img3).setVisibility(View.GONE);
				}
				holder.setOnclick(R.id.say_img1, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ImgDialog.Show(mContext,moAdapterHolder.get(position));
					}
				});
			}
		};
		}
		// The list gets a new adapter only when isfirst1 is set; otherwise the attached adapter
		// is reused and notified.
		if (isfirst1) {
			pullToRefreshListView.setAdapter(adapterSmokeList);
			isfirst1 = false;
		} else {
			adapterSmokeList.notifyDataSetChanged();
		}
	}

	/**
	 * The parameter shadows the field of the same name; the one caller passes that field.
	 */
	private void toOfficialSpeakAdapter(
			List<OfficialsayResult.showOfficialSpeakList> officialSpeakList) {
		if (isfirst1 || adapterOfficialSpeak == null) {
		isfirst1 = true;
		adapterOfficialSpeak = new MyAdapter<OfficialsayResult.showOfficialSpeakList>(
				this, officialSpeakList, R.layout.officialsay_item) {

			@Override
			public void convert(ViewHolder holder, int position,
					OfficialsayResult.showOfficialSpeakList item) {
				holder.setText(R.id.title, "示例公司").setText(R.id.desc,
						item.content).setText(R.id.time,
						GetTimeUtil.GetTimeToMM_dd_HHmmss(Long.valueOf(item.createTime)));

				// Up to three '#'-separated image URLs are shown, one per image view, with unused
				// views made INVISIBLE so the row keeps its height. With no images, all three
				// views are GONE.
				if (item.imgurl != null && !"".equals(item.imgurl)) {
					String[] sayImgStrings = item.imgurl.split("#");
					int lenth = sayImgStrings.length;
					// A non-empty string always splits into at least one part, so lenth is 1 or
					// more here.
					if (lenth == 1) {
						holder.setImageBitmap(R.id.say_img1, sayImgStrings[0]);
						holder.getView(R.id.say_img1).setVisibility(View.VISIBLE);
						holder.getView(R.id.say_img2)
								.setVisibility(View.INVISIBLE);
						holder.getView(R.id.say_img3)
								.setVisibility(View.INVISIBLE);
					} else if (lenth == 2) {
						holder.setImageBitmap(R.id.say_img1, sayImgStrings[0]);
						holder.setImageBitmap(R.id.say_img2, sayImgStrings[1]);
						holder.getView(R.id.say_img1).setVisibility(View.VISIBLE);
						holder.getView(R.id.say_img2).setVisibility(View.VISIBLE);
						holder.getView(R.id.say_img3)
								.setVisibility(View.INVISIBLE);
					} else if (lenth == 3) {
						holder.setImageBitmap(R.id.say_img1, sayImgStrings[0]);
						holder.setImageBitmap(R.id.say_img2, sayImgStrings[1]);
						holder.setImageBitmap(R.id.say_img3, sayImgStrings[2]);
						holder.getView(R.id.say_img1).setVisibility(View.VISIBLE);
						holder.getView(R.id.say_img2).setVisibility(View.VISIBLE);
						holder.getView(R.id.say_img3).setVisibility(View.VISIBLE);
					}
				} else {
					holder.getView(R.id.say_img1).setVisibility(View.GONE);
					holder.getView(R.id.say_img2).setVisibility(View.GONE);
					holder.getView(R.id.say_img3).setVisibility(View.GONE);
				}
			}
		};
		}
		if (isfirst1) {
			pullToRefreshListView.setAdapter(adapterOfficialSpeak);
			isfirst1 = false;
		} else {
			adapterOfficialSpeak.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the 10009 request from the current mPage and mPageSize, serializes it with Gson, and
	 * passes the same code as request id and tag.
	 */
	private void SmogCoilRequest() {
		SmogCoilRequest mSmogCoilRequest = NewOnce.mSmogCoilRequest();
		mSmogCoilRequest.p.page = mPage;
		mSmogCoilRequest.p.pageSize = mPageSize;

		String strSmogCoilRequestJson = NewOnce.newGson().toJson(
				mSmogCoilRequest);
		HttpMessageTool.GetInst().Request("10009", strSmogCoilRequestJson,
				"10009");
	}

	/**
	 * 下拉刷新
	 */
	private void OnRefreshData() {
		pullToRefreshListView.setLoadingDrawable(getResources().getDrawable(
				R.drawable.default_ptr_rotate));
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to page 0 with isfirst1 set makes the reply replace the list
						// and re-attach a fresh adapter.
						mPage = 0;
						isfirst1 = true;
						if (Type == 1) {
							OfficialsayRequest();
						} else if (Type == 2) {
							SmogCoilRequest();
						}
						// The spinner is closed after a fixed delay, not when the reply arrives.
						new FinishRefresh().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing isfirst1 lets the appended page reuse the attached adapter,
						// keeping the scroll position.
						isfirst1 = false;
						mPage++;
						if (Type == 1) {
							OfficialsayRequest();
						} else if (Type == 2) {
							SmogCoilRequest();
						}
						new FinishRefresh().execute();
					}
				});
	}

	/**
	 * 结束关闭进度
	 * 
	 */
	class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The one-second wait runs off the UI thread; onPostExecute then ends the refresh
				// on the UI thread. Interruption just ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 官方发言请求
	 */
	private void OfficialsayRequest() {
		// Same request flow as SmogCoilRequest, for code 10006.
		OfficialsayRequest mOfficialsayRequest = NewOnce
				.mOfficialsayRequest();
		mOfficialsayRequest.p.page = mPage;
		mOfficialsayRequest.p.pageSize = mPageSize;

		String strOfficialsayRequestJson = NewOnce.newGson().toJson(
				mOfficialsayRequest);
		HttpMessageTool.GetInst().Request("10006", strOfficialsayRequestJson,
				"10006");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the posting screen, whatever its result code, reloads the user feed from
		// page 0.
		if (requestCode == REQUEST_CODE) {// 发表言论返回后刷新页面
			mPage = 0;
			isfirst1 = true;
			SmogCoilRequest();
		}
	}

	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
