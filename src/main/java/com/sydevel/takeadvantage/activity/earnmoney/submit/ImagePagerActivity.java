/*
 * Turns the intent's URL list into a set of swipeable, zoomable pages. The anonymous PagerAdapter
 * builds one PhotoView per position on demand and removes it when the ViewPager lets it go. Both
 * the page-change listener and the explicit call after setup go through ShowIndicator to update
 * the label. Every photo's tap listener closes the screen.
 */
package com.sydevel.takeadvantage.activity.earnmoney.submit;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 看大图：extras "image_urls"（图片地址列表）从第 "image_index" 张开始，左右翻页，双指缩放，
 * 下方显示“第几张/共几张”，点图片关闭。
 */
public class ImagePagerActivity extends HeadBaseActivity {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private HackyViewPager moPager;
	private TextView moIndicator;
	/**
	 * Starts empty, so the adapter and the label work with a count of 0 when the intent carries no
	 * URL list.
	 */
	private ArrayList<String> moUrls = new ArrayList<String>();

	@Override
	public void appHead(View view) {
		super.HeadVisible(false);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_image_pager, null);
		base_centent.addView(view);

		// A missing index defaults to the first image; it is range-checked only once the list is
		// known.
		int liIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> loUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		if (loUrls != null) {
			moUrls = loUrls;
		}
		moPager = (HackyViewPager) findViewById(R.id.image_pager);
		moIndicator = (TextView) findViewById(R.id.image_pager_indicator);
		moPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return moUrls.size();
			}

			@Override
			public boolean isViewFromObject(View aoView, Object aoObject) {
				return aoView == aoObject;
			}

			@Override
			public Object instantiateItem(ViewGroup aoContainer, int aiPosition) {
				PhotoView loPhoto = new PhotoView(aoContainer.getContext());
				loPhoto.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						CloseActivity();
					}
				});
				ImageLoaderUtil.loadImage(moUrls.get(aiPosition), loPhoto);
				// The added view is itself the page key returned to the pager, which
				// isViewFromObject compares by identity.
				aoContainer.addView(loPhoto, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return loPhoto;
			}

			@Override
			public void destroyItem(ViewGroup aoContainer, int aiPosition, Object aoObject) {
				// Pages far from the current one are dropped here and built again, with a new
				// image load, when the user swipes back.
				aoContainer.removeView((View) aoObject);
			}
		});
		moPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int aiPosition) {
				ShowIndicator(aiPosition);
			}
		});
		// An index outside the list is ignored: with 3 URLs and index 5 the pager stays on the
		// first page and shows 1/3.
		if (liIndex >= 0 && liIndex < moUrls.size()) {
			moPager.setCurrentItem(liIndex);
		}
		// Needed because staying on page 0 reports no page change, so the label would otherwise
		// stay blank.
		ShowIndicator(moPager.getCurrentItem());
	}

	private void ShowIndicator(int aiPosition) {
		// Positions are 0-based, so page 0 of 4 reads 1/4; an empty list shows nothing instead of
		// 1/0.
		moIndicator.setText(moUrls.isEmpty() ? "" : (aiPosition + 1) + "/" + moUrls.size());
	}

	@Override
	public void onClick(View v) {
	}
}
