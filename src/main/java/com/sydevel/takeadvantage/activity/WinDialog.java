/*
 * Dialog for choosing how many entries to buy for a prize, showing its image, name, per-entry cost
 * and entry limits. The caller sets these through the setters before the first show, since
 * initData reads them once in onCreate. The count lives in the all_number field and can be set by
 * the 5/10/15/20 presets, the plus and minus icons, or by typing. Each change rewrites the
 * pay_points total as cost times count, both converted with String_U.Sring2Int. OK calls the
 * caller's listener, which reads the count through getEditStr.
 */
package com.sydevel.takeadvantage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.String_U;

public class WinDialog extends Dialog implements android.view.View.OnClickListener{
	
	private ImageView close_btn,reduce_num,plus_num,wining_dia_iv;
	private TextView number_five,number_ten,number_fifteen,number_twenty,wining_dia_title,wining_dia_num,explain,pay_points;
	private EditText all_number;
	/**
	 * Raw strings from the caller; a null makes initData show a default image or zero text.
	 */
	private String url,prizeName,cost,singleMaxNum,canJoinNum;
	private Button ok_btn;
	private onOkOnclickListener onOkOnclickListener;
	
	protected WinDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}
	
	public WinDialog(Context context, int theme) {
		super(context, theme);
		
	}
	
	public WinDialog(Context context) {
		super(context, R.style.MyProgressDialogStyle);
	}
	private void initDialog(Context context) {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wining_dialog);
		// Outside taps do not dismiss; only the close icon or the caller can.
		this.setCanceledOnTouchOutside(false);
		Window window = this.getWindow();
		window.setWindowAnimations( R.style.pop_menu_animation);
		// Centres the window and lets its width follow the content.
		WindowManager.LayoutParams lp= window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		number_five = (TextView)findViewById(R.id.number_five);
		number_five.setOnClickListener(this);
		number_ten = (TextView)findViewById(R.id.number_ten);
		number_ten.setOnClickListener(this);
		
		number_fifteen = (TextView)findViewById(R.id.number_fifteen);
		number_fifteen.setOnClickListener(this);
		number_twenty = (TextView)findViewById(R.id.number_twenty);
		number_twenty.setOnClickListener(this);
		
		all_number = (EditText)findViewById(R.id.all_number);
		
		
		// Puts the cursor at the end of the count field.
		Selection.setSelection(all_number.getText(), all_number.length());
		all_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on typing and on every setText from the buttons, so the total follows any
				// change; if both convert to their numbers, a cost of "3" and a count of "5" give
				// a total of 15.
				pay_points.setText("总计:"+String_U.Sring2Int(cost, 0)*String_U.Sring2Int(s.toString(), 0)+"拍币");
				// Moves the cursor back to the end after each change so further typing appends.
				Selection.setSelection(all_number.getText(), all_number.length());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		reduce_num = (ImageView)findViewById(R.id.reduce_num);
		reduce_num.setOnClickListener(this);
		plus_num = (ImageView)findViewById(R.id.plus_num);
		plus_num.setOnClickListener(this);
		close_btn = (ImageView)findViewById(R.id.close_btn);
		close_btn.setOnClickListener(this);
		
		wining_dia_iv = (ImageView)findViewById(R.id.wining_dia_iv);
		wining_dia_title = (TextView)findViewById(R.id.wining_dia_title);
		wining_dia_num = (TextView)findViewById(R.id.wining_dia_num);
		explain = (TextView)findViewById(R.id.explain);
		pay_points = (TextView)findViewById(R.id.pay_points);
		ok_btn = (Button)findViewById(R.id.ok_btn);
		initData();
		// Starts with the total for one entry, e.g. a cost of "3" shows 3, until the count
		// changes.
		pay_points.setText("总计:"+String_U.Sring2Int(cost, 0)*1+"拍币");
		initEvent();
	}
	private void initData() {
		if(url!=null){
			ImageLoaderUtil.loadImage(url, wining_dia_iv);
		}else{
			ImageLoaderUtil.loadImage(R.drawable.default_head, wining_dia_iv);
		}
		if(prizeName!=null){
			wining_dia_title.setText(prizeName);
		}
		if(cost!=null){
			wining_dia_num.setText(cost+"拍币/人次");
		}else{
			wining_dia_num.setText("0拍币/人次");
		}
		// The limits text needs both values; if either is null, zeros are shown for both.
		if(singleMaxNum!=null&&canJoinNum!=null){
			explain.setText("单次支付最高参加"+singleMaxNum+"人次,本期共可参加"+canJoinNum+"人次");
		}else{
			explain.setText("单次支付最高参加0人次,本期共可参加0人次");
		}
	}
	private void initEvent() {
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onOkOnclickListener != null) {
					onOkOnclickListener.onYesClick();
				}

			}
		});
	}
	/**
	 * Stores the listener the OK button calls; a null makes OK do nothing.
	 */
	public void setOkOnClickListener(String okStr, onOkOnclickListener onOkOnclickListener) {
		this.onOkOnclickListener = onOkOnclickListener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			this.dismiss();
			break;
		// Lowers the count only when it is above 0, so the minus icon cannot take it below 0.
		case R.id.reduce_num:
			int reduce_num = String_U.Sring2Int(all_number.getText().toString(), 0);
			if(reduce_num>0){
				all_number.setText(""+(reduce_num-1));
				// The text watcher has already updated the total from the setText above; this line
				// writes the same value.
				pay_points.setText("总计:"+String_U.Sring2Int(cost, 0)*String_U.Sring2Int(all_number.getText().toString(), 0)+"拍币");
			}
			break;
		// Adds one to the current count; this handler sets no upper limit.
		case R.id.plus_num:
			int plus_num = String_U.Sring2Int(all_number.getText().toString(), 0);
			all_number.setText(""+(plus_num+1));
			pay_points.setText("总计:"+String_U.Sring2Int(cost, 0)*String_U.Sring2Int(all_number.getText().toString(), 0)+"拍币");
			break;
		// Each preset sets the field and its total, e.g. a cost of "3" with the 20 preset shows
		// 60.
		case R.id.number_five:
			all_number.setText("5");
			pay_points.setText("总计:"+String_U.Sring2Int(cost, 0)*5+"拍币");
			break;
		case R.id.number_ten:
			all_number.setText("10");
			pay_points.setText("总计:"+String_U.Sring2Int(cost, 0)*10+"拍币");
			break;
		case R.id.number_fifteen:
			all_number.setText("15");
			pay_points.setText("总计:"+String_U.Sring2Int(cost, 0)*15+"拍币");
			break;
		case R.id.number_twenty:
			all_number.setText("20");
			pay_points.setText("总计:"+String_U.Sring2Int(cost, 0)*20+"拍币");
			break;
		}
	}
	public void setPrizeImg(String url){
		this.url = url;
	}
	public void setPrizeName(String prizeName){
		this.prizeName = prizeName;
	}
	public void setPrizeCost(String cost){
		this.cost = cost;
	}
	public void setSingleMaxNum(String singleMaxNum){
		this.singleMaxNum = singleMaxNum;
	}
	public void setCanJoinNum(String canJoinNum){
		this.canJoinNum = canJoinNum;
	}
	/**
	 * Returns the field's raw text, or "" before onCreate; the caller must convert it to a number
	 * itself.
	 */
	public String getEditStr(){
		return (all_number != null ? all_number.getText().toString() : "");
	}
	/**
	 * onYesClick is called when the OK button is tapped.
	 */
	public interface onOkOnclickListener {
		public void onYesClick();
	}
	public interface onNoOnclickListener{
		public void onNoClick();
	}
}
