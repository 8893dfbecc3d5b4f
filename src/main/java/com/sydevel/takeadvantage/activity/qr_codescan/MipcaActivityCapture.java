/*
 * Runs a camera preview and feeds frames to a QR-only ZXing reader on a background HandlerThread,
 * one frame at a time. Each preview callback is one-shot, and the next frame is asked for only
 * after a failed decode has been posted back to the main thread. onResume starts the decode thread
 * and then opens the camera, and the preview starts once both the camera and the surface exist,
 * whichever comes second. The first text decoded goes through handleDecode, which mbDone lets run
 * only once. onPause releases the camera and quits the thread, so the callbacks check for nulls
 * first.
 */
package com.sydevel.takeadvantage.activity.qr_codescan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sydevel.diamond.R;
import com.sydevel.diamond.bean.ScanCodeData;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.AppBus;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫二维码：相机预览一帧一帧交给 ZXing 解码，认出二维码即交回结果并关闭。
 * <ul>
 * <li>为结果打开（startActivityForResult）时：码里的链接带 ernieId 参数（房间邀请码）时以 RESULT_OK 返回
 * "ernieId"；其他内容以结果码 10 返回 "webUrl"（码的文字）。</li>
 * <li>直接打开时（ScanCodeActivity）：码的文字以 ScanCodeData 发到 AppBus。</li>
 * </ul>
 * decodeFrame（一帧 NV21 预览）和 decodeImage（一张图）也可直接调用。
 */
public class MipcaActivityCapture extends HeadBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/** 码里不是房间邀请时的结果码，数据 "webUrl" */
	public static final int RESULT_WEB_URL = 10;

	private SurfaceView moPreview;
	private TextView moHint;
	private Camera moCamera = null;
	/**
	 * Set by surfaceCreated, so OpenCamera can start the preview at once when the surface was
	 * ready first.
	 */
	private boolean mbHasSurface = false;
	/**
	 * Set by the first result; after that, new frames and decodes still queued are dropped.
	 */
	private boolean mbDone = false;
	private HandlerThread moDecodeThread;
	private Handler moDecodeHandler;
	/**
	 * Decode results are posted back here, so handleDecode and the camera calls run on the main
	 * thread.
	 */
	private final Handler moMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single reader serves both decode paths; Decode is synchronized so a frame and an image
	 * never use it at the same time.
	 */
	private final MultiFormatReader moReader = new MultiFormatReader();

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("扫一扫");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_capture, null);
		base_centent.addView(view);
		moPreview = (SurfaceView) findViewById(R.id.capture_preview);
		moHint = (TextView) findViewById(R.id.capture_hint);
		moPreview.getHolder().addCallback(this);

		Map<DecodeHintType, Object> loHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Looks for QR codes only and reads their text as UTF-8; TRY_HARDER spends more time on
		// each frame to find codes it would otherwise miss.
		loHints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		loHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		loHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		moReader.setHints(loHints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A page that is already finishing, for example after handleDecode, starts neither the
		// thread nor the camera.
		if (isFinishing()) {
			return;
		}
		moDecodeThread = new HandlerThread("qr_decode");
		moDecodeThread.start();
		moDecodeHandler = new Handler(moDecodeThread.getLooper());
		OpenCamera();
	}

	@Override
	protected void onPause() {
		CloseCamera();
		if (moDecodeThread != null) {
			// quit drops decodes still waiting in the queue, and the null handler makes
			// onPreviewFrame ignore frames that still arrive.
			moDecodeThread.quit();
			moDecodeThread = null;
			moDecodeHandler = null;
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		default:
			break;
		}
	}

	/** 解码一帧 NV21 相机预览；认出二维码时交回结果并关闭本页，返回 true */
	public boolean decodeFrame(byte[] aoData, int aiWidth, int aiHeight) {
		// The whole frame is the crop area, without mirroring; aoData must hold an NV21 frame of
		// exactly aiWidth by aiHeight.
		String lstrText = Decode(new PlanarYUVLuminanceSource(aoData, aiWidth, aiHeight, 0, 0, aiWidth, aiHeight, false));
		if (lstrText == null) {
			return false;
		}
		handleDecode(lstrText);
		return true;
	}

	/** 解码一张图片；认出二维码时交回结果并关闭本页，返回 true */
	public boolean decodeImage(Bitmap aoBitmap) {
		int liWidth = aoBitmap.getWidth();
		int liHeight = aoBitmap.getHeight();
		// One int per pixel; a 2000 × 2000 bitmap, for example, needs 4,000,000 ints.
		int[] laPixels = new int[liWidth * liHeight];
		aoBitmap.getPixels(laPixels, 0, liWidth, 0, 0, liWidth, liHeight);
		String lstrText = Decode(new RGBLuminanceSource(liWidth, liHeight, laPixels));
		if (lstrText == null) {
			return false;
		}
		handleDecode(lstrText);
		return true;
	}

	/** 码的文字，认不出时为 null */
	private synchronized String Decode(LuminanceSource aoSource) {
		try {
			// decodeWithState keeps the hints set in initReplaceView, and the reset in finally
			// clears the reader's state whether a code was found or not.
			Result loResult = moReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(aoSource)));
			return loResult.getText();
		} catch (NotFoundException e) {
			return null;
		} finally {
			moReader.reset();
		}
	}

	/** 交回扫到的文字并关闭本页 */
	private void handleDecode(String astrText) {
		if (mbDone) {
			return;
		}
		mbDone = true;
		// With no calling activity the page was opened with a plain start rather than
		// startActivityForResult, so the result goes out on the bus instead.
		if (getCallingActivity() == null) {
			ScanCodeData loData = new ScanCodeData();
			loData.setScanStr(astrText);
			AppBus.getInstance().post(loData);
		} else {
			Intent loData = new Intent();
			String lstrErnieId = ErnieId(astrText);
			if (lstrErnieId != null) {
				loData.putExtra("ernieId", lstrErnieId);
				setResult(RESULT_OK, loData);
			} else {
				loData.putExtra("webUrl", astrText);
				setResult(RESULT_WEB_URL, loData);
			}
		}
		// Both branches close the page; setResult has to come first so the caller receives the
		// data.
		CloseActivity();
	}

	/** 房间邀请链接（…?userId=…&code=…&ernieId=7）里的房间 id，不是邀请链接时为 null */
	private static String ErnieId(String astrText) {
		try {
			String lstrId = Uri.parse(astrText).getQueryParameter("ernieId");
			// Only an id that String_U.Sring2Int turns into 0 or more counts; its default of -1
			// for text it cannot read is rejected. For example, a link ending in ernieId=7 returns
			// "7".
			if (lstrId != null && String_U.Sring2Int(lstrId, -1) >= 0) {
				return lstrId;
			}
		} catch (UnsupportedOperationException e) {
			// 不是层级式的 URI（如 mailto:），没有参数
		}
		return null;
	}

	private void OpenCamera() {
		try {
			// Camera.open() returns null when there is no back-facing camera and throws when the
			// camera is busy or not permitted; both cases end in the hint below.
			moCamera = Camera.open();
		} catch (RuntimeException e) {
			moCamera = null;
		}
		if (moCamera == null) {
			moHint.setText("无法打开相机，请在设置中允许使用相机");
			return;
		}
		// Turns the preview a quarter turn for a portrait screen. The frames passed to the decoder
		// are not rotated, and QR codes read in any orientation.
		moCamera.setDisplayOrientation(90);
		Camera.Parameters loParams = moCamera.getParameters();
		if (loParams.getSupportedFocusModes() != null
				&& loParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			loParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			moCamera.setParameters(loParams);
		}
		if (mbHasSurface) {
			StartPreview(moPreview.getHolder());
		}
	}

	private void CloseCamera() {
		if (moCamera != null) {
			// The callback is cleared before stopping, so no frame arrives for a camera that is
			// about to be released.
			moCamera.setPreviewCallback(null);
			moCamera.stopPreview();
			moCamera.release();
			moCamera = null;
		}
	}

	private void StartPreview(SurfaceHolder aoHolder) {
		if (moCamera == null) {
			return;
		}
		try {
			moCamera.setPreviewDisplay(aoHolder);
			moCamera.startPreview();
			// The camera hands over one frame; the next is asked for only after this one fails to
			// decode, so frames never pile up on the decode thread.
			moCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			moHint.setText("无法打开相机，请在设置中允许使用相机");
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (moDecodeHandler == null || mbDone || camera == null) {
			return;
		}
		// The size is read here on the main thread, because the camera may be released before the
		// decode thread gets to run.
		final Camera.Size loSize = camera.getParameters().getPreviewSize();
		moDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String lstrText = Decode(new PlanarYUVLuminanceSource(data, loSize.width, loSize.height, 0, 0,
						loSize.width, loSize.height, false));
				moMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, where mbDone and moCamera change, so checking
						// them here cannot race with onPause.
						if (lstrText != null) {
							handleDecode(lstrText);
						} else if (moCamera != null && !mbDone) {
							// 没认出：取下一帧
							moCamera.setOneShotPreviewCallback(MipcaActivityCapture.this);
						}
					}
				});
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mbHasSurface = true;
		// Does nothing until OpenCamera has given a camera; OpenCamera then starts the preview
		// itself.
		StartPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; the camera is stopped and released in onPause.
		mbHasSurface = false;
	}
}
