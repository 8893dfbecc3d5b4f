/*
 * Collects feedback text from the user on a header-based screen and keeps it within 200 counted
 * characters, showing how many remain. It then posts the text once as JSON under message code
 * "1025". The text watcher trims over-long input and refreshes the counter through
 * calculateLength. The submit button strips emoji, answers empty text with a prompt dialog, and
 * otherwise calls requestFeedBack. When OnMessage receives "1025", a success dialog appears, and
 * tapping it closes the screen after a short delay.
 */
package com.sydevel.takeadvantage.activity.mytask;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.FeedBack;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 反馈
 */
public class FeedBackActivity extends HeadBaseActivity{

	private String userId;
	private String tokenId;
	private int num = 400;
	private EditText editComments;
	private TextView rechargeBtn;
	private String content;
	/**
	 * Guards submission: requestFeedBack runs only while this is true, and it is set false right
	 * after; nothing in this class sets it back, so one instance sends at most once.
	 */
	private boolean commit = true;
	private TextView editNum;
	/**
	 * The limit is in counted characters, not chars: with calculateLength it allows up to 400
	 * ASCII characters or 200 others.
	 */
	private static final int MAX_COUNT = 200;
	SweetAlertDialog sad;
	private Timer timer;
	/**
	 * Delay in milliseconds between tapping the success dialog button and closing the screen.
	 */
	private static Long MILLISECOND = 500L;
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("1025"))
		{
			// The close is scheduled only when the dialog button is tapped, not when the reply
			// arrives; the timer task then calls CloseActivity 500 ms later.
			timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					CloseActivity();		
				}
			};
			SweetAlertDialogUtil.sweetSuccess(mContext, "", "提交成功！", new SweetAlertDialogUtil.SweetAlertDlgOnClick() {	
				@Override
				public void onClick(int aiClick) {
					timer.schedule(task, MILLISECOND);
					dimiss();
				}
			}, 1, 1).show();
		}
	}
	
	
	
	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		top_text.setText(getResources().getString(R.string.feedback));
		btn_left.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout)findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_feedback, null);
		base_centent.addView(view);
		editComments = (EditText) findViewById(R.id.edit_comments);
		rechargeBtn = (TextView) findViewById(R.id.recharge_btn);
		userId = GetUserIdUtil.getUserId(this);
		tokenId = GetUserIdUtil.getTokenId(this);
		rechargeBtn.setOnClickListener(this);
		editNum = (TextView) findViewById(R.id.edit_num);
		editComments.addTextChangedListener(mTextWatcher);
		// Puts the caret after any existing text; setLeftCount then shows the starting remainder,
		// 200 for an empty field.
		editComments.setSelection(editComments.length());
		setLeftCount();
	}
	/**
	 * ASCII 字符计半个字，其余字符计一个字，结果四舍五入
	 */
	private long calculateLength(CharSequence c) {  
		// Example: "ab中" adds 0.5 + 0.5 + 1 = 2.0 and returns 2, while "abc" gives 1.5, which
		// Math.round turns into 2; char code 0 and codes from 127 up count as a whole one.
		double len = 0;  
		for (int i = 0; i < c.length(); i++) {  
			int tmp = (int) c.charAt(i);  
			if (tmp > 0 && tmp < 127) {  
				len += 0.5;  
			} else {  
				len++;  
			}  
		}  
		return Math.round(len);  
	} 	
	/** 
	 * 刷新剩余输入字数 
	 */  
	private void setLeftCount() {  
		editNum.setText(String.valueOf((MAX_COUNT - getInputCount())));  
	}  
	/** 
	 * 获取用户输入的char数 
	 *  
	 * @return 用户输入的char数 
	 */  
	private long getInputCount() {  
		return calculateLength(editComments.getText().toString());  
	}
	  
	private TextWatcher mTextWatcher = new TextWatcher() {  
		private int editStart;  
		private int editEnd;  
		public void afterTextChanged(Editable s) {  
			editStart = editComments.getSelectionStart();  
			editEnd = editComments.getSelectionEnd();  
			// The watcher is detached while deleting because s.delete changes the text and would
			// call afterTextChanged again from inside this loop.
			editComments.removeTextChangedListener(mTextWatcher);
			while (calculateLength(s.toString()) > MAX_COUNT) {
				// Deletes from one char before the selection start to the selection end, which for
				// a plain caret removes the char just typed; with 200 counted and "中" added (201),
				// one pass brings it back to 200.
				s.delete( editStart - 1, editEnd);  
				editStart--;  
				editEnd--;  
			}
			editComments.setSelection( editStart);  
			editComments.addTextChangedListener(mTextWatcher);
			setLeftCount();  
		}  
		public void beforeTextChanged(CharSequence s, int start, int count,  
				int after) {}  
		public void onTextChanged(CharSequence s, int start, int before,  
				int count) {}  
	};  
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.login_text:
			case R.id.btn_left:
				CloseActivity();
				break;
			case R.id.recharge_btn:
				String text = editComments.getText().toString().trim();
				// Trims first, then strips emoji, so text made only of spaces or emoji ends up
				// empty and gets the prompt instead of being sent.
				content = EmojiUtil.filterEmoji(text);
				if (TextUtils.isEmpty(content))
				{
					sad = SweetAlertDialogUtil.sweetChoose(mContext, "请输入您的宝贵意见",onClick,1);
					sad.show();
					sad.setCustomImage(R.drawable.empty_message_dialog);
					return;
				}
				if (commit)
				{
					requestFeedBack();
					commit = false;
				}
				break;
		}
	}
	
	private void requestFeedBack() {
		FeedBack fb = NewOnce.newFeedBack();
		if (fb != null) {
			fb.setC("1025");
			FeedBack.Paramet paramet = NewOnce.newParamet();
			paramet.setContents(content);
			paramet.setTokenId(tokenId);
			paramet.setUserId(userId);
			fb.setP(paramet);
			// Serialises the request with Gson, with code "1025" in c and contents, token and user
			// id in p; "1025" is the same code OnMessage checks for.
			String Json = NewOnce.newGson().toJson(fb);
			HttpMessageTool.GetInst().Request("1025", Json, "1025");	
		}
	}
	
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		
	    @Override
	    public void onClick(int aiClick) {
	    	sad.dismiss();
	    }
	};
}
