/*
 * Lets the user compose a post of text plus cropped photos and submit it as a JSON request through
 * HttpMessageTool, in one of two modes read from the "ywlr" extra. initReplaceView inflates the
 * layout and sets up the mode. Photos come from the gallery or the camera and go through
 * startPhotoZoom to a crop step. onActivityResult then Base64-encodes each cropped bitmap into a
 * PhotoInfo, appends it to moPhotoList and redraws the thumbnails with UpdatePhoto. Sending needs
 * the protocol checkbox, disables the send controls and builds the request from the text,
 * moPhotoList and UserDataMgr data; OnMessage re-enables the controls or closes the activity,
 * depending on the reply's p.isTrue.
 */
package com.sydevel.diamond.officialsay;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondBaseActivity;
import com.sydevel.diamond.utils.RevelationSendMsgRequest;
import com.sydevel.diamond.utils.RevelationSendMsgResult;
import com.sydevel.takeadavantage.activity.myprize.OpenNewShowLargeImageActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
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

public class RevelationMsgToImgActivity extends DiamondBaseActivity {
	private View view;
	private CheckBox chose_btn;
	private CheckBox protocol_chose_btn;// 协议

	private TextView cancel_btn;
	private ImageView photo_btn;// 拍照
	private ImageView album;
	private ImageButton ib_flaunt_add_photo, ib_flaunt_add_photo1, ib_flaunt_add_photo2;
	private LinearLayout btn_back_linear, photo_layout, send_layout;
	private Button send_btn;
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult: camera
	 * capture, gallery pick, crop result and the large-image viewer; the values only need to
	 * differ from each other.
	 */
	private static final int PHOTOHRAPH = 1;// 拍照
	private static final int PHOTOZOOM = 3; // 缩放
	private static final int PHOTORESULT = 2;// 结果
	private static final int SHOWLARGE = 4;// 查看大图

	private EditText et_flaunt_prize;

	private TextView user_protocol;

	private ImageView img_flaunt_prize_1, img_flaunt_prize_2, img_flaunt_prize_3;

	private SelectHeadPicPopupWindow menuWindow;
	SweetAlertDialog sad;
	private SelectHeadPicPopupWindow mSelectWindow;

	Bitmap bitmap;
	/**
	 * Zero is the value of Activity.RESULT_CANCELED, so onActivityResult compares resultCode with
	 * it to drop cancelled results.
	 */
	public static final int NONE = 0;
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Mode read in initReplaceView. With 1, up to three photos are added through the add buttons
	 * and sending goes to RequestRevelationSend. With any other value, photo_btn and album allow
	 * one photo and sending goes to SendSmogCoilRequest.
	 */
	private int ywlr;

	/**
	 * Handles the two buttons of the popup built in SelPic. Each dismisses the popup first, then
	 * starts either a gallery pick (PHOTOZOOM) or a camera capture (PHOTOHRAPH).
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.from_pic_btn:
					mSelectWindow.dismiss();
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, PHOTOZOOM);
					break;
				case R.id.from_camera_btn:
					mSelectWindow.dismiss();
					Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to temp.jpg on external storage;
					// onActivityResult reopens that same path, so the two file names must stay
					// equal.
					intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(intent1, PHOTOHRAPH);
					break;
			}
		}
	};
	/**
	 * Dialog callback for the validation dialogs shown by both send methods; only button code 1
	 * does anything, and it dismisses the dialog held in sad.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
				case 1:
					sad.dismiss();

					break;

				default:
					break;
			}

		}
	};

	/**
	 * Click handler for every view registered in initViews; views registered there but not listed
	 * here fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The three add-photo ids fall through to one branch; the popup opens only while fewer
			// than three photos are held, matching the three thumbnail slots and the three image
			// fields of the request.
			case R.id.ib_flaunt_add_photo:
				// 爆料添加照片
			case R.id.ib_flaunt_add_photo1:
				// 爆料添加照片
			case R.id.ib_flaunt_add_photo2:
				// 爆料添加照片
				if (moPhotoList.size() < 3) {
					SelPic();
				}
				break;
			case R.id.cancel_btn:
				CloseActivity();
				break;
			case R.id.user_protocol:
				Bundle bundle0 = new Bundle();
				bundle0.putInt("prize", 42);
				OpenActivity(mContext, ErnieRecordActivity.class, bundle0);
				break;
			case R.id.photo_btn:

				// Both branches end in their own break, so this case never falls into R.id.album.
				// Outside mode 1, a capture starts only while moPhotoList is empty, which keeps
				// this mode at one photo.
				if (ywlr == 1) {
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					break;
				} else {
					if (moPhotoList.size() > 0) {
						ToastUtils.makeText(mContext, "只允许上传1张图片", 1);
					} else {
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(openCameraIntent, PHOTOHRAPH);
					}
					break;
				}
			case R.id.album:
				// Same rule as the camera case: outside mode 1, a gallery pick is allowed only
				// while no photo is held.
				if (ywlr == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, PHOTOZOOM);
					break;
				} else {
					if (moPhotoList.size() > 0) {
						ToastUtils.makeText(mContext, "只允许上传1张图片", 1);
					} else {
						Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, PHOTOZOOM);
					}
					break;
				}
			case R.id.send_layout:
			case R.id.send_btn:
				// The send controls are disabled before the request so a second tap cannot submit
				// twice. A validation failure in the send methods or the reply in OnMessage makes
				// them clickable again.
				if (protocol_chose_btn.isChecked()) {
					send_btn.setClickable(false);
					send_layout.setClickable(false);
					if (ywlr == 1) {

						RequestRevelationSend();// 爆料消息请求
					} else {
						// 发送烟雾聊绕消息
						SendSmogCoilRequest();
					}
				} else {

					ToastUtils.makeText(this, "请确认已阅读用户协议", 1);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A new popup is built on every call, wired to itemsOnClick, and shown at the bottom centre of
	 * the inflated root view.
	 */
	private void SelPic() {
		mSelectWindow = new SelectHeadPicPopupWindow(RevelationMsgToImgActivity.this, itemsOnClick, 1);

		// 显示窗口
		mSelectWindow.showAtLocation(RevelationMsgToImgActivity.this.view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	/**
	 * Photos in the order they were added. Index 0, 1 and 2 map to thumbnails img_flaunt_prize_1
	 * to 3, to the viewer's "result" index and to the request image fields. Entries are appended
	 * after cropping and removed by index when the viewer returns.
	 */
	List<PhotoInfo> moPhotoList = new ArrayList<PhotoInfo>();

	/**
	 * Holds the trimmed text of the last send attempt; imgStr holds the Base64 string of the
	 * latest crop.
	 */
	private String et_flaunt_prizeStr = "";
	String imgStr = "";

	/**
	 * Validates the input, fills the request from the text, the first photo and the user data,
	 * then sends it; every early return re-enables the send controls.
	 */
	private void SendSmogCoilRequest() {
		SendSmogCoilRequest mSendSmogCoilRequest = new SendSmogCoilRequest();
		et_flaunt_prizeStr = et_flaunt_prize.getText().toString().trim();
		// The emoji check runs before the empty check. Without the setClickable calls, a rejected
		// send would leave the controls disabled by onClick.
		if (EmojiUtil.containsEmoji(et_flaunt_prizeStr)) {

			ToastUtils.makeText(this, "不允许表情发布", 1);
			send_btn.setClickable(true);
			send_layout.setClickable(true);
			return;
		}

		// Rejects only when both text and photos are missing; text alone or a photo alone passes.
		// Input of only spaces trims to "" and, with no photo, shows the dialog.
		if (moPhotoList.size() < 1 && TextUtils.isEmpty(et_flaunt_prizeStr)) {

			sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
			sad.show();
			sad.setContentText("请填写内容或添加图片");
			sad.setCustomImage(R.drawable.flaunt_error_bg);
			send_btn.setClickable(true);
			send_layout.setClickable(true);
			return;
		}
		mSendSmogCoilRequest.p.description = et_flaunt_prizeStr;

		// Only index 0 is sent, because this mode never holds more than one photo.
		if (moPhotoList.size() > 0) {
			mSendSmogCoilRequest.p.smokeImg = moPhotoList.get(0).mstrImg;
		} else {
			mSendSmogCoilRequest.p.smokeImg = "";
		}

		// userId falls back to 0 when there is no login result.
		if (UserDataMgr.getGoDiamondLoginResult() != null) {
			mSendSmogCoilRequest.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
		} else {
			mSendSmogCoilRequest.p.userId = 0;
		}
		// With a login whose username is empty, userName is not set here and keeps the request
		// object's default; "未设置" is used only when there is no login at all.
		if (UserDataMgr.getGoDiamondLoginResult() != null) {
			if (!UserDataMgr.getGoDiamondLoginResult().p.role.username.isEmpty()) {
				mSendSmogCoilRequest.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
			}
		} else {
			mSendSmogCoilRequest.p.userName = "未设置";
		}

		// headUrl is taken from the profile result first, then from the login role, then left
		// empty.
		if (UserDataMgr.getMyInfoMationResult() != null) {
			mSendSmogCoilRequest.p.headUrl = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
		} else if (UserDataMgr.getGoDiamondLoginResult() != null) {
			mSendSmogCoilRequest.p.headUrl = UserDataMgr.getGoDiamondLoginResult().p.role.headurl;
		} else {
			mSendSmogCoilRequest.p.headUrl = "";
		}
		// The message id is also passed as the third argument; OnMessage compares the reply's id
		// with it to route the response.
		String aStrRequest = NewOnce.newGson().toJson(mSendSmogCoilRequest);
		HttpMessageTool.GetInst().Request("10010", aStrRequest, "10010");

	}

	// 爆料消息
	public void RequestRevelationSend() {
		// Same checks as SendSmogCoilRequest, but it fills up to three image fields and sets type
		// to 0.
		RevelationSendMsgRequest mSendMsgRequest = new RevelationSendMsgRequest();
		et_flaunt_prizeStr = et_flaunt_prize.getText().toString().trim();
		// The controls are re-enabled before the toast, so the user can retry after removing the
		// emoji.
		if (EmojiUtil.containsEmoji(et_flaunt_prizeStr)) {
			send_btn.setClickable(true);
			send_layout.setClickable(true);
			ToastUtils.makeText(this, "不允许表情发布", 1);
			return;
		}

		// Either text or at least one photo is required, just as in the other send method.
		if (moPhotoList.size() < 1 && TextUtils.isEmpty(et_flaunt_prizeStr)) {
			sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
			sad.show();
			sad.setContentText("请填写爆料内容或添加爆料图片");
			sad.setCustomImage(R.drawable.flaunt_error_bg);
			send_btn.setClickable(true);
			send_layout.setClickable(true);
			return;
		}
		mSendMsgRequest.p.description = et_flaunt_prizeStr;
		String ImgStr1 = "";
		String ImgStr2 = "";
		String ImgStr3 = "";

		// Photos 0, 1 and 2 go to showImg, showImg1 and showImg2, and missing slots are sent as
		// "". For example, two photos fill showImg and showImg1 and leave showImg2 as "".
		if (moPhotoList.size() > 0) {
			ImgStr1 = moPhotoList.get(0).mstrImg;
			mSendMsgRequest.p.showImg = ImgStr1;
		} else {
			mSendMsgRequest.p.showImg = "";
		}

		if (moPhotoList.size() > 1) {
			ImgStr2 = moPhotoList.get(1).mstrImg;
			mSendMsgRequest.p.showImg1 = ImgStr2;
		} else {
			mSendMsgRequest.p.showImg1 = "";
		}

		if (moPhotoList.size() > 2) {
			ImgStr3 = moPhotoList.get(2).mstrImg;
			mSendMsgRequest.p.showImg2 = ImgStr3;
		} else {
			mSendMsgRequest.p.showImg2 = "";
		}

		// The user fields are filled with the same fallbacks as in SendSmogCoilRequest: id 0,
		// username only when non-empty, and headUrl from the profile, then the login, then "".
		if (UserDataMgr.getGoDiamondLoginResult() != null) {
			mSendMsgRequest.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
		} else {
			mSendMsgRequest.p.userId = 0;
		}
		if (UserDataMgr.getGoDiamondLoginResult() != null) {
			if (!UserDataMgr.getGoDiamondLoginResult().p.role.username.isEmpty()) {
				mSendMsgRequest.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
			}
		} else {
			mSendMsgRequest.p.userName = "未设置";
		}

		if (UserDataMgr.getMyInfoMationResult() != null) {
			mSendMsgRequest.p.headUrl = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
		} else if (UserDataMgr.getGoDiamondLoginResult() != null) {
			mSendMsgRequest.p.headUrl = UserDataMgr.getGoDiamondLoginResult().p.role.headurl;
		} else {
			mSendMsgRequest.p.headUrl = "";
		}
		mSendMsgRequest.p.type = 0;

		String aStrRequest = NewOnce.newGson().toJson(mSendMsgRequest);
		HttpMessageTool.GetInst().Request("10004", aStrRequest, "10004");

	}

	/**
	 * Receives replies keyed by the id given to Request. A p.isTrue reply closes the activity; any
	 * other reply leaves the form open with the send controls clickable, and ids other than the
	 * two sent here are ignored.
	 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {

		if (astrMessage.equals("10004")) {
			send_btn.setClickable(true);
			send_layout.setClickable(true);
			RevelationSendMsgResult mSendMsgResult = NewOnce.newGson().fromJson(astrJson, RevelationSendMsgResult.class);
			if (mSendMsgResult.p.isTrue) {
				CloseActivity();
			} else {
				send_btn.setClickable(true);
				send_layout.setClickable(true);
			}
		} else if (astrMessage.equals("10010")) {
			SendSmogCoilResult sendSmogCoilResult = NewOnce.newGson().fromJson(astrJson, SendSmogCoilResult.class);
			if (sendSmogCoilResult.p.isTrue) {
				CloseActivity();
			} else {
				send_btn.setClickable(true);
				send_layout.setClickable(true);
			}
		}
	}

	/**
	 * Inflates the form into diamond_base_content. getExtras() is dereferenced, so the activity
	 * must be started with an extras bundle; if "ywlr" is missing, getInt returns 0.
	 */
	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		view = View.inflate(this, R.layout.activity_revelation_send_message_img, null);
		base_content.addView(view);
		Intent intent = getIntent();
		TextView topText = (TextView) findViewById(R.id.top_text);
		ywlr = intent.getExtras().getInt("ywlr");
		// initViews must run before the mode branches because it assigns the view fields they
		// change.
		initViews();
		// Mode 1 hides the camera and album icons and uses the add-photo buttons; mode 2 hides
		// photo_layout and all add buttons, leaving only photo_btn and album.
		if (ywlr == 1) {// 我要爆料
			topText.setText("我要爆料");
			photo_btn.setVisibility(View.GONE);
			album.setVisibility(View.GONE);
		} else if (ywlr == 2) {// 烟雾聊绕
			topText.setText("烟雾聊绕");
			et_flaunt_prize.setHint(" #烟雾聊绕#");// 设置提示语
			photo_layout.setVisibility(View.GONE);
			ib_flaunt_add_photo.setVisibility(View.GONE);
			ib_flaunt_add_photo1.setVisibility(View.GONE);
			ib_flaunt_add_photo2.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		btn_back_linear = (LinearLayout) view.findViewById(R.id.btn_back_linear);
		send_layout = (LinearLayout) view.findViewById(R.id.send_layout);
		cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
		send_btn = (Button) view.findViewById(R.id.send_btn);
		et_flaunt_prize = (EditText) view.findViewById(R.id.et_flaunt_prize);
		photo_layout = (LinearLayout) view.findViewById(R.id.ll_flaunt_prize);
		img_flaunt_prize_1 = (ImageView) view.findViewById(R.id.img_flaunt_prize_1);
		img_flaunt_prize_2 = (ImageView) view.findViewById(R.id.img_flaunt_prize_2);
		img_flaunt_prize_3 = (ImageView) view.findViewById(R.id.img_flaunt_prize_3);

		photo_btn = (ImageView) view.findViewById(R.id.photo_btn);
		album = (ImageView) view.findViewById(R.id.album);
		chose_btn = (CheckBox) view.findViewById(R.id.chose_btn);
		protocol_chose_btn = (CheckBox) view.findViewById(R.id.protocol_chose_btn);
		// The protocol box starts unchecked on every launch, so the user must tick it before each
		// send in this session.
		protocol_chose_btn.setChecked(false);
		user_protocol = (TextView) view.findViewById(R.id.user_protocol);
		user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		btn_back_linear.setOnClickListener(this);
		send_layout.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		send_btn.setOnClickListener(this);
		photo_btn.setOnClickListener(this);
		album.setOnClickListener(this);
		chose_btn.setOnClickListener(this);
		protocol_chose_btn.setOnClickListener(this);
		user_protocol.setOnClickListener(this);

		// These buttons are looked up on the activity rather than on view; this still works
		// because view has already been added to the activity's content.
		ib_flaunt_add_photo = (ImageButton) findViewById(R.id.ib_flaunt_add_photo);
		ib_flaunt_add_photo.setOnClickListener(this);
		ib_flaunt_add_photo1 = (ImageButton) findViewById(R.id.ib_flaunt_add_photo1);
		ib_flaunt_add_photo1.setOnClickListener(this);
		ib_flaunt_add_photo2 = (ImageButton) findViewById(R.id.ib_flaunt_add_photo2);
		ib_flaunt_add_photo2.setOnClickListener(this);

		// Only the first add button starts visible; UpdatePhoto later shows the button that
		// matches the photo count.
		ib_flaunt_add_photo.setVisibility(View.VISIBLE);
		ib_flaunt_add_photo1.setVisibility(View.GONE);
		ib_flaunt_add_photo2.setVisibility(View.GONE);
	}

	/**
	 * One held photo: mstrImg is the Base64 PNG sent in requests, and moBitMap feeds the
	 * thumbnails and the large-image viewer.
	 */
	class PhotoInfo {
		String mstrImg;
		Bitmap moBitMap;
		int miPos = -1;
	};

	/**
	 * The viewer's delete result is checked before the cancel check, then each request code is
	 * handled; a picked or captured image goes through the crop step before it is stored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {

			// The viewer returns resultCode 10 with the photo index under "result". Removing index
			// 0 of three shifts the other two down, and UpdatePhoto redraws slots 1 and 2.
			if (resultCode == 10) {
				int result = data.getExtras().getInt("result");
				moPhotoList.remove(result);
				UpdatePhoto();
			}
		}
		if (resultCode == NONE) {
			return;
		}
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// 读取拍照保存的文件
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			// The captured file is sent on to cropping, so camera and gallery images both reach
			// the PHOTORESULT branch.
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (requestCode == PHOTOZOOM) {
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			// Queries the DATA column of the picked image and moves to the first row; cropping
			// receives the content URI itself.
			String[] proj = { MediaStore.Images.Media.DATA };
			Uri mImageUri = data.getData();
			CursorLoader cursorLoader = new CursorLoader(this, mImageUri, proj, null, null, null);
			Cursor cursor = cursorLoader.loadInBackground();
			cursor.moveToFirst();
			startPhotoZoom(mImageUri);
		}
		if (requestCode == PHOTORESULT) {
			// With return-data set in startPhotoZoom, the cropped bitmap arrives inline in the
			// extras under "data".
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				bitmap = photo;
				photo_layout.setVisibility(View.VISIBLE);
				// The stored string is the PNG Base64 from convertIconToString.
				imgStr = convertIconToString(bitmap);

				if (!TextUtils.isEmpty(imgStr)) {
					// flag picks the slot for the new bitmap: 1 fills slot 1 and moves to 2, 2
					// fills slot 2 and moves to 3, and 3 fills slot 3 and stays at 3.
					if (flag == 1) {
						if (img_flaunt_prize_1 != null) {
							img_flaunt_prize_1.setVisibility(View.VISIBLE);
							img_flaunt_prize_1.setImageBitmap(bitmap);
							flag = 2;
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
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
							img_flaunt_prize_3.setVisibility(View.VISIBLE);
							img_flaunt_prize_3.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
						}
					}
					// UpdatePhoto redraws all slots from moPhotoList, so the final thumbnails
					// follow the list order.
					UpdatePhoto();
				}
			}
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			// Rebinds the thumbnail click listeners after every crop result.
			setData();
		}
	}

	/**
	 * Next thumbnail slot used by onActivityResult; it starts at 1 and is only ever raised.
	 */
	int flag = 1;

	/**
	 * 以爆料为例
	 */
	private void UpdatePhoto() {
		int liIndex = 0;
		if (ywlr == 1) {// 我要爆料
			if (moPhotoList.size() == 0) {
				ib_flaunt_add_photo.setVisibility(View.VISIBLE);
				ib_flaunt_add_photo1.setVisibility(View.GONE);
				ib_flaunt_add_photo2.setVisibility(View.GONE);
			} else if (moPhotoList.size() == 1) {
				ib_flaunt_add_photo.setVisibility(View.GONE);
				ib_flaunt_add_photo1.setVisibility(View.VISIBLE);
				ib_flaunt_add_photo2.setVisibility(View.GONE);
			} else if (moPhotoList.size() == 2) {
				ib_flaunt_add_photo.setVisibility(View.GONE);
				ib_flaunt_add_photo1.setVisibility(View.GONE);
				ib_flaunt_add_photo2.setVisibility(View.VISIBLE);
			} else if (moPhotoList.size() == 3) {
				ib_flaunt_add_photo.setVisibility(View.GONE);
				ib_flaunt_add_photo1.setVisibility(View.GONE);
				ib_flaunt_add_photo2.setVisibility(View.GONE);
			}
		}

		// liIndex starts at 0, so an empty list hides all three thumbnails.
		if (liIndex >= moPhotoList.size()) {
			img_flaunt_prize_1.setVisibility(View.GONE);
			img_flaunt_prize_2.setVisibility(View.GONE);
			img_flaunt_prize_3.setVisibility(View.GONE);
			return;
		}
		img_flaunt_prize_1.setVisibility(View.VISIBLE);
		img_flaunt_prize_1.setImageBitmap(moPhotoList.get(liIndex++).moBitMap);

		if (liIndex >= moPhotoList.size()) {
			img_flaunt_prize_2.setVisibility(View.GONE);
			img_flaunt_prize_3.setVisibility(View.GONE);
			return;
		}
		img_flaunt_prize_2.setVisibility(View.VISIBLE);
		img_flaunt_prize_2.setImageBitmap(moPhotoList.get(liIndex++).moBitMap);

		if (liIndex >= moPhotoList.size()) {
			img_flaunt_prize_3.setVisibility(View.GONE);
			return;
		}
		img_flaunt_prize_3.setVisibility(View.VISIBLE);
		img_flaunt_prize_3.setImageBitmap(moPhotoList.get(liIndex++).moBitMap);

	}

	/**
	 * Asks the activity handling the crop action for a 1:1 crop scaled to 300x300, returned as a
	 * bitmap in the result extras under request code PHOTORESULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESULT);
	}

	// 将bitmap转换成字符串
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 参数100表示不压缩
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	/**
	 * Each thumbnail opens OpenNewShowLargeImageActivity with its bitmap, its index under "result"
	 * and type "diamond", using SHOWLARGE. The index comes back for removal, and the list is read
	 * at click time, so a slot must hold a photo when it is tapped.
	 */
	private void setData() {
		img_flaunt_prize_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("Img", moPhotoList.get(0).moBitMap);
				bundle.putInt("result", 0);
				bundle.putString("type", "diamond");
				OpenActivityForResultWithParam(RevelationMsgToImgActivity.this, OpenNewShowLargeImageActivity.class, SHOWLARGE, bundle);
			}
		});
		img_flaunt_prize_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				bundle.putInt("result", 1);
				bundle.putString("type", "diamond");
				bundle.putParcelable("Img", moPhotoList.get(1).moBitMap);
				OpenActivityForResultWithParam(RevelationMsgToImgActivity.this, OpenNewShowLargeImageActivity.class, SHOWLARGE, bundle);
			}
		});
		img_flaunt_prize_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("result", 2);
				bundle.putString("type", "diamond");
				bundle.putParcelable("Img", moPhotoList.get(2).moBitMap);
				OpenActivityForResultWithParam(RevelationMsgToImgActivity.this, OpenNewShowLargeImageActivity.class, SHOWLARGE, bundle);
			}
		});
	}

	/**
	 * Shows a two-item action sheet and routes by the chosen label's text: the first item starts a
	 * gallery pick and the second a camera capture to temp.jpg; the sheet is dismissed after
	 * either choice.
	 */
	private void OpenSysPicCamera() {
		// 创建选择对话框
		final String[] stringItems = { "相册选取", "相机拍摄" };
		final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);

		dialog.title("选择获取照片方式").titleTextSize_SP(14.5f).show();
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (stringItems[position].equals("相册选取")) {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, PHOTOZOOM);
				} else if (stringItems[position].equals("相机拍摄")) {
					Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(openCameraIntent, PHOTOHRAPH);
				}
				dialog.dismiss();
			}
		});
	}
}
