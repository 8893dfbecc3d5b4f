/*
 * A screen where the user builds a custom Ernie room and sends it to the server as message "3017".
 * The user picks a logo and up to four prize images, each through the gallery or the camera and
 * then a crop step, and types a name, a description and prize counts. A capacity tier sets miNum
 * and the coin price miGold. The id of the clicked image view is kept in miSelImg across the
 * picker and crop activities, so the cropped bitmap lands in the matching Base64 buffer. When the
 * server confirms, the cost is deducted from the cached balance, a "3005" request is sent for the
 * new room and the screen closes.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.entity.request.RequestCreateErnie;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.ResultCreateCustomErnie;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.view.ChoiceManNumPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;

/**
 * Overrides the HeadBaseActivity hooks: appHead fills the header bar, initReplaceView inflates the
 * body, setOnClicks registers listeners and OnMessage receives server replies by message code.
 */
public class Create_Room_Activity extends HeadBaseActivity {

	private Button create_Newroom;//创建房间
	private ImageView room_img_room;// 玩家头像（房间的logo 头像）
	
	private EditText room_name__room;//房间标题
	private EditText roon_desc__room;//房间描述
	private EditText edit_count_one;//第一名数量
	private EditText edit_count_two;//第二名数量
	private EditText edit_count_third;//第三名数量
	private EditText edit_count_four;//第四名数量
	private TextView tel_number_room;//电话号码

	private TextView room_count_room;//房间人数

	private TextView gold_count_room;//摇一摇价格
	private LinearLayout room_on_off;//选择房间人数
	
	private ImageView cut_img_room_add_one;//加号 奖品图片
	private ImageView cut_img_room_add_two;//加号 奖品图片
	private ImageView cut_img_room_add_thrid;//加号 奖品图片
	private ImageView cut_img_room_add_four;//加号 奖品图片

	private ImageView cut_img_room_one;//第一名奖品图片
	private ImageView cut_img_room_two;//第二名奖品图片
	private ImageView cut_img_room_thrid;//第三名奖品图片
	private ImageView cut_img_room_four;//第四名奖品图片
	

	private TextView edit_num;//剩余可以输入的字符

	/**
	 * View id of the image slot that opened the picker, set before SelPic; SetPrizeImg ignores any
	 * id it does not list, including the initial 0.
	 */
	private int miSelImg = 0;
	/**
	 * Base64 PNG of prize slot 1 (likewise slots 2 to 4 below); empty means not chosen, and
	 * RequestCreateHome sends a slot only when this is non-empty and its count is above 0.
	 */
	private String mstrImgBuff1 = "";
	private String mstrImgBuff2 = "";
	private String mstrImgBuff3 = "";
	private String mstrImgBuff4 = "";
	/**
	 * Base64 PNG of the room logo; RequestCreateHome refuses to send while it is empty.
	 */
	private String mstrRoomImg = ""; 
	
	/**
	 * The default of 10 matches the free "0~10人" tier that initViews shows.
	 */
	private int miNum = 10;//房间人数上限
	/**
	 * Whole coins for the chosen tier; both the balance check and the local deduction multiply it
	 * by 100, so tier 5 costs 500 balance units.
	 */
	private int miGold = 0;		//花费金币
	private SelectHeadPicPopupWindow menuWindow;// 自定义的头像编辑弹出框
	private SweetAlertDialog moCDlg;
	/**
	 * Replaced in initViews by the user's phone number and later sent as PhoneNumber in the "3005"
	 * request.
	 */
	private String mstrEnterCode ="0";
	SharePop moShareTool = new SharePop();
	/**
	 * Limit measured in calculateLength units, where an ASCII character counts half.
	 */
	private static final int MAX_COUNT = 140;
	private ChoiceManNumPicker manNumWindow;// 选择房间人数的弹出框
	
	
	/**
	 * Inflated body view, used as the anchor for the share, picture and capacity popups.
	 */
	View moPanel;
	
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("3017")) {// 创建自建摇服务器返回
			ResultCreateCustomErnie mResultCreateCustomErnie = NewOnce.gson()
					.fromJson(astrJson, ResultCreateCustomErnie.class);
			create_Newroom.setClickable(true);
			if (mResultCreateCustomErnie != null && mResultCreateCustomErnie.p != null) {
				ToastUtils.makeText(mContext, "创建成功!", 1);
				if(UserDataMgr.getGoUserInfo() != null){
				UserDataMgr.getGoUserInfo().p.user.diamondGold = UserDataMgr.getGoUserInfo().p.user.diamondGold
						- miGold*100;
				} 
				// The info request is sent before CloseActivity, using the ernieId from the reply.
				RequestErnieInfo(mResultCreateCustomErnie.p.ernieId);
				CloseActivity();
			}else{
				ToastUtils.makeText(mContext, "创建数据异常!", 1);
			}
			
		}

	}

	// 对double数据进行四舍五入
	private double format(double f) {
		BigDecimal b = new BigDecimal(f);
		double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.num1:
			miNum = 10;
			miGold = 0;
			room_count_room.setText("0~10人");
			gold_count_room.setText("0金币");
			manNumWindow.dismiss();
			break;
		case R.id.num2:
			miNum = 100;
			miGold = 2;
			room_count_room.setText("10~100人");
			gold_count_room.setText("2金币");
			manNumWindow.dismiss();
			break;
		case R.id.num3:
			miNum = 300;
			miGold = 5;
			room_count_room.setText("100~300人");
			gold_count_room.setText("5金币");
			manNumWindow.dismiss();
			break;
		case R.id.num4:
			miNum = 1000;
			miGold = 10;
			room_count_room.setText("300~1000人");
			gold_count_room.setText("10金币");
			manNumWindow.dismiss();
			break;
		case R.id.from_pic_btn:
			menuWindow.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 2 marks a gallery pick in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.from_camera_btn:
			menuWindow.dismiss();
			Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is told to write its photo to temp.jpg at the root of external storage;
			// request code 1 then starts the crop.
			intents.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intents, 1);
			break;
		case R.id.login_text:
		case R.id.btn_left:
			CloseActivity();
			break;
			
		case R.id.img_prop:
			// Opens the share popup with the lock and detail parts hidden and the prop-rule
			// background shown.
			moShareTool.sharePop(this, moPanel);
			moShareTool.showPropLock(false);
			moShareTool.showDetail(false);
			moShareTool.showPropRuleBg();
			break;
		case R.id.room_img_room:
		case R.id.cut_img_room_add_one:
		case R.id.cut_img_room_add_two:
		case R.id.cut_img_room_add_thrid:
		case R.id.cut_img_room_add_four:
			// All five image slots share one path; storing the clicked id here is what routes the
			// later crop result to the right slot.
			miSelImg = v.getId();
			SelPic();
			break;
		case R.id.create_Newroom:
			RequestCreateHome();
			break;
		case R.id.room_on_off:// 选择人数
			SelManNum();
			break;
		default:
			break;
		}
	}

	private void SelPic() {
		// A new popup is built on every call, with this activity passed in; its from_pic_btn and
		// from_camera_btn clicks are handled in onClick, which dismisses this menuWindow.
		menuWindow = new SelectHeadPicPopupWindow(this, this, 1);
		menuWindow.showAtLocation(moPanel, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void SelManNum() {
		// Its num1..num4 choices arrive in onClick, which sets the tier and dismisses this window.
		manNumWindow = new ChoiceManNumPicker(this, this);// 选择房间人数的弹出框
		manNumWindow.showAtLocation(moPanel, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setText("自建摇");
		img_prop.setVisibility(View.VISIBLE);
		img_prop.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);

		View view = View.inflate(this,
				R.layout.create_room_layout, null);
		moPanel = view;
		base_centent.addView(view);


		initViews();
	}

	@Override
	protected void setOnClicks(View... view) {
		super.setOnClicks(room_img_room, cut_img_room_add_one,
				cut_img_room_add_two, cut_img_room_add_thrid,
				cut_img_room_add_four, create_Newroom, room_on_off);
	}

	/**
	 * Looks up the body views in moPanel's hierarchy, shows and stores the phone number, sets the
	 * default tier texts and hooks the description length limit.
	 */
	private void initViews() {

		room_img_room = $(R.id.room_img_room);
		cut_img_room_add_one = $(R.id.cut_img_room_add_one);
		cut_img_room_add_two = $(R.id.cut_img_room_add_two);
		cut_img_room_add_thrid = $(R.id.cut_img_room_add_thrid);
		cut_img_room_add_four = $(R.id.cut_img_room_add_four);

		cut_img_room_one = $(R.id.cut_img_room_one);
		cut_img_room_two = $(R.id.cut_img_room_two);
		cut_img_room_thrid = $(R.id.cut_img_room_thrid);
		cut_img_room_four = $(R.id.cut_img_room_four);

		edit_num = $(R.id.edit_num);

		room_name__room = $(R.id.room_name__room);
		roon_desc__room = $(R.id.roon_desc__room);
		edit_count_one = $(R.id.edit_count_one);
		edit_count_two = $(R.id.edit_count_two);
		edit_count_third = $(R.id.edit_count_third);
		edit_count_four = $(R.id.edit_count_four);
		tel_number_room = $(R.id.tel_number_room);
		tel_number_room.setText(UserDataMgr.getPhoneNumber());
		mstrEnterCode = UserDataMgr.getPhoneNumber();

		room_count_room = $(R.id.room_count_room);
		room_count_room.setText("0~10人");
		gold_count_room = $(R.id.gold_count_room);
		gold_count_room.setText("0金币");

		create_Newroom = $(R.id.create_Newroom);

		room_on_off = $(R.id.room_on_off);

		roon_desc__room.addTextChangedListener(mTextWatcher);

		// Puts the cursor at the end and shows the starting remaining count.
		roon_desc__room.setSelection(roon_desc__room.length());
		setLeftCount();

	}

	/**
	 * Enforces MAX_COUNT on the description by deleting characters just before the cursor until
	 * the weighted length fits.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;

		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// The selection is read before trimming, because every deletion moves the cursor one
			// place left.
			editStart = roon_desc__room.getSelectionStart();
			editEnd = roon_desc__room.getSelectionEnd();

			// The listener is detached while deleting, because s.delete would otherwise call
			// afterTextChanged again from inside itself.
			roon_desc__room.removeTextChangedListener(mTextWatcher);

			// Example: 280 ASCII letters weigh 140; typing a 281st gives 140.5, which rounds to
			// 141, so one character before the cursor is removed and the loop stops at 140.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}

			// After the deletions, the cursor is put back where the removed text began.
			roon_desc__room.setSelection(editStart);

			roon_desc__room.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}
	};


	/**
	 * 计算输入内容的长度（ASCII字符算半个）
	 * 
	 * @param c
	 * @return
	 */
	private long calculateLength(CharSequence c) {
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
		edit_num.setText(String.valueOf((MAX_COUNT - getInputCount()) + "字"));
	}

	/**
	 * 获取用户输入的描述内容字数
	 * 
	 * @return
	 */
	private long getInputCount() {
		return calculateLength(roon_desc__room.getText().toString());
	}

	/**
	 * Asks a crop activity for a 300 by 300 result returned inline ("return-data"), which arrives
	 * under request code 3 in the extras key "data".
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置XY的比例
		intent.putExtra("aspectX", 0.2);
		intent.putExtra("aspectY", 0.2);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * PNG is lossless, so the quality value 80 has no effect; Base64.DEFAULT wraps the output with
	 * line breaks.
	 */
	public static String convertIconToString(Bitmap bitmap)// convert
															// Bitmap to
															// String
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	/**
	 * 显示所选图片并保存其Base64编码
	 * 
	 * @param bitmap
	 */
	private void SetPrizeImg(Bitmap bitmap) {
		switch (miSelImg) {
		case R.id.room_img_room:
			room_img_room.setImageBitmap(bitmap);
			mstrRoomImg =  convertIconToString(bitmap);
			
			break;
		case R.id.cut_img_room_add_one:
			cut_img_room_add_one.setImageBitmap(bitmap);
			mstrImgBuff1 =  convertIconToString(bitmap);
			break;
		case R.id.cut_img_room_add_two:
			cut_img_room_add_two.setImageBitmap(bitmap);
			mstrImgBuff2 =  convertIconToString(bitmap);
			break;
		case R.id.cut_img_room_add_thrid:
			cut_img_room_add_thrid.setImageBitmap(bitmap);
			mstrImgBuff3 =  convertIconToString(bitmap);
			break;
		case R.id.cut_img_room_add_four:
			cut_img_room_add_four.setImageBitmap(bitmap);
			mstrImgBuff4 =  convertIconToString(bitmap);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != 0) {
			// 拍照
			if (requestCode == 1) {
				// The file to crop comes from NewOnce.m_File().
				File picture = NewOnce.m_File();
				startPhotoZoom(Uri.fromFile(picture));
			}

			// 相册选择
			if (requestCode == 2) {

				String[] pojo = { MediaStore.Images.Media.DATA };
				Uri uri = data.getData();

				CursorLoader cursorLoader = new CursorLoader(this, uri, pojo,
						null, null, null);

				// The cursor is used only to check that the picked URI can be queried; cropping
				// starts from the URI itself.
				Cursor cursor = cursorLoader.loadInBackground();

				if (cursor == null) {
					// The cropper is not started when the query yields no cursor.
					ToastUtils.makeText(mContext, "读取图片失败,请重新选择",
							1);
					return;
				} else {
					cursor.moveToFirst();
				}

				startPhotoZoom(uri);
			}

			// 裁剪结果
			if (requestCode == 3) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						// 储存数据的流
						ByteArrayOutputStream stream = NewOnce
								.m_ByteArrayOutputStream();

						photo.compress(Bitmap.CompressFormat.PNG, 80,
								stream);
						// miSelImg, set before the picker opened, decides which slot receives this
						// bitmap.
						SetPrizeImg(photo);
					}
				}
			}
		}
	}

	/*
	 * 校验输入并发送创建请求
	 */
	private void RequestCreateHome() {
		// Checks run in order and stop at the first failure: name, logo, description, capacity,
		// coins, then at least one complete prize.
		String lstrName = room_name__room.getText().toString();
		String lstrDesc = roon_desc__room.getText().toString();
		
		if (lstrName.isEmpty()) {
			ToastUtils.makeText(mContext, "请输入房间名称", 0);
			return;
		} else if (!PatterMaUtil.isEmojiCharacter(lstrName)) {
			// When PatterMaUtil.isEmojiCharacter returns false, the field is cleared with no toast
			// and nothing is sent.
			room_name__room.setText("");
			return;
		}else if (mstrRoomImg.isEmpty()) {
			ToastUtils.makeText(mContext, "请选择房间图片", 0);
			return;
		} 
		else if (lstrDesc.isEmpty()) {
			ToastUtils.makeText(mContext, "请输入房间描述", 0);
			return;
		} 
		else if (!PatterMaUtil.isEmojiCharacter(lstrDesc)) {
			roon_desc__room.setText("");
			return;
		}
		else if (miNum <= 0) {
			ToastUtils.makeText(mContext, "请选择 房间人数 ", 0);
			return;
		}

		// The coin check uses miGold (whole coins; the balance is in hundredths) before anything is
		// sent; the free 0~10 tier has miGold 0.
		if (!UserDataMgr.CheckGold(miGold * 100)) {
			SweetAlertDialogUtil.sweetError(
					this,
					"金币不足！",
					"金币不足！\n提示：您可以请充值！",
					new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
						@Override
						public void onClick(int aiClick) {
							switch (aiClick) {
							case 1:
								moDlg.dismiss();
								Bundle bundle = new Bundle();
								bundle.putInt("type", 1);
								AppManager.getAppManager().OpenActivity(mContext,
										 RechargeMoneyActivity.class, bundle);
								break;
							case 2:
								moDlg.dismiss();
								break;
							}
						}
					}, 1)
					.setConfirmText("充值")
					.setCancelText("取\t\t\t消").showImageView(false)
					.showTitleTextView(true).show();
			return;
		}

		RequestCreateErnie ernieRequest = new RequestCreateErnie();
		// ernieType is always 2 on this screen, and joinMaxNumber is sent as the tier's upper
		// bound as text.
		ernieRequest.p.ernieType = 2;
		ernieRequest.p.userId = GetUserIdUtil.getUserId(this);
		ernieRequest.p.tokenId = GetUserIdUtil.getTokenId(this);

		ernieRequest.p.joinMaxNumber = miNum + "";
		ernieRequest.p.ernieName = room_name__room.getText().toString();
		ernieRequest.p.roomDescription = roon_desc__room.getText().toString();
		// Counts are parsed with 0 as the fallback, so a blank count leaves its slot out of the
		// request.
		int liNum1 = String_U.Sring2Int(edit_count_one.getText().toString(), 0);
		int liNum2 = String_U.Sring2Int(edit_count_two.getText().toString(), 0);
		int liNum3 = String_U.Sring2Int(edit_count_third.getText().toString(), 0);
		int liNum4 = String_U.Sring2Int(edit_count_four.getText().toString(), 0);
		if(!mstrImgBuff1.isEmpty()&&liNum1>0){
			// Ranks keep their slot numbers: if only slots 1 and 3 are complete, the list holds
			// ranks 1 and 3.
			RequestCreateErnie.CustomPrize loPrize = new RequestCreateErnie.CustomPrize(1, "", liNum1, mstrImgBuff1);
			ernieRequest.p.prizeList.add(loPrize);
		}
		if(!mstrImgBuff2.isEmpty()&&liNum2>0){
			RequestCreateErnie.CustomPrize loPrize = new RequestCreateErnie.CustomPrize(2, "", liNum2, mstrImgBuff2);
			ernieRequest.p.prizeList.add(loPrize);
		}
		if(!mstrImgBuff3.isEmpty()&&liNum3>0){
			RequestCreateErnie.CustomPrize loPrize = new RequestCreateErnie.CustomPrize(3, "", liNum3, mstrImgBuff3);
			ernieRequest.p.prizeList.add(loPrize);
		}
		if(!mstrImgBuff4.isEmpty()&&liNum4>0){
			RequestCreateErnie.CustomPrize loPrize = new RequestCreateErnie.CustomPrize(4, "", liNum4, mstrImgBuff4);
			ernieRequest.p.prizeList.add(loPrize);
		}
		if(!mstrRoomImg.isEmpty()){
			ernieRequest.p.roomLogoImg = mstrRoomImg;
		}
		// Aborts before the button is disabled, so the user can fill in a prize and try again.
		if(ernieRequest.p.prizeList.isEmpty()){
			ToastUtils.makeText(mContext, "请选择奖品图片和数量", 0);
			return;
		}

		// Disabling the button blocks a second submit until OnMessage receives the "3017" reply.
		create_Newroom.setClickable(false);
		String json = NewOnce.newGson().toJson(ernieRequest);
		HttpMessageTool.GetInst().Request("3017", json, "3017");
	}
	
	/**
	 * Builds the "3005" request from the cached user id and token, the phone number saved in
	 * initViews and the new room id, and leaves the create button disabled while the screen
	 * closes.
	 */
	private void RequestErnieInfo(int aiRoomID) {
		Gson gson = NewOnce.gson();

		ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
		ShowPriceRequest.Pramater pramater = showPriceRequest.p;
		pramater.userId = ""
				+ (UserDataMgr.getGoUserInfo().p.user.id);
		pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		pramater.PhoneNumber = mstrEnterCode;
		pramater.ernieId = "" + aiRoomID;

		String json = gson.toJson(showPriceRequest);
		HttpMessageTool.GetInst().Request("3005", json, "3005");
		create_Newroom.setClickable(false);
	}
}
