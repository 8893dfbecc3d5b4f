/*
 * First step of the room wizard. For "editRoom" it sends request 3040 and, when OnMessage gets the
 * reply, fills the logo, name and shop, keeping the detail in moRoom and in UserDataMgr. A logo
 * picked from the album replaces the logo address with picture text. Next checks the form and
 * bundles the texts, the room's times and the model's rights, split into digit arrays by Digits,
 * for CreateShakeRoomNext.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.MyRoomDetailRequest;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.InputStream;

/**
 * 房间向导第一步（编辑房间）："type" "editRoom" with the room "id" loads the room (3040) and
 * shows its logo, name and shop; "下一步" hands them, with the room model's rights, to
 * CreateShakeRoomNext. Any other type starts an empty room.
 */
public class CreateShakeRoom extends HeadBaseActivity {

	/**
	 * The only request code used; other results are ignored.
	 */
	private static final int PICK_LOGO = 1;

	private ImageView moLogo;
	private EditText moName;
	private EditText moShop;
	private String mstrType = "createRoom";
	private int miRoomId = 0;
	/** 房间现在的 logo 地址；选了新图片后为 Base64 文字 */
	private String mstrLogo = null;
	/**
	 * Null until a 3040 reply with room info arrives; only then does Next add the times and model
	 * rights.
	 */
	private MyRoomDetailResult moRoom = null;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("编辑房间");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View loView = View.inflate(this, R.layout.create_shake_room, null);
		base_centent.addView(loView);

		moLogo = (ImageView) loView.findViewById(R.id.shake_room_logo);
		moName = (EditText) loView.findViewById(R.id.shake_room_name_ed);
		moShop = (EditText) loView.findViewById(R.id.shake_room_shop_ed);
		Button loNext = (Button) loView.findViewById(R.id.shake_room_next_btn);
		setOnClicks(moLogo, loNext);

		if (getIntent().getExtras() != null) {
			mstrType = getIntent().getExtras().getString("type", "createRoom");
			miRoomId = getIntent().getExtras().getInt("id", 0);
		}
		// A new room starts with no logo, so Next requires one to be picked.
		if ("editRoom".equals(mstrType)) {
			RequestMyRoomDetail(miRoomId);
		}
	}

	/** 房间详情（3040） */
	private void RequestMyRoomDetail(int aiRoomId) {
		MyRoomDetailRequest loRequest = new MyRoomDetailRequest();
		// Ids are sent as strings, built by prefixing an empty string.
		loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loRequest.p.userLotteryErnieId = "" + aiRoomId;
		// The request and its reply share the key "3040", which OnMessage matches.
		HttpMessageTool.GetInst().Request("3040", NewOnce.gson().toJson(loRequest), "3040");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if ("3040".equals(astrMessage)) {
			moRoom = NewOnce.gson().fromJson(astrJson, MyRoomDetailResult.class);
			// An incomplete reply leaves the form as it was.
			if (moRoom == null || moRoom.p == null || moRoom.p.userErnieInfo == null) {
				return;
			}
			// Shared so that later screens, such as CreateRoomChoice's entry-mode list, can read
			// the same detail.
			UserDataMgr.setMyRoomDetailResult(moRoom);
			mstrLogo = moRoom.p.userErnieInfo.roomLogoImg;
			ImageLoaderUtil.loadImage(mstrLogo, moLogo);
			moName.setText(moRoom.p.userErnieInfo.roomName);
			moShop.setText(moRoom.p.userErnieInfo.companyName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.shake_room_logo:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_LOGO);
			break;
		case R.id.shake_room_next_btn:
			Next();
			break;
		default:
			break;
		}
	}

	private void Next() {
		String lstrName = moName.getText().toString().trim();
		String lstrShop = moShop.getText().toString().trim();
		if (EmojiUtil.containsEmoji(lstrName) || EmojiUtil.containsEmoji(lstrShop)) {
			ToastUtils.makeText(mContext, "不能输入表情", Toast.LENGTH_SHORT);
			return;
		}
		// The logo is required: either the edited room's address or a picked picture.
		if (lstrName.isEmpty() || lstrShop.isEmpty() || mstrLogo == null || mstrLogo.isEmpty()) {
			ToastUtils.makeText(mContext, "请填写完整", Toast.LENGTH_SHORT);
			return;
		}
		Bundle loBundle = new Bundle();
		// Any type other than "editRoom" is passed on as "createRoom".
		loBundle.putString("type", "editRoom".equals(mstrType) ? "editRoom" : "createRoom");
		loBundle.putString("activityName", lstrName);
		loBundle.putString("storeName", lstrShop);
		loBundle.putString("path", mstrLogo);
		// Empty arrays are sent unless the room and its template are known, so CreateShakeRoomNext
		// always gets both keys.
		int[] larrActivity = new int[0];
		int[] larrPrize = new int[0];
		if (moRoom != null && moRoom.p.userErnieInfo != null) {
			// Times are passed on as "yyyy-MM-dd HH:mm" text.
			loBundle.putString("startTime", TimerUtil.parseDateToString(moRoom.p.userErnieInfo.beginTime, "yyyy-MM-dd HH:mm"));
			loBundle.putString("endTime", TimerUtil.parseDateToString(moRoom.p.userErnieInfo.endTime, "yyyy-MM-dd HH:mm"));
			if (moRoom.p.ernieTemplate != null) {
				loBundle.putInt("modelId", moRoom.p.ernieTemplate.id);
				loBundle.putInt("extensionUrisdiction", moRoom.p.ernieTemplate.extensionUrisdiction);
				larrActivity = Digits(moRoom.p.ernieTemplate.activityJurisdiction);
				larrPrize = Digits(moRoom.p.ernieTemplate.prizeUrisdiction);
			}
		}
		loBundle.putIntArray("activityJurisdiction", larrActivity);
		loBundle.putIntArray("prizeUrisdiction", larrPrize);
		OpenActivity(mContext, CreateShakeRoomNext.class, loBundle);
	}

	/**
	 * 模板权限：a model's rights are kept as one number whose decimal digits are the granted items,
	 * e.g. 1456 gives {1, 4, 5, 6}.
	 */
	static int[] Digits(int aiValue) {
		// The sign is dropped first, so -25 gives {2, 5}.
		String lstr = String.valueOf(Math.abs(aiValue));
		// 0 yields an empty array instead of {0}.
		if (aiValue == 0) {
			return new int[0];
		}
		int[] larr = new int[lstr.length()];
		for (int i = 0; i < lstr.length(); i++) {
			// Each char minus '0' gives its digit value.
			larr[i] = lstr.charAt(i) - '0';
		}
		return larr;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_LOGO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The logo is read smaller than prize pictures, with its long side at about 300 pixels.
		Bitmap loBitmap = LoadBitmap(this, data.getData(), 300);
		if (loBitmap == null) {
			ToastUtils.makeText(mContext, "读取图片失败,请重新选择", Toast.LENGTH_LONG);
			return;
		}
		moLogo.setImageBitmap(loBitmap);
		mstrLogo = CreateShakeRoomNext.convertIconToString(loBitmap);
	}

	/** 读取相册图片，长边缩到 aiMax 像素以内 */
	static Bitmap LoadBitmap(Context aoContext, Uri aoUri, int aiMax) {
		try {
			BitmapFactory.Options loOpt = new BitmapFactory.Options();
			// The first pass reads only the size, without building a bitmap.
			loOpt.inJustDecodeBounds = true;
			InputStream loIn = aoContext.getContentResolver().openInputStream(aoUri);
			BitmapFactory.decodeStream(loIn, null, loOpt);
			loIn.close();
			int liSample = 1;
			// Example: a 2400x1600 picture with aiMax 600 doubles the sample to 2, then 4. At 4,
			// 2400/4 = 600 is no longer above the limit, so it decodes at 600x400. If the size
			// could not be read, outWidth is negative and the sample stays 1.
			while (Math.max(loOpt.outWidth, loOpt.outHeight) / liSample > aiMax) {
				liSample *= 2;
			}
			loOpt = new BitmapFactory.Options();
			loOpt.inSampleSize = liSample;
			// The stream is opened again because the first pass consumed it.
			loIn = aoContext.getContentResolver().openInputStream(aoUri);
			Bitmap loBitmap = BitmapFactory.decodeStream(loIn, null, loOpt);
			loIn.close();
			return loBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 关闭向导第一步（本页，或新版向导的 CreateRoomNewActivity） */
	public static void CloseCurRoom() {
		// Closes whichever of the two first-step screens is open.
		AppManager.finishActivity(CreateShakeRoom.class);
		AppManager.finishActivity(CreateRoomNewActivity.class);
	}
}
