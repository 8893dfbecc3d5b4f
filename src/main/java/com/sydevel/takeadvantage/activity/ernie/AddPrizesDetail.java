/*
 * Fills a form from the intent extras and lets the user change the grade and, for own prizes, the
 * picture. It then writes a SaveRoomInfo.prizeList into the shared room prize list. The shared
 * free-grade list in UserDataMgr is kept in step: ChooseGrade offers the prize's old grade plus
 * the free ones, and TakeGrade, run after every save, removes the chosen grade and returns a
 * replaced one. Picked pictures arrive through onActivityResult and are held as text in mstrImg,
 * which Save requires.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.ExchangeGiftActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.SaveRoomInfo;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品编辑：one prize of the room being built (UserDataMgr.getMyRoomPrizeLists()). "prizeType"
 * "setPrize" adds a prize, "editPrize" changes the one at "position". A prize from the store
 * ("isFromStore", "prizeId", "prizeImg" url, "prizeCount", kept with the prize) keeps its picture and name; an own
 * prize gets a picture from the album. Each prize takes one free grade of
 * UserDataMgr.getPrizeGrade().
 */
public class AddPrizesDetail extends HeadBaseActivity {

	/**
	 * Request code for the album pick; onActivityResult ignores any other code.
	 */
	private static final int PICK_IMG = 1;

	private ImageView moImg;
	private EditText moName;
	private EditText moExplain;
	private EditText moNum;
	private EditText moRate;
	private TextView moGrade;

	/**
	 * mbEdit and miPosition decide whether Save replaces an entry or appends one; mstrOldGrade is
	 * set only when editing and is the grade TakeGrade gives back to the free list.
	 */
	private boolean mbEdit = false;
	private boolean mbFromStore = false;
	private int miPosition = -1;
	/**
	 * miPrizeCount, mstrPrizeId and mstrAwardWay come from the extras, are never shown in the
	 * form, and are copied into the saved prize.
	 */
	private int miPrizeCount = 0;
	private String mstrPrizeId = null;
	private String mstrImg = null;
	private String mstrAwardWay = null;
	private String mstrOldGrade = null;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("奖品信息");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.activity_add_prizes_detail, null);
		base_centent.addView(loView);

		moImg = (ImageView) loView.findViewById(R.id.prize_detail_img);
		moName = (EditText) loView.findViewById(R.id.prize_detail_name);
		moExplain = (EditText) loView.findViewById(R.id.prize_detail_explain);
		moNum = (EditText) loView.findViewById(R.id.prize_detail_num);
		moRate = (EditText) loView.findViewById(R.id.prize_detail_rate);
		moGrade = (TextView) loView.findViewById(R.id.prize_detail_grade);
		Button loSave = (Button) loView.findViewById(R.id.prize_detail_save);
		setOnClicks(moImg, moGrade, loSave);

		Bundle loExtras = getIntent().getExtras();
		// Without extras every field falls back to its default, which means adding an own prize
		// with no picture.
		if (loExtras == null) {
			loExtras = new Bundle();
		}
		// Any type other than "editPrize", or none at all, means adding.
		mbEdit = "editPrize".equals(loExtras.getString("prizeType"));
		mbFromStore = loExtras.getBoolean("isFromStore", false);
		miPosition = loExtras.getInt("position", -1);
		miPrizeCount = loExtras.getInt("prizeCount", 0);
		mstrPrizeId = loExtras.getString("prizeId");
		mstrImg = loExtras.getString("prizeImg");
		mstrAwardWay = loExtras.getString("awardWay");

		moName.setText(loExtras.getString("prizeName", ""));
		moExplain.setText(loExtras.getString("prizeExplain", ""));
		moNum.setText(loExtras.getString("num", ""));
		moRate.setText(loExtras.getString("rate", ""));
		// When adding, the first free grade is preselected; if none is free the field stays empty
		// and Save stops with the fill-in message.
		if (mbEdit) {
			mstrOldGrade = loExtras.getString("prizeGrade");
			moGrade.setText(mstrOldGrade);
		} else if (UserDataMgr.getPrizeGrade() != null && !UserDataMgr.getPrizeGrade().isEmpty()) {
			moGrade.setText(UserDataMgr.getPrizeGrade().get(0));
		}

		if (mbFromStore) {
			// 商城奖品的名称和图片不可改
			moName.setEnabled(false);
			// A store picture is either a web address, loaded by ImageLoaderUtil, or picture text
			// decoded locally.
			if (mstrImg != null && mstrImg.startsWith("http")) {
				ImageLoaderUtil.loadImage(mstrImg, moImg);
			} else {
				moImg.setImageBitmap(ConfigPromotedtweetsTwo.convertStringToIcon(mstrImg));
			}
		} else if (mstrImg != null) {
			moImg.setImageBitmap(ConfigPromotedtweetsTwo.convertStringToIcon(mstrImg));
		}

		// 中奖率只在房间模板允许时填写（prizeUrisdiction 含 2）
		boolean lbRate = false;
		// With no saved room info, or no prizeUrisdiction in it, the rate row stays hidden.
		SaveRoomInfo loRoom = UserDataMgr.getmSaveRoomInfo();
		if (loRoom != null && loRoom.prizeUrisdiction != null) {
			for (int liItem : loRoom.prizeUrisdiction) {
				if (liItem == 2) {
					lbRate = true;
				}
			}
		}
		loView.findViewById(R.id.prize_detail_rate_ll).setVisibility(lbRate ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.prize_detail_img:
			// Store prizes keep their own picture, so a tap on it does nothing.
			if (!mbFromStore) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMG);
			}
			break;
		case R.id.prize_detail_grade:
			ChooseGrade();
			break;
		case R.id.prize_detail_save:
			Save();
			break;
		default:
			break;
		}
	}

	/** 可选等级：空闲的等级，编辑时加上本奖品原来的等级 */
	private void ChooseGrade() {
		// The old grade is listed first: for example, old "2" with free ["1","3"] shows 2等奖, 1等奖,
		// 3等奖. A prize being added gets only the free grades.
		final List<String> loGrades = new ArrayList<String>();
		if (mstrOldGrade != null) {
			loGrades.add(mstrOldGrade);
		}
		if (UserDataMgr.getPrizeGrade() != null) {
			loGrades.addAll(UserDataMgr.getPrizeGrade());
		}
		if (loGrades.isEmpty()) {
			ToastUtils.makeText(mContext, "奖品等级已用完", Toast.LENGTH_SHORT);
			return;
		}
		String[] larrItems = new String[loGrades.size()];
		for (int i = 0; i < larrItems.length; i++) {
			larrItems[i] = loGrades.get(i) + "等奖";
		}
		new AlertDialog.Builder(this).setItems(larrItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog shows labels, but the field gets the bare grade, so Save and
				// TakeGrade work with "2", not "2等奖".
				moGrade.setText(loGrades.get(which));
			}
		}).show();
	}

	private void Save() {
		String lstrName = moName.getText().toString().trim();
		String lstrExplain = moExplain.getText().toString().trim();
		String lstrNum = moNum.getText().toString().trim();
		String lstrRate = moRate.getText().toString().trim();
		String lstrGrade = moGrade.getText().toString().trim();
		if (EmojiUtil.containsEmoji(lstrName) || EmojiUtil.containsEmoji(lstrExplain)) {
			ToastUtils.makeText(mContext, "不能输入表情", Toast.LENGTH_SHORT);
			return;
		}
		// The explanation and the rate may be empty; a picture is required for both kinds of
		// prize.
		if (lstrName.isEmpty() || lstrNum.isEmpty() || lstrGrade.isEmpty() || mstrImg == null) {
			ToastUtils.makeText(mContext, "请填写完整", Toast.LENGTH_SHORT);
			return;
		}
		// The count must parse to a positive number; "0", "-1" and the 0 passed as the fallback
		// all stop here.
		int liNum = String_U.Sring2Int(lstrNum, 0);
		if (liNum <= 0) {
			ToastUtils.makeText(mContext, "请填写奖品数量", Toast.LENGTH_SHORT);
			return;
		}

		SaveRoomInfo.prizeList loPrize = new SaveRoomInfo.prizeList();
		loPrize.prizeName = lstrName;
		loPrize.prizeExplain = lstrExplain;
		loPrize.num = lstrNum;
		// An empty rate is saved as "0"; when the rate row is hidden, the field still holds
		// whatever rate came in the extras.
		loPrize.rate = lstrRate.isEmpty() ? "0" : lstrRate;
		loPrize.prizeGrade = lstrGrade;
		loPrize.prizeId = mstrPrizeId;
		loPrize.prizeImg = mstrImg;
		loPrize.prizeCount = miPrizeCount;
		// 商城奖品由平台发货（0），自有奖品由商家发放（1）
		loPrize.awardWay = (mstrAwardWay != null) ? mstrAwardWay : (mbFromStore ? "0" : "1");

		List<SaveRoomInfo.prizeList> loPrizes = UserDataMgr.getMyRoomPrizeLists();
		// An edit whose position lies outside the list is appended instead of being lost.
		if (mbEdit && miPosition >= 0 && miPosition < loPrizes.size()) {
			loPrizes.set(miPosition, loPrize);
		} else {
			loPrizes.add(loPrize);
		}
		// Runs after the list update so that the free grades match the saved prizes.
		TakeGrade(lstrGrade);

		// The caller gets RESULT_OK even when Save also closes other screens below it.
		setResult(RESULT_OK);
		if (!mbEdit && mbFromStore) {
			// 从商城选来的奖品：回到奖品列表
			AppManager.finishActivity(ErnieRecordActivity.class);
			AppManager.finishActivity(ExchangeGiftActivity.class);
		}
		CloseActivity();
	}

	/** 新等级从空闲等级中去掉，编辑前的等级放回（保持从小到大） */
	private void TakeGrade(String astrGrade) {
		List<String> loFree = UserDataMgr.getPrizeGrade();
		if (loFree == null) {
			loFree = new ArrayList<String>();
			UserDataMgr.setPrizeGrade(loFree);
		}
		// Example: free ["1","3","5"], old "4", new "1". The scan stops at index 2, giving
		// ["1","3","4","5"], and removing "1" leaves ["3","4","5"]. If the grade did not change,
		// nothing is inserted.
		if (mstrOldGrade != null && !mstrOldGrade.equals(astrGrade)) {
			int liOld = String_U.Sring2Int(mstrOldGrade, 0);
			int i = 0;
			while (i < loFree.size() && String_U.Sring2Int(loFree.get(i), 0) < liOld) {
				i++;
			}
			loFree.add(i, mstrOldGrade);
		}
		// Removes the first entry with the same text; a grade not in the list, such as an
		// unchanged one, leaves the list as it is.
		loFree.remove(astrGrade);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick keeps the previous picture and mstrImg.
		if (requestCode != PICK_IMG || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The long side is reduced to about 600 pixels by power-of-two sampling.
		Bitmap loBitmap = CreateShakeRoom.LoadBitmap(this, data.getData(), 600);
		if (loBitmap == null) {
			ToastUtils.makeText(mContext, "读取图片失败,请重新选择", Toast.LENGTH_LONG);
			return;
		}
		moImg.setImageBitmap(loBitmap);
		// The stored text, not the bitmap, is what Save puts into prizeImg.
		mstrImg = ShakeRoomPrizeList.convertIconToString(loBitmap);
	}
}
