/*
 * Supplies ViewPager pages from a fixed list of fragments. The list is kept by reference, and its
 * size is the page count.
 */
package com.sydevel.takeadvantage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order of the list given.
 */
public class ChatAdatper extends FragmentPagerAdapter {

	private final List<Fragment> moFragments;

	public ChatAdatper(FragmentManager fm, List<Fragment> aoFragments) {
		super(fm);
		moFragments = aoFragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager asks only for positions below getCount(), so get never goes out of range.
		return moFragments.get(position);
	}

	@Override
	public int getCount() {
		return moFragments.size();
	}
}
