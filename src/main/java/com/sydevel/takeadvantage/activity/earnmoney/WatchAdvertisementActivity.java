/*
 * Shows a cached advertisement's images and quiz question, counts down ten seconds before
 * revealing the answer panel, then sends the chosen answer to the server. initReplaceView reads
 * the intent extras and binds the views; getHttpData then fills the screen from the UserDataMgr
 * cache and starts the countdown through beginAnswer, whose TimerTask posts ticks to a main-thread
 * handler. Pressing the confirm button builds mResult and calls RequestAnswerToIntegral. The
 * "1009" reply reaches OnMessage, which stores it in UserDataMgr and calls answerResult. If
 * mResult matches the cached correct answer, getTime records the day in SharedPreferences and
 * postHttpData credits the reward and opens AnswerCompleteActivity.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.entity.request.RequestAnswerToIntegral;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingResult;
import com.sydevel.takeadvantage.entity.result.ConfirmReceivingResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.IntentActivity;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class WatchAdvertisementActivity extends HeadBaseActivity {

	private static final Object TAG = new Object();
	private RelativeLayout watch_advertisement_picture_rl1, watch_advertisement_picture_rl2, watch_advertisement_picture_rl3;
	private LinearLayout watch_advertisement_picture_rl4;
	private ImageView watch_advertisement_picture1, watch_advertisement_picture2, watch_advertisement_picture3;
	private TextView merchant_www;
	private ScrollView detail_describe_rl;
	private AdvertisingDetailsResult advertisingDetailsResult;
	/**
	 * Reward amount from the "poster" extra; added as whole points when type is "1", and as coins
	 * otherwise.
	 */
	private double posterNum;
	/**
	 * From the "hasReaded" extra; when true the countdown never starts and the button shows the
	 * already-answered state.
	 */
	private Boolean hasReaded;
	/**
	 * Cached result read in getHttpData; its poster supplies the options, images, link and the
	 * correct answer that answerResult compares against.
	 */
	private AdvertisingResult advertisingResult;
	/**
	 * type "1" means a points reward and anything else a coin reward; id comes from the
	 * "integralistId" extra, is sent as posterId and is recorded by getTime.
	 */
	private String type, id;
	// 多选
	private CheckBox rbn_one, rbn_two, rbn_three, rbn_four, rbn_five, rbn_six;
	private LinearLayout rgp_select;
	Dialog dialog;
	View view;
	/**
	 * Option texts split from the poster's questionOption on '#'; stays null when that string has
	 * no '#', which also turns off the radio-style handling in onClick.
	 */
	String[] questArray;
	String invitationUrl = null;
	/**
	 * Submitted answer: the checked letters in A–F order joined by '#', e.g. "A#C".
	 */
	private String mResult = "";
	private TextView reward_integral_text, question;
	/**
	 * Cleared after the first rewarded correct answer, so a second matching reply on the same
	 * screen only shows a toast.
	 */
	boolean inY = true;// 判断是否不能答本题
	/**
	 * Position of the last '#' in mResult, used to drop the trailing separator before sending.
	 */
	private int lastIndex;// 正确答案字段最后一个#的下标位置
	private LinearLayout problemLinear;
	private TextView tv_title, choice_num;
	private String one, two, three, four, five, six;
	/**
	 * Count of correct options from the extras; below 2 means single choice, and at 2 or more it
	 * indexes answerNum, so it must not exceed 6.
	 */
	private int trueAnswer;
	private ArrayList<Bitmap> jbBitmapList = new ArrayList<Bitmap>();
	private String title;
	protected boolean hasAnswer = true;
	/**
	 * Runs task on its own background thread; cancelled in onDestroy.
	 */
	Timer timer = new Timer();// 创建一个时钟队象；
	/**
	 * Countdown counter; task decrements it before posting, so the ticks posted are 10 down to 0.
	 */
	int i = 11;
	String[] information;
	private int integralistId;
	private TextView ok_btn;
	private String userId, tokenId;

	/**
	 * Runs on the Timer thread once a second and only posts the value to handler, so views are
	 * changed on the main thread. Once i goes negative it keeps running but posts nothing.
	 */
	private TimerTask task = new TimerTask() {///倒计时
		public void run() {
			i--;
			if (i >= 0) {
				handler.sendEmptyMessage(i);
			}
		}
	};

	/**
	 * Created on the main thread while the activity is constructed, so messages are handled there;
	 * msg.what carries the remaining seconds.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			question.setText(msg.what + "秒后开始答题");
			// At zero the answer panel slides in and the countdown text is hidden.
			if (msg.what == 0) {
				watch_advertisement_picture_rl4.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
				watch_advertisement_picture_rl4.setVisibility(View.VISIBLE);
				question.setVisibility(View.GONE);
			}

		}
	};
	/**
	 * The formatter and date are captured once, when the activity is created, so day does not
	 * change if the screen stays open past midnight.
	 */
	SimpleDateFormat systemTime = NewOnce.newSimpleDateFormat();
	Date date = NewOnce.newDate();
	String dateString = systemTime.format(date);
	/**
	 * Characters 8 and 9 of the formatted timestamp, taken as the day; getTime parses it as an
	 * integer, so it must be numeric.
	 */
	String day = dateString.substring(8, 10);
	/**
	 * Indexed by trueAnswer - 1 to show how many options to pick, e.g. trueAnswer 3 gives "3".
	 */
	private String[] answerNum = { "1", "2", "3", "4", "5", "6" };

	/**
	 * Fires on any box change and recomputes all six letters from the current check states, so
	 * one..six always hold either the letter of a checked box or an empty string.
	 */
	private OnCheckedChangeListener mCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (rbn_one.isChecked()) {
				one = "A";
			} else {
				one = "";
			}

			if (rbn_two.isChecked()) {
				two = "B";
			} else {
				two = "";
			}
			if (rbn_three.isChecked()) {
				three = "C";
			} else {
				three = "";
			}
			if (rbn_four.isChecked()) {
				four = "D";
			} else {
				four = "";
			}
			if (rbn_five.isChecked()) {
				five = "E";
			} else {
				five = "";
			}

			if (rbn_six.isChecked()) {
				six = "F";
			} else {
				six = "";
			}
		}
	};

	/**
	 * Handles clicks on the option boxes, the confirm button, the link and the back controls.
	 */
	@Override
	public void onClick(View v) {
		// For single-choice questions the boxes act like radio buttons: the clicked box is checked
		// and the other five are cleared. For multiple choice a box simply toggles.
		if (questArray != null && trueAnswer < 2) {
			switch (v.getId()) {
			case com.sydevel.diamond.R.id.rbn_one:
				rbn_one.setChecked(true);
				rbn_two.setChecked(false);
				rbn_three.setChecked(false);
				rbn_four.setChecked(false);
				rbn_five.setChecked(false);
				rbn_six.setChecked(false);
				break;
			case com.sydevel.diamond.R.id.rbn_two:
				rbn_one.setChecked(false);
				rbn_two.setChecked(true);
				rbn_three.setChecked(false);
				rbn_four.setChecked(false);
				rbn_five.setChecked(false);
				rbn_six.setChecked(false);
				break;
			case com.sydevel.diamond.R.id.rbn_three:
				rbn_one.setChecked(false);
				rbn_two.setChecked(false);
				rbn_three.setChecked(true);
				rbn_four.setChecked(false);
				rbn_five.setChecked(false);
				rbn_six.setChecked(false);
				break;
			case com.sydevel.diamond.R.id.rbn_four:
				rbn_one.setChecked(false);
				rbn_two.setChecked(false);
				rbn_three.setChecked(false);
				rbn_four.setChecked(true);
				rbn_five.setChecked(false);
				rbn_six.setChecked(false);
				break;
			case com.sydevel.diamond.R.id.rbn_five:
				rbn_one.setChecked(false);
				rbn_two.setChecked(false);
				rbn_three.setChecked(false);
				rbn_four.setChecked(false);
				rbn_five.setChecked(true);
				rbn_six.setChecked(false);
				break;
			case com.sydevel.diamond.R.id.rbn_six:
				rbn_one.setChecked(false);
				rbn_two.setChecked(false);
				rbn_three.setChecked(false);
				rbn_four.setChecked(false);
				rbn_five.setChecked(false);
				rbn_six.setChecked(true);
				break;
			default:
				break;
			}
		}

		switch (v.getId()) {
		case com.sydevel.diamond.R.id.ok_btn://点击确定按钮
			// Rebuilt from scratch on each press; e.g. B and D checked gives "B#D#", which the
			// trailing-'#' cut below turns into "B#D".
			mResult = "";
			if (rbn_one.isChecked()) {
				mResult += one + "#";
			}

			if (rbn_two.isChecked()) {
				mResult += two + "#";
			}

			if (rbn_three.isChecked()) {
				mResult += three + "#";
			}

			if (rbn_four.isChecked()) {
				mResult += four + "#";
			}

			if (rbn_five.isChecked()) {
				mResult += five + "#";
			}

			if (rbn_six.isChecked()) {
				mResult += six + "#";
			}

			// Nothing is sent when the cached poster is null; an empty selection only shows a
			// toast.
			if (advertisingResult.getP().getPoster() != null) {
				if (mResult == null || mResult.equals("")) {
					ToastUtils.makeText(this, "请选择答案！", 0);
				} else {
					lastIndex = mResult.lastIndexOf("#");
					mResult = mResult.substring(0, lastIndex);
					// Stays disabled until OnMessage receives the reply or an HttpMsgError, so the
					// answer cannot be submitted twice in the meantime.
					ok_btn.setClickable(false);
					RequestAnswerToIntegral();

				}
			}
			break;
		case com.sydevel.diamond.R.id.merchant_www:
			// Opens ErnieRecordActivity with the poster id (0 if it is not numeric) and the link
			// text shown in merchant_www.
			Bundle bundle = new Bundle();
			bundle.putInt("prize", 29);
			bundle.putInt("id", String_U.Sring2Int(advertisingResult.getP().getPoster().getId(), 0));
			bundle.putString("goodsLinkUrl", merchant_www.getText().toString());
			AppManager.getAppManager().OpenActivity(this, ErnieRecordActivity.class, bundle);
			break;
		case com.sydevel.diamond.R.id.login_text:
			CloseActivity();
			break;
		case com.sydevel.diamond.R.id.btn_left:
			CloseActivity();
			break;
		case com.sydevel.diamond.R.id.answer_question://点击立即答题按钮
			// beginAnswer ignores repeat calls, so this does nothing once getHttpData has started
			// the countdown.
			question.setClickable(false);
			beginAnswer();

		default:
			break;
		}
	}

	private boolean timerStarted;

	/**
	 * Starts the countdown at most once; the timerStarted flag matters because java.util.Timer
	 * rejects scheduling the same TimerTask twice. The first tick comes after one second, then one
	 * every second.
	 */
	public void beginAnswer() {
		if (timerStarted) {
			return;
		}
		timerStarted = true;
		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void onDestroy() {
		// Stops the timer thread and drops queued ticks, so handleMessage never runs against the
		// views of a destroyed activity.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 答题提交成功后发放拍币或金币并跳转到答题完成页
	private void postHttpData() {

		// Reads the server reply that OnMessage stored just before answerResult called here;
		// nothing is credited unless that reply reports success.
		ConfirmReceivingResult confirmReceivingResult = UserDataMgr.getGoConfirmReceivingResult();
		if (confirmReceivingResult.getP().isSucce()) {
			question.setVisibility(View.VISIBLE);

			if (type.equals("1")) { // 广告积分
				int score = UserDataMgr.getUserScore();
				// The points reward is truncated to an int, e.g. posterNum 2.5 adds 2 points.
				int scoreNum = (int) posterNum;
				UserDataMgr.setUserInfo_Score(score + scoreNum);
				// Marks the cached detail result as read; the same cached poster supplies the
				// extras passed to AnswerCompleteActivity.
				UserDataMgr.getGoAdvertisingDetailsResult().p.hasReaded = true;
				Bundle scorebundle = new Bundle();
				scorebundle.putInt("scoreNum", scoreNum);
				scorebundle.putString("type", "1");
				scorebundle.putString("title", title);
				scorebundle.putString("posterSign", UserDataMgr.getGoAdvertisingDetailsResult().p.poster.posterSign);
				scorebundle.putInt("extensionType", UserDataMgr.getGoAdvertisingDetailsResult().p.poster.extensionType);
				scorebundle.putInt("extensionPrice", UserDataMgr.getGoAdvertisingDetailsResult().p.poster.extensionPrice);
				scorebundle.putString("homePageImg", UserDataMgr.getGoAdvertisingDetailsResult().p.poster.homePageImg);
				OpenActivity(mContext, AnswerCompleteActivity.class, scorebundle);
				question.setText("今日已答过该题");
				watch_advertisement_picture_rl4.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
				watch_advertisement_picture_rl4.setVisibility(View.GONE);
				question.setClickable(false);
				question.setBackgroundColor(Color.parseColor("#DFDFDF"));
				question.setTextColor(Color.parseColor("#939393"));
			} else {// 金币广告
				// diamondGold is kept in hundredths. For example, 1250 becomes 12.5; adding a
				// posterNum of 0.5 gives 13.0, which is saved back as 1300.0.
				double goldNum = UserDataMgr.getGoUserInfo().p.user.diamondGold / 100.0;
				goldNum = goldNum + posterNum;
				UserDataMgr.setUserInfo_GoldNum(goldNum * 100);
				UserDataMgr.getGoAdvertisingDetailsResult().p.hasReaded = true;
				Bundle coinbundle = new Bundle();
				// The coin bundle carries the raw double reward, whereas the points bundle above
				// carries the truncated int.
				coinbundle.putDouble("goldNum", posterNum);
				coinbundle.putString("type", "0");
				coinbundle.putString("title", title);
				coinbundle.putString("posterSign", UserDataMgr.getGoAdvertisingDetailsResult().p.poster.posterSign);
				coinbundle.putInt("extensionType", UserDataMgr.getGoAdvertisingDetailsResult().p.poster.extensionType);
				coinbundle.putInt("extensionPrice", UserDataMgr.getGoAdvertisingDetailsResult().p.poster.extensionPrice);
				coinbundle.putString("homePageImg", UserDataMgr.getGoAdvertisingDetailsResult().p.poster.homePageImg);
				OpenActivity(mContext, AnswerCompleteActivity.class, coinbundle);
				watch_advertisement_picture_rl4.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
				watch_advertisement_picture_rl4.setVisibility(View.GONE);
				question.setText("今日已答过该题");
				question.setBackgroundColor(Color.parseColor("#DFDFDF"));
				question.setTextColor(Color.parseColor("#939393"));
				question.setClickable(false);
			}
		}
	}

	/**
	 * Shows the back button and takes type and title from the intent extras; getExtras() must be
	 * non-null here.
	 */
	public void appHead(View view) {
		// 设置标题
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		type = getIntent().getExtras().getString("type");
		title = getIntent().getExtras().getString("title", "");
		top_text.setText(title);

	}

	@Override
	protected void setOnClicks(View... view) {// 添加点击事件
		// The views passed in are ignored; this fixed set always gets this activity as its click
		// listener.
		super.setOnClicks(merchant_www, rbn_one, rbn_two, rbn_three, rbn_four, rbn_five, rbn_six, question, ok_btn);
	}

	/**
	 * Inflates the layout into base_content, reads the extras, binds the views and then fills them
	 * through getHttpData, which writes to them, so every view must be bound before that call.
	 */
	public void initReplaceView() {// 初始化布局文件
		// 设置内容
		FrameLayout base_centent = (FrameLayout) findViewById(com.sydevel.diamond.R.id.base_content);
		view = View.inflate(this, com.sydevel.diamond.R.layout.watch_advertisement, null);
		base_centent.addView(view);
		AppManager.getAppManager().addActivity(this);
		merchant_www = (TextView) findViewById(com.sydevel.diamond.R.id.merchant_www);
		choice_num = (TextView) findViewById(com.sydevel.diamond.R.id.choice_num);
		detail_describe_rl = (ScrollView) findViewById(com.sydevel.diamond.R.id.detail_describe_rl);
		problemLinear = (LinearLayout) $(com.sydevel.diamond.R.id.problemLinear);
		watch_advertisement_picture_rl1 = (RelativeLayout) findViewById(com.sydevel.diamond.R.id.watch_advertisement_picture_rl1);
		watch_advertisement_picture_rl2 = (RelativeLayout) findViewById(com.sydevel.diamond.R.id.watch_advertisement_picture_rl2);
		watch_advertisement_picture_rl3 = (RelativeLayout) findViewById(com.sydevel.diamond.R.id.watch_advertisement_picture_rl3);
		watch_advertisement_picture_rl4 = (LinearLayout) findViewById(com.sydevel.diamond.R.id.watch_advertisement_picture_rl4);
		watch_advertisement_picture1 = (ImageView) findViewById(com.sydevel.diamond.R.id.watch_advertisement_picture1);
		watch_advertisement_picture2 = (ImageView) findViewById(com.sydevel.diamond.R.id.watch_advertisement_picture2);
		watch_advertisement_picture3 = (ImageView) findViewById(com.sydevel.diamond.R.id.watch_advertisement_picture3);
		// The answer panel starts hidden and appears only when the countdown reaches zero.
		watch_advertisement_picture_rl4.setVisibility(View.GONE);
		question = (TextView) findViewById(com.sydevel.diamond.R.id.answer_question);
		posterNum = getIntent().getExtras().getDouble("poster", 0);
		hasReaded = getIntent().getBooleanExtra("hasReaded", false);
		if (hasReaded) {
			watch_advertisement_picture_rl4.setVisibility(View.GONE);
		}
		// Stored in id, which RequestAnswerToIntegral sends as posterId and getTime appends to the
		// saved record.
		id = getIntent().getExtras().getString("integralistId");
		trueAnswer = getIntent().getExtras().getInt("trueAnswer", 0);
		rgp_select = (LinearLayout) view.findViewById(com.sydevel.diamond.R.id.rgp_select);
		rbn_one = (CheckBox) view.findViewById(com.sydevel.diamond.R.id.rbn_one);
		rbn_two = (CheckBox) view.findViewById(com.sydevel.diamond.R.id.rbn_two);
		rbn_three = (CheckBox) view.findViewById(com.sydevel.diamond.R.id.rbn_three);
		rbn_four = (CheckBox) view.findViewById(com.sydevel.diamond.R.id.rbn_four);
		rbn_five = (CheckBox) view.findViewById(com.sydevel.diamond.R.id.rbn_five);
		rbn_six = (CheckBox) view.findViewById(com.sydevel.diamond.R.id.rbn_six);
		// All six boxes share one listener, which keeps one..six in step with the check states,
		// including changes made by setChecked in onClick.
		rbn_one.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_two.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_three.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_four.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_five.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_six.setOnCheckedChangeListener(mCheckedChangeListener);
		reward_integral_text = (TextView) view.findViewById(com.sydevel.diamond.R.id.reward_integral_text);
		tv_title = (TextView) view.findViewById(com.sydevel.diamond.R.id.tv_title);
		ok_btn = (TextView) view.findViewById(com.sydevel.diamond.R.id.ok_btn);
		question.setText("参与答题");

		if (UserDataMgr.getGoUserInfo().p.linkList != null && UserDataMgr.getGoUserInfo().p.linkList.size() > 0) {
			jbBitmapList.clear();
			int getPaiBiLogoSize = UserDataMgr.getGoUserInfo().p.linkList.size();
			for (int i = 0; i < getPaiBiLogoSize; i++) {
				requestImage(UserDataMgr.getGoUserInfo().p.linkList.get(i).toString());
			}
		}

		getWindowManager().getDefaultDisplay().getHeight();
		// All three image containers take the full width and wrap their height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		watch_advertisement_picture_rl1.setLayoutParams(params);
		watch_advertisement_picture_rl2.setLayoutParams(params);
		watch_advertisement_picture_rl3.setLayoutParams(params);
		// The listener returns false and consumes nothing, so the ScrollView still handles every
		// touch.
		detail_describe_rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:
					break;

				case MotionEvent.ACTION_UP:

					break;
				}

				return false;
			}
		});
		getHttpData();
		// The answer button stays unclickable; the countdown started in getHttpData reveals the
		// panel instead.
		question.setClickable(false);

	}

	private void requestImage(final String astrPicName) {
	}

	/**
	 * Records the ids answered today in a per-user preferences file named "<user id>data", under
	 * key "result", as "day#id#id...". A stored day other than today starts a new list. For
	 * example, stored "07#12" with today "07" and id 15 becomes "07#12#15", while today "08" gives
	 * "08#15". commit writes synchronously.
	 */
	public void getTime() {
		SharedPreferences sp = getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String data = sp.getString("result", null);
		if (data == null) {
			editor.putString("result", day + "#" + id);
		} else {
			information = data.split("#");
			// Only the first field is compared, and a non-numeric value there makes parseInt
			// throw.
			if (Integer.parseInt(information[0]) != Integer.parseInt(day)) {
				editor.putString("result", day + "#" + id);
			} else {
				editor.putString("result", data + "#" + id);
			}
		}
		editor.commit();
	}

	/**
	 * Fills the screen from the cached AdvertisingResult; when its isTrue flag is false it calls
	 * IntentActivity.mIntent instead.
	 */
	public void getHttpData() {
		advertisingResult = UserDataMgr.getGoAdvertisingResult();

		if (advertisingResult.getP().isTrue()) {
			if (advertisingResult.getP().getPoster() != null) {
				// questionOption is split on '#' into one text per option box.
				if (advertisingResult.getP().getPoster().getQuestionOption().indexOf("#") != -1) {
					questArray = advertisingResult.getP().getPoster().getQuestionOption().split("#");
				}
				merchant_www.setText(advertisingResult.getP().getPoster().spreadLink);
				reward_integral_text.setText(advertisingResult.getP().getPoster().companyName);
				// Image URLs are '#'-separated and the list must hold at least one entry. Fewer
				// than 3 entries shows only the first image, exactly 3 shows two, and more than 3
				// shows three.
				List<String> loList = String_U.StringSplit(advertisingResult.getP().getPoster().getPosterImgUrl(), "#");
				ImageLoaderUtil.loadImage(loList.get(0), watch_advertisement_picture1);
				if (loList.size() < 3) {

					watch_advertisement_picture_rl2.setVisibility(View.GONE);
					watch_advertisement_picture_rl3.setVisibility(View.GONE);
				} else if (loList.size() == 3) {
					ImageLoaderUtil.loadImage(loList.get(1), watch_advertisement_picture2);
					watch_advertisement_picture_rl3.setVisibility(View.GONE);
				} else {
					ImageLoaderUtil.loadImage(loList.get(1), watch_advertisement_picture2);
					ImageLoaderUtil.loadImage(loList.get(2), watch_advertisement_picture3);
				}
				// Option i goes to box i+1 and makes it visible; options past the sixth have no
				// box and are skipped.
				for (int i = 0; i < questArray.length; i++) {
					switch (i + 1) {
					case 1:
						rbn_one.setText(questArray[i]);
						rbn_one.setVisibility(View.VISIBLE);
						break;
					case 2:
						rbn_two.setText(questArray[i]);
						rbn_two.setVisibility(View.VISIBLE);
						break;
					case 3:
						rbn_three.setText(questArray[i]);
						rbn_three.setVisibility(View.VISIBLE);
						break;
					case 4:
						rbn_four.setText(questArray[i]);
						rbn_four.setVisibility(View.VISIBLE);
						break;
					case 5:
						rbn_five.setText(questArray[i]);
						rbn_five.setVisibility(View.VISIBLE);
						break;
					case 6:
						rbn_six.setText(questArray[i]);
						rbn_six.setVisibility(View.VISIBLE);
						break;
					}
				}
				// Not yet answered: sets the choice label, e.g. 5 options with trueAnswer 3 gives
				// "多项选择:5选3", and then starts the countdown.
				if (!hasReaded) {// 判断是否可以答这个题目
					if (type.equals("1")) {
						if (trueAnswer < 2) {// 判断是否单选
							choice_num.setText("单选");
							question.setText("立即答题  +" + posterNum + "拍币");
						} else {
							choice_num.setText("多项选择:" + questArray.length + "选" + answerNum[trueAnswer - 1]);
							question.setText("立即答题  +" + posterNum + "拍币");
						}
					} else {// 金币广告
						if (trueAnswer < 2) {// 判断是否单选
							choice_num.setText("单选");
							question.setText("立即答题  +" + posterNum + "金币");
						} else {
							choice_num.setText("多项选择:" + questArray.length + "选" + answerNum[trueAnswer - 1]);
							question.setText("立即答题  +" + posterNum + "拍币");
						}
					}
					question.setText("参与答题");
					beginAnswer();

				} else {
					// Already answered: the button is greyed out and the countdown never starts.
					question.setText("今日已答过该题");
					question.setBackgroundColor(Color.parseColor("#DFDFDF"));
					question.setTextColor(Color.parseColor("#939393"));
				}
				tv_title.setText(advertisingResult.getP().getPoster().getQuestionDescribe());
			}
		} else {
			IntentActivity.mIntent(WatchAdvertisementActivity.this);
		}
	}

	/**
	 * Sends userId, tokenId, the answer string and id (as posterId) as JSON under request code
	 * "1009"; the reply comes back through OnMessage under the same code.
	 */
	private void RequestAnswerToIntegral() {//请求提交答案
		RequestAnswerToIntegral requestAnswerToIntegral = NewOnce.newRequestAnswerToIntegral();
		if (requestAnswerToIntegral != null) {

			requestAnswerToIntegral.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			requestAnswerToIntegral.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			requestAnswerToIntegral.p.answer = mResult;
			requestAnswerToIntegral.p.posterId = id;
			String RequestMsg = NewOnce.newGson().toJson(requestAnswerToIntegral);
			HttpMessageTool.GetInst().Request("1009", RequestMsg, "1009");
		}
	}

	/**
	 * Replies from HttpMessageTool are handled only while IsResumed() is true.
	 */
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (IsResumed()) {
			if (astrMessage.equals("1007")) {// 请求广告详情信息请求返回该执行的方法
				AdvertisingDetailsResult F1017Result = NewOnce.gson().fromJson(astrJson, AdvertisingDetailsResult.class);
				UserDataMgr.setGoAdvertisingDetailsResult(F1017Result);
			} else if (astrMessage.equals("1009")) {// 接收广告提交答案返回的消息
				// Re-enabled on every reply, before the answer is checked, so the user can try
				// again after a wrong answer.
				ok_btn.setClickable(true);
				ConfirmReceivingResult confirmReceivingResult = NewOnce.gson().fromJson(astrJson, ConfirmReceivingResult.class);
				// Stored first because postHttpData reads it back from UserDataMgr.
				UserDataMgr.setGoConfirmReceivingResult(confirmReceivingResult);
				answerResult();
			} else if (astrMessage.equals("HttpMsgError")) {
				ok_btn.setClickable(true);
			}
		}
	}

	private void answerResult() {
		/***********
		 * 回答正确 给用户添加积分 用今天的日期和广告Id 写到SharedPreferences 中 记录
		 * 用户提交的答案与内存中的正确答案数据进行对比
		 * 已答过本题时 给出提示
		 */

		String answer = advertisingResult.getP().getPoster().getAnswer();
		// One trailing '#' is dropped so the stored answer takes mResult's form, e.g. "A#C#"
		// becomes "A#C". The comparison is exact, so the stored letters must also be in A–F order.
		if (answer.charAt(answer.length() - 1) == '#') {// 正确答案字段最后一个字符
														// 为#时，截掉最后字符
			answer = answer.substring(0, answer.length() - 1);
		}

		// A wrong answer does nothing here; the reward needs both this local match and the
		// server's success flag checked in postHttpData.
		if (String_U.equal(mResult, answer)) {

			if (inY) {
				// The day is recorded before the reward is granted, and inY is cleared only after
				// both have run.
				getTime();// 保存数据到本地

				postHttpData();// 发放奖励
				inY = false;

			} else {
				ToastUtils.makeText(this, "本题已完成，请重新选题", 0);
			}
		}
	}

}
