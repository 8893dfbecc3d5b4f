/*
 * Builds a screen for composing a post from trimmed text, up to nine photos and a separate theme
 * picture, then sends it as a JSON request. Photos come from the gallery or from a camera shot
 * saved to temp.jpg on external storage. Each photo is decoded at reduced size by getSmallBitmap,
 * encoded to a Base64 PNG string by convertIconToString, stored in moPhotoList, and redrawn into
 * the thumbnail grid by UpdatePhoto. Tapping a thumbnail removes it from the list and redraws the
 * grid. Sending checks the text, copies the first three photo strings and the user's id, nickname
 * and head URL into the request, and hands it to HttpMessageTool.
 */
package com.sydevel.diamond.activity.mystore;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.utils.RevelationSendMsgRequest;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares moPhotoList, flag and isthemeImg between the click handlers, onActivityResult and
 * showImg, so picked images land in the theme slot or the photo list depending on which button
 * opened the picker.
 */
public class CreateGroupActivity extends HeadBaseActivity {
	Bitmap bitmap;
	Bundle bundle;

	/**
	 * Request codes for startActivityForResult; onActivityResult branches on PHOTOHRAPH (camera)
	 * and PHOTOZOOM (gallery).
	 */
	private static final int PHOTOHRAPH = 1;// 相机
	private static final int PHOTORESULT = 2;// 照片
	private static final int PHOTOZOOM = 3;// 从相册选取
	/**
	 * Compared with resultCode in onActivityResult; it equals Activity.RESULT_CANCELED, so a
	 * cancelled camera or gallery result stops there.
	 */
	public static final int NONE = 0;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private SelectHeadPicPopupWindow menuWindow;
	int page = 1;

	private ImageButton ib_flaunt_add_photo1, ib_flaunt_add_photo2,
			ib_flaunt_add_photo3, ib_flaunt_add_photo4, ib_flaunt_add_photo5,
			ib_flaunt_add_photo6, ib_flaunt_add_photo7, ib_flaunt_add_photo8,
			ib_flaunt_add_photo9, theme_ImgBtn;
	private TextView reminder_tv;
	private LinearLayout ll_flaunt_prize2, ll_flaunt_prize3, photo_layout;
	private ImageView photo_btn, img_flaunt_prize_1, img_flaunt_prize_2,
			img_flaunt_prize_3, img_flaunt_prize_4, img_flaunt_prize_5,
			img_flaunt_prize_6, img_flaunt_prize_7, img_flaunt_prize_8,
			img_flaunt_prize_9, theme_Img;
	private View[] container;
	private ImageView[] container_loadImg;
	private TextView chose_btn;
	private EditText et_flaunt_prize;

	/**
	 * Holds the picked photos in display order; its size decides which add button and how many
	 * thumbnails are shown, and anything over 8 blocks further picks, allowing at most nine.
	 */
	List<PhotoInfo> moPhotoList = new ArrayList<PhotoInfo>();
	String imgStr = ""; // 分享的 string 图片
	/**
	 * Starts at 1 and only ever increases, up to 9, as each photo is added in showImg; once it is
	 * 9, every later photo still takes the ninth branch.
	 */
	int flag = 1; // 图片显示框的判断：1显示第一个，2显示第二个……
	private String et_flaunt_prizeStr = "";
	String shareEditStr = "";
	SweetAlertDialog sad;
	/**
	 * Callback for the "fill in content or add a picture" dialog; button 1 just closes the dialog
	 * held in sad.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				sad.dismiss();
				break;

			}
		}
	};
	private String themeImg;
	/**
	 * Set by the theme button before opening the picker, so the next decoded image goes to
	 * theme_Img instead of the photo list; showImg clears it after use.
	 */
	private boolean isthemeImg = false;

	/**
	 * Pairs a photo's bitmap, used for thumbnails, with its Base64 string, used for upload.
	 */
	class PhotoInfo {
		int miPos = -1;
		String mstrImg;
		Bitmap moBitMap;
	}

	/**
	 * 上传图片 OnClickListener
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Handles the two choices of the picker popup; both refuse when nine photos are already
		// held.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.from_pic_btn:

				if (moPhotoList.size() > 8) {
					ToastUtils.makeText(mContext, "上传图片已达上线", Toast.LENGTH_LONG);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, PHOTOZOOM);
				}
				break;

			case R.id.from_camera_btn:
				if (moPhotoList.size() > 8) {
					ToastUtils.makeText(mContext, "上传图片已达上线", Toast.LENGTH_LONG);
				} else {
					// The camera writes its full-size shot to temp.jpg through EXTRA_OUTPUT, so
					// onActivityResult reads that file rather than the returned intent; this needs
					// mounted external storage.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 指定调用相机拍照后照片的存储路径
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageUri = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg"));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, PHOTOHRAPH);
					} else {
						Toast.makeText(mContext, "请确认已经插入SD卡",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}

	};

	/**
	 * Routes clicks after the base class has handled them: add buttons open the gallery at once,
	 * the photo and theme buttons open the picker popup, and the three send views all submit.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.ib_flaunt_add_photo1: // 上传图片布局 加号
		case R.id.ib_flaunt_add_photo2: // 上传图片布局 加号
		case R.id.ib_flaunt_add_photo3: // 上传图片布局 加号
		case R.id.ib_flaunt_add_photo4: // 上传图片布局 加号
		case R.id.ib_flaunt_add_photo5: // 上传图片布局 加号
		case R.id.ib_flaunt_add_photo6: // 上传图片布局 加号
		case R.id.ib_flaunt_add_photo7: // 上传图片布局 加号
		case R.id.ib_flaunt_add_photo8: // 上传图片布局 加号
		case R.id.ib_flaunt_add_photo9: // 上传图片布局 加号

			// More than 8 means nine photos are already held, the grid's capacity.
			if (moPhotoList.size() > 8) {
				ToastUtils.makeText(mContext, "上传图片已达上线", Toast.LENGTH_LONG);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTOZOOM);
			}
			break;

		case R.id.photo_btn:
			menuWindow = new SelectHeadPicPopupWindow(mContext, itemsOnClick, 1);
			menuWindow.showAtLocation((View) findViewById(R.id.photo_btn),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.send_layout:
		case R.id.send_btn:
		case R.id.feedback: // 标题栏"发布"

			RequestRevelationSend();

			break;
		// Raises isthemeImg before showing the popup so the result of either choice fills the
		// theme image; the popup is anchored at photo_btn like the plain photo button.
		case R.id.theme_ImgBtn:
			isthemeImg = true;
			menuWindow = new SelectHeadPicPopupWindow(mContext, itemsOnClick, 1);
			menuWindow.showAtLocation((View) findViewById(R.id.photo_btn),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}

	}

	/**
	 * Fills the base class's title bar and makes its feedback text the "发布" button, which reaches
	 * onClick and then RequestRevelationSend.
	 */
	@Override
	public void appHead(View view) {
		top_text.setText("创建群组");
		top_text.setTextColor(Color.WHITE);
		feedback.setVisibility(View.VISIBLE);
		feedback.setText("发布");
		feedback.setTextColor(Color.WHITE);
		feedback.setOnClickListener(this);
	}

	/** 初始化UI，此App UI作为Base类的子对象 **/
	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);

		View view = View.inflate(mContext, R.layout.create_group_activity, null);
		base_content.addView(view);
		initView2(view);
	}

	/**
	 * Looks up every view, hides photo rows two and three until enough photos exist, and registers
	 * click handlers.
	 */
	private void initView2(View view) {
		et_flaunt_prize = (EditText) view.findViewById(R.id.et_flaunt_prize);

		photo_layout = (LinearLayout) view.findViewById(R.id.ll_flaunt_prize);

		img_flaunt_prize_1 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_1);
		img_flaunt_prize_2 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_2);
		img_flaunt_prize_3 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_3);
		img_flaunt_prize_4 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_4);
		img_flaunt_prize_5 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_5);
		img_flaunt_prize_6 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_6);
		img_flaunt_prize_7 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_7);
		img_flaunt_prize_8 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_8);
		img_flaunt_prize_9 = (ImageView) view
				.findViewById(R.id.img_flaunt_prize_9);
		ib_flaunt_add_photo1 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo1);
		ib_flaunt_add_photo2 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo2);
		ib_flaunt_add_photo3 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo3);
		ib_flaunt_add_photo4 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo4);
		ib_flaunt_add_photo5 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo5);
		ib_flaunt_add_photo6 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo6);
		ib_flaunt_add_photo7 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo7);
		ib_flaunt_add_photo8 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo8);
		ib_flaunt_add_photo9 = (ImageButton) view
				.findViewById(R.id.ib_flaunt_add_photo9);

		ll_flaunt_prize2 = (LinearLayout) view
				.findViewById(R.id.ll_flaunt_prize2);
		ll_flaunt_prize3 = (LinearLayout) view
				.findViewById(R.id.ll_flaunt_prize3);

		ll_flaunt_prize2.setVisibility(View.GONE);
		ll_flaunt_prize3.setVisibility(View.GONE);

		photo_btn = (ImageView) view.findViewById(R.id.photo_btn);
		chose_btn = (TextView) view.findViewById(R.id.chose_btn);
		reminder_tv = (TextView) view.findViewById(R.id.reminder_tv);
		theme_ImgBtn = (ImageButton) view.findViewById(R.id.theme_ImgBtn);
		theme_Img = (ImageView) view.findViewById(R.id.theme_Img);
		photo_btn.setOnClickListener(this);
		chose_btn.setOnClickListener(this);

		ib_flaunt_add_photo1.setOnClickListener(this);
		ib_flaunt_add_photo2.setOnClickListener(this);
		ib_flaunt_add_photo3.setOnClickListener(this);
		forOnclicks(ib_flaunt_add_photo1, ib_flaunt_add_photo2,
				ib_flaunt_add_photo3, ib_flaunt_add_photo4,
				ib_flaunt_add_photo5, ib_flaunt_add_photo6,
				ib_flaunt_add_photo7, ib_flaunt_add_photo8,
				ib_flaunt_add_photo9, theme_ImgBtn);
		// The array order matters: index i is add button i+1 and thumbnail i+1, which UpdatePhoto
		// and setData rely on to match list positions to views.
		View[] container = { ib_flaunt_add_photo1, ib_flaunt_add_photo2,
				ib_flaunt_add_photo3, ib_flaunt_add_photo4,
				ib_flaunt_add_photo5, ib_flaunt_add_photo6,
				ib_flaunt_add_photo7, ib_flaunt_add_photo8,
				ib_flaunt_add_photo9 };
		ImageView[] container_loadImg = { img_flaunt_prize_1,
				img_flaunt_prize_2, img_flaunt_prize_3, img_flaunt_prize_4,
				img_flaunt_prize_5, img_flaunt_prize_6, img_flaunt_prize_7,
				img_flaunt_prize_8, img_flaunt_prize_9 };
		this.container = container;
		this.container_loadImg = container_loadImg;
	}

	/**
	 * Registers this activity as the click listener of each view passed in; a later
	 * setOnClickListener call replaces an earlier one, so views passed twice keep one listener.
	 */
	void forOnclicks(View... v) {
		for (int i = 0; i < v.length; i++) {
			v[i].setOnClickListener(this);
		}
	}

	/**
	 * Validates the text and photos, then fills a RevelationSendMsgRequest and sends it as JSON.
	 */
	public void RequestRevelationSend() {
		// 揭晓,上传图片
		RevelationSendMsgRequest mSendMsgRequest = new RevelationSendMsgRequest();
		{
			// 分享的 EditText 内容
			et_flaunt_prizeStr = et_flaunt_prize.getText().toString().trim();
			// Emoji is checked first, so text containing any emoji is rejected with a toast even
			// when photos are present.
			if (EmojiUtil.containsEmoji(et_flaunt_prizeStr)) { // 不允许表情发布
				ToastUtils.makeText(mContext, "不允许表情发布",
						Toast.LENGTH_LONG);

			} else if (moPhotoList.size() < 1
					&& TextUtils.isEmpty(et_flaunt_prizeStr)) {
				sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick,
						1);
				sad.show();
				sad.setContentText("请填写内容或添加图片");
				sad.setCustomImage(R.drawable.flaunt_error_bg);
			} else {

				mSendMsgRequest.p.description = et_flaunt_prizeStr;

				// Only the first three photo strings are copied; each missing one becomes an empty
				// string, so with one photo showImg1 and showImg2 are "".
				if (moPhotoList.size() > 0) {
					mSendMsgRequest.p.showImg = moPhotoList.get(0).mstrImg;
				} else {
					mSendMsgRequest.p.showImg = "";

				}
				if (moPhotoList.size() > 1) {
					mSendMsgRequest.p.showImg1 = moPhotoList.get(1).mstrImg;
				} else {
					mSendMsgRequest.p.showImg1 = "";
				}

				if (moPhotoList.size() > 2) {
					mSendMsgRequest.p.showImg2 = moPhotoList.get(2).mstrImg;
				} else {
					mSendMsgRequest.p.showImg2 = "";
				}

				// 如果不为空登录之前用户ID
				if (UserDataMgr.getGoUserInfo() != null) {
					mSendMsgRequest.p.userId = UserDataMgr
							.getGoUserInfo().p.user.id;
				} else {
					mSendMsgRequest.p.userId = 0;
				}

				// 如果不为空登录之前用户Name
				if (UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname != null
						&& !UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname
								.isEmpty()) { // 如果获昵称不为空
					mSendMsgRequest.p.userName = UserDataMgr
							.getMyInfoMationResult().p.UserExtendUser.nickname;
				}

				// 如果不为空登录之前上传用户头像
				if (UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl != null
						&& !UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl
								.isEmpty()) {
					mSendMsgRequest.p.headUrl = UserDataMgr
							.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
				} else {
					mSendMsgRequest.p.headUrl = "";

				}

				// Serializes the whole request with Gson and passes the JSON with the code "10004"
				// as both first and third arguments.
				String gsonStr = NewOnce.newGson().toJson(mSendMsgRequest);
				HttpMessageTool.GetInst().Request("10004",
						gsonStr, "10004");
			}
		}
	}

	/**
	 * Handles three results: a removal index under request code 10, a camera shot, and a gallery
	 * pick; the picker popup is closed afterwards.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// This removal runs before the resultCode check, so it happens whatever result code came
		// back; remove(int) deletes by position, shifting later photos down one.
		if (data != null && requestCode == 10) {

			int result = data.getExtras().getInt("result");

			moPhotoList.remove(result);

			UpdatePhoto();
		}
		// A cancelled camera or gallery result returns here, leaving the popup open.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			showImg(getSmallBitmap(Environment.getExternalStorageDirectory()
					+ "/temp.jpg"));
		}
		// The gallery returns a content URI, so its DATA column is queried to get a file path that
		// getSmallBitmap can decode.
		if (requestCode == PHOTOZOOM) {
			String[] po = { MediaStore.Images.ImageColumns.DATA };
			Uri uri = data.getData();
			CursorLoader cursorLoader = new CursorLoader(mContext, uri, po,
					null, null, null);
			Cursor cursor = cursorLoader.loadInBackground();
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(po[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			showImg(getSmallBitmap(picturePath));

		}
		if (menuWindow != null)
			menuWindow.dismiss();

	}

	/**
	 * Decodes twice: the first pass with inJustDecodeBounds only fills outWidth and outHeight
	 * without allocating pixels, and the second decodes the image scaled down for a 480 by 800
	 * target.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Config.ARGB_4444;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, 480, 800);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Returns 1 unless the image exceeds the target in some dimension, then the smaller rounded
	 * ratio; for 1920 by 2560 against 480 by 800, heightRatio is round(3.2)=3 and widthRatio is 4,
	 * giving 3. Taking the smaller ratio keeps the decoded image at least about target size in one
	 * dimension.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// When the bounds pass failed, outWidth and outHeight are -1, the test fails and 1 is
		// returned; the second decode then yields null, which showImg ignores.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Does nothing for a null bitmap; otherwise encodes it and stores it in the theme slot or
	 * appends it to the photo list, then redraws the grid and attaches thumbnail listeners.
	 */
	void showImg(Bitmap photo) {
		if (photo == null)
			return;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		this.bitmap = photo;
		photo_layout.setVisibility(View.VISIBLE);
		imgStr = convertIconToString(bitmap);// 转换成string类型
		// An empty encoding skips both storing and the grid refresh, but setData still runs.
		if (!TextUtils.isEmpty(imgStr)) {

			// The theme picture is kept apart from moPhotoList, so it never affects the nine-photo
			// count or the grid.
			if (isthemeImg) {
				theme_ImgBtn.setVisibility(View.GONE);
				reminder_tv.setVisibility(View.GONE);
				themeImg = imgStr;
				theme_Img.setImageBitmap(bitmap);
				isthemeImg = false;
			} else {
				// flag picks which thumbnail view gets the bitmap first, but every branch also
				// appends to moPhotoList and UpdatePhoto then redraws all thumbnails from the
				// list, so the list order is what shows.
				if (flag == 1) {
					{
						if (img_flaunt_prize_1 != null) {
							img_flaunt_prize_1.setVisibility(View.VISIBLE);
							img_flaunt_prize_1.setImageBitmap(bitmap);
							flag = 2;
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
						}
					}

				} else if (flag == 2) {
					if (img_flaunt_prize_2 != null) {
						img_flaunt_prize_2.setVisibility(View.VISIBLE);
						img_flaunt_prize_2.setImageBitmap(bitmap);
						PhotoInfo loInfo = new PhotoInfo();
						loInfo.moBitMap = bitmap;
						loInfo.mstrImg = imgStr;
						moPhotoList.add(loInfo);

						flag = 3;
					}
				} else if (flag == 3) {
					if (img_flaunt_prize_3 != null) {
						{
							img_flaunt_prize_3.setVisibility(View.VISIBLE);
							img_flaunt_prize_3.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
							flag = 4;
						}

					}
				} else if (flag == 4) {
					if (img_flaunt_prize_4 != null) {
						img_flaunt_prize_4.setVisibility(View.VISIBLE);
						img_flaunt_prize_4.setImageBitmap(bitmap);
						PhotoInfo loInfo = new PhotoInfo();
						loInfo.moBitMap = bitmap;
						loInfo.mstrImg = imgStr;
						moPhotoList.add(loInfo);

						flag = 5;
					}
				} else if (flag == 5) {
					if (img_flaunt_prize_5 != null) {
						{
							img_flaunt_prize_5.setVisibility(View.VISIBLE);
							img_flaunt_prize_5.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
							flag = 6;
						}
					}
				} else if (flag == 6) {
					{
						if (img_flaunt_prize_6 != null) {
							img_flaunt_prize_6.setVisibility(View.VISIBLE);
							img_flaunt_prize_6.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
							flag = 7;
						}
					}
				} else if (flag == 7) {
					if (img_flaunt_prize_7 != null) {
						{
							img_flaunt_prize_7.setVisibility(View.VISIBLE);
							img_flaunt_prize_7.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
							flag = 8;
						}
					}
				} else if (flag == 8) {
					{
						if (img_flaunt_prize_8 != null) {
							img_flaunt_prize_8.setVisibility(View.VISIBLE);
							img_flaunt_prize_8.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
							flag = 9;
						}
					}
				} else if (flag == 9) {
					{
						if (img_flaunt_prize_9 != null) {
							img_flaunt_prize_9.setVisibility(View.VISIBLE);
							img_flaunt_prize_9.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
						}
					}
				}
			}
			// Runs for both theme and grid images; for a theme image it just redraws the unchanged
			// grid.
			UpdatePhoto();
		}
		setData();
	}
/**
 * Makes the grid match moPhotoList: with n photos, row two shows when n is at least 3 and row
 * three when n is at least 6, only the add button at index n is visible, and thumbnails 0 to n-1
 * show the list's bitmaps.
 */
private void UpdatePhoto() {
	int liIndex = 0;
	int tempIndex = moPhotoList.size();
	// Traced by count: n=2 hides both extra rows, n=3 to 5 shows row two only, n=6 or more shows
	// both.
	if (tempIndex > 2){
		ll_flaunt_prize2.setVisibility(View.VISIBLE);
	}
	if (tempIndex > 5){
		ll_flaunt_prize3.setVisibility(View.VISIBLE);
	}
	if (tempIndex < 6){
		ll_flaunt_prize3.setVisibility(View.GONE);
	}
	if (tempIndex < 3){
		ll_flaunt_prize2.setVisibility(View.GONE);
		ll_flaunt_prize3.setVisibility(View.GONE);
	}
	if (tempIndex > 6){
		ll_flaunt_prize2.setVisibility(View.VISIBLE);
		ll_flaunt_prize3.setVisibility(View.VISIBLE);
	}
	// With nine photos no add button has index 9, so all are hidden and no further pick can be
	// started from the grid.
	for(int i =0;i<container.length;i++)
	{
		if(tempIndex==i)
		{
			container[i].setVisibility(View.VISIBLE);
		}else
		{
			container[i].setVisibility(View.GONE);
		}
	}
	// liIndex stays 0, so this branch is taken only for an empty list and hides every thumbnail.
	if(liIndex>=moPhotoList.size())
	{
		for(int i =0;i<container_loadImg.length;i++)
		{
			container_loadImg[i].setVisibility(View.GONE);
		}
		return;
	}else
	{

		// Thumbnails below n are refilled from the list, so after a removal the later photos move
		// left one slot; those at n and above are hidden.
		for(int i =0;i<container_loadImg.length;i++)
		{
			if(i<tempIndex)
			{
				container_loadImg[i].setVisibility(View.VISIBLE);
				container_loadImg[i].setImageBitmap(moPhotoList.get(i).moBitMap);
			}	
			if(tempIndex<=i)
			{
				container_loadImg[i].setVisibility(View.GONE);
			}
		}
	}
	
}
	void startPhone() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTORESULT);
	}

	/**
	 * Encodes the bitmap as PNG, where the quality value has no effect because PNG is lossless,
	 * then as Base64; the DEFAULT flag wraps the output with line breaks.
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 初始化一个流对象
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 把bitmap100%高质量压缩到
																// ByteArrayOutputStream
		byte[] byteArray = baos.toByteArray();// 转换成字节数组
		String string = Base64.encodeToString(byteArray, Base64.DEFAULT);
		return string;
	}

	/**
	 * Loop cursor kept as a field, so setData attaches listeners only on its first call; after
	 * that i is 9 and the loop body never runs.
	 */
	int i = 0;
	/**
	 * Index of the tapped thumbnail, used as the list position to remove.
	 */
	int img_flaunt_prize = 0;

	/**
	 * Gives each of the nine thumbnails a listener that maps its view id to a position 0 to 8.
	 */
	private void setData() {
		for (; i < container_loadImg.length; i++) {
			container_loadImg[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.img_flaunt_prize_1:
						img_flaunt_prize = 0;

						break;
					case R.id.img_flaunt_prize_2:
						img_flaunt_prize = 1;

						break;
					case R.id.img_flaunt_prize_3:
						img_flaunt_prize = 2;

						break;
					case R.id.img_flaunt_prize_4:
						img_flaunt_prize = 3;

						break;
					case R.id.img_flaunt_prize_5:
						img_flaunt_prize = 4;

						break;
					case R.id.img_flaunt_prize_6:
						img_flaunt_prize = 5;

						break;
					case R.id.img_flaunt_prize_7:
						img_flaunt_prize = 6;

						break;
					case R.id.img_flaunt_prize_8:
						img_flaunt_prize = 7;

						break;
					case R.id.img_flaunt_prize_9:
						img_flaunt_prize = 8;

						break;
					}

					// remove(int) deletes by position; the grid only shows thumbnails below the
					// list size, so the tapped index is within the list.
					moPhotoList.remove(img_flaunt_prize);
					UpdatePhoto();
				}
			});
		}
	}

}
