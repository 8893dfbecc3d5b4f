/*
 * An Android screen for creating a room of ernie type 5, titled "创建随时摇". It collects a name, a
 * description capped by a weighted character count, a logo and up to four prizes with counts, plus
 * a participant tier. The logo comes from the gallery or the camera, then the crop app, and is
 * stored as Base64. Prizes come from FifthPrizeSel through UserDataMgr's goods list. miSelImg
 * records which image view started the pending pick, so each result lands in the right slot. The
 * create button validates the fields and sends request "3017". When the "3017" reply arrives,
 * OnMessage sends "3005" for the new ernieId and closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.entity.request.RequestCreateErnie;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.ResultCreateCustomErnie;
import com.sydevel.takeadvantage.entity.result.ResultGoodsList;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.view.ChoiceManNumPicker;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CreateAnyTimeErnie extends HeadBaseActivity {

	private ImageView room_img_room;//房间图片

	private ImageView cut_img_room_add_one;//第一奖项加号
	private ImageView cut_img_room_add_two;//第二奖项加号
	private ImageView cut_img_room_add_thrid;//第三奖项加号
	private ImageView cut_img_room_add_four;//第四奖项加号

	private ImageView cut_img_room_one;//第一奖项
	private ImageView cut_img_room_two;//第二奖项
	private ImageView cut_img_room_thrid;//第三奖项
	private ImageView cut_img_room_four;//第四奖项

	private TextView edit_num;//还可以输入的字数
	private EditText room_name__room;//房间名字
	private EditText roon_desc__room;//房间描述
	private EditText edit_count_one;//第一奖项总数量
	private EditText edit_count_two;//第二奖项总数量
	private EditText edit_count_third;//第三奖项总数量
	private EditText edit_count_four;//第四奖项总数量
	private TextView tel_number_room;//联系电话


	private TextView room_count_room;//房间最大人数
	private TextView gold_count_room;//点击创建按钮,将会消耗金币数量

	private Button create_Newroom;//创建

	/**
	 * A limit in weighted units from calculateLength, where ASCII counts half, so about 280 ASCII
	 * characters or 140 other characters fit.
	 */
	private static final int MAX_COUNT = 140;


	private ChoiceManNumPicker manNumWindow;

	private SelectHeadPicPopupWindow menuWindow; 	// 选择图片弹出窗口
	View moPanel;
	/**
	 * The view id of the last tapped room or prize image, 0 until one is tapped; onActivityResult
	 * and SetPrizeImg branch on it.
	 */
	private int miSelImg = 0;
	/**
	 * The goods item ids for prize levels 1 to 4; -1 means no item was chosen, and
	 * RequestCreateHome then leaves that level out of the request.
	 */
	private int miPrize1 = -1;
	private int miPrize2 = -1;
	private int miPrize3 = -1;
	private int miPrize4 = -1;
	/**
	 * The participant cap sent as joinMaxNumber; the default of 10 matches the first picker tier.
	 */
	private int miNum = 10;
	/**
	 * The gold amount that RequestCreateHome checks with UserDataMgr.CheckGold before it sends the
	 * request.
	 */
	private int miGold = 0;

	private String mstrEnterCode = "0";

	SharePop moShareTool = new SharePop();

	/**
	 * This stays null until a crop result arrives for room_img_room, and RequestCreateHome will
	 * not send while it is null or empty.
	 */
	String mstrRoomImg;         //房间logo图片

	// 限制房间描述的字数，超出部分从光标处删除
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor is read before any deletion so that the loop can remove characters just
			// before it.
			editStart = roon_desc__room.getSelectionStart();
			editEnd = roon_desc__room.getSelectionEnd();
			// The listener is detached so that the deletions and setSelection below do not call
			// afterTextChanged again while it is running.
			roon_desc__room.removeTextChangedListener(mTextWatcher);
			// Each pass deletes the character just before the cursor and moves the cursor back.
			// Example: 280 ASCII characters weigh 140, so a 281st weighs 140.5, which rounds to
			// 141, and one pass removes it.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			roon_desc__room.setSelection(editStart);
			roon_desc__room.addTextChangedListener(mTextWatcher);
			// The remaining-count label is refreshed after trimming, so it never shows a value
			// below 0.
			setLeftCount();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);

		// "3017" is the same message id that RequestCreateHome passes to HttpMessageTool.
		if(astrMessage.equals("3017"))
		{
			ToastUtils.makeText(mContext, "创建成功!", Toast.LENGTH_LONG);
			//新建房间请求返回
			ResultCreateCustomErnie loRet = NewOnce.newGson().fromJson( astrJson, ResultCreateCustomErnie.class);
			// The prize info request goes out only when the reply parses; the screen closes either
			// way.
			if( loRet!=null)
			{
				// 请求奖项信息
				RequestErnieInfo(loRet.p.ernieId);
			}
			CloseActivity();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// num1 to num4 are the buttons of the ChoiceManNumPicker opened by SelManNum. Each
			// sets the cap sent as joinMaxNumber and the gold label shown, then closes the picker.
			case R.id.num1:
				// 房间人数回调
				miNum = 10;
				room_count_room.setText("<=10人");
				gold_count_room.setText("100金币");
				manNumWindow.dismiss();
				break;
			case R.id.num2:
				miNum = 100;
				room_count_room.setText(">10人, <=100人");
				gold_count_room.setText("200金币");
				manNumWindow.dismiss();
				break;
			case R.id.num3:
				miNum = 300;
				room_count_room.setText(">100人, <=300人");
				gold_count_room.setText("500金币");
				manNumWindow.dismiss();
				break;
			case R.id.num4:
				miNum = 1000;
				room_count_room.setText("300人以上");
				gold_count_room.setText("1000金币");
				manNumWindow.dismiss();
				break;
			// Request codes are 2 for the gallery, 1 for the camera, 3 for the crop and 22 for the
			// prize picker; onActivityResult routes on these.
			case R.id.from_pic_btn:
				menuWindow.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
				break;
			case R.id.from_camera_btn:
				menuWindow.dismiss();
				Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera is asked to write its photo to temp.jpg at the external storage root.
				intents.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intents, 1);
				break;
			case R.id.btn_left:
				CloseActivity();
				break;
			case R.id.img_prop:
				moShareTool.sharePop(this,moPanel);
				moShareTool.showPropLock(false);
				moShareTool.showDetail(false);
				moShareTool.showPropRuleBg();
				break;
			case R.id.room_img_room:
				// Remembering the room image view makes the later crop result fill the logo.
				miSelImg = v.getId();
				SelPic();
				break;

			case R.id.cut_img_room_add_one:
			case R.id.cut_img_room_add_two:
			case R.id.cut_img_room_add_thrid:
			case R.id.cut_img_room_add_four:
			{
				// The tapped prize slot is stored so that SetPrizeImg can tell where the item
				// picked in FifthPrizeSel (opened with type 2) belongs.
				miSelImg = v.getId();
				Bundle loParam = NewOnce.bundle();
				loParam.putInt("type",2);
				OpenActivityForResultWithParam(this,FifthPrizeSel.class,22,loParam);
			}
			break;

			case R.id.create_Newroom:
				RequestCreateHome();
				break;
			case R.id.room_on_off:
				SelManNum();
				break;
		}
	}

	private void SelPic()
	{
		// The popup takes this activity as its click listener, so its gallery and camera buttons
		// come back to onClick as from_pic_btn and from_camera_btn.
		menuWindow = new SelectHeadPicPopupWindow(this, this,1);
		menuWindow.showAtLocation(moPanel,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void SelManNum()
	{
		// The picker takes this activity as its listener; its num1 to num4 buttons land in
		// onClick.
		manNumWindow = new ChoiceManNumPicker(this, this);
		manNumWindow.showAtLocation(moPanel,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}



	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
			btn_left.setOnClickListener(this);
			top_text.setText("创建随时摇");
		img_prop.setVisibility(View.VISIBLE);
		img_prop.setOnClickListener(this);

	}



	@Override
	public void initReplaceView() {
		FrameLayout base_centent=(FrameLayout) findViewById(R.id.base_content);
		View view=View.inflate(this, R.layout.create_room_anytime_layout, null);
		// The inflated layout is kept as moPanel, the anchor for both popups and the share pop.
		moPanel = view;
		base_centent.addView(view);

		initViews();
		// The shared goods list is cleared, so SetPrizeImg does nothing until a list is stored in
		// UserDataMgr again.
		UserDataMgr.setGoodList(null);

	}


	@Override
	protected void setOnClicks(View... view) {
		// The argument is ignored and this activity's own fields are registered instead, so they
		// must already be set by initViews or null views are passed.
		super.setOnClicks(room_img_room,cut_img_room_add_one,cut_img_room_add_two,cut_img_room_add_thrid,cut_img_room_add_four,create_Newroom);
	}


	private void initViews() {
		room_img_room = (ImageView) $(R.id.room_img_room);	//房间图片

		cut_img_room_add_one = (ImageView) $(R.id.cut_img_room_add_one); //第一奖项加号
		cut_img_room_add_two = (ImageView) $(R.id.cut_img_room_add_two); //第二奖项加号
		cut_img_room_add_thrid = (ImageView) $(R.id.cut_img_room_add_thrid); //第三奖项加号
		cut_img_room_add_four = (ImageView) $(R.id.cut_img_room_add_four); //第四奖项加号


		cut_img_room_one = (ImageView) $(R.id.cut_img_room_one); //第一奖项
		cut_img_room_two = (ImageView) $(R.id.cut_img_room_two); //第二奖项
		cut_img_room_thrid = (ImageView) $(R.id.cut_img_room_thrid);//第三奖项
		cut_img_room_four = (ImageView) $(R.id.cut_img_room_four);//第四奖项

		edit_num = (TextView) $(R.id.edit_num); //返回还可以输入的字数
		room_name__room = (EditText) $(R.id.room_name__room); //房间名字
		roon_desc__room = (EditText) $(R.id.roon_desc__room); //房间描述
		roon_desc__room.addTextChangedListener(mTextWatcher);
		edit_count_one = (EditText) $(R.id.edit_count_one);//奖品数量
		edit_count_two = (EditText) $(R.id.edit_count_two);
		edit_count_third = (EditText) $(R.id.edit_count_third);
		edit_count_four = (EditText) $(R.id.edit_count_four);

		tel_number_room = (TextView) $(R.id.tel_number_room);	//房间电话
		// The contact phone defaults to the logged-in user's number.
		tel_number_room.setText(UserDataMgr.getPhoneNumber());//电话号码默认为当前登录用户
		mstrEnterCode = UserDataMgr.getPhoneNumber();
		room_count_room = (TextView) $(R.id.room_count_room);//房间最大人数
		gold_count_room =(TextView) $(R.id.gold_count_room);//点击创建按钮,将会消耗金币数量
		create_Newroom =(Button) $(R.id.create_Newroom);//点击创建按钮
	}



	/**
	 * 计算内容的字数，ASCII 字符按半个字算，其他字符按一个字算，结果四舍五入
	 *
	 * @param c
	 * @return
	 */
	private long calculateLength(CharSequence c) {
		// Code points 1 to 126 add 0.5 and every other char adds 1, then the sum is rounded half
		// up. Example: "ab中" gives 0.5+0.5+1 = 2, and "a中" gives 1.5, which rounds to 2.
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


	private void setLeftCount() {
		edit_num.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {
		return calculateLength(roon_desc__room.getText().toString());
	}




	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// With return-data set, the crop app returns a 300x300 bitmap in the "data" extra, under
		// request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 0.20);
		intent.putExtra("aspectY", 0.20);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 压缩图片并转为 Base64 字符串
	 *
	 * @param bitmap
	 * @return
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = NewOnce.m_ByteArrayOutputStream();// 输出流
		// PNG is lossless, so Android ignores the quality value of 80.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		byte[] datas = baos.toByteArray();// 创建分配字节数组
		// Base64.DEFAULT inserts line breaks into the output, so the sent logo string is
		// multi-line.
		String content = Base64.encodeToString(datas, Base64.DEFAULT);
		return content;
	}

	private void SetPrizeImg( int aiSel )
	{
		ResultGoodsList loGoodList = UserDataMgr.getGoodList();
		// An index is used only if it is below the list size; the caller has already filtered out
		// -1.
		if( loGoodList !=null && loGoodList.p.mallList.size()>aiSel)
		{
			String lstrImgUrl = loGoodList.p.mallList.get(aiSel).itemUrl;
			// Only the four prize slots are handled; a room_img_room selection falls through to
			// default and is ignored.
			switch (miSelImg)
			{
				case R.id.cut_img_room_add_one:
					ImageLoaderUtil.loadImage( lstrImgUrl,cut_img_room_add_one);
					miPrize1 = loGoodList.p.mallList.get(aiSel).id;
					break;
				case R.id.cut_img_room_add_two:
					ImageLoaderUtil.loadImage( lstrImgUrl,cut_img_room_add_two);
					miPrize2 = loGoodList.p.mallList.get(aiSel).id;
					break;
				case R.id.cut_img_room_add_thrid:
					ImageLoaderUtil.loadImage( lstrImgUrl,cut_img_room_add_thrid);
					miPrize3 = loGoodList.p.mallList.get(aiSel).id;
					break;
				case R.id.cut_img_room_add_four:
					ImageLoaderUtil.loadImage( lstrImgUrl,cut_img_room_add_four);
					miPrize4 = loGoodList.p.mallList.get(aiSel).id;
					break;
				default:
					break;
			}
		}
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The prize-picker result is handled on its own and is not passed to UMShareAPI.
		if(requestCode == 22)
		{
			// A missing intent or a missing "sel_index" both give -1, and then nothing changes.
			int liSel = data == null ? -1 : data.getIntExtra("sel_index",-1);
			if( liSel !=-1 )
			{
				SetPrizeImg(liSel);
			}
		}else {
			if (requestCode == 1) {
				// 从相机获取
				File picture = NewOnce.m_File();
				// The crop is started on the file that NewOnce.m_File() returns.
				startPhotoZoom(Uri.fromFile(picture));
			}
			// 读取相册缩放图片
			if (requestCode == 2) {
				if (data == null) {
					return;
				}
				// 获取图像地址
				String[] proj = {MediaStore.Images.Media.DATA};

				Uri originalUri = data.getData();

				// 获得用户选择的图片路径
				CursorLoader cl = new CursorLoader(this, originalUri, proj, null, null, null);
				Cursor cursor = cl.loadInBackground();
				cursor.moveToFirst();
				// The crop runs on the URI the gallery returned.
				startPhotoZoom(originalUri);
			}
			// 处理结果
			if (requestCode == 3) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = NewOnce.m_ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.PNG, 80, stream);
						// Only the logo slot consumes the crop; prize images come from
						// FifthPrizeSel instead.
						if(miSelImg == R.id.room_img_room)
						{
							room_img_room.setImageBitmap(photo);
							mstrRoomImg = convertIconToString(photo);
						}
					}

				}
			}
			// Every result other than 22 is also passed to UMShareAPI for its share callbacks.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}



	private void RequestCreateHome()
	{
		String lstrName =  room_name__room.getText().toString();
		String lstrDesc = roon_desc__room.getText().toString();
		// Checks run in order: name, name pattern, logo, description, description pattern, gold,
		// and the first one that fails stops the rest. A failed PatterMaUtil check clears the
		// field without a toast.
		if(lstrName.isEmpty())
		{
			ToastUtils.makeText(mContext,"请输入房间名称",Toast.LENGTH_SHORT);
		}
		else if (!PatterMaUtil.isEmojiCharacter(lstrName))
		{
			room_name__room.setText("");
		}
		else if (mstrRoomImg == null || mstrRoomImg.isEmpty()) {   //如果房间图片没有，提示选择
			ToastUtils.makeText(mContext, "请选择房间图片", Toast.LENGTH_SHORT);
		}
		else if(lstrDesc.isEmpty())
		{
			ToastUtils.makeText(mContext,"请输入房间描述",Toast.LENGTH_SHORT);
		}
		else if (!PatterMaUtil.isEmojiCharacter(lstrDesc))
		{
			roon_desc__room.setText("");
		}
		else if( !UserDataMgr.CheckGold(miGold))
		{
			// 金币不足提示
			SweetAlertDialogUtil.sweetError(mContext, "创建房间", "金币不足请充值",
					new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
						@Override
						public void onClick(int aiClick) {
							// Both dialog buttons, 1 and 2, just dismiss it.
							switch (aiClick) {
								case 1:
									dimiss();
									break;
								case 2:
									dimiss();
									break;
								default:
									break;
							}
						}
					},1);
		}
		else
		{

			RequestCreateErnie ernieRequest = NewOnce.requestcreateernie();
			// NewOnce supplies the request object, so its goods list is cleared before this room's
			// prizes are added.
			ernieRequest.p.goodList.clear();// 共用的请求：上一个房间的奖品不再带上
			ernieRequest.p.roomLogoImg = mstrRoomImg;//房间logo图片
			ernieRequest.p.ernieType = 5;//随时摇
			ernieRequest.p.userId = GetUserIdUtil.getUserId(this);//userId
			ernieRequest.p.tokenId = GetUserIdUtil.getTokenId(this);
			ernieRequest.p.joinMaxNumber=""+miNum;
			ernieRequest.p.ernieName = room_name__room.getText().toString();//房间名字
			ernieRequest.p.roomDescription = roon_desc__room.getText().toString();//房间描述
			// Sring2Int is given 0 as the fallback, so a blank count reads as 0 and drops that
			// level.
			int liNum1 = String_U.Sring2Int(edit_count_one.getText().toString(), 0);
			int liNum2 = String_U.Sring2Int(edit_count_two.getText().toString(), 0);
			int liNum3 = String_U.Sring2Int(edit_count_third.getText().toString(), 0);
			int liNum4 = String_U.Sring2Int(edit_count_four.getText().toString(), 0);
			// A level is sent only with both a chosen item and a count above 0. Example: slot 1
			// with item 7 and count 3, plus slot 2 chosen with a blank count, sends only
			// AnyTimePrize(1, 3, 7).
			if (miPrize1 >= 0 && liNum1 > 0) {
				RequestCreateErnie.AnyTimePrize loPrize = new RequestCreateErnie.AnyTimePrize(1, liNum1, miPrize1);
				ernieRequest.p.goodList.add(loPrize);
			}
			if (miPrize2 >= 0 && liNum2 > 0) {
				RequestCreateErnie.AnyTimePrize loPrize = new RequestCreateErnie.AnyTimePrize(2, liNum2, miPrize2);
				ernieRequest.p.goodList.add(loPrize);
			}
			if (miPrize3 >= 0 && liNum3 > 0) {
				RequestCreateErnie.AnyTimePrize loPrize = new RequestCreateErnie.AnyTimePrize(3, liNum3, miPrize3);
				ernieRequest.p.goodList.add(loPrize);
			}
			if (miPrize4 >= 0 && liNum4 > 0) {
				RequestCreateErnie.AnyTimePrize loPrize = new RequestCreateErnie.AnyTimePrize(4, liNum4, miPrize4);
				ernieRequest.p.goodList.add(loPrize);
			}
			// With no usable prize a toast is shown and no request goes out.
			if (ernieRequest.p.goodList.isEmpty()) {
				ToastUtils.makeText(mContext, "请选择奖品和数量", Toast.LENGTH_SHORT);
			} else {
				String json = NewOnce.newGson().toJson(ernieRequest);
				HttpMessageTool.GetInst().Request("3017", json, "3017");
			}
		}
	}

	private void RequestErnieInfo(int aiRoomID )
	{
		Gson gson = NewOnce.gson();
		ShowPriceRequest showPriceRequest = NewOnce.showpricerequest() ;

		// The user id and token are read from UserDataMgr's stored user info, while
		// RequestCreateHome uses GetUserIdUtil.
		showPriceRequest.p.userId=""+ UserDataMgr.getGoUserInfo().p.user.id;
		showPriceRequest.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		showPriceRequest.p.PhoneNumber = "0";
		showPriceRequest.p.ernieId = ""+aiRoomID;
		String json=gson.toJson(showPriceRequest);
		HttpMessageTool.GetInst().Request("3005", json,"3005");
		// The create button stops taking taps once the prize info request has been sent.
		create_Newroom.setClickable(false);
	}

}
