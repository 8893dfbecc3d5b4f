/*
 * Builds a new full-screen Dialog on each Show call and fills its ViewPager from the given URLs,
 * one new ImageView per page. The pager is kept in a static field so callers can reach it after
 * Show returns. Every Show replaces it, so it always belongs to the latest dialog, even after that
 * dialog is dismissed.
 */
package com.sydevel.diamond.officialsay;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

/**
 * Full-screen viewer of a post's pictures: one page per picture, swipe between them, a tap closes
 * it. getViewPager() gives the pager of the viewer shown last (the callers turn it to the tapped
 * picture).
 */
public class ImgDialog {

	private static ViewPager moViewPager = null;

	public static void Show(Context aoContext, final String[] aoImgUrls) {
		final Dialog loDialog = new Dialog(aoContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		loDialog.setContentView(R.layout.img_dialog);
		moViewPager = (ViewPager) loDialog.findViewById(R.id.img_dialog_pager);
		moViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A null array gives an empty pager instead of failing.
				return aoImgUrls == null ? 0 : aoImgUrls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page object returned by instantiateItem is the ImageView itself, so the test
				// is identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView loImage = new ImageView(container.getContext());
				loImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoaderUtil.loadImage(aoImgUrls[position], loImage);
				loImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loDialog.dismiss();
					}
				});
				container.addView(loImage);
				return loImage;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages scrolled away are removed; they are built and loaded again when they come
				// back into range.
				container.removeView((View) object);
			}
		});
		loDialog.show();
	}

	public static ViewPager getViewPager() {
		return moViewPager;
	}
}
