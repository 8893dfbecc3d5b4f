/*
 * Shows the signed-in user's own lottery rooms in a pull-to-refresh list, ten per page, and lets
 * the user open, edit or delete a room or make a QR code of their user link. Requests go out
 * through HttpMessageTool tagged with a message code, and replies arrive in OnMessage: 3031
 * carries a page of rooms that toAdapter puts into the list, and 3041 confirms a delete. The
 * fields mPage and up_down record which pull started a list request, so the reply either rebuilds
 * the list or is appended to it. The field mPosition records the long-pressed row that a delete
 * acts on. The QR path runs InitQRImg, then a dialog whose buttons save the image through
 * saveQRImg or share it through SharePop.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase.Mode;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase.OnRefreshListener2;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.DeleteMyRoomRequest;
import com.sydevel.takeadvantage.entity.request.RequestCustomList;
import com.sydevel.takeadvantage.entity.result.ResultCustomList;
import com.sydevel.takeadvantage.entity.result.ResultCustomList.ernieUserRoomList;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.QRCodeUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil.SweetAlertDlgOnClick;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyRoom extends HeadBaseActivity{

	public static final int ERNIE_TYPE_USER_ANYTIME = 5;  //用户永远可参与的抽奖

	/**
	 * Evaluated once when the class loads: the external storage root if it is mounted at that
	 * moment, otherwise a fixed path.
	 */
	private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ?
	Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
	private static final String SAVE_REAL_PATH = SAVE_PIC_PATH +"/pdl";//保存的确切位置


	private MyAdapter<ernieUserRoomList> adapter;
	private SharePop moSharePopTool;

	private PullToRefreshListView room_listview;
	LinearLayout blank_bg;
	private boolean up_down = false;
	private int mPage = 0;

	private SweetAlertDialog mDialog = null;
	String filePath = "";
	/**
	 * Pixel size of the generated QR image, passed straight to QRCodeUtil.createQRImage.
	 */
	private int QR_WIDTH = 500;
	private int QR_HEIGHT = 500;

	/**
	 * 二维码弹框：保存、分享、关闭
	 */
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiType) {
			// The codes follow the dialog built in InitQRImg: 1 is its confirm button, labelled
			// save; 2 shares the bitmap held in lobitmap together with the user's link; 3 closes
			// the dialog.
			switch (aiType) {
				case 1:
					saveQRImg();
					moDlg.dismiss();
					break;
				case 2:
					moSharePopTool.shareQrCodeActivity(MyRoom.this,mView,UserDataMgr.getGoUserInfo().p.userUrl,lobitmap,"拍得利摇奖房间");
					moDlg.dismiss();
					break;
				case 3:
					moDlg.dismiss();
					break;
			}
		}
	};

	/**
	 * Bitmap shown in the QR dialog; InitQRImg sets it, and both saving and sharing read it
	 * afterwards.
	 */
	Bitmap lobitmap ;
	private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlg = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiType) {
			switch (aiType) {
				case 1:
					moDlg.dismiss();
					break;
				case 3:
					moDlg.dismiss();
					break;
			}
		}
	};

	/**
	 * Adapter position of the last long-pressed row, read later by the delete and edit callbacks
	 * and again when the 3041 reply arrives to remove that row.
	 */
	int mPosition = 0;
	SweetAlertDialog sad;
	int id = 0;
	/**
	 * Callback for rooms that have already started or ended, where only deletion is offered: 1
	 * (confirm) sends the delete for the room at mPosition, and 2 closes the dialog.
	 */
	SweetAlertDlgOnClick onClick= new SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiType) {
			switch (aiType) {
				case 1:
					RequestDeleteMyRoom(((ernieUserRoomList) adapter.getItem(mPosition)).id+"");
					sad.dismiss();
					break;
				case 2:
					sad.dismiss();
					break;
			}
		}
	};


	/**
	 * Callback for rooms that have not started: 1 (confirm, labelled delete) sends the delete, and
	 * 2 (cancel, labelled edit) opens CreateShakeRoom in edit mode with the room id.
	 */
	SweetAlertDlgOnClick onClickEd = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int aiType) {
			switch (aiType) {
				case 1:
					RequestDeleteMyRoom(((ernieUserRoomList) adapter.getItem(mPosition)).id+"");
					sad.dismiss();
					break;
				case 2:
					Bundle bundle = new Bundle();
					bundle.putString("type","editRoom");
					bundle.putInt("id",((ernieUserRoomList) adapter.getItem(mPosition)).id);
					OpenActivity(mContext,CreateShakeRoom.class,bundle);
					sad.dismiss();
					break;
			}
		}
	};

	private View mView;

	@Override
	public void appHead(View v){
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		// This listener replaces the one set just above, so the back button closes this activity
		// through AppManager rather than through onClick.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.finishActivity(MyRoom.this);
			}
		});
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("我的房间");

		btn_right3.setVisibility(View.VISIBLE);
		btn_right3.setImageResource(R.drawable.qr_code);
		btn_right3.setOnClickListener(this);


	}

	/**
	 * The base class handles the click first; only a view whose id is R.id.show then builds the QR
	 * dialog.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId())  {
			case R.id.show:
				InitQRImg();
				break;
			default:
				break;
		}
	}

	/**
	 * 二维码初始化
	 */
	private void InitQRImg(){
		//设置路径
		filePath = getFileRoot(this) + File.separator
				+ "qr_" + UserDataMgr.getPhoneNumber() + ".jpg";
		File file = new File(filePath);
		//生成二维码
		boolean success = QRCodeUtil.createQRImage(UserDataMgr.getGoUserInfo().p.userUrl, QR_WIDTH, QR_HEIGHT,
				BitmapFactory.decodeResource(getResources(), com.easemob.easeui.R.drawable.ic_launcher), filePath);
		if(success){
			// The image is read back from disk rather than kept in memory, so lobitmap holds
			// exactly what was written to filePath.
			lobitmap = centerSquareScaleBitmap(BitmapFactory.decodeFile(filePath));
			Drawable drawable = new BitmapDrawable(lobitmap);
			//弹出提示框
			mDialog = SweetAlertDialogUtil.sweetChoose(this, "", moSweetDlgListener, 1);
			mDialog.show();
			mDialog.setCloseBtnImg(R.drawable.close_btn);
			mDialog.setCustomImage(drawable);

			mDialog.showCloseRelative(true);
			mDialog.showConfirmButton(true);
			mDialog.showCancelButton(true);
			mDialog.showContentText(false);
			mDialog.showCancelButton(false);

			mDialog.setConfirmText("保存");
			mDialog.setContentText("请保存您的二维码");

			mDialog.setCancelText("分享");

		}
	}

	private Bitmap centerSquareScaleBitmap(Bitmap bitmap) {

		// A null input, for example when decoding the file failed, returns null and no dialog
		// image is created.
		if (null == bitmap) {
			return null;
		}

		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		int edgeLength = bmpWidth;
		if (bmpHeight <= edgeLength || bmpWidth <= edgeLength) {//新建宽高不小于原图片，则不用缩放
			return bitmap;
		}

		int maxLength = Math.max(bmpWidth, bmpHeight);
		int minLength = Math.min(bmpWidth, bmpHeight);

		int tmpSize = maxLength * edgeLength / minLength;
		int w = tmpSize;
		if (bmpWidth <= bmpHeight) {
			w = edgeLength;
		}
		int h = tmpSize;
		if (bmpWidth > bmpHeight) {
			h = edgeLength;
		}

		Bitmap tmpBitmap = null;
		try {
			tmpBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		} catch (Exception e) {
			return null;
		}

		int x = (w - edgeLength) / 2;
		int y = (h - edgeLength) / 2;

		Bitmap retBitmap = null;
		try {
			retBitmap = Bitmap.createBitmap(tmpBitmap, x, y, edgeLength, edgeLength);
			tmpBitmap.recycle();
		} catch (Exception e) {
			return null;
		}

		return retBitmap;
	}

	/**
	 * Prefers the app-specific external files directory. Falls back to internal storage when
	 * external storage is not mounted or getExternalFilesDir returns null.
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

	/**
	 * 保存到本地
	 */
	private void saveQRImg(){
		// Saves to the shared pdl folder under SAVE_PIC_PATH rather than the app directory that
		// InitQRImg used, so the copy stays visible to the user. mkdirs creates any missing parent
		// folders.
		String subForder = SAVE_REAL_PATH;
		File foder = new File(subForder);
		if (!foder.exists()) {
			foder.mkdirs();
		}
		//把生成的图片找个地方放
		File myCaptureFile = new File(subForder, UserDataMgr.getGoUserInfo().p.user.mobile + "_二维码.JPEG");
		//利用输出（缓存）流，写文件
		BufferedOutputStream bos;
		try {
			if (!myCaptureFile.exists()) {
				myCaptureFile.createNewFile();
			}
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// JPEG at quality 80. An IOException while writing is only printed, and the gallery
			// insert, the scan broadcast and the success dialog still run afterwards.
			lobitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//插入系统相册并通知刷新
		try {
			// Adds a copy of the saved file to the system gallery. The scanner broadcast below
			// then asks the media scanner to index the file at its own path in the pdl folder.
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(), myCaptureFile.getAbsolutePath(),
					UserDataMgr.getGoUserInfo().p.user.mobile + "_二维码.JPEG", null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(myCaptureFile);
		intent.setData(uri);
		mContext.sendBroadcast(intent);

		//弹出提示框
		mDialog = SweetAlertDialogUtil.sweetChoose(this, "", moSweetDlg, 1);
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
	 * Returns null when the file does not exist or when decoding throws, since the exception is
	 * swallowed.
	 */
	private Bitmap getDiskBitmap(String pathString)
	{
		Bitmap bitmap = null;
		try
		{
			File file = new File(pathString);
			if(file.exists())
			{
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e)
		{
		}

		return bitmap;
	}
	@Override
	public void initReplaceView() {
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.my_room_listview, null);
		base_content.addView(view);
		this.mView = view;
		blank_bg = (LinearLayout) findViewById(R.id.blank_bg);
		moSharePopTool = new SharePop();
		room_listview = (PullToRefreshListView) findViewById(R.id.room_listview);
		// BOTH allows pulling down and pulling up. A pull down discards the adapter and restarts
		// at page 0, so the reply builds a fresh list. A pull up moves to the next page, so the
		// reply is appended.
		room_listview.setMode(Mode.BOTH);
		room_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter = null;
				up_down = false;
				mPage = 0;
				RequestRoomList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				up_down = true;
				mPage++;
				RequestRoomList();
			}
		});

		// The first load runs with mPage 0 and up_down false, the same state a pull down sets.
		RequestRoomList();
	}

	/**
	 * The argument is true only for a reply to a pull down. With no adapter, a new one is built
	 * from mList and the empty-state view is chosen from its size. Otherwise isDown replaces the
	 * rows through upData, and a pull up adds them through AddData. A null mList does nothing, and
	 * in that case onRefreshComplete is not called either.
	 */
	private void toAdapter(boolean isDown){
		if(mList != null){
			if(adapter == null){
				if(mList.size()==0){
					blank_bg.setVisibility(View.VISIBLE);
					room_listview.setVisibility(View.GONE);
				}else {
					blank_bg.setVisibility(View.GONE);
					room_listview.setVisibility(View.VISIBLE);
				}
				adapter = new MyAdapter<ernieUserRoomList>(mContext,mList,R.layout.my_room_item) {
					@Override
					public void convert(ViewHolder view, final int position, final ernieUserRoomList item) {
						view.setText(R.id.room_name,item.roomName);
						ImageView roomImg = (ImageView) view.getView(R.id.room_img);
						ImageLoaderUtil.loadImage(item.roomLogoImg,roomImg);
						view.setText(R.id.room_time, TimerUtil.parseDateToString(item.createTime,"yyyy/MM/dd HH:mm:ss"));
						// Rows are recycled, so the position is stored as a tag on every bind and
						// the long-press listeners read it back from the view.
						view.getView(R.id.room_rl).setTag(position);
						view.setText(R.id.look_num,item.winningWays);
						view.setText(R.id.partake_num,item.awardAddress);
						// State codes: 0 not started (red), 1 in progress (green), 2 ended (gray).
						// Any other value keeps whatever label the recycled row last showed.
						if(item.state == 0){
							view.setText(R.id.room_state,"未开始");
							view.setBackgroundResource(R.id.room_state,R.drawable.my_room_red_bg);
						}else if(item.state == 1){
							view.setText(R.id.room_state,"进行中");
							view.setBackgroundResource(R.id.room_state,R.drawable.green_background);
						}else if(item.state == 2){
							view.setText(R.id.room_state,"已结束");
							view.setBackgroundResource(R.id.room_state,R.drawable.gray_background);
						}

						// Only rooms that have not started offer editing. Every other state gets
						// the delete-only dialog that uses the onClick callback.
						if(item.state == 0){
							//长按编辑或删除房间
							view.setOnLongClick(R.id.room_rl, new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									mPosition = (int)(v.getTag());
									sad = SweetAlertDialogUtil.sweetChoose(mContext,"",onClickEd,1);
									sad.show();
									sad.showContentText(true);
									sad.setContentText("编辑或删除房间");
									sad.showCancelButton(true);
									sad.setCancelText("编辑");
									sad.setConfirmText("删除",-1);
									sad.setCustomImage(R.drawable.delete_msg_dialog);
									// Returning true consumes the long press.
									return true;
								}
							});
						}else {
							//长按删除房间
							view.setOnLongClick(R.id.room_rl, new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									mPosition = (int)(v.getTag());
									sad = SweetAlertDialogUtil.sweetChoose(mContext,"",onClick,1);
									sad.show();
									sad.showContentText(true);
									sad.setContentText("删除该房间?");
									sad.showCancelButton(true);
									sad.setCustomImage(R.drawable.delete_msg_dialog);
									return true;
								}
							});
						}

						view.getView(R.id.room_rl).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putInt("id",item.id);
								// The state is passed as a string, for example state 1 becomes
								// "1".
								bundle.putString("room_state",item.state+"");
								bundle.putString("qr_url",item.userLotteryErnieUrl);
								bundle.putString("room_name",item.roomName);
								OpenActivity(mContext, MyRoomLuckyActivity.class, bundle);

							}
						});
					}
				};
				room_listview.setAdapter(adapter);
			}else{
				if(isDown){
					adapter.upData(mList);
				}else {
					adapter.AddData(mList);
				}
			}
			adapter.notifyDataSetChanged();
			room_listview.onRefreshComplete();
		}
	}

	private ResultCustomList moCustomList = null;
	private List<ernieUserRoomList> mList = new ArrayList<>();

	private void mOnItemClick(){
		room_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OpenActivity(mContext,ExtensionActivity.class);
			}
		});
	}

	/**
	 * Asks the server for user rooms (roomType "1") at page mPage with ten rooms per page. After
	 * two pull-ups from a fresh load, the request carries page 2. The reply comes back to
	 * OnMessage under code 3031.
	 */
	private void RequestRoomList(){
		int pageSize = 10;
		int pageNow = mPage;
		RequestCustomList loPackage = new RequestCustomList();
		loPackage.p.userId =String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
		loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loPackage.p.pageSize = pageSize;
		loPackage.p.page = pageNow;
		loPackage.p.roomType = "1";//0系统房间1用户房间
		loPackage.p.versionLottery = "version3_6";//摇一摇版本
		String json = NewOnce.newGson().toJson(loPackage);
		HttpMessageTool.GetInst().Request("3031", json, "3031");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if(astrMessage.equals("3031")){
			moCustomList = NewOnce.gson().fromJson(astrJson,ResultCustomList.class);
			// mList is replaced by each reply's page rather than added to, so on a pull up it
			// holds only the new rows that AddData appends.
			mList = moCustomList.p.ernieUserRoomList;
			if(up_down){
				toAdapter(false);
			}else {
				toAdapter(true);
			}
		}else if(astrMessage.equals("3041")){
			// Removes whatever row mPosition names when the reply arrives, then switches between
			// the list and the empty-state view based on how many rows remain.
			adapter.removeItem(mPosition);
			if(adapter.getCount()==0){
				blank_bg.setVisibility(View.VISIBLE);
				room_listview.setVisibility(View.GONE);
			}else {
				blank_bg.setVisibility(View.GONE);
				room_listview.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The id is the room's int id turned into a string by the callers. The reply arrives in
	 * OnMessage under code 3041.
	 */
	public void RequestDeleteMyRoom(String userLotteryErnieId) {
		DeleteMyRoomRequest deleteMyRoomRequest = new DeleteMyRoomRequest();
		deleteMyRoomRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id ;
		deleteMyRoomRequest.p.userLotteryErnieId = userLotteryErnieId;
		deleteMyRoomRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String gson = NewOnce.gson().toJson(deleteMyRoomRequest);
		HttpMessageTool.GetInst().Request("3041",gson,"3041");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Umeng share SDK so it can finish callbacks for share screens
		// it started from this activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
