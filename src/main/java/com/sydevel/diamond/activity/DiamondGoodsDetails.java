/*
 * Shows the details of one mall item. initReplaceView inflates the detail layout into the base
 * content frame, binds its views, reads the item id from the intent and sends request 10020.
 * OnMessage takes the matching reply, fills the name, description, price, spec text and detail
 * images, stores the banner URLs, and then calls initAdData to build the banner pager and its
 * dots. goodsBannerImg, imageViews and dots are shared by addDynamicView, MyAdapter2 and
 * MyPageChangeListener, so none of them may run before the reply has been parsed.
 */
package com.sydevel.diamond.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.utils.DiamondGoodsDetailsRequest;
import com.sydevel.diamond.utils.DiamondGoodsDetailsResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城列表详情界面
 */
public class DiamondGoodsDetails extends HeadBaseActivity {
	private TextView goodsName, price, describe;
	private ViewPager prizes_detail_vp;// 轮播
	private RelativeLayout spread_btn1_layout;
	private TextView type_detail_explain;
	/**
	 * OnMessage fills these eight slots in order from the split detail-image string, so that
	 * string may yield at most nine entries.
	 */
	private ImageView img1, img2, img3, img4, img5, img6, img7, img8;
	private ImageView spread_btn1;
	private ImageView cancel_btn;
	TextView tv_title;

	/**
	 * Banner image URLs split from mallShowsImg; it stays null until the 10020 reply arrives.
	 */
	List<String> goodsBannerImg;

	private RelativeLayout author_layout;
	private int id;
	
	
	/**
	 * Six indicator dots, collected into dots in initAdData and shown one per banner page.
	 */
	private View dot0, dot1, dot2, dot3, dot4, dot5;

	private List<ImageView> imageViews;// 滚动的图片集合
	private List<View> dots;// 滚动的图片下的小圆点集合
	private List<View> dotList;

	private int currentItem = 0;// 当前图片的索引号

	@Override
	public void appHead(View view) {
		// Hides the shared header; this layout's own cancel button closes the screen instead.
		super.HeadVisible(false);
	}

	/**
	 * True while the spec text is shown; each click on spread_btn1_layout flips it and swaps the
	 * arrow icon.
	 */
	private boolean btn1_isOn = true;

	@Override
	public void onClick(View v) {
		// Three different ids all close the activity.
		switch (v.getId()) {
		case R.id.login_text:
		case R.id.cancel_btn:// 取消按钮
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.spread_btn1_layout:
			if (btn1_isOn) {
				btn1_isOn = false;
				type_detail_explain.setVisibility(View.GONE);
				spread_btn1.setImageResource(R.drawable.left_sanjiao);
			} else {
				btn1_isOn = true;
				type_detail_explain.setVisibility(View.VISIBLE);
				spread_btn1.setImageResource(R.drawable.open);
			}
			break;
		default:
			break;
		}
	}

	private View mView;
	@Override
	public void initReplaceView() {
		// The inflated layout is added to base_content first, so the later findViewById calls find
		// its children.
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_goods_details, null);
		base_centent.addView(view);
		mView = view;
		goodsName = (TextView) findViewById(R.id.prizes_name_text1);// 商品名
		price = (TextView) findViewById(R.id.prizes_name_text3);// 价格
		describe = (TextView) findViewById(R.id.prizes_name_text2);// 商品描述
		spread_btn1_layout = (RelativeLayout) findViewById(R.id.spread_btn1_layout);
		spread_btn1_layout.setOnClickListener(this);
		type_detail_explain = (TextView) findViewById(R.id.type_detail_explain);// 商品详情
		img1 = (ImageView) findViewById(R.id.img1);// 商品详情图1
		img2 = (ImageView) findViewById(R.id.img2);// 商品详情图2
		img3 = (ImageView) findViewById(R.id.img3);// 商品详情图3
		img4 = (ImageView) findViewById(R.id.img4);// 商品详情图4
		img5 = (ImageView) findViewById(R.id.img5);// 商品详情图5
		img6 = (ImageView) findViewById(R.id.img6);// 商品详情图6
		img7 = (ImageView) findViewById(R.id.img7);// 商品详情图7
		img8 = (ImageView) findViewById(R.id.img8);// 商品详情图8
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; the id falls back to 0 when the key is absent.
		id = bundle.getInt("id", 0);// 传递商品的ID
		spread_btn1 = (ImageView) $(R.id.spread_btn1);
		cancel_btn = (ImageView) $(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);
		prizes_detail_vp = (ViewPager) findViewById(R.id.prizes_detail_vp);
		// Sent last, after every view is bound, so the reply handler can fill them.
		RequestGoods();
	}

	/**
	 * 发送请求具体商品的详情
	 */
	private void RequestGoods() {
		DiamondGoodsDetailsRequest mDiamondGoodsDetails = new DiamondGoodsDetailsRequest();
		if (mDiamondGoodsDetails != null) {
			// A guest sends an empty userId and tokenId; a logged-in user sends their numeric id
			// as a string, plus their token.
			if (UserDataMgr.getGoUserInfo() == null) {
				mDiamondGoodsDetails.p.userId = "";
				mDiamondGoodsDetails.p.tokenId = "";
			} else {
				mDiamondGoodsDetails.p.userId = String
						.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
				mDiamondGoodsDetails.p.tokenId = UserDataMgr
						.getGoUserInfo().p.tokenId;
			}
			mDiamondGoodsDetails.p.id = id;
			String json = NewOnce.newGson().toJson(mDiamondGoodsDetails);
			// The message code 10020 is the same code OnMessage matches the reply against.
			HttpMessageTool.GetInst().Request("10020", json, "10020");
		}
	}

	DiamondGoodsDetailsResult mDetailsResult;
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Replies that arrive while the screen is not resumed are dropped, so the screen is not
		// filled from them.
		if (!IsResumed()) {
			return;
		}
		if (astrMessage.equals("10020")) {
			mDetailsResult = NewOnce.gson().fromJson(astrJson,
					DiamondGoodsDetailsResult.class);
			goodsName.setText(mDetailsResult.p.mall.mallName);
			describe.setText(mDetailsResult.p.mall.mallDescribe);
			// The price is divided by 100.0 before display, e.g. 1500 shows as "￥15.0" and 1999 as
			// "￥19.99".
			double mPrice = mDetailsResult.p.mall.price / 100.0;
			price.setText("￥" + mPrice);

			type_detail_explain
					.setText(mDetailsResult.p.mall.mallSpecification);
			List<String> prizeImg = String_U
					.StringSplit(mDetailsResult.p.mall.mallDetailsImg, "#");
			ImageView[] prize_img = new ImageView[] { img1, img2, img3, img4,
					img5, img6, img7, img8 };
			// Skips the last split entry: with 4 entries, img1 to img3 are loaded and made
			// visible, and the rest keep their layout visibility.
			for (int j = 0; j < prizeImg.size() - 1; j++) {
				ImageLoaderUtil.loadImage(prizeImg.get(j), prize_img[j]);
				prize_img[j].setVisibility(View.VISIBLE);
			}

			goodsBannerImg = String_U.StringSplit(
					mDetailsResult.p.mall.mallShowsImg, "#");// 轮播图
			// Runs only after goodsBannerImg is set, because the adapter and the dots read it.
			initAdData(mView);
		}
	}

	private void initAdData(View mView) {
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();

		dot0 = findViewById(R.id.v_dot0);
		dot1 = findViewById(R.id.v_dot1);
		dot2 = findViewById(R.id.v_dot2);
		dot3 = findViewById(R.id.v_dot3);
		dot4 = findViewById(R.id.v_dot4);
		dot5 = findViewById(R.id.v_dot5);

		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);
		dots.add(dot5);

		// 添加控件
		addDynamicView();
		author_layout = (RelativeLayout) findViewById(R.id.author_layout1);
		// An alpha of 76 out of 255 gives the background about 30% opacity.
		author_layout.getBackground().setAlpha(76); // 0-255

		// The adapter is set after addDynamicView, so imageViews is already filled when pages are
		// requested.
		prizes_detail_vp.setAdapter(new MyAdapter2());
		prizes_detail_vp.setOnPageChangeListener(new MyPageChangeListener());
	}

	private void addDynamicView() {
		// 动态添加图片和下面指示的圆点
		// 初始化图片资源
		if (goodsBannerImg.size() > 0) {
			// Builds one ImageView and shows one dot for every entry except the last; because
			// there are six dots, the split may yield at most seven entries.
			for (int i = 0; i < goodsBannerImg.size() - 1; i++) {
				// 初始化要展示的ImageView
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderUtil.loadImage(goodsBannerImg.get(i), imageView);
				imageViews.add(imageView);
				dots.get(i).setVisibility(View.VISIBLE);
				dotList.add(dots.get(i));
			}
		} else {
			// When the split is empty, the first five dots are hidden and dotList is emptied.
			for (int j = 0; j < 5; j++) {
				dots.get(j).setVisibility(View.INVISIBLE);
			}
			dotList.clear();
		}
	}

	private class MyAdapter2 extends PagerAdapter {

		@Override
		public int getCount() {
			// Matches the size of imageViews, since both skip the last entry; 4 entries give 3
			// pages.
			return goodsBannerImg.size() - 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(ViewGroup container,final  int position) {
			// Reuses the prebuilt view for this position; it stays in the container only until
			// destroyItem removes it.
			ImageView iv = imageViews.get(position);
			container.addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState below does nothing in turn.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}

	// 当ViewPager中页面的状态发生改变时调用
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			if (goodsBannerImg.size() > 0) {
				// Highlights the dot at the selected position and resets the others, covering the
				// same range as the pages.
				for (int i = 0; i < goodsBannerImg.size() - 1; i++) {
					if (position==i) {
						dots.get(i).setBackgroundResource(R.drawable.dot_focused);
					} else {
						dots.get(i).setBackgroundResource(R.drawable.dot_normal);
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Each of the three scroll states (1 dragging, 2 settling, 0 idle) is currently
			// ignored.
			switch (state) {
			case 1:// 手势滑动，空闲中
				break;
			case 2:// 界面切换中
				break;
			case 0:// 滑动结束，即切换完毕或者加载完毕
				break;
			}
		}
	}
}
