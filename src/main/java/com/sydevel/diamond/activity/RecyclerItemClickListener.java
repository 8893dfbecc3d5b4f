/*
 * Registered as an item touch listener, it sees every list touch before the rows do. A
 * GestureDetector that answers only single tap-ups decides which events are taps. On a tap it
 * finds the row under the finger and passes it and its adapter position to the listener. It never
 * keeps an event from the list.
 */
package com.sydevel.diamond.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item taps for a RecyclerView: a single tap on a row reports the row's view and its adapter
 * position. Drags and flings still scroll the list.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	private final OnItemClickListener moListener;
	private final GestureDetector moGestureDetector;

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		moListener = listener;
		moGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true only here makes the detector report true on the up event of a
				// tap, and false for scrolls, flings and long presses.
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		View loChild = view.findChildViewUnder(e.getX(), e.getY());
		if (loChild != null && moListener != null && moGestureDetector.onTouchEvent(e)) {
			// The position can be RecyclerView.NO_POSITION for a row whose adapter data is
			// changing.
			moListener.onItemClick(loChild, view.getChildAdapterPosition(loChild));
		}
		// Returning false leaves the event with the list, so scrolling and the rows' own clicks
		// still work.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
		// Never intercepts, so the list gets no events here.
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Taps are read in onInterceptTouchEvent only; nothing to pass on.
	}

	/** Told the row tapped and its adapter position. */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
