// Stands in for refreashtabview's ScrollTabHolder (com.example.refreashtabview.fragment.ScrollTabHolder):
// what a tab page tells its holder about the scrolling of its list and the pull of its refresh header.
package com.example.refreashtabview.fragment;

import android.widget.AbsListView;

public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight);

	void onHeaderScroll(boolean isRefreashing, int value, int pagePosition);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
