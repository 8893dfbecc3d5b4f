/*
 * Screen for composing a voice report: the user records a clip through RadioPopupWindowTools, may
 * attach a cropped picture, and sends both to the server. A tap on photo_btn2 starts or stops
 * recording, and stopRecorder accepts only clips of 1 to 60 seconds before it shows the play and
 * delete controls. Sending builds a RevelationSendMsgRequest, with the picture as base64 PNG, and
 * posts message "10004". OnMessage reads the reply and, given a nonzero id, uploads the audio file
 * at path under that id. Flags such as isPress, needRecorde and audioPlaying, plus the
 * startTime/stopTime timestamps, carry state between these handlers.
 */
package com.sydevel.diamond.activity.revelation;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondBaseActivity;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.tools.CloseAudioListener;
import com.sydevel.diamond.tools.RadioPopupWindowTools;
import com.sydevel.diamond.tools.UploadFileUtil;
import com.sydevel.diamond.utils.RevelationSendMsgRequest;
import com.sydevel.diamond.utils.RevelationSendMsgResult;
import com.sydevel.diamond.utils.SoundMeter;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SelectHeadPicPopupWindow;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil.SweetAlertDlgOnClick;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class RevelationAudioActivity extends DiamondBaseActivity implements OnLongClickListener,CloseAudioListener{
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult: PHOTOZOOM for a
	 * gallery pick, PHOTOHRAPH for a camera shot, PHOTORESULT for the crop step that both lead to.
	 */
	private static final int PHOTOHRAPH = 1;
	private static final int PHOTOZOOM = 0;
	private static final int PHOTORESULT = 2;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	Button send_btn;
	SoundMeter mSensor;
	TextView cancel_btn;
	CheckBox protocol_chose_btn;
	EditText et_audio_revelation2;
	TextView user_protocol;
	LinearLayout rcChat_popup, send_layout;
	ImageView volume, img_revelation_data, img_revelation_data_delete,
			img_audio_sur, img_audio_delete, img_audio_volume;
	AnimationDrawable anim;
	TextView tv_audio_count;
	/**
	 * Millisecond timestamps shared by the recording-length check in stopRecorder and the playback
	 * handler.
	 */
	long startTime = 0, stopTime = 0;
	String voiceName = "";
	int flag = 1;
	int recordTime = 0;
	/**
	 * Audio file location read by playback and by the upload in OnMessage; built in
	 * initReplaceView.
	 */
	String path = "";
	int discloseId = 0;
	String description = "";
	boolean isNeedPlay = false;
	/**
	 * True while a recording is running; photo_btn2 uses it to decide between start and stop.
	 */
	boolean isPress = false;
	boolean canClick = false;
	boolean audioPlaying = false;
	/**
	 * Set once a clip is accepted, so the next record tap asks for confirmation before overwriting
	 * it.
	 */
	boolean needRecorde = false;
	boolean audioException = false;
	Bitmap bitmap;
	SelectHeadPicPopupWindow menuWindow;
	ImageView photo_btn2, album2;
	RadioPopupWindowTools popupWindowTool;
	UploadFileUtil uploadFile;
	SweetAlertDialog sad;
	/**
	 * Confirm-dialog callback: 1 starts a new recording and clears needRecorde, and 2 only closes
	 * the dialog.
	 */
	SweetAlertDlgOnClick onClick = new SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1: // 确定
				goRecording();
				sad.dismiss();
				needRecorde = false;
				break;
			case 2: // 取消
				sad.dismiss();
				break;
			}
		}
	};
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			// The menu is left open here and dismissed in onActivityResult under PHOTOZOOM.
			case R.id.from_pic_btn:
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTOZOOM);

				break;
			// The camera writes to temp.jpg at the external storage root, and onActivityResult
			// reads that same file back under PHOTOHRAPH.
			case R.id.from_camera_btn:
				menuWindow.dismiss();
				// 照相
				Intent intent2 = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的存储路径
				intent2.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent2, PHOTOHRAPH);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
		View view = View.inflate(mContext,
				R.layout.activity_revelation_audio, null);
		base_content.addView(view);
		voiceName = "MySound.amr";
		mSensor = new SoundMeter();
		initViews();
		popupWindowTool = new RadioPopupWindowTools(this);
		// Playback and upload both read this path, so it must point at the file the recorder
		// writes for voiceName.
		path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/hq_100/" + voiceName;
	}

	private void initViews() {
		cancel_btn = (TextView) findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);
		send_btn = (Button) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);
		send_layout = (LinearLayout) findViewById(R.id.send_layout);
		send_layout.setOnClickListener(this);
		et_audio_revelation2 = (EditText) findViewById(R.id.et_audio_revelation2);
		volume = (ImageView) findViewById(R.id.volume);
		img_revelation_data = (ImageView) findViewById(R.id.img_revelation_data);
		img_audio_sur = (ImageView) findViewById(R.id.img_audio_sur);
		img_audio_sur.setOnClickListener(this);
		img_audio_delete = (ImageView) findViewById(R.id.img_audio_delete);
		img_audio_delete.setOnClickListener(this);
		img_audio_volume = (ImageView) findViewById(R.id.img_audio_volume);
		// The volume image background must be an AnimationDrawable or this cast throws; the
		// animation is handed to both recording and playback.
		anim = (AnimationDrawable) img_audio_volume.getBackground();
		protocol_chose_btn = (CheckBox) findViewById(R.id.protocol_chose_btn);
		// Starts unchecked; sending is refused until the user ticks it.
		protocol_chose_btn.setChecked(false);
		user_protocol = (TextView) findViewById(R.id.user_protocol);
		user_protocol.setOnClickListener(this);
		user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		photo_btn2 = (ImageView) findViewById(R.id.photo_btn2);
		photo_btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Three cases: an accepted clip is still shown, so ask before re-recording;
				// nothing is recording, so start; a recording is running, so stop it.
				if (needRecorde && img_audio_sur.getVisibility() == View.VISIBLE) {
					sad = SweetAlertDialogUtil.sweetChoose(mContext, "确定要重新录制?",
							onClick, 1);
					sad.show();
					sad.showContentText(true);
					sad.showCancelButton(true);
				} else if (!isPress) {
					goRecording();
				} else {
					stopRecorder();
				}
			}
		});
		album2 = (ImageView) findViewById(R.id.album2);
		album2.setOnClickListener(this);
		img_revelation_data_delete = (ImageView) findViewById(R.id.img_revelation_data_delete);
		img_revelation_data_delete.setOnClickListener(this);
	}

	/**
	 * Length comes from startTime set in goRecording. For example, 800 ms and 61000 ms are both
	 * rejected and only dismiss the popup, while 5400 ms shows the controls and calls stop.
	 * isPress is cleared in every branch.
	 */
	private void stopRecorder() {
		stopTime = System.currentTimeMillis();
		recordTime = (int) (stopTime - startTime);

		if (recordTime < 1000) {
			popupWindowTool.dismiss();
			ToastUtils.makeText(mContext, "说话时间过短", Toast.LENGTH_SHORT);
			isPress = false;
		} else if (recordTime > 60 * 1000) {
			popupWindowTool.dismiss();
			ToastUtils.makeText(mContext, "录音不能超过60秒",
					Toast.LENGTH_SHORT);
			isPress = false;
		} else {
			if (recordTime >= 1 * 1000 && recordTime <= 60 * 1000) {
				updateAudioUI();

				needRecorde = true;
				isPress = false; // 录音结束
			}
			// Errors from stop are only logged, because the UI state has already been updated.
			try {
				popupWindowTool.stop();
			} catch (Exception e) {
				LogUtil.d("zhangsan", "stopAudioException");
			}
		}
	}

	/**
	 * Shows a permission toast instead of the controls when the listener has flagged an exception
	 * or active playback. Integer division truncates, so 5400 ms is displayed as 5”.
	 */
	private void updateAudioUI() {
		if (audioException || audioPlaying) {
			ToastUtils.makeText(mContext, "请打开语音权限", Toast.LENGTH_SHORT);
		} else {
			tv_audio_count = (TextView) findViewById(R.id.tv_audio_count);
			tv_audio_count.setText(recordTime / 1000 + "”");
			img_audio_sur.setVisibility(View.VISIBLE);
			img_audio_delete.setVisibility(View.VISIBLE);
		}

	}

	private void goRecording() {
		// Taken before the popup opens, so popup setup time counts toward the clip length.
		startTime = System.currentTimeMillis();
		if (!Environment.getExternalStorageDirectory().exists()) {
			// Missing storage only raises a toast; recording still starts.
			ToastUtils.makeText(this, "No SDCard", Toast.LENGTH_SHORT);

		}

		popupWindowTool.showRadio(this, et_audio_revelation2, 0, -70);
		popupWindowTool.start(voiceName, anim);
		isPress = true; // 正在录音
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
		// The activity closes whether dismiss succeeds or throws; the catch closes and breaks so
		// CloseActivity runs once.
		try {
			popupWindowTool.dismiss(); 
		} catch (NullPointerException |UnsatisfiedLinkError e) {
			CloseActivity();
			break;
		}
		CloseActivity();
		break;
		case R.id.img_audio_sur:
			stopTime = 0;
			// A tap during playback stops it and records when it ended.
			if (audioPlaying) {
				popupWindowTool.dismiss();
				audioPlaying = false;
				stopTime = System.currentTimeMillis();
				break;
			}

			startTime = System.currentTimeMillis();
			if (stopTime - startTime < 1000 && stopTime != 0) {
				ToastUtils.makeText(mContext, "请稍后再次播放",
						Toast.LENGTH_SHORT);
				break;
			}
			// The flag is raised before audioPlay and lowered right after it returns;
			// setAudioState can also change it.
			audioPlaying = true;
			popupWindowTool.showRadio(this, et_audio_revelation2, 0, -70);

			popupWindowTool.audioPlay(mContext, anim, path);
			audioPlaying = false;
			break;
		case R.id.img_audio_delete:
			// Hides the clip controls and clears needRecorde so the next tap records without
			// asking; the file at path is left in place.
			img_audio_sur.setVisibility(View.GONE);
			img_audio_delete.setVisibility(View.GONE);
			tv_audio_count.setText("");
			needRecorde = false;
			break;
		case R.id.img_revelation_data_delete:
			// With the image hidden, sendAudio sends an empty picture field.
			img_revelation_data.setImageBitmap(null);
			img_revelation_data.setVisibility(View.GONE);
			bitmap = null;
			img_revelation_data_delete.setVisibility(View.GONE);
			break;
		case R.id.album2:
			menuWindow = new SelectHeadPicPopupWindow(this,
					itemsOnClick, 1);
			menuWindow.showAtLocation((View) findViewById(R.id.et_audio_revelation2),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.user_protocol: // 底部协议说明跳转
			Bundle bundle = new Bundle();
			bundle.putInt("prize", 42);
			OpenActivity(mContext, ErnieRecordActivity.class, bundle);
			break;
		case R.id.send_layout:
		case R.id.send_btn:
			// Both send triggers are disabled before the request so a second tap cannot send
			// twice; they are re-enabled when the send is refused or the reply reports failure.
			if (protocol_chose_btn.isChecked()) {
				send_btn.setClickable(false);
				send_layout.setClickable(false);
				sendAudio();
			} else {
				ToastUtils.makeText(this, "请确认已阅读用户协议",
						Toast.LENGTH_LONG);
			}
			break;

		default:
			break;
		}
	}

	private void sendAudio() {
		// A clip counts as present only while its play button is visible.
		if (img_audio_sur.getVisibility() == View.VISIBLE) {
			if (UserDataMgr.getGoUserInfo() == null) {
				ToastUtils.makeText(mContext, "请先登录",
						Toast.LENGTH_SHORT);
				OpenActivity(mContext, DiamondLoginActivity.class);
				send_btn.setClickable(true);
				send_layout.setClickable(true);
			} else {
				description = et_audio_revelation2.getText().toString();
				if (path != null && !path.isEmpty()
						&& UserDataMgr.getGoDiamondLoginResult() != null) {

					RevelationSendMsgRequest request = new RevelationSendMsgRequest();
					request.p.userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
					request.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
					request.p.headUrl = UserDataMgr.getGoDiamondLoginResult().p.role.headurl;
					request.p.description = description;
					// The picture goes only into showImg2, as base64 PNG, and only while its
					// preview is visible; the other image slots stay empty.
					if (img_revelation_data.getVisibility() == View.VISIBLE) {
						request.p.showImg = "";
						request.p.showImg1 = "";
						request.p.showImg2 = convertIconToString(bitmap);
					} else {
						request.p.showImg = "";
						request.p.showImg1 = "";
						request.p.showImg2 = "";
					}
					request.p.type = 0;
					final String json = NewOnce.newGson().toJson(request);
					// The message id must match the one OnMessage checks for the reply.
					HttpMessageTool.GetInst().Request("10004", json, "10004");
				}

			}
		} else {
			ToastUtils.makeText(mContext, "还没有发表录音", Toast.LENGTH_SHORT);
			send_btn.setClickable(true);
			send_layout.setClickable(true);
		}

	}

	/**
	 * Encodes the bitmap as PNG, where the quality argument has no effect because PNG is lossless,
	 * then as Base64 with DEFAULT flags, which wraps lines. A null bitmap throws here.
	 */
	public static String convertIconToString(Bitmap bitmap)// convert
															// Bitmap to
															// String
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, baos);// 转为png格式
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);

	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// The base class handles the message first; only the "10004" reply is processed below.
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("10004")) {

			RevelationSendMsgResult result = NewOnce.newGson().fromJson(
					astrJson, RevelationSendMsgResult.class);
			if (result == null) {
				ToastUtils.makeText(mContext, "获取服务器数据失败",
						Toast.LENGTH_SHORT);
				send_btn.setClickable(true);
				send_layout.setClickable(true);
			} else {
				if (result.p.isTrue) {
					// A reply with isTrue but id 0 is still treated as a failed post.
					if (result.p.id == 0) {
						ToastUtils.makeText(mContext, "发布失败",
								Toast.LENGTH_SHORT);
						send_btn.setClickable(true);
						send_layout.setClickable(true);
					} else {
						discloseId = result.p.id;
						uploadFile = new UploadFileUtil();
						// Uploads the voice file tagged with the new disclosure id and the length
						// in whole seconds; on this path the send buttons stay disabled.
						UploadFileUtil.uploadFile(mContext, UserDataMgr.getGoUserInfo().p.user.id
								+ "", path, "voice", discloseId,
								recordTime / 1000, "");

					}
				} else {
					send_btn.setClickable(true);
					send_layout.setClickable(true);
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码不等于取消时候
		if (resultCode != Activity.RESULT_CANCELED) {

			switch (requestCode) {
			case PHOTOHRAPH:
				File picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
				break;
			case PHOTOZOOM:
				menuWindow.dismiss();
				Uri uri;
				String[] projection = { MediaStore.Images.Media.DATA };
				uri = data.getData();
				CursorLoader cursorLoader = new CursorLoader(mContext, uri,
						projection, null, null, null);
				if (cursorLoader == null) {
					return;
				}
				// The cursor only confirms the picked uri resolves; if it is null the method
				// returns without cropping.
				Cursor cursor = cursorLoader.loadInBackground();
				if (cursor == null) {
					return;
				}
				cursor.moveToFirst();
				startPhotoZoom(uri);
				break;
			case PHOTORESULT:// 图片缩放完成后
				// The crop activity returns the bitmap in the "data" extra because startPhotoZoom
				// asks for return-data.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap mBitmap = extras.getParcelable("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					mBitmap.compress(CompressFormat.PNG, 100, baos);
					bitmap = mBitmap;
					img_revelation_data.setImageBitmap(bitmap);
					img_revelation_data.setOnClickListener(this);
					img_revelation_data.setVisibility(View.VISIBLE);
					img_revelation_data_delete.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

	}

	/**
	 * Requests a square 1:1 crop scaled to 300 by 300, with the result delivered under
	 * PHOTORESULT.
	 */
	private void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESULT);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false so long clicks are not consumed.
		return false;
	}

	@Override
	public void setAudioState(boolean isPlaying) {
		// Every callback stores the state and ends the recording through stopRecorder, with the
		// same duration checks as a tap.
		this.audioPlaying = isPlaying;
		stopRecorder();
	}

	@Override
	public void setAudioException(boolean isException) {
		// Read by updateAudioUI to decide between the permission toast and the clip controls.
		this.audioException = isException;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        {
	        	try {
	        		// The back key first closes the recording popup; if that throws, the activity
	        		// closes and the key is consumed, otherwise default back handling runs.
	        		popupWindowTool.dismiss();
				  } catch (NullPointerException |UnsatisfiedLinkError excpetion) {
					CloseActivity();
					return true; 
				}
	        }
		 }
		return super.onKeyDown(keyCode, event);
	}
}
