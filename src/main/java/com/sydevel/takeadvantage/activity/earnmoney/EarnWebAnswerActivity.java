/*
 * Shows a quiz question attached to an advertisement and lets the user tick answer options. When
 * the server reply arrives and the chosen letters equal the poster's stored answer, it credits the
 * user and opens the completion screen. initReplaceView inflates the layout, reads the intent
 * extras and calls getHttpData, which fills up to six check boxes from the '#'-separated options
 * cached in UserDataMgr. The check-change listener keeps one..six in step with the boxes. onClick
 * joins those letters into mResult and calls RequestAnswerToIntegral. OnMessage handles reply
 * "1009" by storing it and running answerResult, which records the poster for today through
 * getTime and then runs postHttpData to update the cached score or gold and set the activity
 * result.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.RequestAnswerToIntegral;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingResult;
import com.sydevel.takeadvantage.entity.result.ConfirmReceivingResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.IntentActivity;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 网页型抢答页面
 */
public class EarnWebAnswerActivity extends HeadBaseActivity {
	private LinearLayout remove;
	private LinearLayout answerLayout;
	private LinearLayout WebAnswerLayout;
	private LinearLayout watch_advertisement_picture_rl4;
	private ScrollView detail_describe_rl;
	private CheckBox rbn_one, rbn_two, rbn_three, rbn_four, rbn_five, rbn_six;
	private LinearLayout rgp_select;
	private TextView answer_question;
	private TextView choice_num;
	/**
	 * Poster id from the "posterId" extra; it is sent with the answer and appended to today's
	 * record in getTime.
	 */
	private String id;
	/**
	 * Number of correct options from the "trueAnswer" extra; below 2 the boxes act as a single
	 * choice, otherwise it feeds the "x选y" label.
	 */
	private int trueAnswer;
	/**
	 * "1" rewards score in postHttpData; any other value rewards gold.
	 */
	private String type;
	private String title;
	/**
	 * Reward amount from the "poster" extra, defaulting to 0.
	 */
	private double posterNum;
	private AdvertisingResult advertisingResult;
	private TextView ok_btn ;
	private RequestQueue mQueue;
	Dialog dialog ;
	boolean hasAnswer = true ;
	String invitationUrl=null ;
	private TextView tv_title;
	private ImageLoader mImageLoader;
	private String posterUrl;
	EarnLoadWebViewActivity mEarnLoadWebViewActivity;
	private AdvertisingDetailsResult advertisingDetailsResult;
	/**
	 * Answer letters joined by '#', rebuilt on every press of ok_btn and sent to the server.
	 */
	private String mResult = "";
	/**
	 * Cleared after the first matching answer, so the record and reward path in answerResult runs
	 * once per activity instance.
	 */
	boolean inY = true;
	private int lastIndex; //去下标
	/**
	 * Tag shared by every image request so onDestroy can cancel them together.
	 */
	private static final Object TAG = new Object();
	/**
	 * Bitmaps for the user's link list, filled asynchronously in the order the downloads finish.
	 */
	private ArrayList<Bitmap> jbBitmapList = new ArrayList<Bitmap>();
	//获取系统时间（天数）
	SimpleDateFormat systemTime=NewOnce.newSimpleDateFormat();
	Date date=NewOnce.newDate();
	String dateText = systemTime.format(date);
	/**
	 * Characters at index 8 and 9 of the formatted date; getTime compares them as the day number,
	 * fixed when the activity is created.
	 */
	String day = dateText.substring(8, 10);

	//存储答案数据
	String[] information ;
	/**
	 * Option texts split from the poster's questionOption on '#'; index i feeds box i+1.
	 */
	String[] questArray; //a#b#c#d
	private String userId;

	/**
	 * Shown as the required count in the multiple-choice label, e.g. trueAnswer 3 reads "3".
	 */
	private String answerNum[] = {"1", "2", "3", "4", "5", "6"};
	/**
	 * Letters A..F set by mCheckedChangeListener, "" when the matching box is unchecked.
	 */
	private String one;
	private String two ;
	private String three ;
	private String four ;
	private String five ;
	private String six ;
	View view;
	private String tokenId;
	@Override
	public void onClick(View v) {
		if (questArray != null) {
			//当单选和多选处理方式不同
			if (trueAnswer < 2) {
				// In single choice the clicked box is checked and the other five are cleared,
				// giving radio-button behaviour; in multiple choice the click only toggles the
				// box. Each setChecked fires mCheckedChangeListener, which recomputes the letters.
				switch (v.getId()) {
				case R.id.rbn_one:
					rbn_one.setChecked(true);
					rbn_two.setChecked(false);
					rbn_three.setChecked(false);
					rbn_four.setChecked(false);
					rbn_five.setChecked(false);
					rbn_six.setChecked(false);
					break;
				case R.id.rbn_two:
					rbn_one.setChecked(false);
					rbn_two.setChecked(true);
					rbn_three.setChecked(false);
					rbn_four.setChecked(false);
					rbn_five.setChecked(false);
					rbn_six.setChecked(false);
					break;
				case R.id.rbn_three:
					rbn_one.setChecked(false);
					rbn_two.setChecked(false);
					rbn_three.setChecked(true);
					rbn_four.setChecked(false);
					rbn_five.setChecked(false);
					rbn_six.setChecked(false);
					break;
				case R.id.rbn_four:
					rbn_one.setChecked(false);
					rbn_two.setChecked(false);
					rbn_three.setChecked(false);
					rbn_four.setChecked(true);
					rbn_five.setChecked(false);
					rbn_six.setChecked(false);
					break;
				case R.id.rbn_five:
					rbn_one.setChecked(false);
					rbn_two.setChecked(false);
					rbn_three.setChecked(false);
					rbn_four.setChecked(false);
					rbn_five.setChecked(true);
					rbn_six.setChecked(false);
					break;
				case R.id.rbn_six:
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
		}
		// Runs for every click, after any single-choice adjustment above.
		switch (v.getId()) {
		case R.id.ok_btn:
			// Letters are appended in box order, e.g. boxes one and three checked give "A#C#".
			mResult = "";
			if (rbn_one.isChecked()) {
				mResult += one+"#";
			}
			if (rbn_two.isChecked()) {
				mResult += two+"#";
			}
			if (rbn_three.isChecked()) {
				mResult += three+"#";
			}
			if (rbn_four.isChecked()) {
				mResult += four+"#";
			}
			if (rbn_five.isChecked()) {
				mResult += five+"#";
			}
			if (rbn_six.isChecked()) {
				mResult += six+"#";
			}
			// 发送HTTP请求
			if (advertisingResult.getP().getPoster() != null) {
				// An empty result means no box is checked, so nothing is sent.
				if (mResult == null || mResult.equals("")) {
					ToastUtils.makeText(this, "请选择答案！", 0);
					return;
				}
                //去除末尾字符
                lastIndex = mResult.lastIndexOf("#");
				mResult = mResult.substring(0, lastIndex);
				// Blocks repeat submissions until OnMessage re-enables the button on reply "1009"
				// or "HttpMsgError".
				ok_btn.setClickable(false);
				RequestAnswerToIntegral();
			}
			break;
		case R.id.btn_left:
			CloseActivity();
			break;

		default:
			break;
		}
	}

	/**
	 *判断返回值是否成功
	 * 衔接广告详情界面 完成答题项目
	 */
	private void postHttpData() {
		// Reads the reply stored by OnMessage; when isSucce is false nothing here runs and the
		// screen stays open.
		ConfirmReceivingResult confirmReceivingResult = UserDataMgr.getGoConfirmReceivingResult();
		if (confirmReceivingResult.getP().isSucce()) {
			// 更新
			UserDataMgr.getGoAdvertisingDetailsResult().p.hasReaded=true;
			if (type.equals("1")) {
				int score=UserDataMgr.getUserScore();
				// The score is an int, so a fractional reward is truncated, e.g. 2.9 adds 2.
				int scoreNum= (int)posterNum;
				UserDataMgr.setUserInfo_Score( score+ scoreNum);
				// Copies the poster fields from the cached details result and passes them to
				// AnswerCompleteActivity.
				Bundle pointsBundle = new Bundle();
				pointsBundle.putInt("scoreNum", scoreNum);
				pointsBundle.putString("type", "1");
				pointsBundle.putString("title", title);
				pointsBundle.putString("posterSign", UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.posterSign);
				pointsBundle.putInt("extensionType", UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.extensionType);
				pointsBundle.putInt("extensionPrice",UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.extensionPrice);
                pointsBundle.putDouble("costPrice",UserDataMgr.getGoAdvertisingDetailsResult()
                        .p.poster.costPrice);
                pointsBundle.putString("homePageImg", UserDataMgr.getGoAdvertisingDetailsResult()
                        .p.poster.homePageImg);
                pointsBundle.putString("posterUrl", posterUrl);
				pointsBundle.putString("posterDescribe", UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.posterDescribe);
				pointsBundle.putString("logoName", UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.logoName);
				pointsBundle.putString("logoUrl", UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.logoUrl);
				pointsBundle.putInt("posterId",UserDataMgr.getGoAdvertisingDetailsResult().p.poster.id);
				pointsBundle.putString("downName",UserDataMgr.getGoAdvertisingDetailsResult().p.poster.downName);
				OpenActivity(EarnWebAnswerActivity.this,AnswerCompleteActivity.class, pointsBundle);
				Intent i = new Intent();
				i.putExtra("complete", true);
				// The result code mirrors extensionType: 2 gives 2, 1 gives 1, any other value
				// gives 0, always with "complete" set to true.
				if (UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.extensionType ==2) {
					setResult(2, i);
				}
				else if (UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.extensionType ==1) {
					setResult(1, i);
				}
				else {
					setResult(0, i);
				}
				CloseCurRoom();
			} else {

                //获取金币数量，存储兑换比例
                double goldNum=UserDataMgr.getGoUserInfo().p.user.diamondGold/100.0;
                UserDataMgr.setUserInfo_GoldNum( (goldNum+posterNum)*100);
				Bundle coinBundle = new Bundle();
				// "goldNum" carries the reward just earned, not the new total.
				coinBundle.putDouble("goldNum", posterNum);
				coinBundle.putString("type", "0");
				coinBundle.putString("title", title);
                coinBundle.putString("posterSign", UserDataMgr.getGoAdvertisingDetailsResult()
                        .p.poster.posterSign);
                coinBundle.putInt("extensionType", UserDataMgr.getGoAdvertisingDetailsResult()
                        .p.poster.extensionType);
                coinBundle.putInt("extensionPrice",UserDataMgr.getGoAdvertisingDetailsResult()
                        .p.poster.extensionPrice);
                coinBundle.putDouble("costPrice",UserDataMgr.getGoAdvertisingDetailsResult()
                        .p.poster.costPrice);
				coinBundle.putString("homePageImg", UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.homePageImg);
                coinBundle.putString("posterUrl", posterUrl);
                coinBundle.putString("logoName", UserDataMgr.getGoAdvertisingDetailsResult()
                        .p.poster.logoName);
                coinBundle.putString("logoUrl", UserDataMgr.getGoAdvertisingDetailsResult()
                        .p.poster.logoUrl);
				coinBundle.putInt("posterId",UserDataMgr.getGoAdvertisingDetailsResult().p.poster.id);
				coinBundle.putString("posterDescribe",UserDataMgr.getGoAdvertisingDetailsResult().p.poster.posterDescribe);
				coinBundle.putString("downName",UserDataMgr.getGoAdvertisingDetailsResult().p.poster.downName);
				OpenActivity(EarnWebAnswerActivity.this, AnswerCompleteActivity.class,coinBundle);
				Intent i = new Intent();
				i.putExtra("complete", true);
				if (UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.extensionType ==2) {
					setResult(2, i);
				}
				else if (UserDataMgr.getGoAdvertisingDetailsResult()
						.p.poster.extensionType ==1) {
					setResult(1, i);
				}
				else {
					setResult(0, i);
				}
				CloseCurRoom();
			}
		}
	}


	/**
	 * Finishes the activity through the AppManager registry that initReplaceView added it to.
	 */
	public static void CloseCurRoom(){
		AppManager.getAppManager().finishActivity(EarnWebAnswerActivity.class);

	}

	@Override
	public void appHead(View view) {
		// The shared header from HeadBaseActivity is not used on this screen.
		head.setVisibility(View.GONE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		// The screen's layout is placed inside the base activity's content frame; later lookups go
		// through this view.
		view = View.inflate(this, R.layout.earn_web_answer, null);
		base_centent.addView(view);
		AppManager.getAppManager().addActivity(this);
		choice_num=(TextView)findViewById(R.id.choice_num);
		answer_question=(TextView)findViewById(R.id.answer_question);
		// Both default to "" and are forwarded unchanged to the completion screen.
		title = getIntent().getExtras().getString("title", "");
		posterUrl = getIntent().getExtras().getString("posterUrl", "");

		mQueue = Volley.newRequestQueue(getApplicationContext());
		// In-memory image cache holding up to 10 entries, since LruCache counts each entry as 1
		// unless sizeOf is overridden.
		mImageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
			private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
					10);

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				mCache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				return mCache.get(url);
			}
		});
		// Starts one download per link; results land in jbBitmapList through requestImage.
		if( UserDataMgr.getGoUserInfo().p.linkList != null && UserDataMgr.getGoUserInfo().p.linkList.size() > 0) {
			jbBitmapList.clear();
			int getPaiBiLogoSize = UserDataMgr.getGoUserInfo().p.linkList.size();
			for (int i = 0; i < getPaiBiLogoSize; i++) {
				requestImage(UserDataMgr.getGoUserInfo().p.linkList.get(i).toString());
			}
		}
		
		
		watch_advertisement_picture_rl4 = (LinearLayout) findViewById(R.id.watch_advertisement_picture_rl4);
		watch_advertisement_picture_rl4.getViewTreeObserver();
		remove = (LinearLayout) findViewById(R.id.ll_remove);
		remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CloseActivity();
			}
		});
		// trueAnswer defaults to 0, which the rest of the code treats as single choice.
		posterNum = getIntent().getExtras().getDouble("poster", 0);
		id = getIntent().getExtras().getString("posterId");
		trueAnswer = getIntent().getExtras().getInt("trueAnswer", 0);
		type = getIntent().getExtras().getString("type");

		rgp_select = (LinearLayout) view.findViewById(R.id.rgp_select);
		rbn_one = (CheckBox) view.findViewById(R.id.rbn_one);
		rbn_two = (CheckBox) view.findViewById(R.id.rbn_two);
		rbn_three = (CheckBox) view.findViewById(R.id.rbn_three);
		rbn_four = (CheckBox) view.findViewById(R.id.rbn_four);
		rbn_five = (CheckBox) view.findViewById(R.id.rbn_five);
		rbn_six = (CheckBox) view.findViewById(R.id.rbn_six);
		// All six boxes share one listener, which rebuilds every letter on any change.
		rbn_one.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_two.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_three.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_four.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_five.setOnCheckedChangeListener(mCheckedChangeListener);
		rbn_six.setOnCheckedChangeListener(mCheckedChangeListener);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		ok_btn = (TextView)  view.findViewById(R.id.ok_btn);
		// Stretches the window to full width and anchors it to the bottom; a touch outside
		// finishes the activity.
		Display display = this.getWindowManager().getDefaultDisplay();
		Window window = this.getWindow();
		WindowManager.LayoutParams winLayoutParams = window.getAttributes();
		winLayoutParams.width = display.getWidth(); // 设置窗口宽度为充满全屏
		winLayoutParams.gravity = Gravity.BOTTOM; // 设置窗口显示位置为靠近屏幕底端
		this.setFinishOnTouchOutside(true); // 单击空白处退出此界面
		// Must run after the check boxes, choice_num and tv_title are found, because it writes to
		// them.
		getHttpData();
	}
	@Override
	protected void setOnClicks(View... view) {
		// Ignores the passed views and registers this screen's option boxes, their container and
		// ok_btn for onClick.
		super.setOnClicks(rgp_select, rbn_one, rbn_two, rbn_three, rbn_four, rbn_five, rbn_six,ok_btn);
	}
	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked){

			// Each box maps to a fixed letter by position: one→A through six→F.
			if (rbn_one.isChecked()) {
				one = "A";
			} else
				one = "";

			if (rbn_two.isChecked()) {
				two = "B";
			} else
				two = "";

			if (rbn_three.isChecked()) {
				three = "C";
			} else
				three = "";

			if (rbn_four.isChecked()) {
				four = "D";
			} else
				four = "";

			if (rbn_five.isChecked()) {
				five = "E";
			} else
				five = "";

			if (rbn_six.isChecked()) {
				six = "F";
			} else
				six = "";

		}
	};
	private void requestImage(String imgUrl) {
		// Width and height 0 ask Volley for the image without downscaling; failures are only
		// printed and leave the list shorter.
		ImageRequest request = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap bm) {
				jbBitmapList.add(bm);
			}

		}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				arg0.printStackTrace();
			}

		});
		request.setTag(TAG);
		mQueue.add(request);
	}
	
	/**
	 * Keeps a per-user file named by user id plus "data"; key "result" holds a day followed by the
	 * poster ids answered that day, e.g. "05#12#34".
	 */
	public void getTime(){
		//声明一个SharedPreferences
		SharedPreferences mySharedPreferences = getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id+"data", MODE_PRIVATE);

		//实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		String data=mySharedPreferences.getString("result", null);


		if(data==null){
			// First record: e.g. day "05" and id "56" give "05#56".
			editor.putString("result", day+"#"+id);
		}
		else{
			information=data.split("#");
			// A stored day different from today resets the list, e.g. "05#12" on day "06" becomes
			// "06#56"; the same day appends, giving "05#12#56".
			if(Integer.parseInt(information[0])!=Integer.parseInt(day)){
				editor.putString("result", day+"#"+id);
			}
			else{
				editor.putString("result", data+"#"+id);
			}
		}
		// commit writes synchronously before the reward path continues.
		editor.commit();
	}

	public void getHttpData(){
		// Uses the advertising result cached in UserDataMgr; when isTrue is false the user is sent
		// on through IntentActivity.mIntent and the boxes stay unfilled.
		advertisingResult = UserDataMgr.getGoAdvertisingResult();

		if (advertisingResult.getP().isTrue()) {
			if (advertisingResult.getP().getPoster() != null) {
				// Options arrive as one string such as "a#b#c#d"; the switch shows one box per
				// option, and options past the sixth have no box.
				if (advertisingResult.getP().getPoster().getQuestionOption()
						.indexOf("#")!=-1) {
					questArray = advertisingResult.getP().getPoster().getQuestionOption()
							.split("#");
				}
				for (int i = 0; i < questArray.length; i++) {
					switch (i + 1) {
						case 1:
							rbn_one.setText(questArray[i]);
							rbn_one.setVisibility(view.VISIBLE);
							break;
						case 2:
							rbn_two.setText(questArray[i]);
							rbn_two.setVisibility(view.VISIBLE);

							break;
						case 3:
							rbn_three.setText(questArray[i]);
							rbn_three.setVisibility(view.VISIBLE);
							break;
						case 4:
							rbn_four.setText(questArray[i]);
							rbn_four.setVisibility(view.VISIBLE);
							break;
						case 5:
							rbn_five.setText(questArray[i]);
							rbn_five.setVisibility(view.VISIBLE);
							break;
						case 6:
							rbn_six.setText(questArray[i]);
							rbn_six.setVisibility(view.VISIBLE);
							break;

						default:
							break;
					}
				}
				/**
				 * trueAnswer <2 ，说明是单选
				 * 否则显示正确选项的数量
				 */
				if (trueAnswer < 2) {
					// Single choice shows a fixed label; otherwise, e.g., 4 options with
					// trueAnswer 2 show "多项选择:4选2".
					choice_num.setText("单选");
				} else {
					choice_num.setText("多项选择:"+questArray.length+"选"+answerNum[trueAnswer-1]);
				}

				tv_title.setText(advertisingResult.getP().getPoster()
						.getQuestionDescribe());
			}
		} else {
			IntentActivity.mIntent(EarnWebAnswerActivity.this);
		}
	}
	/************************************* HTTP **************************************/
	/**
	 *答案发送给服务器
	 */
	private void RequestAnswerToIntegral() {
		// Sends user id, token, the joined answer and the poster id as message "1009"; the reply
		// comes back through OnMessage with the same code.
		RequestAnswerToIntegral requestAnswerToIntegral = NewOnce
				.newRequestAnswerToIntegral();
		if (requestAnswerToIntegral != null) {
			requestAnswerToIntegral.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			requestAnswerToIntegral.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			requestAnswerToIntegral.p.answer = mResult;  //发送的答案，如 A#B
			requestAnswerToIntegral.p.posterId = id;
			String json = NewOnce.newGson().toJson(requestAnswerToIntegral);
			HttpMessageTool.GetInst().Request("1009", json,
					"1009");
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Reply "1007" replaces the cached details result that postHttpData later reads.
		if (astrMessage.equals("1007")) {
			AdvertisingDetailsResult advertisingDetailsResult = NewOnce.gson()
					.fromJson(astrJson, AdvertisingDetailsResult.class);
			UserDataMgr.setGoAdvertisingDetailsResult(advertisingDetailsResult);
		}
		else if (astrMessage.equals("1009")){
			// The button is re-enabled before parsing, so another answer can be submitted whatever
			// the outcome.
			ok_btn.setClickable(true);
			ConfirmReceivingResult confirmReceivingResult = NewOnce.gson()
					.fromJson(astrJson, ConfirmReceivingResult.class);
			UserDataMgr.setGoConfirmReceivingResult(confirmReceivingResult);
			// 判断 用户的输入 与 答案 是否一致
			answerResult();
		}
		else if (astrMessage.equals("HttpMsgError")) { //HTTP的错误信息 msg
			// On a transport error only the button is restored, letting the user resubmit.
			ok_btn.setClickable(true);
		}
	}

	/* 比对用户答案与正确答案 */
	private void answerResult(){
		//  返回答案 去除 最后一个元素 字符#
		String answer = advertisingResult.getP().getPoster().getAnswer();
		// The stored answer may end in '#'; trimming it lets a string such as "A#C#" compare equal
		// to the submitted "A#C".
		if (answer.charAt(answer.length()-1) == '#') {
			answer = answer.substring(0, answer.length()-1);
		}
		// Plain string comparison, so letters must be in the same A..F order that onClick
		// produces; a mismatch does nothing here.
		if (String_U.equal(mResult, answer)) { //跳转到成功界面
			// The first match records the poster and pays the reward; later matches in the same
			// instance only show a toast.
			if (inY) {
				/** 答对后才添加到答题次数记录 */
				getTime();
				postHttpData();
				inY = false;
			} else {
				ToastUtils.makeText(EarnWebAnswerActivity.this, "本题已完成，请重新选题", 0);
			}
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		// Cancels pending image downloads by tag and stops the queue before the activity is torn
		// down.
		if (mQueue != null) {
			mQueue.cancelAll(TAG);
			mQueue.stop();
		}
		super.onDestroy();
	}

}
