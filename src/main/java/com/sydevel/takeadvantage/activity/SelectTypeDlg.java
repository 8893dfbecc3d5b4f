/*
 * A styled dialog with two buttons and a close icon, whose button texts and click callbacks come
 * from the caller. setUpOnClickListener and setDownOnClickListener store a label and a callback.
 * onCreate then applies the labels and wires the buttons to call the stored callbacks, while the
 * close icon dismisses the dialog.
 */
package com.sydevel.takeadvantage.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sydevel.diamond.R;

public class SelectTypeDlg extends Dialog implements View.OnClickListener {
	private ImageView closeBtn;

	private Button from_store_btn;

	private Button create_btn;

	private onUpOnclickListener onUpOnclickListener;

	private onDownOnclickListener onDownOnclickListener;

	private String downStr;

	private String upStr;

	public SelectTypeDlg(Context context) {
		super(context, R.style.MyProgressDialogStyle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:// 点击关闭对话框
			SelectTypeDlg.this.dismiss();
			break;
		}
	}

	private void initEvent() { 
		from_store_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 下按钮的回调

				// The callback field is read at click time, so a listener set after the dialog is
				// shown still fires. With none set, the click is ignored and the dialog stays
				// open.
				if (onDownOnclickListener != null) {
					onDownOnclickListener.onDownClick();
				}
			}
		});
		create_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onUpOnclickListener != null) {
					onUpOnclickListener.onUpClick();
				}
			}
		});

	}

	/**
	 * Runs only inside onCreate, so labels passed to the setters after the dialog is first shown
	 * never reach the buttons. A null label leaves the layout's own text.
	 */
	private void initData() {
		if (downStr != null) {
			// 按钮的文字
			from_store_btn.setText(downStr);
		}
		if (upStr != null) {
			// 按钮的文字
			create_btn.setText(upStr);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_creat_type_dlg);
		closeBtn = (ImageView) findViewById(R.id.close_btn);
		from_store_btn = (Button) findViewById(R.id.from_store_btn);
		create_btn = (Button) findViewById(R.id.create_btn);

		// initEvent replaces these two registrations a few lines later, so the switch in onClick
		// only ever receives the close icon.
		create_btn.setOnClickListener(this);
		from_store_btn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		initData();
		initEvent();
	}

	// 供上按钮点击事件的
	public interface onUpOnclickListener {
		public void onUpClick();
	}

	// 供下按钮点击事件的
	public interface onDownOnclickListener {
		public void onDownClick();
	}

	public void setUpOnClickListener(String str, onUpOnclickListener onUpOnclickListener) {
		// A null label keeps any earlier one, whereas the listener is always overwritten, even
		// with null.
		if (str != null) {
			upStr = str;
		}
		this.onUpOnclickListener = onUpOnclickListener;
	}

	public void setDownOnClickListener(String str, onDownOnclickListener onDownOnclickListener) {
		if (str != null) {
			downStr = str;
		}
		this.onDownOnclickListener = onDownOnclickListener;
	}
}
