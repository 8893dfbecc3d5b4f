/*
 * Shows the guide images in a ViewPager, one full-screen ImageView per page, and shows the enter
 * button only on the last page. Pages are created and removed on demand by an inline PagerAdapter
 * that uses each ImageView itself as its page key. The button's visibility is set once at start
 * and again on every page change.
 */
package com.sydevel.takeadvantage.activity.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.SPUtils;

/**
 * 首次启动的引导页：几页引导图左右翻，最后一页的“立即体验”清除首次启动标记（SPUtils "isFist"）
 * 并关闭本页，SplashActivity 在 onActivityResult(3) 里接着走。
 */
public class GuiActivity extends HeadBaseActivity {

	/** 引导图，按顺序一页一张 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_page1, R.drawable.guide_page2,
			R.drawable.guide_page3 };

	private ViewPager moPager;
	private Button moEnterBtn;

	@Override
	public void appHead(View view) {
		super.HeadVisible(false);
		// The guide runs without the shared header bar.
		topView.setVisibility(View.GONE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_guide, null);
		base_centent.addView(view);

		moPager = (ViewPager) findViewById(R.id.guide_pager);
		moEnterBtn = (Button) findViewById(R.id.guide_enter);
		moPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return GUIDE_IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View aoView, Object aoObject) {
				// This matches because instantiateItem returns the added ImageView as the page
				// object.
				return aoView == aoObject;
			}

			@Override
			public Object instantiateItem(ViewGroup aoContainer, int aiPosition) {
				ImageView loImage = new ImageView(mContext);
				loImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				loImage.setImageResource(GUIDE_IMAGES[aiPosition]);
				aoContainer.addView(loImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return loImage;
			}

			@Override
			public void destroyItem(ViewGroup aoContainer, int aiPosition, Object aoObject) {
				// Pairs with the addView in instantiateItem, since the ViewPager keeps only pages
				// near the current one.
				aoContainer.removeView((View) aoObject);
			}
		});
		moPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int aiPosition) {
				// Index length minus 1 is the last image; with three images, only page 2 shows the
				// button.
				moEnterBtn.setVisibility(aiPosition == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// onPageSelected does not fire for the starting page, so the state for page 0 is set here.
		// The button shows at once only when there is a single image.
		moEnterBtn.setVisibility(GUIDE_IMAGES.length == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void setOnClicks(View... views) {
		// Whatever views the caller passes are ignored, and only the enter button is registered.
		super.setOnClicks(moEnterBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_enter:
			// 看完引导：以后启动不再显示
			SPUtils.put(mContext, "isFist", false);
			setResult(RESULT_OK);
			CloseActivity();
			break;
		default:
			break;
		}
	}
}
