/*
 * Shows a centered dialog where the user picks how many entries (人次) to buy for a prize and sees
 * the total price in gold coins (金币). Callers must set the image URL, name, cost and limit strings
 * through the setters before the dialog is first shown, because onCreate reads them only once,
 * through initData. The preset, plus and minus buttons write a count into all_number and refresh
 * pay_points. Typing into all_number refreshes pay_points through the TextWatcher. Every total is
 * cost times count divided by 100, rounded half-up to two decimals. The OK button only forwards to
 * the registered onOkOnclickListener, which can read the count through getEditStr.
 */
package com.sydevel.takeadvantage.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.String_U;

import java.math.BigDecimal;

public class GoldWinDialog extends Dialog implements View.OnClickListener{

	public GoldWinDialog(Context context, int theme) {
		super(context, theme);
	}

	protected GoldWinDialog(Context context, boolean cancelable,
						 DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public GoldWinDialog(Context context) {
		super(context, R.style.MyProgressDialogStyle);
	}

	private void initDialog(Context context){

	}

	private TextView number_five;
	private TextView number_ten;
	private TextView number_fifteen;
	private TextView number_twenty;
	private EditText all_number;
	private ImageView reduce_num;
	private ImageView plus_num;
	private Button ok_btn;
	private TextView pay_points;
	private ImageView close_btn;
	/**
	 * Prize details are kept as raw strings; initData falls back to a default image or zero text
	 * for any that are still null.
	 */
	private String cost,prizeName,url,singleMaxNum,canJoinNum;
	private TextView wining_dia_num,wining_dia_title,explain;
	private ImageView wining_dia_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wining_dialog);
		// Touches outside the dialog do not dismiss it, so close_btn and the OK callback are the
		// visible ways out.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();

		window.setWindowAnimations(R.style.pop_menu_animation);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		// The width wraps the layout's content and the height stays as the window had it, so the
		// dialog sits centered at its natural size.
		wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);

		number_five = (TextView)findViewById(R.id.number_five); number_five.setOnClickListener(this);
		number_ten = (TextView)findViewById(R.id.number_ten); number_ten.setOnClickListener(this);
		number_fifteen = (TextView)findViewById(R.id.number_fifteen); number_fifteen.setOnClickListener(this);
		number_twenty = (TextView)findViewById(R.id.number_twenty); number_twenty.setOnClickListener(this);
		// Moves the cursor to the end of any text the layout put there, so typing appends to it.
		all_number = (EditText)findViewById(R.id.all_number); Selection.setSelection(all_number.getText(), all_number.length());
		all_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Recomputes the total from the typed text, with the count read by Sring2Int. For
				// cost "250" and "4" typed, 250*4/100 = 10.0, shown as 总计:10.0金币. Button clicks
				// that call setText also land here.
				double f =
				 new BigDecimal (String_U.Sring2Float(cost, 0) * String_U.Sring2Int(s.toString(), 0)/100).
						setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
				pay_points.setText("总计:"+f+"金币");
				// Keeps the cursor at the end after each change, including changes made through
				// setText.
				Selection.setSelection(all_number.getText(), all_number.length());
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		reduce_num = (ImageView)findViewById(R.id.reduce_num); reduce_num.setOnClickListener(this);
		plus_num = (ImageView)findViewById(R.id.plus_num); plus_num.setOnClickListener(this);
		close_btn = (ImageView)findViewById(R.id.close_btn); close_btn.setOnClickListener(this);

		wining_dia_iv=(ImageView)findViewById(R.id.wining_dia_iv);
		wining_dia_title=(TextView)findViewById(R.id.wining_dia_title);
		wining_dia_num=(TextView)findViewById(R.id.wining_dia_num);
		explain=(TextView)findViewById(R.id.explain);
		pay_points=(TextView)findViewById(R.id.pay_points);
		ok_btn = (Button)findViewById(R.id.ok_btn);
		// initData writes into the views looked up above, so it has to run after them.
		initData();
		// Initial total for a single entry: cost "250" gives 250*1/100 = 2.5.
		double f = new BigDecimal (String_U.Sring2Float(cost, 0)*1/100).setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
		pay_points.setText("总计:"+f+"金币");
		initEvent();
	}
	private void initData(){
		if(url!=null){
			ImageLoaderUtil.loadImage(url,wining_dia_iv);
		}else {
			ImageLoaderUtil.loadImage(R.drawable.default_head, wining_dia_iv);
		}
		if(prizeName!=null){
			wining_dia_title.setText(prizeName);
		}
		if(cost!=null){
			// Per-entry price shown under the title, using the same divide-by-100 rule as the
			// totals.
			double f = new BigDecimal (String_U.Sring2Float(cost, 0)*1/100).setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
			wining_dia_num.setText(f+"金币/人次");
		}else {
			wining_dia_num.setText("0金币/人次");
		}
		// Both limits must be set; if either is null, zeros are shown for both.
		if(singleMaxNum!=null&&canJoinNum!=null){
			explain.setText("单次支付最高参加"+singleMaxNum+"人次,本期共可参加"+canJoinNum+"人次");
		}else {
			explain.setText("单次支付最高参加0人次,本期共可参加0人次");
		}

	}

	private void initEvent(){
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onOkOnclickListener!=null){
					onOkOnclickListener.onYesClick();
				}
			}
		});
	}
	/**
	 * Keeps a single listener and replaces any earlier one; onYesClick fires each time ok_btn is
	 * tapped.
	 */
	public void setOkOnClickListener(String str, onOkOnclickListener onOkOnclickListener){
		this.onOkOnclickListener = onOkOnclickListener;
	}

	private onOkOnclickListener onOkOnclickListener;

	public interface onOkOnclickListener{
		public void onYesClick();
	}
	public interface onNoOnclickListener{
		public void onNoClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			dismiss();
			break;
		case R.id.number_five:
			// Each preset writes a fixed count and its total. For example, cost "250" with 5
			// entries gives 12.5.
			all_number.setText("5");
			BigDecimal bg1 = new BigDecimal (String_U.Sring2Float(cost, 0)*5/100);
			double f1 = bg1.setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
			pay_points.setText("总计:"+f1+"金币");
			break;
		case R.id.number_ten:
			all_number.setText("10");
			BigDecimal bg=new BigDecimal (String_U.Sring2Float(cost, 0)*10/100);
			double f2 = bg.setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
			pay_points.setText("总计:"+f2	+"金币");
			break;
		case R.id.number_fifteen:
			all_number.setText("15");
			BigDecimal bg2 = new BigDecimal (String_U.Sring2Float(cost, 0)*15/100);
			double f3 = bg2.setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
			pay_points.setText("总计:"+f3+"金币");
			break;
		case R.id.number_twenty:
			all_number.setText("20");
			BigDecimal bg3 = new BigDecimal (String_U.Sring2Float(cost, 0)*20/100);
			double f4 = bg3.setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
			pay_points.setText("总计:"+f4+"金币");
			break;
		case R.id.reduce_num:
			int num = String_U.Sring2Int(all_number.getText().toString(),0);
			// The count only goes down while it is above zero, so this button never produces a
			// negative count.
			if (num>0) {
				all_number.setText((num-1)+"");
				double total = new BigDecimal (String_U.Sring2Float(cost, 0)*String_U.Sring2Int(all_number.getText().toString(), 0)/100).setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
				pay_points.setText("总计:"+total+"金币");
			}
			break;
		case R.id.plus_num:
			int num1 = String_U.Sring2Int(all_number.getText().toString(),0);
			// setText also fires the TextWatcher, which sets pay_points to the same total that the
			// next lines compute.
			all_number.setText((num1+1)+"");
			double total1 = new BigDecimal (String_U.Sring2Float(cost, 0)*String_U.Sring2Int(all_number.getText().toString(), 0)/100).setScale(2, BigDecimal.ROUND_HALF_UP). doubleValue();
			pay_points.setText("总计:"+total1+"金币");
			break;
		default:
			break;
		}
	}

	public void setPrizeImg(String url){
		this.url = url;
	}
	public void setPrizeName(String prizeName){
		this.prizeName = prizeName;
	}
	public void setPrizeCost(String prizeCost){
		this.cost = prizeCost;
	}
	public void setSingleMaxNum(String single){
		this.singleMaxNum = single;
	}
	public void setCanJoinNum(String canJoinNum){
		this.canJoinNum = canJoinNum;
	}

	/**
	 * Returns "" if onCreate has not built the views yet. Otherwise it returns the unparsed text,
	 * which callers must convert themselves.
	 */
	public String getEditStr(){
		return all_number!=null? all_number.getText().toString():"";
	}

}
