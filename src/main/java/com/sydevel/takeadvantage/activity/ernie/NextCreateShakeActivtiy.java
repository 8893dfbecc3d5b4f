/*
 * Second step of the room wizard. It collects how many times and how often one may join and the
 * activity text, then prefills them from the cached room detail when editing. On OK it validates
 * the input and combines it with the first step's extras into a new SaveRoomInfo kept in
 * UserDataMgr. It then opens ShakeRoomPrizeList and closes itself.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.SaveRoomInfo;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

/**
 * 房间向导第二步（CreateRoomNewActivity 之后）：how often one may join and the activity text.
 * With the first step's extras ("activityName", "strName", "awardAddress", "path" logo, "createType"
 * "EditRoom" when an existing room is edited) it fills UserDataMgr's SaveRoomInfo (a 大转盘 room entered by
 * scanning) and goes on to the prizes (ShakeRoomPrizeList).
 */
public class NextCreateShakeActivtiy extends HeadBaseActivity {

	/** 未选模板时一个房间最多的奖品等级数（房间页有五个奖项） */
	private static final int DEFAULT_MAX_GRADE = 5;
	/**
	 * Request code for the join-mode chooser, checked in onActivityResult.
	 */
	private static final int CHOICE = 4;

	private EditText join_num;
	private EditText explain_content;
	private TextView join_model_tv;
	/**
	 * True when the first step passed createType "EditRoom". It decides both the prefill and the
	 * room id and template limits copied in Next.
	 */
	private boolean mbEdit = false;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("活动信息设置");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.activity_msg_set2, null);
		base_centent.addView(loView);

		join_num = (EditText) loView.findViewById(R.id.join_num);
		explain_content = (EditText) loView.findViewById(R.id.explain_content);
		join_model_tv = (TextView) loView.findViewById(R.id.join_model_tv);
		join_model_tv.setOnClickListener(this);
		// 进入方式已在第一步选定（扫一扫）
		loView.findViewById(R.id.join_mode_rl).setVisibility(View.GONE);
		loView.findViewById(R.id.line2).setVisibility(View.GONE);
		Button ok_btn = (Button) loView.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);

		// The extras must exist; the first step always passes them.
		mbEdit = "EditRoom".equals(getIntent().getExtras().getString("createType", ""));
		MyRoomDetailResult loRoom = UserDataMgr.getMyRoomDetailResult();
		if (mbEdit && loRoom != null && loRoom.p.userErnieInfo != null) {
			// roomRule 为 "次数#方式"，方式 1 活动全程、2 每日
			String lstrRule = loRoom.p.userErnieInfo.roomRule;
			if (lstrRule != null && lstrRule.contains("#")) {
				String[] larrRule = lstrRule.split("#");
				join_num.setText(larrRule[0]);
				// Any mode other than "1" is shown as 每日.
				join_model_tv.setText("1".equals(larrRule[1]) ? "活动全程" : "每日");
			}
			explain_content.setText(loRoom.p.userErnieInfo.roomExplain);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.join_model_tv:
			Bundle loBundle = new Bundle();
			// Asks CreateRoomChoice with choiceType 2. The picked text returns as "content" in
			// onActivityResult.
			loBundle.putInt("choiceType", 2);
			OpenActivityForResultWithParam(this, CreateRoomChoice.class, CHOICE, loBundle);
			break;
		case R.id.ok_btn:
			Next();
			break;
		default:
			break;
		}
	}

	private void Next() {
		String lstrNum = join_num.getText().toString().trim();
		String lstrExplain = explain_content.getText().toString().trim();
		// Checks run in order and stop at the first failure, each with its own toast.
		if (lstrNum.isEmpty()) {
			ToastUtils.makeText(mContext, "请填写可参加次数", Toast.LENGTH_LONG);
			return;
		}
		if (lstrExplain.isEmpty()) {
			ToastUtils.makeText(mContext, "请填活动说明", Toast.LENGTH_LONG);
			return;
		}
		if (EmojiUtil.containsEmoji(lstrExplain)) {
			ToastUtils.makeText(mContext, "不能输入表情", Toast.LENGTH_SHORT);
			return;
		}
		Bundle loExtras = getIntent().getExtras();
		SaveRoomInfo loInfo = new SaveRoomInfo();
		loInfo.roomName = loExtras.getString("activityName", "");
		loInfo.companyName = loExtras.getString("strName", "");
		loInfo.roomLogoImg = loExtras.getString("path", "");
		loInfo.awardAddress = loExtras.getString("awardAddress", "");
		// The shown mode text becomes the code: "3" with 活动全程 gives "3#1", and any other text
		// gives "3#2".
		loInfo.roomRule = lstrNum + ("活动全程".equals(join_model_tv.getText().toString()) ? "#1" : "#2");
		loInfo.roomExplain = lstrExplain;
		loInfo.winningWays = "1";
		loInfo.roomDisplayWays = 1;
		// Defaults for a new room. When editing with a template, they are replaced by the
		// template's limits.
		loInfo.prizeMaxGrade = DEFAULT_MAX_GRADE;
		loInfo.prizeUrisdiction = new int[0];
		MyRoomDetailResult loRoom = UserDataMgr.getMyRoomDetailResult();
		if (mbEdit && loRoom != null && loRoom.p.userErnieInfo != null) {
			// Editing keeps the room's id so that the prize page updates that room instead of
			// creating one.
			loInfo.userLotteryErnieId = loRoom.p.userErnieInfo.id;
			if (loRoom.p.ernieTemplate != null) {
				loInfo.prizeMaxGrade = loRoom.p.ernieTemplate.prizeMaxGrade;
				loInfo.prizeUrisdiction = CreateShakeRoom.Digits(loRoom.p.ernieTemplate.prizeUrisdiction);
				loInfo.extensionUrisdiction = loRoom.p.ernieTemplate.extensionUrisdiction;
			}
		}
		// Replaces any earlier SaveRoomInfo. ShakeRoomPrizeList reads it from here.
		UserDataMgr.setmSaveRoomInfo(loInfo);

		Bundle loBundle = new Bundle();
		loBundle.putString("type", mbEdit ? "editRoom" : "createRoom");
		OpenActivity(mContext, ShakeRoomPrizeList.class, loBundle);
		// 向导交给奖品页；第一步在奖品页完成时由 CreateShakeRoom.CloseCurRoom() 关闭
		CloseActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled choice or no data leaves the mode text unchanged.
		if (requestCode == CHOICE && resultCode == RESULT_OK && data != null) {
			join_model_tv.setText(data.getStringExtra("content"));
		}
	}
}
