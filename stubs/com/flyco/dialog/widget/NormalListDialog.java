// Stands in for flyco's NormalListDialog (com.flyco.dialog.widget.NormalListDialog): a centred dialog
// with an optional title over a list of DialogMenuItem entries (icon and label); a click on an entry
// is reported to the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

public class NormalListDialog extends Dialog {

	private ArrayList<DialogMenuItem> moItems;
	private OnOperItemClickL moOnOperItemClickL;
	private String mstrTitle = "";
	private boolean mbTitleShow = true;
	private boolean mbTextImgCenter = false;
	private int miItemPressColor = Color.parseColor("#ffcccccc");
	private int miItemTextColor = Color.parseColor("#ff303030");
	private float mfItemTextSize = 15;
	private float mfCornerRadius = 5;
	private float mfWidthScale = 0.8f;

	public NormalListDialog(Context context, ArrayList<DialogMenuItem> baseItems) {
		super(context);
		moItems = baseItems;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
	}

	public NormalListDialog title(String title) {
		mstrTitle = title;
		return this;
	}

	public NormalListDialog isTitleShow(boolean isTitleShow) {
		mbTitleShow = isTitleShow;
		return this;
	}

	/** Centres icon and label together in each row instead of aligning them left. */
	public NormalListDialog isText_Img_Center(boolean isText_Img_Center) {
		mbTextImgCenter = isText_Img_Center;
		return this;
	}

	public NormalListDialog itemPressColor(int itemPressColor) {
		miItemPressColor = itemPressColor;
		return this;
	}

	public NormalListDialog itemTextColor(int itemTextColor) {
		miItemTextColor = itemTextColor;
		return this;
	}

	/** Row text size in sp. */
	public NormalListDialog itemTextSize(float itemTextSize) {
		mfItemTextSize = itemTextSize;
		return this;
	}

	/** Corner radius of the panel in dp. */
	public NormalListDialog cornerRadius(float cornerRadius) {
		mfCornerRadius = cornerRadius;
		return this;
	}

	/** Dialog width as a share of the screen width. */
	public NormalListDialog widthScale(float widthScale) {
		mfWidthScale = widthScale;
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
		GradientDrawable loPanelBg = new GradientDrawable();
		loPanelBg.setColor(Color.WHITE);
		loPanelBg.setCornerRadius(mfCornerRadius * lfDensity);
		loPanel.setBackground(loPanelBg);

		if (mbTitleShow) {
			TextView loTitle = new TextView(loContext);
			loTitle.setText(mstrTitle);
			loTitle.setTextColor(Color.parseColor("#ff303030"));
			loTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			loTitle.setGravity(Gravity.CENTER_VERTICAL);
			int liPad = (int) (16 * lfDensity);
			loTitle.setPadding(liPad, liPad / 2, liPad, liPad / 2);
			loTitle.setMinHeight((int) (48 * lfDensity));
			loPanel.addView(loTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		ListView loList = new ListView(loContext);
		loList.setDivider(new ColorDrawable(Color.parseColor("#ffdddddd")));
		loList.setDividerHeight(1);
		loList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return moItems.size();
			}

			@Override
			public Object getItem(int position) {
				return moItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView loRow = convertView instanceof TextView ? (TextView) convertView : new TextView(loContext);
				DialogMenuItem loItem = moItems.get(position);
				loRow.setText(loItem.operName);
				loRow.setTextColor(miItemTextColor);
				loRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, mfItemTextSize);
				loRow.setCompoundDrawablesWithIntrinsicBounds(loItem.resId, 0, 0, 0);
				loRow.setCompoundDrawablePadding((int) (10 * lfDensity));
				loRow.setGravity(mbTextImgCenter ? Gravity.CENTER : (Gravity.LEFT | Gravity.CENTER_VERTICAL));
				int liPad = (int) (16 * lfDensity);
				loRow.setPadding(liPad, 0, liPad, 0);
				loRow.setMinHeight((int) (48 * lfDensity));
				StateListDrawable loBg = new StateListDrawable();
				loBg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(miItemPressColor));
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

		setContentView(loPanel);
		Window loWindow = getWindow();
		loWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams loParams = loWindow.getAttributes();
		loParams.width = (int) (loContext.getResources().getDisplayMetrics().widthPixels * mfWidthScale);
		loParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		loWindow.setAttributes(loParams);
	}
}
