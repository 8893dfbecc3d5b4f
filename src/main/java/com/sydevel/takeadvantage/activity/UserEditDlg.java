/*
 * Dialog that shows a user's name and address in editable fields and the phone number as read-only
 * text. The caller sets values and the OK handler before the dialog is first shown, because
 * onCreate copies them into the views only once. When OK is tapped, the dialog calls the caller's
 * listener, which reads the edited text back through getUserNameStr and getAddressStr. The close
 * icon dismisses the dialog.
 */
package com.sydevel.takeadvantage.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.diamond.R;

public class UserEditDlg extends Dialog
		implements
				android.view.View.OnClickListener {
	private ImageView closeBtn;
	private Button ok_btn;
	private EditText user_name_edit, address_edit;
	private TextView user_phone;
	/**
	 * Values held until onCreate runs initData; a null leaves the layout's own text in place.
	 */
	private String okStr, userName, userAddress, userPhone;
	private onOkOnclickListener onOkOnclickListener;

	public UserEditDlg(Context context) {
		super(context, R.style.MyProgressDialogStyle);
	}



	/**
	 * Only the close icon is routed here; the OK button gets its own listener in initEvent.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close_btn :
				this.dismiss();
				break;

		}
	}

	private void initEvent() {

		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (onOkOnclickListener != null) {
					onOkOnclickListener.onOkClick();
				}

			}
		});

	}

	/**
	 * Runs only from onCreate, so setters called after the dialog is first built do not change the
	 * views.
	 */
	private void initData() {
		if (okStr != null) {
			ok_btn.setText(okStr);
		}
		if (userName != null) {
			user_name_edit.setText(userName);
		}
		if (userAddress != null) {
			address_edit.setText(userAddress);
		}
		if (userPhone != null) {
			user_phone.setText(userPhone);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edit_dlg);
		closeBtn = (ImageView) this.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(this);
		ok_btn = (Button) this.findViewById(R.id.ok_btn);
		user_name_edit = (EditText) this.findViewById(R.id.user_name_edit);
		address_edit = (EditText) this.findViewById(R.id.address_edit);
		user_phone = (TextView) this.findViewById(R.id.user_phone);

		// Must come after the findViewById calls above, since both methods write to those view
		// fields.
		initData();
		initEvent();
	}

	/**
	 * A null okStr keeps the earlier label, but the listener is always replaced, and a null
	 * listener makes OK do nothing.
	 */
	public void setOnOkOnclickListener(String okStr, onOkOnclickListener onOkOnclickListener) {
		if (okStr != null) {
			this.okStr = okStr;
		}
		this.onOkOnclickListener = onOkOnclickListener;
	}

	/**
	 * Returns "" until onCreate has inflated the field.
	 */
	public String getUserNameStr() {
		return user_name_edit != null ? user_name_edit.getText().toString() : "";
	}

	public String getAddressStr() {
		return address_edit != null ? address_edit.getText().toString() : "";
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public interface onOkOnclickListener {
		public void onOkClick();
	}
}
