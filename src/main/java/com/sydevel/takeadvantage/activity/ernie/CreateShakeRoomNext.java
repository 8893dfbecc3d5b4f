/*
 * Second step of creating or editing a shake room. It reads the first step's values from the
 * intent extras and shows up to three optional sections (join count, entry mode, explanation),
 * chosen by codes in the "activityJurisdiction" array. When editing, it fills those sections from
 * the room detail held in UserDataMgr. Join mode and entry mode are picked in CreateRoomChoice,
 * which is started for a result. On OK it builds a SaveRoomInfo, stores it in UserDataMgr, checks
 * the visible fields and opens ShakeRoomPrizeList.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.SaveRoomInfo;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

import kankan.wheel.widget.MyProgressDialog;

public class CreateShakeRoomNext extends HeadBaseActivity {
	private EditText join_num, explain_content;
	private TextView join_model_tv, get_in_mode_tv;
	private LinearLayout activity_explain,logo_img_ll;
	private RelativeLayout join_mode_rl,join_rl;
	private Button ok_btn;
	private MyProgressDialog progressDialog = null;
	/**
	 * Either "createRoom" (the default) or "editRoom". It decides whether entry-mode lists are
	 * read from getcModelResult() or from getMyRoomDetailResult().
	 */
	private String type;

	private Bundle bundle;
	/**
	 * Records which view opened CreateRoomChoice: 2 for join mode, 3 for entry mode. Both use
	 * request code CHOICE, so onActivityResult relies on this value to know which TextView gets
	 * the returned text.
	 */
	private int choiceType = 0;

	public static final int CHOICE = 4;
	public static final int GET_CODE_FOR_PROFESSION = 5;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Equals Activity.RESULT_CANCELED (0), so a cancelled choice leaves the text unchanged.
	 */
	public static final int NONE = 0;

	/**
	 * Copied from the intent in createRoomStep and passed through unchanged into SaveRoomInfo when
	 * OK is pressed.
	 */
	private String activityName,storeName,startTime,logoImg,endTime;
	private int modelId,extensionUrisdiction;
	private int[] activityJurisdiction;
	private int[] prizeUrisdiction;



    private View line1,line2;

	@Override
	public void appHead(View paramView) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);

		login_text.setVisibility(View.GONE);
		top_text.setText("活动信息设置");
		img_prop.setVisibility(View.GONE);
		img_prop.setOnClickListener(this);
		// Replaces the listener set a few lines above, so the back button closes this screen
		// through AppManager rather than through onClick.
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				AppManager.finishActivity(CreateShakeRoomNext.this);
			}
		});

	}
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = android.view.View.inflate(this, R.layout.activity_msg_set2,
				null);
		base_centent.addView(view);
		// Assumes the intent carries extras; a missing "type" key falls back to "createRoom".
		type = getIntent().getExtras().getString("type", "createRoom");
		// initView must run first: it finds and hides the section views that createRoomStep then
		// reveals. The edit block below reads activityJurisdiction, which only createRoomStep
		// assigns.
		initView();
		createRoomStep();
		if(type.equals("editRoom")){
			// Sections appear only when the array has more than four entries. Codes 4, 5 and 6 map
			// to join count, entry mode and explanation; other codes are ignored.
			if(activityJurisdiction.length > 4){
				for (int i1 = 0; i1 < activityJurisdiction.length; i1++) {
					switch (activityJurisdiction[i1]) {

					case 4:
					{
						join_rl.setVisibility(View.VISIBLE);
						line1.setVisibility(View.VISIBLE);

						// roomRule is stored as "count#mode". For example, "3#1" puts 3 in
						// join_num and shows 活动全程, while any mode other than "1" shows 每日. The OK
						// handler writes the same format.
						String[] DaysJoinNums = UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.roomRule.split("#");

						join_num.setText(DaysJoinNums[0]);
						if(DaysJoinNums[1].equals("1")){
							join_model_tv.setText("活动全程");
						}else {
							join_model_tv.setText("每日");
						}

						break;
					}

					case 5:
					{
						join_mode_rl.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
						// Finds the list entry whose value equals the saved display way and shows
						// its name. If several match, the last one wins.
						for (int i = 0; i < UserDataMgr.getMyRoomDetailResult().p.legiList.size(); i++) {
							if(UserDataMgr.getMyRoomDetailResult().p.legiList.get(i).getInfovalue == UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.roomDisplayWays){
								get_in_mode_tv.setText(UserDataMgr.getMyRoomDetailResult().p.legiList.get(i).getInfoName);
							}
						}
						break;
					}

					case 6:
					{
						activity_explain.setVisibility(View.VISIBLE);
						explain_content.setText(UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.roomExplain);
						break;
					}

					default:
						break;
					}
				}
			}

		}



	}
	private void createRoomStep(){

		activityJurisdiction = getIntent().getExtras().getIntArray("activityJurisdiction");
		prizeUrisdiction = getIntent().getExtras().getIntArray("prizeUrisdiction");
		activityName = getIntent().getExtras().getString("activityName","");
		storeName = getIntent().getExtras().getString("storeName","");
		startTime = getIntent().getExtras().getString("startTime","");
		endTime = getIntent().getExtras().getString("endTime","");
		logoImg = getIntent().getExtras().getString("path","");
		modelId = getIntent().getExtras().getInt("modelId",0);
		extensionUrisdiction = getIntent().getExtras().getInt("extensionUrisdiction",0);


		// Same rule as the edit block: with four or fewer codes, every optional section stays
		// hidden.
		if(activityJurisdiction.length > 4){
			for (int i1 = 0; i1 < activityJurisdiction.length; i1++) {
				switch (activityJurisdiction[i1]) {
				case 4:
				{
					join_rl.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
					break;
				}

				case 5:
				{
					join_mode_rl.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					break;
				}

				case 6:
				{
					activity_explain.setVisibility(View.VISIBLE);
					break;
				}

				default:
					break;
				}
			}
		}

	}
	/**
	 * Starts with every optional section and divider hidden, so only the sections named by the
	 * jurisdiction codes become visible later.
	 */
	private void initView(){

		line1 = $(R.id.line1);
		line2 = $(R.id.line2);

		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);

		activity_explain = $(R.id.activity_explain);
		join_rl = $(R.id.join_rl);
		join_mode_rl = $(R.id.join_mode_rl);

		activity_explain.setVisibility(View.GONE);
		join_rl.setVisibility(View.GONE);
		join_mode_rl.setVisibility(View.GONE);


		join_num = $(R.id.join_num);
		explain_content = $(R.id.explain_content);
		join_model_tv = $(R.id.join_model_tv);
		join_model_tv.setOnClickListener(this);
		get_in_mode_tv = $(R.id.get_in_mode_tv);
		// A new room shows the first entry-mode option by default, so the lookup on OK has a name
		// to match.
		if(type.equals("createRoom")){
			get_in_mode_tv.setText(UserDataMgr.getcModelResult().p.legiList.get(0).getInfoName);
		}
		get_in_mode_tv.setOnClickListener(this);
		ok_btn = $(R.id.ok_btn);
		ok_btn.setOnClickListener(this);



	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ok_btn:

			Bundle loBundle = new Bundle();
			loBundle.putString("activityName", activityName);
			loBundle.putString("startTime", startTime);
			loBundle.putString("endTime", endTime);
			loBundle.putString("storeName", storeName);
			loBundle.putString("path", logoImg);
			loBundle.putString("join_num", join_num.getText().toString());
			loBundle.putString("join_model_tv", join_model_tv.getText().toString());
			loBundle.putString("get_in_mode_tv", get_in_mode_tv.getText().toString());
			loBundle.putString("explain_content", explain_content.getText().toString());

			SaveRoomInfo mInfo = new SaveRoomInfo();

			mInfo.roomName = activityName;
			mInfo.companyName = storeName;
			mInfo.endTime = endTime;

			// The display way is found by comparing the shown name against each list entry's name;
			// the last match wins. A new room gets id 0, while an edit keeps the existing room id.
			if(type.equals("createRoom")){
				for (int i = 0; i < UserDataMgr.getcModelResult().p.legiList.size(); i++) {
					if(UserDataMgr.getcModelResult().p.legiList.get(i).getInfoName.equals(get_in_mode_tv.getText().toString())){
						mInfo.roomDisplayWays =  UserDataMgr.getcModelResult().p.legiList.get(i).getInfovalue;
					}
				}
				mInfo.userLotteryErnieId = 0;
			}else{
				for (int i = 0; i < UserDataMgr.getMyRoomDetailResult().p.legiList.size(); i++) {
					if(UserDataMgr.getMyRoomDetailResult().p.legiList.get(i).getInfoName.equals(get_in_mode_tv.getText().toString())){
						mInfo.roomDisplayWays =  UserDataMgr.getMyRoomDetailResult().p.legiList.get(i).getInfovalue;
					}
				}
				mInfo.userLotteryErnieId = UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.id;
			}


			mInfo.roomExplain = explain_content.getText().toString();
			mInfo.roomLogoImg = logoImg;
			// Encodes the rule parsed in the edit block. For example, join_num "5" with 活动全程
			// becomes "5#1", and any other mode text becomes "5#2".
			if(join_model_tv.getText().toString().equals("活动全程")){
				mInfo.roomRule = join_num.getText().toString()+"#1";
			}
			else {
				mInfo.roomRule = join_num.getText().toString()+"#2";
			}

			mInfo.strTime = startTime;

			mInfo.winningWays = ""+modelId;

			mInfo.extensionUrisdiction = extensionUrisdiction;

			mInfo.prizeUrisdiction = prizeUrisdiction;

			// The info is stored before validation, so it stays in UserDataMgr even when
			// checkInfoSecond stops with a toast.
			UserDataMgr.setmSaveRoomInfo(mInfo);

			checkInfoSecond();



			break;

		case R.id.join_model_tv:

			bundle = new Bundle();
			choiceType = 2;
			bundle.putInt("choiceType", choiceType);
			OpenActivityForResultWithParam(CreateShakeRoomNext.this, CreateRoomChoice.class, CHOICE, bundle);
			break;

		case R.id.get_in_mode_tv:
			bundle = new Bundle();
			choiceType = 3;
			bundle.putInt("choiceType", choiceType);
			OpenActivityForResultWithParam(CreateShakeRoomNext.this, CreateRoomChoice.class, CHOICE, bundle);

			break;

		}
	}

	private void checkInfoSecond() {
			// Only visible sections are checked. The join count is tested before the explanation,
			// so at most one toast is shown per press.
			if((join_rl.getVisibility() == View.VISIBLE) && join_num.getText().toString().isEmpty()){
				ToastUtils.makeText(mContext, "请填写可参加次数", Toast.LENGTH_LONG);
			}else if((activity_explain.getVisibility() == View.VISIBLE) && explain_content.getText().toString().isEmpty()){
				ToastUtils.makeText(mContext, "请填活动说明", Toast.LENGTH_LONG);
			}
			else{
				Bundle mBundle = new Bundle();
				// Tells ShakeRoomPrizeList that this is part of the create/edit flow and whether a
				// room is being created or edited.
				mBundle.putBoolean("hasNext", true);
                mBundle.putString("type", type);
				OpenActivity(mContext, ShakeRoomPrizeList.class, mBundle);
			}

	}

	/**
	 * Creates the dialog once and reuses it on later calls.
	 */
	private void progressDlg() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this);
		}

		progressDialog.show();
	}

	/**
	 * Returns the bitmap as Base64 PNG text. PNG is lossless, so the quality value 100 has no
	 * effect, and Base64.DEFAULT inserts line breaks into long output.
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 压缩为PNG写入字节流
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or back-pressed choice returns 0 and leaves both TextViews untouched.
		if (resultCode == NONE) {
			return;
		}

		if (requestCode == CHOICE) {

			Bundle mBundle = data.getExtras();
			if (mBundle != null) {
				// choiceType still holds the value set when the picker was launched. Since both
				// pickers share CHOICE, this is what routes the returned "content".
				if (choiceType == 2) {
					join_model_tv.setText(mBundle.getString("content", ""));
				} else if (choiceType == 3) {
					get_in_mode_tv.setText(mBundle.getString("content", ""));
				}

			}
		}
	}
	public static int year2 ,month2,day2;
	/**
	 * Static, so other screens can close any open instance of this activity through AppManager
	 * without holding a reference to it.
	 */
	public static void CloseCurRoom(){
		AppManager.getAppManager().finishActivity(CreateShakeRoomNext.class);
	}
}
