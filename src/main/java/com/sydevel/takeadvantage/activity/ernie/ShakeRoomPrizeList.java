/*
 * Lets the user assemble the prize list of a shake room, set its start and end date and time, and
 * send the whole room to the server in one request. Prizes live in a shared list in UserDataMgr,
 * which AddPrizesDetail and ExchangeGiftActivity fill before control returns through
 * onActivityResult; this screen rebuilds the adapter from that list and keeps a sorted list of
 * unused prize grades in step with it. In edit mode the existing prizes and their images are
 * loaded first. Pressing complete or continue builds a CreateRoomRequest under message code 3017,
 * and OnMessage handles the reply by closing the room-creation screens and opening the payment or
 * promotion screen.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.ExchangeGiftActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.SelectTypeDlg;
import com.sydevel.takeadvantage.activity.UserEditDlg;
import com.sydevel.takeadvantage.activity.myinfomation.SelectBirthdayPopupWindow;
import com.sydevel.takeadvantage.activity.store.PayAllActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.SaveRoomInfo;
import com.sydevel.takeadvantage.entity.request.CreateRoomRequest;
import com.sydevel.takeadvantage.entity.result.CreateRoomResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetBirthdayInfo;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.widget.time.TimePickWheelDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.MyProgressDialog;

@SuppressLint({ "InlinedApi", "CommitPrefEdits" })
@SuppressWarnings("deprecation")
public class ShakeRoomPrizeList extends HeadBaseActivity {

	// Request code used for every child screen opened from here; onActivityResult only refreshes
	// the list for this code.
	public static int ADD_PRIZE = 10;
	// Last date accepted from the date popup, copied here by Brithday2String each time a start or
	// end date is chosen.
	public static int year2 ;// 本地日期转换
	public static int month2;
	public static int day2;
	private ScrollView prizes_list_scroll;
	private LinearLayout bottom_ll;
	private RelativeLayout add_rl;
	private RelativeLayout add_rl_min;
	private MyAdapter<SaveRoomInfo.prizeList> mAdapter = null;
	private NoScrollListView prize_list;
	CreateRoomResult createRoomResult;
	SweetAlertDialog sad;
	private SweetAlertDialog moCDlg;
	private UserEditDlg userEditDlg;
	private ImageView add_img;
	// Either "createRoom" or "editRoom", read from the launching intent; it decides whether fields
	// start from the current time or from the stored room.
	private String type;
	private Button complete_btn; // 完成按钮
	private Button set_extension_btn; // 设置继续按钮
	private TextView start_data; // 分配时间-->开始日期
	private TextView start_data_time; // 分配时间-->开始 时间
	private TextView prompt_text;
	private TextView end_data; // 分配时间-->结束日期
	private TextView end_data_time; // 分配时间-->结束 时间
	private TimePickWheelDialog dialogData; // 选择时间
	private boolean isExtension = false;
	private Bundle loBundle;
	private String Url;
	Bitmap bitmap;
	Thread bitMapThread = null;
	// Set from the intent; when true, CreateShakeRoomNext is closed along with CreateShakeRoom
	// once the server replies.
	private Boolean hasNext;
	// Recomputed on each complete press; true when any prize has a prizeId other than null, "0" or
	// "null".
	private Boolean hasFromStore = false;// 判断奖品列表是否包含兑换的奖品
	private Boolean isPayAll = false;// 是否直接支付
	private Button create_prize;
	private Button from_store;
	private Button add_btn;
	private List<String> prizeTypeList = new ArrayList<String>(); // 等级
	private SelectTypeDlg payTypeDlg;
	private SelectBirthdayPopupWindow birMenuWindow; // 时间
	private SelectTypeDlg selectTypeDlg;
	private String endDateTime;
	private String endDate;
	private String startDate;
	private String startDateTime;
	// View id of the date field (start or end) that opened the date popup, read later by
	// Brithday2String.
	private int startDataMM = 0;
	// View id of the time field (start or end) that opened the time picker, read by the picker's
	// confirm button.
	private int isOr;
	private int newMin;
	private int newHour;
	private HashMap<String, Integer> hashMap;
	// Index read by the download thread; it is stable because the loop joins each thread before
	// moving on.
	int tmpPosition;
	private Bundle mBundle = new Bundle();
	private MyProgressDialog progressDialog = null;
	// Prize list actually sent with the request; rebuilt from the shared list on every
	// RequestCreateRoom call.
	private List<SaveRoomInfo.prizeList> tmpPrizeList = new ArrayList<SaveRoomInfo.prizeList>();

	@Override
	public void appHead(View paramView) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		login_text.setVisibility(View.GONE);
		top_text.setText("添加奖品");
		img_prop.setVisibility(View.VISIBLE);
		img_prop.setOnClickListener(this);

		// Replaces the listener set just above, so the back arrow clears the shared prize list
		// before finishing; without the clear, stale prizes would show up the next time a room is
		// built.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserDataMgr.getMyRoomPrizeLists() != null) {
					UserDataMgr.getMyRoomPrizeLists().clear();
				}
				AppManager.finishActivity(ShakeRoomPrizeList.this);
			}
		});
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);

		View view = View.inflate(this, R.layout.activity_add_prizes_list, null);
		base_centent.addView(view);

		add_btn = $(R.id.add_btn);
		add_btn.setOnClickListener(this);

		// Defaults to "createRoom" when the extra is absent.
		type = getIntent().getExtras().getString("type", "createRoom");

		add_rl = $(R.id.add_rl);
		add_rl.setOnClickListener(this);

		add_rl_min = $(R.id.add_rl_min);
		add_rl_min.setOnClickListener(this);

		prize_list = $(R.id.prize_list);

		bottom_ll = $(R.id.bottom_ll);

		add_img = $(R.id.add_img);
		add_img.setOnClickListener(this);

		complete_btn = $(R.id.complete_btn);
		complete_btn.setOnClickListener(this);

		set_extension_btn = $(R.id.set_extension_btn);
		set_extension_btn.setOnClickListener(this);

		hasNext = getIntent().getExtras().getBoolean("hasNext", false);
		prizes_list_scroll = $(R.id.prizes_list_scroll);

		create_prize = $(R.id.create_prize);
		create_prize.setOnClickListener(this);
		from_store = $(R.id.from_store);
		from_store.setOnClickListener(this);
		prompt_text = $(R.id.prompt_text);

		// Must run after type is read, because setCurrTime branches on it.
		setDate();

		// New room: only the large empty-state add area is shown, and every grade from 1 to
		// prizeMaxGrade is free.
		if (type.equals("createRoom")) {
			add_rl.setVisibility(View.VISIBLE);
			add_rl_min.setVisibility(View.GONE);
			prize_list.setVisibility(View.GONE);
			bottom_ll.setVisibility(View.GONE);
			prizes_list_scroll.setVisibility(View.GONE);

			// The shared list is emptied so a new room never starts with prizes left over from an
			// earlier one.
			UserDataMgr.getMyRoomPrizeLists().clear();
			prompt_text.setText(" 点击添加奖品，最多可添加" + UserDataMgr.getmSaveRoomInfo().prizeMaxGrade + "个奖品");
			for (int i = 1; i <= UserDataMgr.getmSaveRoomInfo().prizeMaxGrade; i++) {
				prizeTypeList.add(i + "");
			}
			UserDataMgr.setPrizeGrade(prizeTypeList);

		} else if (type.equals("editRoom")) {
			// Edit mode with existing prizes: the server's prize entries are copied into the
			// shared list as strings, and the image is downloaded and stored as Base64.
			if (UserDataMgr.getMyRoomDetailResult() != null && UserDataMgr.getMyRoomDetailResult().p.prizeList.size() > 0) {
				add_rl.setVisibility(View.GONE);
				// The small add button stays visible unless the loaded list already holds more
				// prizes than prizeMaxGrade.
				if (UserDataMgr.getMyRoomDetailResult().p.prizeList.size() > UserDataMgr.getmSaveRoomInfo().prizeMaxGrade) {
					add_rl_min.setVisibility(View.GONE);
				} else {
					add_rl_min.setVisibility(View.VISIBLE);
				}
				prize_list.setVisibility(View.VISIBLE);
				bottom_ll.setVisibility(View.VISIBLE);
				prizes_list_scroll.setVisibility(View.VISIBLE);

				UserDataMgr.getMyRoomPrizeLists().clear();
				for (int i = 0; i < UserDataMgr.getMyRoomDetailResult().p.prizeList.size(); i++) {

					SaveRoomInfo.prizeList mList = new SaveRoomInfo.prizeList();
					mList.awardWay = UserDataMgr.getMyRoomDetailResult().p.prizeList.get(i).awardWay + "";
					mList.num = UserDataMgr.getMyRoomDetailResult().p.prizeList.get(i).prizeNum + "";
					mList.prizeExplain = UserDataMgr.getMyRoomDetailResult().p.prizeList.get(i).prizeExplain + "";
					mList.prizeGrade = UserDataMgr.getMyRoomDetailResult().p.prizeList.get(i).prizeGrade + "";
					mList.rate = UserDataMgr.getMyRoomDetailResult().p.prizeList.get(i).prizeRate + "";
					mList.prizeId = UserDataMgr.getMyRoomDetailResult().p.prizeList.get(i).mallId + "";
					tmpPosition = i;
					bitmap = null;
					// 在子线程下载奖品图片，并等待其完成
					bitMapThread = new Thread(new Runnable() {
						@Override
						public void run() {
							bitmap = returnBitmap(UserDataMgr.getMyRoomDetailResult().p.prizeList.get(tmpPosition).prizeImg + "");
						}
					});
					bitMapThread.start();
					try {
						bitMapThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// If the download or decode failed, bitmap is null and an empty image is stored.
					mList.prizeImg = bitmap != null ? convertIconToString(bitmap) : "";
					mList.prizeName = UserDataMgr.getMyRoomDetailResult().p.prizeList.get(i).prizeName + "";

					UserDataMgr.getMyRoomPrizeLists().add(mList);
				}

				List<SaveRoomInfo.prizeList> tmpRoomPrizeList = UserDataMgr.getMyRoomPrizeLists();

				// Starts from all grades and then drops each grade already used; for example, with
				// a maximum of 3 and prizes of grades 1 and 3, only "2" stays free.
				for (int i = 1; i <= UserDataMgr.getmSaveRoomInfo().prizeMaxGrade; i++) {
					prizeTypeList.add(i + "");
				}

				for (int j = 0; j < tmpRoomPrizeList.size(); j++) {
					for (int k = 0; k < prizeTypeList.size(); k++) {
						if (tmpRoomPrizeList.get(j).prizeGrade.equals(prizeTypeList.get(k))) {
							// Removes the matching grade so it cannot be offered again for a new
							// prize.
							prizeTypeList.remove(k);
						}
					}
				}
				UserDataMgr.setPrizeGrade(prizeTypeList);
				toAdapter();
				prize_list.setAdapter(mAdapter);

			} else {
				add_rl.setVisibility(View.VISIBLE);
				add_rl_min.setVisibility(View.GONE);
				prize_list.setVisibility(View.GONE);
				bottom_ll.setVisibility(View.GONE);
				prizes_list_scroll.setVisibility(View.GONE);
			}

		}

		// A long press records the row and opens a dialog whose two buttons route to onClickEd,
		// which then works on mPosition.
		prize_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				mPosition = position;
				sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClickEd, 1);
				sad.show();
				sad.showContentText(true);
				sad.setContentText("编辑或删除房间");
				sad.showCancelButton(true);
				sad.setCancelText("编辑");
				sad.setConfirmText("删除", -1);
				sad.setCustomImage(R.drawable.delete_msg_dialog);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	private void setDate() {
		start_data = $(R.id.start_data);
		start_data_time = $(R.id.start_data_time);
		end_data = $(R.id.end_data);
		end_data_time = $(R.id.end_data_time);
		start_data.setOnClickListener(this);
		start_data_time.setOnClickListener(this);
		end_data.setOnClickListener(this);
		end_data_time.setOnClickListener(this);
		setCurrTime();
	}

	// In edit mode the stored begin and end times are shown; otherwise both start and end show the
	// current date and time, zero-padded, so 9:05 shows as "09:05". Pressing complete without
	// changing them fails the end-after-start check.
	private void setCurrTime() {
		if (type.equals("editRoom")) {
			start_data.setText(TimerUtil.parseDateToString(UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.beginTime,
					"yyyy-MM-dd"));
			start_data_time.setText(TimerUtil.parseDateToString(UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.beginTime,
					"HH:mm"));
			end_data.setText(TimerUtil.parseDateToString(UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.endTime, "yyyy-MM-dd"));
			end_data_time.setText(TimerUtil.parseDateToString(UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.endTime, "HH:mm"));

		} else {
			Calendar calendar = Calendar.getInstance();
			int years = calendar.get(java.util.Calendar.YEAR);
			int months = calendar.get(java.util.Calendar.MONTH) + 1;
			int days = calendar.get(java.util.Calendar.DAY_OF_MONTH);
			int curHours = calendar.get(java.util.Calendar.HOUR_OF_DAY);
			int curMinutes = calendar.get(java.util.Calendar.MINUTE);
			start_data_time.setText((curHours < 10 ? ("0" + curHours) : curHours) + ":"
					+ (curMinutes < 10 ? ("0" + curMinutes) : (curMinutes)));

			end_data_time.setText((curHours < 10 ? ("0" + curHours) : curHours) + ":"
					+ (curMinutes < 10 ? ("0" + curMinutes) : (curMinutes)));

			start_data.setText(years + "-" + (months < 10 ? ("0" + months) : months) + "-"
					+ (days < 10 ? "0" + days : days));
			end_data.setText(years + "-" + (months < 10 ? ("0" + months) : months) + "-"
					+ (days < 10 ? ("0" + days) : days));
		}
	}

	// Encodes the bitmap as PNG and then Base64, the form in which locally held prize images are
	// stored; PNG is lossless, so the quality value 100 has no effect.
	public static String convertIconToString(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 转换位图

		byte[] appicon = baos.toByteArray();

		return Base64.encodeToString(appicon, Base64.DEFAULT);
	}

	// 根据URL下载位图
	private Bitmap returnBitmap(String url) {
		// Returns null for a malformed URL, an IOException, or a stream BitmapFactory cannot
		// decode; the edit-mode loader then stores an empty image.
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both date fields share one popup; startDataMM records which one opened it so the chosen
		// date goes to the right field.
		case R.id.start_data: // 开始日期
		case R.id.end_data: // 结束日期
			startDataMM = v.getId();
			birMenuWindow = new SelectBirthdayPopupWindow(ShakeRoomPrizeList.this, birthItemClick);
			birMenuWindow.showAtLocation((View) findViewById(R.id.msg_set_Rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					0, 0);
			break;
		case R.id.start_data_time: // 开始时间
		case R.id.end_data_time: // 结束时间
			// Both time fields share one picker; isOr tells the confirm button which field to
			// fill.
			isOr = v.getId();
			Calendar c = Calendar.getInstance();
			hashMap = new HashMap<String, Integer>();// 存放时间
			dialogData = new TimePickWheelDialog(mContext, c);
			dialogData.setPositiveButton("确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hashMap = dialogData.getSetCalendar();
							// The picker returns its values in a map under the keys "hour" and
							// "minute".
							newHour = hashMap.get("hour");
							newMin = hashMap.get("minute");
							switch (isOr) {
							case R.id.start_data_time:
								start_data_time.setText((newHour < 10 ? ("0" + newHour) : newHour) + ":"
										+ (newMin < 10 ? ("0" + newMin) : newMin));
								break;
							case R.id.end_data_time:
								end_data_time.setText((newHour < 10 ? ("0" + newHour) : newHour) + ":"
										+ (newMin < 10 ? ("0" + newMin) : newMin));
								break;
							}
							dialogData.dismiss();
						}
					});
			dialogData.setNegativeButton("取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogData.dismiss();
						}
					});
			dialogData.show();
			// The dialog is shown first so its window exists, then it is widened to the full
			// screen width.
			dialogData.getWindow().setWindowAnimations(com.easemob.easeui.R.style.AnimBottom);
			WindowManager windowManager = ShakeRoomPrizeList.this.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialogData.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			dialogData.getWindow().setAttributes(lp);
			break;
		case R.id.create_prize: // 去创建奖品
			loBundle = new Bundle();
			loBundle.putString("prizeType", "setPrize");
			OpenActivityForResultWithParam(ShakeRoomPrizeList.this, AddPrizesDetail.class, ADD_PRIZE, loBundle);
			break;
		case R.id.from_store: // 去兑换商城
			mBundle.putBoolean("isFromHome", false);
			OpenActivityForResultWithParam(ShakeRoomPrizeList.this, ExchangeGiftActivity.class, ADD_PRIZE, mBundle);
			break;
		// The empty-state add button and the small add button open the same two-way choice: create
		// the prize here or pick one from the store.
		case R.id.add_rl_min: // 创建类型
		case R.id.add_btn: // 创建类型
			selectTypeDlg = new SelectTypeDlg(ShakeRoomPrizeList.this);
			selectTypeDlg.setUpOnClickListener("创建自有产品", new SelectTypeDlg.onUpOnclickListener() {
				@Override
				public void onUpClick() {
					
					loBundle = new Bundle();
					loBundle.putString("prizeType", "setPrize");
					OpenActivityForResultWithParam(ShakeRoomPrizeList.this, AddPrizesDetail.class, ADD_PRIZE, loBundle);
					selectTypeDlg.dismiss();
				}
			});
			
			selectTypeDlg.setDownOnClickListener("去商场购买", new SelectTypeDlg.onDownOnclickListener() {
				@Override
				public void onDownClick() {
					mBundle.putBoolean("isFromHome", false);
					OpenActivityForResultWithParam(ShakeRoomPrizeList.this, ExchangeGiftActivity.class, ADD_PRIZE, mBundle);
					selectTypeDlg.dismiss();
				}
			});
			selectTypeDlg.show();
			break;
		case R.id.complete_btn: // 完成按钮
			hasFromStore = false;
			// Dates lose their dashes and times their colons, so "yyyy-MM-dd" plus "HH:mm" becomes
			// one 12-digit number, for example 8 date digits followed by 0930 for 09:30. Comparing
			// these as longs orders by date and then by time.
			endDateTime = end_data_time.getText().toString().replaceAll(":", "");
			endDate = end_data.getText().toString().replaceAll("-", "");
			startDate = start_data.getText().toString().replaceAll("-", "");
			startDateTime = start_data_time.getText().toString().replaceAll(":", "");
			long x = Long.valueOf(endDate + endDateTime);
			long y = Long.valueOf(startDate + startDateTime);
			// Equal times are rejected too, so the end must be strictly later than the start.
			if (x <= y) {
				ToastUtils.makeText(mContext, "结束时间要在开始时间之后", Toast.LENGTH_LONG);
				break;
			}
			for (int i = 0; i < UserDataMgr.getMyRoomPrizeLists().size(); i++) {
				if (UserDataMgr.getMyRoomPrizeLists().get(i).prizeId != null
						&& !UserDataMgr.getMyRoomPrizeLists().get(i).prizeId.equals("0") && !UserDataMgr.getMyRoomPrizeLists().get(i).prizeId.equals("null")) {
					hasFromStore = true;
				}
			}
			// When a store prize is present, the user picks pay-all-now or pay-later first; both
			// choices send the same request and differ only in isPayAll, which OnMessage reads.
			if (hasFromStore) {
				payTypeDlg = new SelectTypeDlg(ShakeRoomPrizeList.this);
				payTypeDlg.setUpOnClickListener("统一支付", new SelectTypeDlg.onUpOnclickListener() {
					@Override
					public void onUpClick() {
						isPayAll = true;
						RequestCreateRoom();
						complete_btn.setClickable(false);
						progressDlg();
						payTypeDlg.dismiss();
					}
				});

				payTypeDlg.setDownOnClickListener("稍后支付", new SelectTypeDlg.onDownOnclickListener() {
					@Override
					public void onDownClick() {
						isPayAll = false;
						RequestCreateRoom();
						complete_btn.setClickable(false);
						progressDlg();
						payTypeDlg.dismiss();
					}
				});
				payTypeDlg.show();
			} else {
				RequestCreateRoom();
				// The button stays disabled until OnMessage re-enables it, which guards against a
				// second request while one is pending.
				complete_btn.setClickable(false);
				progressDlg();
			}
			break;
		case R.id.set_extension_btn: // 设置继续
			// Continue sends the request without disabling the button or showing progress;
			// isExtension makes OnMessage open the promotion setup screen instead of finishing.
			RequestCreateRoom();
			isExtension = true;
			break;
		}
	}

	private void progressDlg() {
		// One progress dialog is created lazily and reused across presses.
		if (progressDialog == null)
			progressDialog = new MyProgressDialog(ShakeRoomPrizeList.this);
		progressDialog.show();
	}

	/**
	 * 请求创建房间
	 */
	private void RequestCreateRoom() {
		// Builds the room from the settings in UserDataMgr's saved room info plus the times on
		// screen, sent as "yyyy-MM-dd HH:mm".
		CreateRoomRequest createRoomRequest = new CreateRoomRequest();
		createRoomRequest.p.companyName = UserDataMgr.getmSaveRoomInfo().companyName;
		createRoomRequest.p.endTime = end_data.getText().toString() + " " + end_data_time.getText().toString();
		createRoomRequest.p.roomName = UserDataMgr.getmSaveRoomInfo().roomName;
		createRoomRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
		createRoomRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		createRoomRequest.p.strTime = start_data.getText().toString() + " " + start_data_time.getText().toString();
		if (type.equals("editRoom")) {
			// An existing room id makes this an update; "0" is sent for a new room.
			createRoomRequest.p.userLotteryErnieId = UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.id + "";
		} else {
			createRoomRequest.p.userLotteryErnieId = "0";
		}
		createRoomRequest.p.winningWays = UserDataMgr.getmSaveRoomInfo().winningWays;
		createRoomRequest.p.roomDisplayWays = UserDataMgr.getmSaveRoomInfo().roomDisplayWays + "";
		createRoomRequest.p.roomLogoImg = UserDataMgr.getmSaveRoomInfo().roomLogoImg;
		tmpPrizeList.clear();
		for (int i = 0; i < UserDataMgr.getMyRoomPrizeLists().size(); i++) {// 根据prizeId判断有没有奖品图片
			// Store prizes (prizeId set and neither "0" nor "null") have their image blanked, and
			// all other prizes have prizeId set to null. Both changes are made on the shared list
			// entries themselves, not on copies.
			if (UserDataMgr.getMyRoomPrizeLists().get(i).prizeId != null && !UserDataMgr.getMyRoomPrizeLists().get(i).prizeId.equals("0") && !UserDataMgr.getMyRoomPrizeLists().get(i).prizeId.equals("null")) {
				UserDataMgr.getMyRoomPrizeLists().get(i).prizeImg = "";
				// tmpPrizeList is a field; it is cleared before the loop on each call.
				tmpPrizeList.add(UserDataMgr.getMyRoomPrizeLists().get(i));
			} else {
				UserDataMgr.getMyRoomPrizeLists().get(i).prizeId = null;
				tmpPrizeList.add(UserDataMgr.getMyRoomPrizeLists().get(i));
			}
		}
		createRoomRequest.p.prizeList = tmpPrizeList;
		createRoomRequest.p.roomRule = UserDataMgr.getmSaveRoomInfo().roomRule;
		createRoomRequest.p.roomExplain = UserDataMgr.getmSaveRoomInfo().roomExplain;
		createRoomRequest.p.awardAddress = UserDataMgr.getmSaveRoomInfo().awardAddress;
		createRoomRequest.p.versionLottery = "version3_6";
		String json = NewOnce.gson().toJson(createRoomRequest);
		// The first and third arguments are both 3017, and OnMessage acts only on message "3017".
		HttpMessageTool.GetInst().Request("3017", json, "3017");
	}

	// Accepts a date from the popup only if it is today or later, comparing year, then month, then
	// day; for example, the same year and month with a smaller day shows the warning and keeps the
	// popup open.
	private View.OnClickListener birthItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_birth_btn_ok1:
				Calendar calendar = Calendar.getInstance();
				String s = SelectBirthdayPopupWindow.wheelMain.getTime();

				birMenuWindow.year = GetBirthdayInfo.getYear(s);
				birMenuWindow.month = GetBirthdayInfo.getMonth(s);
				birMenuWindow.day = GetBirthdayInfo.getDay(s);
				if (birMenuWindow.year < calendar.get(java.util.Calendar.YEAR)) {
					moCDlg = SweetAlertDialogUtil.sweetError(mContext, "警告!", "设置日期需大于等于今天", null, 1);
					moCDlg.show();
				} else if (birMenuWindow.year == calendar.get(java.util.Calendar.YEAR)) {
					if (birMenuWindow.month < calendar.get(java.util.Calendar.MONTH) + 1) {
						moCDlg = SweetAlertDialogUtil.sweetError(mContext, "警告!", "设置日期需大于等于今天", null, 1);
						moCDlg.show();
					} else if (birMenuWindow.month == calendar.get(java.util.Calendar.MONTH) + 1) {
						if (birMenuWindow.day < calendar.get(java.util.Calendar.DAY_OF_MONTH)) {
							moCDlg = SweetAlertDialogUtil.sweetError(mContext, "警告!", "设置日期需大于等于今天", null, 1);
							moCDlg.show();
						} else {
							Brithday2String();
							birMenuWindow.dismiss();
						}
					} else {
						Brithday2String();
						birMenuWindow.dismiss();
					}
				} else {
					Brithday2String();
					birMenuWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	// Builds a new adapter over the shared list itself, so removals made through the adapter also
	// change what RequestCreateRoom sends.
	private void toAdapter() {
		mAdapter = new MyAdapter<SaveRoomInfo.prizeList>(mContext, UserDataMgr.getMyRoomPrizeLists(),
				R.layout.prize_list_item) {
			@Override
			public void convert(ViewHolder view, int position, SaveRoomInfo.prizeList item) {

				ImageView prizeImg = view.getView(R.id.prize_img);
				// Images beginning with "http" are loaded from the network; anything else is
				// treated as Base64 and decoded, and a string that fails to decode yields a null
				// bitmap.
				if (!item.prizeImg.startsWith("http")) {
					prizeImg.setImageBitmap(convertStringToIcon(item.prizeImg));
				} else {
					ImageLoaderUtil.loadImage(item.prizeImg,prizeImg);
				}
				view.setText(R.id.prize_name, item.prizeName);
				view.setText(R.id.prize_num, "库存:" + item.num);
				view.setVisibility(R.id.prize_rate, View.GONE);
				view.setText(R.id.prize_lv, item.prizeGrade + "等奖");
				// The win-rate label stays hidden unless the room's prizeUrisdiction array
				// contains 2.
				for (int i = 0; i < UserDataMgr.getmSaveRoomInfo().prizeUrisdiction.length; i++) {
					switch (UserDataMgr.getmSaveRoomInfo().prizeUrisdiction[i]) {
					case 2:

						view.setVisibility(R.id.prize_rate, View.VISIBLE);
						view.setText(R.id.prize_rate, "中奖率" + item.rate + "%");
						break;
					}
				}
				ImageView tmpIcon = view.getView(R.id.icon);
				// A prize with any prizeId other than null or "null" gets the store icon, and the
				// rest get the personal icon.
				if(item.prizeId != null && !item.prizeId.equals("null")){
					ImageLoaderUtil.loadImage(R.drawable.store, tmpIcon);
				}else{
					ImageLoaderUtil.loadImage( R.drawable.personal,tmpIcon);
				}
			}
		};
	}

	// Row index of the last long press, read by both branches of onClickEd.
	int mPosition = 0;
	// 长按弹出的编辑/删除对话框监听器
	SweetAlertDialogUtil.SweetAlertDlgOnClick onClickEd = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
		@Override
		public void onClick(int confirmOrCancel) {

			switch (confirmOrCancel) {
			case 1: // 删除
			{
				/** 删除前判断等级是否小于等于等级除去删除的部分，大于则替换 */
				boolean isAdd = false;
				List<String> tmpList = new ArrayList<String>(); 
				for(int i = 0 ; i <UserDataMgr.getPrizeGrade().size(); i++){
					int tmp1 = String_U.Sring2Int(UserDataMgr.getPrizeGrade().get(i), 0);
					int tmp2 = String_U.Sring2Int(UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeGrade, 0);
					if(tmp2 < tmp1 && !isAdd){
						isAdd = true;
						tmpList.add(tmp2 + "");
						tmpList.add(UserDataMgr.getPrizeGrade().get(i));
					}else{
						tmpList.add(UserDataMgr.getPrizeGrade().get(i));
					}
				}
				if (!isAdd) {
					tmpList.add(String_U.Sring2Int(UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeGrade, 0) + "");
				}
				// tmpList is a separate list, so clearing the old one before replacing it does not
				// lose the rebuilt grades.
				UserDataMgr.getPrizeGrade().clear();
				UserDataMgr.setPrizeGrade(tmpList);
				mAdapter.removeItem(mPosition);
				mAdapter.refresh(UserDataMgr.getMyRoomPrizeLists());
				// An empty list returns the screen to the large empty-state add area, and a
				// non-empty one shows the list with the small add button.
				if (mAdapter.getCount() == 0) {
					add_rl.setVisibility(View.VISIBLE);
					add_rl_min.setVisibility(View.GONE);
					prize_list.setVisibility(View.GONE);
					bottom_ll.setVisibility(View.GONE);
					prizes_list_scroll.setVisibility(View.GONE);
				} else {
					add_rl.setVisibility(View.GONE);
					add_rl_min.setVisibility(View.VISIBLE);
					prize_list.setVisibility(View.VISIBLE);
					bottom_ll.setVisibility(View.VISIBLE);
					prizes_list_scroll.setVisibility(View.VISIBLE);
				}
				sad.dismiss();
			}
				break;
			case 2: // 编辑
			{
				Bundle bundle = new Bundle();
				// The row's fields and its position are passed so AddPrizesDetail can edit that
				// entry in the shared list.
				bundle.putString("prizeType", "editPrize");
				bundle.putString("prizeName", UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeName); // 奖品名称
				bundle.putString("prizeExplain", UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeExplain); // 奖品说明
				bundle.putString("num", UserDataMgr.getMyRoomPrizeLists().get(mPosition).num);// 奖品/数量
				bundle.putString("rate", UserDataMgr.getMyRoomPrizeLists().get(mPosition).rate); // 中奖率
				bundle.putString("awardWay", UserDataMgr.getMyRoomPrizeLists().get(mPosition).awardWay);// 奖品发放方式
				bundle.putString("prizeGrade", UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeGrade); // 等级
				bundle.putInt("position", mPosition);

				// Store prizes always open the editor with a stock of 1000. Their image is the
				// local list's own (in edit mode the loaded copy, or the store's URL for one added
				// since), which stays with the prize when others are deleted or added.
				if (UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeId != null && !UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeId.equals("null")) {
					bundle.putString("prizeId", UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeId);

					bundle.putBoolean("isFromStore", true); // 是否是从商城直接过来的
					bundle.putInt("prizeCount", 1000); // 从商场购买的，库存默认为1000

					bundle.putString("prizeImg", "" + UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeImg); // 图片
					OpenActivityForResultWithParam(ShakeRoomPrizeList.this, AddPrizesDetail.class, ADD_PRIZE, bundle);

				} else {
					bundle.putBoolean("isFromStore", false);
					bundle.putString("prizeImg", UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeImg); // 图片
					bundle.putString("prizeId", UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeId); // 奖品ID
					bundle.putInt("prizeCount", UserDataMgr.getMyRoomPrizeLists().get(mPosition).prizeCount);

					OpenActivityForResultWithParam(ShakeRoomPrizeList.this, AddPrizesDetail.class, ADD_PRIZE, bundle);
				}
				sad.dismiss();
			}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so the list is refreshed for ADD_PRIZE even when the child
		// screen was cancelled.
		if (requestCode == 0) {
			return;
		} else if (requestCode == ADD_PRIZE) {
			

			// With at least one prize but fewer than prizeMaxGrade, the list shows along with the
			// small add button; at or above the limit both add controls are hidden; with none, the
			// view stays as it is.
			if (UserDataMgr.getMyRoomPrizeLists().size() > 0 && UserDataMgr.getMyRoomPrizeLists().size() < UserDataMgr.getmSaveRoomInfo().prizeMaxGrade) {
				add_rl.setVisibility(View.GONE);
				add_rl_min.setVisibility(View.VISIBLE);
				prize_list.setVisibility(View.VISIBLE);
				bottom_ll.setVisibility(View.VISIBLE);
				prizes_list_scroll.setVisibility(View.VISIBLE);
				toAdapter();
				prize_list.setAdapter(mAdapter);
			} else if(UserDataMgr.getMyRoomPrizeLists().size() >= UserDataMgr.getmSaveRoomInfo().prizeMaxGrade){
				add_rl.setVisibility(View.GONE);
				add_rl_min.setVisibility(View.GONE);
				prize_list.setVisibility(View.VISIBLE);
				bottom_ll.setVisibility(View.VISIBLE);
				prizes_list_scroll.setVisibility(View.VISIBLE);
				toAdapter();
				prize_list.setAdapter(mAdapter);
			}
			
		}
	}


	/** 将string转换成bitmap */
	public static Bitmap convertStringToIcon(String st) {
		// Returns null when the string is not valid Base64 or the bytes are not an image, because
		// every exception is swallowed.
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(st, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Runs for every message: the complete button is re-enabled and progress dismissed before
		// the code is checked.
		complete_btn.setClickable(true);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (astrMessage.equals("3017")) {
			createRoomResult = new CreateRoomResult();
			createRoomResult = NewOnce.gson().fromJson(astrJson, CreateRoomResult.class);

			if (isExtension) { // 继续
				Bundle bundel = new Bundle();
				if (type.equals("editRoom")) {
					bundel.putInt("type", 1); // 编辑的房间
				} else {
					bundel.putInt("type", 2); // 新房间
					// Only a new room stores the id the server returned, so the promotion screen
					// can refer to it.
					UserDataMgr.getmSaveRoomInfo().userLotteryErnieId = createRoomResult.p.userLotteryErnieId;
				}

				OpenActivity(mContext, ConfigPromotedtweetsTwo.class, bundel);
				CreateShakeRoom.CloseCurRoom();
				if (hasNext) {
					CreateShakeRoomNext.CloseCurRoom();
				}
				UserDataMgr.setIsCreateRoom(true);
				CloseActivity();
			} else {
				if (isPayAll) { // 直接全部支付
					// This local bundle hides the mBundle field, which is used for the store
					// screen.
					Bundle mBundle = new Bundle();
					mBundle.putInt("userLotteryErnieId", createRoomResult.p.userLotteryErnieId);
					OpenActivity(mContext, PayAllActivity.class, mBundle);
				}
				// Both branches close the earlier room-creation screens, mark a room as created,
				// and then close this one.
				CreateShakeRoom.CloseCurRoom();
				if (hasNext) {
					CreateShakeRoomNext.CloseCurRoom();
				}
				UserDataMgr.setIsCreateRoom(true);
				CloseActivity();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key clears the shared prize list and finishes the screen like the back
		// arrow, then still passes the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (UserDataMgr.getMyRoomPrizeLists() != null) {
				UserDataMgr.getMyRoomPrizeLists().clear();
			}
			AppManager.finishActivity(ShakeRoomPrizeList.this);
		}
		return super.onKeyDown(keyCode, event);
	}

	// Lets other screens close any open instance of this activity through AppManager.
	public static void CloseCurRoom() {
		AppManager.getAppManager().finishActivity(ShakeRoomPrizeList.class);
	}

	/**
	 * 返回时间
	 */
	private String Brithday2String() {
		int year1 = birMenuWindow.year;
		int month1 = birMenuWindow.month;
		int day1 = birMenuWindow.day;

		year2 = year1;
		month2 = month1;
		day2 = day1;

		// Choosing a start date also copies it to the end date, so the end never starts out before
		// a newly chosen start; choosing an end date changes only the end field.
		switch (startDataMM) {
		case R.id.start_data: // 开始日期
			start_data.setText(year1 + "-" + (month1 < 10 ? ("0" + month1) : month1) + "-"
					+ (day1 < 10 ? ("0" + day1) : day1));
			startDateTime = year1 + "" + (month1 < 10 ? ("0" + month1) : month1) + ""
					+ (day1 < 10 ? ("0" + day1) : day1);
			end_data.setText(year1 + "-" + (month1 < 10 ? ("0" + month1) : month1) + "-"
					+ (day1 < 10 ? ("0" + day1) : day1));
			break;
		case R.id.end_data: // 结束日期
			end_data.setText(year1 + "-" + (month1 < 10 ? ("0" + month1) : month1) + "-"
					+ (day1 < 10 ? ("0" + day1) : day1));
			endDateTime = year1 + "" + (month1 < 10 ? ("0" + month1) : month1) + ""
					+ (day1 < 10 ? ("0" + day1) : day1);
			break;
		}

		return null;
	}
}
