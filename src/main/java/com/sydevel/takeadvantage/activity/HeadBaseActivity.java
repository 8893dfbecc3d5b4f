/*
 * onCreate inflates the shared frame once and stores each title-bar view in a protected field for
 * subclasses to use in appHead. onResume runs appHead only while mbInit is false. If appHead
 * throws, the error is printed, images are checked for memory, mbInit is set so setup is not
 * retried, and the screen finishes.
 */
package com.sydevel.takeadvantage.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondBaseActivity;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

/**
 * 带标题栏的Activity基类。
 * Everything but the title bar comes from DiamondBaseActivity: the activity stack (AppManager),
 * replies of the local HTTP broadcast delivered to OnMessage while resumed, getErrCode,
 * OpenActivity*, CloseActivity, IsResumed, $(), setOnClicks, release.
 * Here the window holds head_base.xml: a status-bar spacer (topView), the title bar (head) and
 * base_content, into which initReplaceView() puts the screen's own layout. appHead(head) is
 * called right before initReplaceView(), i.e. on the first onResume, after the subclass's onCreate.
 */
public abstract class HeadBaseActivity extends DiamondBaseActivity {

	/** 状态栏占位（R.id.status_bar） */
	protected View topView;
	/** 标题栏（R.id.head） */
	protected RelativeLayout head;
	protected TextView top_text;
	protected ImageView btn_left;
	protected TextView btn_right;
	protected ImageView btn_right3;
	protected TextView login_text;
	protected ImageView img_sliding_menu;
	protected ImageView show_left;
	protected ImageView ivTop;
	protected TextView btn_top_right3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			// 程序被系统回收：DiamondBaseActivity has already closed the screen.
			return;
		}
		// This must come first, because every lookup below searches head_base.xml.
		this.setContentView(R.layout.head_base);
		topView = findViewById(R.id.status_bar);
		head = (RelativeLayout) findViewById(R.id.head);
		top_text = (TextView) findViewById(R.id.top_text);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_right = (TextView) findViewById(R.id.btn_top_right);
		btn_right3 = (ImageView) findViewById(R.id.show);
		login_text = (TextView) findViewById(R.id.login_text);
		img_sliding_menu = (ImageView) findViewById(R.id.img_sliding_menu);
		show_left = (ImageView) findViewById(R.id.show_left);
		ivTop = (ImageView) findViewById(R.id.iv_top);
		btn_top_right3 = (TextView) findViewById(R.id.btn_top_right3);
		// img_prop, feedback, scanning, room_enrolled and base_centent are fields declared in the
		// superclass and filled here from the same layout.
		img_prop = $(R.id.img_prop);
		feedback = $(R.id.feedback);
		scanning = $(R.id.scanning);
		room_enrolled = $(R.id.room_enrolled);
		base_centent = (FrameLayout) findViewById(R.id.base_content);
		// DiamondBaseActivity makes the status bar translucent: the spacer keeps the title bar below it.
		if (Build.VERSION.SDK_INT >= 19) {
			// Looked up by name; 0 means the resource does not exist, and the spacer is then left
			// as the layout declares it.
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				// Changing the params height without calling setLayoutParams takes effect here
				// because no layout pass has run yet.
				topView.getLayoutParams().height = getResources().getDimensionPixelSize(resourceId);
				topView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		// Placed before super.onResume so appHead runs ahead of the superclass's resume work;
		// mbInit is the superclass's once-only flag.
		if (!mbInit && !isFinishing()) {
			try {
				appHead(head);
			} catch (Exception e) {
				e.printStackTrace();
				ImageLoaderUtil.CheckMemoryGC();
				// mbInit is set before finish, so a resume that happens before the screen closes
				// does not call appHead again.
				mbInit = true;
				finish();
			}
		}
		super.onResume();
	}

	/**
	 * 设置标题栏：runs once, before initReplaceView().
	 */
	public abstract void appHead(View view);

	/**
	 * 显示/隐藏标题栏
	 */
	public void HeadVisible(boolean abVisible) {
		// GONE removes the bar from the layout rather than leaving a blank area where it was.
		head.setVisibility(abVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Empty default: clicks routed here do nothing unless a subclass overrides this method.
	 */
	@Override
	public void onClick(View v) {
	}
}
