/*
 * Lets the user write a post with text and cropped photos, then sends it as one of two request
 * kinds chosen by the "ywlr" extra: value 1 sends message "10004" with up to three image fields,
 * and any other value sends "10010" with one image field. Camera and gallery images go through the
 * system crop activity and return as 300x300 bitmaps. They are Base64-encoded and kept in
 * moPhotoList, which drives both the thumbnail views and the request fields. onActivityResult
 * chains the steps: a capture or pick leads to a crop, and a crop leads to storing and showing the
 * image. A result code of 10 from the large-image viewer removes an image. Server replies come
 * back through OnMessage, which closes the screen when the decoded result reports success.
 */
package com.sydevel.diamond.activity.revelation;

import android.annotation.SuppressLint;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondBaseActivity;
import com.sydevel.diamond.officialsay.SendSmogCoilRequest;
import com.sydevel.diamond.officialsay.SendSmogCoilResult;
import com.sydevel.diamond.utils.RevelationSendMsgRequest;
import com.sydevel.diamond.utils.RevelationSendMsgResult;
import com.sydevel.takeadavantage.activity.myprize.OpenNewShowLargeImageActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RevelationMsgActivity extends DiamondBaseActivity {
	/**
	 * Request codes that onActivityResult dispatches on: camera capture, crop result, and gallery
	 * pick, which is handled before cropping.
	 */
	private static final int PHOTOHRAPH = 1;// 拍照
	private static final int PHOTORESULT = 2;// 结果
	private static final int PHOTOZOOM = 3; // 缩放
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;// 无
	private View view;
	SweetAlertDialog sad;
	/**
	 * Read from the launching intent in initReplaceView; 1 takes the multi-image path in onClick,
	 * and any other value takes the single-image path.
	 */
	private int ywlr;//1爆料 2烟雾聊绕
	private EditText et_flaunt_prize;
	private LinearLayout photo_layout;// 相册
	private ImageView img_flaunt_prize_1, img_flaunt_prize_2, img_flaunt_prize_3;
	private ImageView photo_btn;
	private ImageView album;
	private LinearLayout btn_back_linear, send_layout;
	private TextView cancel_btn;
	private Button send_btn;
	private CheckBox chose_btn;
	private String et_flaunt_prizeStr = "";
	/**
	 * Ordered stored images; indexes 0, 1 and 2 map to the three thumbnails and to the request
	 * image fields, and entries are removed by index when the viewer returns result code 10.
	 */
	List<PhotoInfo> moPhotoList = new ArrayList<PhotoInfo>();

    /**
     * Base64 of the last cropped image; if it is empty, the crop is not stored.
     */
    String imgStr = "";
	Bitmap bitmap;
	/**
	 * Next thumbnail slot (1 to 3) to fill; it advances on each stored crop and stays at 3 after
	 * the third.
	 */
	int flag = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//左上角返回关闭
		case R.id.cancel_btn:
			CloseActivity();
			break;
		//照相
		case R.id.photo_btn:
			// In mode 1 the camera opens with no count check; it writes to a fixed temp.jpg on
			// external storage, which onActivityResult reads back for cropping.
			if(ywlr == 1){
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, PHOTOHRAPH);
			}else{
				// Outside mode 1 only one image is allowed, so once one is stored a toast blocks
				// further captures.
				if (moPhotoList.size() > 0) {
					ToastUtils.makeText(mContext, "只允许上传1张图片", 1);
					return;
				}
				// 调用系统的拍照功能
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, PHOTOHRAPH);
			}
			break;
		//选择本地
		case R.id.album:
			// Same split as the camera case, but the picked image comes back as a content Uri in
			// the result data.
			if(ywlr == 1){
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTOZOOM);
			}else{
				if (moPhotoList.size() > 0) {
					ToastUtils.makeText(mContext, "只允许上传1张图片", 1);
					return;
				}
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTOZOOM);
			}
			break;
		//发送
		case R.id.send_layout:
		// Both send controls share one path; mode 1 posts request "10004" and every other mode
		// posts "10010".
		case R.id.send_btn:
			if(ywlr == 1) {
				//我要爆料
				RequestRevelationSend();
			}
			else
				SendSmogCoilRequest();
			break;
		default:
			break;
		}
	}

	//烟雾缠绕
	private void SendSmogCoilRequest(){
		// The text is checked first: emoji text is refused with a toast. Empty text with no image
		// shows an error dialog, whose button 1 is dismissed through the onClick field.
		SendSmogCoilRequest mSendSmogCoilRequest = new SendSmogCoilRequest();
		et_flaunt_prizeStr = et_flaunt_prize.getText().toString().trim();
		if (EmojiUtil.containsEmoji(et_flaunt_prizeStr)) {
			ToastUtils.makeText(this, "不允许表情发布", 1);
			return;
		} else {
			if (moPhotoList.size() < 1 && TextUtils.isEmpty(et_flaunt_prizeStr)) {
				sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
				sad.show();
				sad.setContentText("请填写内容或添加图片");
				sad.setCustomImage(R.drawable.flaunt_error_bg);
				return;
			}
		}
		mSendSmogCoilRequest.p.description = et_flaunt_prizeStr;
		// Only the first stored image is sent; an empty string is sent when there is none.
		if (moPhotoList.size() > 0) {
			mSendSmogCoilRequest.p.smokeImg = moPhotoList.get(0).mstrImg;
		}else{
			mSendSmogCoilRequest.p.smokeImg = "";
		}
		// The user id falls back to 0 when no user info is loaded.
		if (UserDataMgr.getGoUserInfo() != null) {
			mSendSmogCoilRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id;
		} else {
			mSendSmogCoilRequest.p.userId = 0;
		}
		// userName stays unset when the nickname is null or empty, while headUrl below is set to
		// "" in that case.
		if (UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname != null) {
			if (!UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname.isEmpty()) {
				mSendSmogCoilRequest.p.userName = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname;
			}
		}

		if (UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl != null
				&& !UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl.isEmpty()) {
			mSendSmogCoilRequest.p.headUrl = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
		}else{
			mSendSmogCoilRequest.p.headUrl = "";
		}

		// Serialized with Gson and sent with "10010" as both message id and tag; OnMessage matches
		// the reply by that id.
		String json = NewOnce.newGson().toJson(mSendSmogCoilRequest);
		HttpMessageTool.GetInst().Request("10010",
				json,"10010");
	}

	//我要爆料
	public void RequestRevelationSend() {
		RevelationSendMsgRequest mSendMsgRequest = new RevelationSendMsgRequest();
		et_flaunt_prizeStr = et_flaunt_prize.getText().toString().trim();
		if (EmojiUtil.containsEmoji(et_flaunt_prizeStr)) {
			ToastUtils.makeText(this, "不允许表情发布", 1);
			return;
		} else {
			if (moPhotoList.size() < 1 && TextUtils.isEmpty(et_flaunt_prizeStr)) {
				sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
				sad.show();
				sad.setContentText("请填写爆料内容或添加爆料图片");
				sad.setCustomImage(R.drawable.flaunt_error_bg);
				return;
			}
		}
		// The description may be empty if at least one image exists, because the check above only
		// rejects empty text combined with no images.
		mSendMsgRequest.p.description = et_flaunt_prizeStr;
		// List entries 0, 1 and 2 map to showImg, showImg1 and showImg2, and missing entries are
		// sent as ""; e.g. with two images, showImg2 is "".
		if (moPhotoList.size() > 0) {
			mSendMsgRequest.p.showImg = moPhotoList.get(0).mstrImg;
		}else{
			mSendMsgRequest.p.showImg = "";
		}
		if (moPhotoList.size() > 1) {
			mSendMsgRequest.p.showImg1 = moPhotoList.get(1).mstrImg;
		}else{
			mSendMsgRequest.p.showImg1 = "";
		}
		if (moPhotoList.size() > 2) {
			mSendMsgRequest.p.showImg2 = moPhotoList.get(2).mstrImg;
		}else{
			mSendMsgRequest.p.showImg2 = "";
		}
		// The user id here comes from the diamond login role id, not the user-info id used by the
		// other request.
		if (UserDataMgr.getGoDiamondLoginResult() != null) {
			mSendMsgRequest.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
		} else {
			mSendMsgRequest.p.userId = 0;
		}
		if (UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname != null) {
			if (!UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname.isEmpty()) {
				mSendMsgRequest.p.userName = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.nickname;
			}
		}

		if (UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl != null
				&& !UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl.isEmpty()) {
			mSendMsgRequest.p.headUrl = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
		}else{
			mSendMsgRequest.p.headUrl = "";
		}

		// Sent under id "10004", which OnMessage matches to decode the reply.
		String json = NewOnce.newGson().toJson(mSendMsgRequest);
		HttpMessageTool.GetInst().Request("10004",
				json,"10004");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Each reply id is decoded with its own result class; only isTrue closes the screen, so a
		// failed send leaves the draft in place.
		if (astrMessage.equals("10004")) {
			RevelationSendMsgResult mSendMsgResult = NewOnce.newGson().fromJson(astrJson, RevelationSendMsgResult.class);
			if(mSendMsgResult.p.isTrue){
				//爆料请求成功，关闭界面
				CloseActivity();
			}
		}else if(astrMessage.equals("10010")){
			SendSmogCoilResult sendSmogCoilResult = NewOnce.newGson().fromJson(astrJson, SendSmogCoilResult.class);
			if (sendSmogCoilResult.p.isTrue){
				//发送成功，关闭界面
				CloseActivity();
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void initReplaceView() {
		// The layout is inflated into the base content frame before initViews runs, because
		// initViews looks up every child inside view.
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		view = View.inflate(this, R.layout.activity_revelation_send_message, null);
		base_content.addView(view);

		Intent intent = getIntent();
		TextView textView = (TextView) findViewById(R.id.top_text);
		// The mode must be set before initViews and the title branch; values other than 1 or 2
		// keep the layout's default title and hint.
		ywlr = intent.getExtras().getInt("ywlr");

		initViews();

		if(ywlr == 1) {
			textView.setText("我要爆料");
		}else if(ywlr == 2){
			textView.setText("烟雾聊绕");
			et_flaunt_prize.setHint(" #烟雾聊绕#");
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
		btn_back_linear.setOnClickListener(this);
		send_layout.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		send_btn.setOnClickListener(this);
		photo_btn.setOnClickListener(this);
		album.setOnClickListener(this);
		chose_btn.setOnClickListener(this);
		// The thumbnail row stays hidden until the first crop is stored.
		photo_layout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 10 comes from the large-image viewer opened in setData and carries the list
		// index to remove. It is handled before the cancel check, and the thumbnails are then
		// redrawn from the shortened list.
		if (data != null) {
			if (resultCode == 10) {
				int result = data.getExtras().getInt("result");
				moPhotoList.remove(result);
				UpdatePhoto();
				return;
			}
		}
		// A cancelled capture, pick or crop ends the chain without changing the stored images.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// The camera result carries no image data, so the photo is read back from the temp.jpg
		// path given to the camera and passed to the crop.
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}
		// The cursor is queried for the DATA column and moved to its first row, but only the
		// content Uri is passed on to the crop.
		if (requestCode == PHOTOZOOM) {
			String[] proj = {MediaStore.Images.Media.DATA};
			Uri originalUri = data.getData();
			CursorLoader loader = new CursorLoader(this, originalUri, proj, null, null, null);
			Cursor cursor = loader.loadInBackground();
			cursor.moveToFirst();
			startPhotoZoom(originalUri);
		}
		// Because startPhotoZoom asks for return-data, the cropped bitmap arrives in the "data"
		// extra.
		if (requestCode == PHOTORESULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				bitmap = photo;
				photo_layout.setVisibility(View.VISIBLE);

				// The image is stored only when PNG-to-Base64 encoding yields a non-empty string.
				imgStr = convertIconToString(bitmap);
				if (!TextUtils.isEmpty(imgStr)) {
					// flag picks the slot. For example, the first crop fills slot 1 (list size 1,
					// flag becomes 2), and the second fills slot 2 (flag becomes 3). Each later
					// crop at flag 3 adds another list entry and shows it in slot 3.
					if (flag == 1) {
						if (null != img_flaunt_prize_1) {
							img_flaunt_prize_1.setVisibility(View.VISIBLE);
							img_flaunt_prize_1.setImageBitmap(bitmap);
							flag = 2; // 1-->2
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
						}

					} else if (flag == 2) {
						if (null != img_flaunt_prize_2) {
							img_flaunt_prize_2.setVisibility(View.VISIBLE);
							img_flaunt_prize_2.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
							flag = 3; // 2-->3
						}
					} else if (flag == 3) {
						if (null != img_flaunt_prize_3) {
							img_flaunt_prize_3.setVisibility(View.VISIBLE);
							img_flaunt_prize_3.setImageBitmap(bitmap);
							PhotoInfo loInfo = new PhotoInfo();
							loInfo.moBitMap = bitmap;
							loInfo.mstrImg = imgStr;
							moPhotoList.add(loInfo);
						}
					}
					// UpdatePhoto then redraws all slots from the list, so the list order decides
					// what each thumbnail finally shows.
					UpdatePhoto();

				}
			}
			// Thumbnail click handlers are re-attached after each crop result, so every tap reads
			// moPhotoList at tap time.
			setData();
		}
	}

	/**
	 * Shows the first min(size, 3) list entries in the three slots and hides the rest. For
	 * example, removing index 0 from a two-item list puts the old second image in slot 1 and hides
	 * slots 2 and 3.
	 */
	private void UpdatePhoto() {
		int liIndex = 0;
		if (liIndex >= moPhotoList.size()) {
			img_flaunt_prize_1.setVisibility(View.GONE);
			img_flaunt_prize_2.setVisibility(View.GONE);
			img_flaunt_prize_3.setVisibility(View.GONE);
		} else {
			img_flaunt_prize_1.setVisibility(View.VISIBLE);
			img_flaunt_prize_1.setImageBitmap(moPhotoList.get(liIndex).moBitMap);

			liIndex = 1;
			if (liIndex >= moPhotoList.size()) {
				img_flaunt_prize_2.setVisibility(View.GONE);
				img_flaunt_prize_3.setVisibility(View.GONE);
			} else {
				img_flaunt_prize_2.setVisibility(View.VISIBLE);
				img_flaunt_prize_2.setImageBitmap(moPhotoList.get(liIndex).moBitMap);

				liIndex = 2;
				if (liIndex >= moPhotoList.size()) {
					img_flaunt_prize_3.setVisibility(View.GONE);
				} else {
					img_flaunt_prize_3.setVisibility(View.VISIBLE);
					img_flaunt_prize_3.setImageBitmap(moPhotoList.get(liIndex).moBitMap);
				}
			}
		}
	}

	/**
	 * Starts the system crop with a 1:1 aspect ratio and a 300x300 output, returning the bitmap in
	 * the extras; the result comes back as PHOTORESULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true); // 裁剪后在extras中以Bitmap方式存放
		startActivityForResult(intent, PHOTORESULT);
	}

	/**
	 * Encodes the bitmap as lossless PNG (PNG ignores the quality value) and then as Base64 with
	 * DEFAULT flags, which wraps the output in lines.
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();
		return Base64.encodeToString(appicon, Base64.DEFAULT);
	}

	/**
	 * Each thumbnail opens the large-image viewer with its bitmap under "Img" and its list index
	 * under "result", using request code 1; the index coming back is used by the result-code-10
	 * branch.
	 */
	private void setData() {
		img_flaunt_prize_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mData = new Bundle();
				mData.putParcelable("Img", moPhotoList.get(0).moBitMap);
				int result = 0;
				mData.putInt("result", result);
				OpenActivityForResultWithParam(RevelationMsgActivity.this, OpenNewShowLargeImageActivity.class, 1,
						mData);
			}
		});
		img_flaunt_prize_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mData = new Bundle();
				int result = 1;
				mData.putInt("result", result);
				mData.putParcelable("Img", moPhotoList.get(1).moBitMap);
				OpenActivityForResultWithParam(RevelationMsgActivity.this, OpenNewShowLargeImageActivity.class, 1,
						mData);
			}
		});
		img_flaunt_prize_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mData = new Bundle();
				int result = 2;
				mData.putInt("result", result);
				mData.putParcelable("Img", moPhotoList.get(2).moBitMap);
				OpenActivityForResultWithParam(RevelationMsgActivity.this, OpenNewShowLargeImageActivity.class, 1,
						mData);
			}
		});
	}

	/**
	 * Callback for the validation dialog: button 1 dismisses the dialog currently held in sad.
	 */
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int click) {
			switch (click) {
			case 1:
				sad.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds one stored image in two forms: the bitmap for the thumbnails and viewer, and its
	 * Base64 string for the request fields.
	 */
	class PhotoInfo {
		Bitmap moBitMap;
		String mstrImg;
		int miPos = -1;
	}
}
