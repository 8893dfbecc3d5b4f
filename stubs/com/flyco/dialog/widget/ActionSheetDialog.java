// Stands in for flyco's ActionSheetDialog (com.flyco.dialog.widget.ActionSheetDialog): a sheet at the
// bottom of the screen with a title over a list of text entries; a click on an entry is reported to
// the OnOperItemClickL. Tapping outside or Back closes it.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {

	private String[] mstrItems;
	private OnOperItemClickL moOnOperItemClickL;
	private String mstrTitle = "";
	private float mfTitleTextSize = 14.5f;

	/** animateView is the view that would be animated with the sheet; none is used here. */
	public ActionSheetDialog(Context context, String[] items, View animateView) {
		super(context);
		mstrItems = items;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
	}

	public ActionSheetDialog title(String title) {
		mstrTitle = title;
		return this;
	}

	/** Title text size in sp. */
	public ActionSheetDialog titleTextSize_SP(float titleTextSize_SP) {
		mfTitleTextSize = titleTextSize_SP;
		return this;
	}

	public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
		moOnOperItemClickL = onOperItemClickL;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Context loContext = getContext();
		final float lfDensity = loContext.getResources().getDisplayMetrics().density;

		LinearLayout loPanel = new LinearLayout(loContext);
		loPanel.setOrientation(LinearLayout.VERTICAL);
		loPanel.setBackgroundColor(Color.WHITE);

		TextView loTitle = new TextView(loContext);
		loTitle.setText(mstrTitle);
		loTitle.setTextColor(Color.parseColor("#ff8f8f8f"));
		loTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mfTitleTextSize);
		loTitle.setGravity(Gravity.CENTER);
		loTitle.setMinHeight((int) (44 * lfDensity));
		loPanel.addView(loTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ListView loList = new ListView(loContext);
		loList.setDivider(new ColorDrawable(Color.parseColor("#ffdddddd")));
		loList.setDividerHeight(1);
		loList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mstrItems.length;
			}

			@Override
			public Object getItem(int position) {
				return mstrItems[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView loRow = convertView instanceof TextView ? (TextView) convertView : new TextView(loContext);
				loRow.setText(mstrItems[position]);
				loRow.setTextColor(Color.parseColor("#ff0a61fe"));
				loRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				loRow.setGravity(Gravity.CENTER);
				loRow.setMinHeight((int) (48 * lfDensity));
				StateListDrawable loBg = new StateListDrawable();
				loBg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#ffe5e5e5")));
				loBg.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
				loRow.setBackground(loBg);
				return loRow;
			}
		});
		loList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (moOnOperItemClickL != null) {
					moOnOperItemClickL.onOperItemClick(parent, view, position, id);
				}
			}
		});
		loPanel.addView(loList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Unlike flyco's ActionSheetDialog, no cancel button is added below the list, so only a
		// tap outside the sheet or Back closes it.
		setContentView(loPanel);
		Window loWindow = getWindow();
		loWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		loWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams loParams = loWindow.getAttributes();
		loParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		loParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		loWindow.setAttributes(loParams);
	}
}
