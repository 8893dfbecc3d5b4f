/*
 * Shows a paged list of one lottery room's winners, fetched with request code 3043, and can render
 * the room's URL as a QR image that is shown in a dialog and saved to shared storage. The launch
 * extras supply the room id, URL, state and name. Pull-down and pull-up gestures set mPage and
 * up_down before each request, and OnMessage reads up_down to decide whether the reply starts the
 * list or is appended to it. InitQRImg fills lobitmap, and saveQRImg writes it out, so a save only
 * happens from the dialog that a successful InitQRImg opens.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.MyRoomLuckyRequest;
import com.sydevel.takeadvantage.entity.result.MyRoomLuckyResutl;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.QRCodeUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间中奖名单，可显示并保存房间二维码
 */
public class MyRoomLuckyActivity extends HeadBaseActivity {

	/**
	 * Root folder for saved pictures: the external storage directory when its state is mounted,
	 * otherwise the fixed sdcard path. It is fixed once, when the class loads.
	 */
	private static final String SAVE_PIC_PATH = Environment.getExternalStorageState()
			.equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
			.getAbsolutePath() : "/mnt/sdcard";// 保存到SD卡
	/**
	 * Saved QR images go in a pdl folder under that root, which is the folder named in the save
	 * confirmation text.
	 */
	private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/pdl";

	private PullToRefreshListView room_listview;
	private MyAdapter<MyRoomLuckyResutl.WinningList> adapter;
	private int userLotteryErnieId;
	/**
	 * False after the first load or a pull-down, true after a pull-up; OnMessage reads it when the
	 * reply arrives to choose between replacing and appending.
	 */
	private boolean up_down = false;
	/**
	 * Zero-based page sent with each request. For example, the first load sends 0, two pull-ups
	 * send 1 and then 2, and a pull-down goes back to 0.
	 */
	private int mPage = 0;
	/**
	 * Holds only the most recently received page, not every row shown so far.
	 */
	private List<MyRoomLuckyResutl.WinningList> mList = new ArrayList<MyRoomLuckyResutl.WinningList>();
	/**
	 * Launch extra, "0" by default; it decides whether the QR dialog offers a Save button.
	 */
	private String room_state;
	private SweetAlertDialog mDialog = null;
	String filePath = "";
	private int QR_WIDTH = 500;
	private int QR_HEIGHT = 500;
	/**
	 * QR bitmap built by InitQRImg and later written out by saveQRImg.
	 */
	Bitmap lobitmap;
	private String room_name;
	private String userLotteryErnieUrl;

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.finishActivity(MyRoomLuckyActivity.this);
			}
		});

		top_text.setVisibility(View.VISIBLE);
		top_text.setText("中奖名单");

		btn_right3.setVisibility(View.VISIBLE);
		btn_right3.setImageResource(R.drawable.qr_code);
		btn_right3.setOnClickListener(this);
		btn_right3.setVisibility(View.GONE);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(MyRoomLuckyActivity.this, R.layout.my_room_listview, null);
		base_centent.addView(view);

		// The launching intent must carry extras; any missing key falls back to the default given
		// here.
		userLotteryErnieId = getIntent().getExtras().getInt("id", 0);
		userLotteryErnieUrl = getIntent().getExtras().getString("qr_url", "");
		room_state = getIntent().getExtras().getString("room_state", "0");
		room_name = getIntent().getExtras().getString("room_name", "");

		room_listview = (PullToRefreshListView) findViewById(R.id.room_listview);
		room_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Dropping the adapter makes toAdapter build a fresh one from page 0 instead of
				// merging the rows into the old list.
				adapter = null;
				up_down = false;
				mPage = 0;
				RequestMyRoomLucky();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				up_down = true;
				mPage += 1;
				RequestMyRoomLucky();
			}
		});

		// Initial load: page 0 with up_down false.
		RequestMyRoomLucky();
	}

	/**
	 * Builds a request from the logged-in user's id and token, the room id and the current page.
	 * It sends the request under code 3043, and OnMessage handles the reply under the same code.
	 */
	private void RequestMyRoomLucky() {
		MyRoomLuckyRequest luckyRequest = new MyRoomLuckyRequest();
		luckyRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		luckyRequest.p.userLotteryErnieId = userLotteryErnieId;
		luckyRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		luckyRequest.p.page = mPage;
		// Ten winners per page.
		luckyRequest.p.pageSize = 10;
		String json = NewOnce.gson().toJson(luckyRequest);
		HttpMessageTool.GetInst().Request("3043", json, "3043");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);

		// Messages with any other code are left to the base class.
		if (astrMessage.equals("3043")) {
			MyRoomLuckyResutl luckyResutl = NewOnce.gson().fromJson(astrJson, MyRoomLuckyResutl.class);
			mList = luckyResutl.p.winningList;
			if (up_down) {
				toAdapter(false);
			} else {
				toAdapter(true);
			}
		}
	}

	/**
	 * With no adapter, it creates one over this page and attaches it. Otherwise, isDown true
	 * passes the page to upData and false passes it to AddData. A null list changes nothing.
	 */
	private void toAdapter(boolean isDown) {
		if (mList != null) {
			if (adapter == null) {
				adapter = new MyAdapter<MyRoomLuckyResutl.WinningList>(mContext, mList, R.layout.my_room_msg_item) {
					@Override
					public void convert(ViewHolder view, int position, MyRoomLuckyResutl.WinningList item) {
						// Each row reads "用户<mobile>在大转盘活动中获得<prizeName>", with the win time below
						// it.
						view.setText(R.id.user_msg, "用户" + item.mobile + "在大转盘活动中获得" + item.prizeName);
						view.setText(R.id.msg_time, TimerUtil.parseDateToString(item.createTime, "yyyy-MM-dd HH:mm:ss"));
					}
				};
				room_listview.setAdapter(adapter);
			} else {
				if (isDown) {
					adapter.upData(mList);
				} else {
					adapter.AddData(mList);
				}
			}
			adapter.notifyDataSetChanged();
			room_listview.onRefreshComplete();
		}
	}

	/**
	 * Listener for the QR dialog: code 2 saves the bitmap and then dismisses the dialog, while
	 * codes 1 and 3 only dismiss it.
	 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				moDlg.dismiss();
				break;
			case 2:
				saveQRImg();
				moDlg.dismiss();
				break;
			case 3:
				moDlg.dismiss();
				break;
			}
		}
	};
	/**
	 * Listener for the save confirmation: codes 1 and 3 dismiss the dialog, and any other code
	 * does nothing.
	 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlg = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			switch (aiClick) {
			case 1:
				moDlg.dismiss();
				break;
			case 3:
				moDlg.dismiss();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Every click reaches the base handler first; only the view with id show then opens the QR
		// dialog.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.show:
			InitQRImg();
			break;
		}
	}

	private void InitQRImg() {
		// The image file goes under the app's file root and is named qr_ plus the phone number,
		// with a .jpg extension.
		filePath = getFileRoot(this) + File.separator + "qr_" + UserDataMgr.getPhoneNumber() + ".jpg";
		new File(filePath);
		// Encodes the room URL as a 500 by 500 image with the launcher icon as its logo and writes
		// it to filePath. If this reports failure, no dialog is shown.
		boolean success = QRCodeUtil.createQRImage(userLotteryErnieUrl, QR_WIDTH, QR_HEIGHT, BitmapFactory
				.decodeResource(this.getResources(), com.easemob.easeui.R.drawable.ic_launcher), filePath);
		if (success) {
			// Reloads the written file so that lobitmap holds what was stored; a file that cannot
			// be decoded gives null.
			lobitmap = centerSquareScaleBitmap(BitmapFactory.decodeFile(filePath));
			Drawable drawable = new BitmapDrawable(lobitmap);
			mDialog = SweetAlertDialogUtil.sweetChoose(MyRoomLuckyActivity.this, "", moSweetDlgListener, 1);
			mDialog.show();
			mDialog.setCustomImage(drawable);
			mDialog.showCloseRelative(true);
			mDialog.showConfirmButton(true);
			// States 0 and 1 get a Save button in the cancel position, and state 2 hides that
			// button. Any other state leaves the button as the dialog sets it by default.
			if (room_state.equals("0") || room_state.equals("1")) {
				mDialog.showCancelButton(true);
				mDialog.setCancelText("保存");
			} else if (room_state.equals("2")) {
				mDialog.showCancelButton(false);
			}
			mDialog.showContentText(false);
			mDialog.setConfirmText("确定");
			mDialog.setContentText("当前活动房间二维码");
		}
	}

	private void saveQRImg() {
		String subForder = SAVE_REAL_PATH;
		File foder = new File(subForder);
		if (!foder.exists()) {
			foder.mkdirs();
		}
		// The name is the room name plus the clock time. For example, room A saved at 14:05:09
		// gives A_14时05分09秒.JPEG, so two saves in the same second share one name.
		File myCaptureFile = new File(subForder, room_name + "_"
				+ TimerUtil.parseDateToString((System.currentTimeMillis()), "HH时mm分ss秒") + ".JPEG");
		BufferedOutputStream bos;
		try {
			if (!myCaptureFile.exists()) {
				myCaptureFile.createNewFile();
			}
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// JPEG at quality 80.
			lobitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Also inserts a copy into the system image store under a title rebuilt from the
			// clock, so the image appears in the gallery.
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(), myCaptureFile.getAbsolutePath(),
					room_name + "_" + TimerUtil.parseDateToString((System.currentTimeMillis()), "HH时mm分ss秒")
							+ ".JPEG", null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 通知图库更新
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(myCaptureFile);
		intent.setData(uri);
		mContext.sendBroadcast(intent);

		// Confirms the save with a fixed image and a single OK button.
		mDialog = SweetAlertDialogUtil.sweetChoose(MyRoomLuckyActivity.this, "", moSweetDlg, 1);
		mDialog.show();
		mDialog.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
		mDialog.showCloseRelative(true);
		mDialog.showConfirmButton(true);
		mDialog.showCancelButton(false);
		mDialog.showContentText(false);
		mDialog.setConfirmText("确定");
		mDialog.setContentText("您可在相册或pdl文件夹下找到二维码图片");
	}

	/**
	 * Writes bm as a JPEG at quality 80 into SAVE_REAL_PATH plus path, creating folders as needed.
	 * Because path is appended directly, it must begin with a separator. IO errors pass to the
	 * caller.
	 */
	public void saveFile(Bitmap bm, String fileName, String path) throws IOException {
		String subForder = SAVE_REAL_PATH + path;
		File foder = new File(subForder);
		if (!foder.exists()) {
			foder.mkdirs();
		}
		File myCaptureFile = new File(subForder, fileName);
		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	private Bitmap centerSquareScaleBitmap(Bitmap bitmap) {
		// Null input, for example from an undecodable file, yields null.
		if (null == bitmap) {
			return null;
		}
		Bitmap edge_bitmap = bitmap;
		int widthOrg = edge_bitmap.getWidth();
		int heightOrg = edge_bitmap.getHeight();
		int edge = widthOrg;
		if (widthOrg > edge && heightOrg > edge) {
			int longerEdge = (int) (edge * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg));
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edge;
			int scaledHeight = widthOrg > heightOrg ? edge : longerEdge;
			Bitmap scaledBitmap;
			edge_bitmap = null;
			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			} catch (Exception e) {
				return edge_bitmap;
			}
			int xTopLeft = (scaledWidth - edge) / 2;
			int yTopLeft = (scaledHeight - edge) / 2;
			try {
				edge_bitmap = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edge, edge);
				scaledBitmap.recycle();
			} catch (Exception e) {
				edge_bitmap = null;
			}

		}
		return edge_bitmap;
	}

	/**
	 * Uses the app's external files directory when storage is mounted and that directory is
	 * available; otherwise it uses the internal files directory.
	 */
	private String getFileRoot(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				return external.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}
}
