/*
 * Builds a popup that slides in at the bottom of the screen and offers four people-count ranges,
 * from 0~10 up to 300~1000. The constructor inflates the layout, looks up the four range rows,
 * their labels and the cancel and OK buttons, and then wires them up. The four rows and OK all
 * report to the one listener the caller passes in, while cancel only closes the popup. The popup
 * spans the full width and wraps its content height. A touch listener on the root view closes it
 * when a touch is released above the inner content.
 */
package com.sydevel.takeadvantage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevel.diamond.R;

public class ChoiceManNumPicker extends PopupWindow {
	private Button man_num_cancel, man_num_ok;
	private LinearLayout num1, num2, num3, num4;
	private View choiceMenuView;
	private TextView num1_textview;
	private TextView num2_textview;
	private TextView num3_textview;
	private TextView num4_textview;

	public ChoiceManNumPicker(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		choiceMenuView = inflater.inflate(R.layout.activity_choice_man_num,
				null);
		num1 = (LinearLayout) choiceMenuView.findViewById(R.id.num1);
		num2 = (LinearLayout) choiceMenuView.findViewById(R.id.num2);
		num3 = (LinearLayout) choiceMenuView.findViewById(R.id.num3);
		num4 = (LinearLayout) choiceMenuView.findViewById(R.id.num4);
		man_num_cancel = (Button) choiceMenuView
				.findViewById(R.id.man_num_cancel);
		man_num_ok = (Button) choiceMenuView.findViewById(R.id.man_num_ok);
		num1_textview = (TextView) choiceMenuView
				.findViewById(R.id.num1_textview);
		num2_textview = (TextView) choiceMenuView
				.findViewById(R.id.num2_textview);
		num3_textview = (TextView) choiceMenuView
				.findViewById(R.id.num3_textview);
		num4_textview = (TextView) choiceMenuView
				.findViewById(R.id.num4_textview);
		man_num_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// The rows and OK share one listener, so that handler must tell them apart by the clicked
		// view.
		num1.setOnClickListener(itemsOnClick);
		num2.setOnClickListener(itemsOnClick);
		num3.setOnClickListener(itemsOnClick);
		num4.setOnClickListener(itemsOnClick);
		num1_textview.setText("0~10人");
		num2_textview.setText("10~100人");
		num3_textview.setText("100~300人");
		num4_textview.setText("300~1000人");
		man_num_ok.setOnClickListener(itemsOnClick);

		this.setContentView(choiceMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// A focusable popup takes input, such as the back key that closes it.
		this.setFocusable(true);
		this.setAnimationStyle(com.easemob.easeui.R.style.AnimBottom);
		// In ARGB this is black at alpha 0xb0, which is 176 of 255, so it is a mostly opaque dark
		// backdrop.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Dismiss when the touch is released above the popup content
		choiceMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The top edge of the inner layout is measured in the root view's coordinates, the
				// same space as event.getY(). For example, if that top is at 400px, a release at
				// y=250 closes the popup and a release at y=500 does not.
				int height = choiceMenuView.findViewById(R.id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, not only the
				// ones that close the popup.
				return true;
			}
		});
	}
}
