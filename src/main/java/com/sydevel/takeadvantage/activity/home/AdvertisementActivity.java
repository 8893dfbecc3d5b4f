/*
 * Shows a splash advert, then moves on to the home or login screen, and fetches config file
 * addresses in the background. initReplaceView builds the view, sends a request for backstage file
 * type 2 and queues a delayed runnable. onPause, onResume, onDestroy and both click cases cancel
 * or re-queue that same runnable, so the screen switch happens once. The reply reaches OnMessage,
 * which stores it in UserDataMgr, derives local file names and posts CHECK_CFG_FILE to mHandler.
 * mHandler then runs two download steps in turn, and the second fetches only the config files that
 * GetCfgTaskList finds neither in private storage nor in assets.
 */
package com.sydevel.takeadvantage.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.entity.request.BackstageFileRequest;
import com.sydevel.takeadvantage.entity.result.BackstageFileResult;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.HttpDownLoadTool;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdvertisementActivity extends HeadBaseActivity {
	private ImageView advert;
	/**
	 * Holds the isAutoLogin extra; only the exact value "auto" leads to DiamondMyHome, other
	 * values lead to DiamondLoginActivity.
	 */
	private String auto = "";
	/**
	 * The type value sent in the backstage file request.
	 */
	private int configurationFile = 2;
	private Button skip_btn;

	private String companyLink;

	private String linkAddress;
	/**
	 * The linkAddress extra: "not_empty" selects the 4 s advert with a skip button, and other
	 * values select the 0.5 s pass-through.
	 */
	private String linkAddressFlag;

	Handler handler = new Handler();

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (auto.equals("auto")) {
				OpenActivity(mContext, DiamondMyHome.class);
			} else {
				OpenActivity(mContext, DiamondLoginActivity.class);
			}
			CloseActivity();
		}
	};

	@Override
	public void appHead(View view) {
		super.HeadVisible(false);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(AdvertisementActivity.this,
				R.layout.activity_advertisement, null);
		base_centent.addView(view);
		auto = getIntent().getExtras().getString("isAutoLogin");
		linkAddressFlag = getIntent().getExtras().getString("linkAddress");
		initView();

		// The reply comes back through OnMessage under the tag "9995".
		RequestBackstageFile(configurationFile);

		// Example: a flag of "not_empty" gives 4000 ms with the advert clickable; any other flag
		// gives 500 ms with clicks on the image turned off.
		if (linkAddressFlag.equals("not_empty")) {
			handler.postDelayed(runnable, 4000);
		} else {
			handler.postDelayed(runnable, 500);
			advert.setClickable(false);
		}
	}

	private void initView() {
		advert = (ImageView) findViewById(R.id.advertisement_img);
		advert.setOnClickListener(this);
		skip_btn = (Button) findViewById(R.id.skip_btn);
		skip_btn.getBackground().setAlpha(100);
		skip_btn.setOnClickListener(this);

		if (linkAddressFlag.equals("not_empty")) {
			skip_btn.setVisibility(View.VISIBLE);
		} else {
			skip_btn.setVisibility(View.GONE);
		}

		// Read from whatever result UserDataMgr holds when initView runs, which happens before
		// this activity sends its own request.
		companyLink = UserDataMgr.getGoBackstageFileResult().p.companyLink;
		linkAddress = UserDataMgr.getGoBackstageFileResult().p.linkAddress;
		ImageLoaderUtil.loadImageNoDefault(linkAddress, advert);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advertisement_img:
			Bundle mBundle = new Bundle();
			mBundle.putInt("prize", 34);
			mBundle.putString("goodsLinkUrl", companyLink);
			OpenActivity(mContext, ErnieRecordActivity.class, mBundle);
			// Removing the runnable before closing stops the timer from also opening home or login
			// after the advert link screen has opened.
			handler.removeCallbacks(runnable);
			CloseActivity();
			break;
		case R.id.skip_btn:
			if (auto.equals("auto")) {
				// Auto-login here opens DiamondMyHome, as the timer path does.
				OpenActivity(mContext, DiamondMyHome.class);
			} else {
				OpenActivity(mContext, DiamondLoginActivity.class);
			}
			handler.removeCallbacks(runnable);
			CloseActivity();
			break;
		}
	}

	/**
	 * Cancelling on pause stops the screen moving on while in the background; onResume posts it
	 * again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A finishing activity gets no new timer.
		if (isFinishing())
			return;
		// Clearing first keeps at most one pending post, so each resume restarts the full delay
		// and does not queue a second switch.
		handler.removeCallbacks(runnable);
		if (linkAddressFlag.equals("not_empty")) {
			handler.postDelayed(runnable, 4000);
		} else {
			handler.postDelayed(runnable, 500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending post so the runnable cannot open a screen after destruction.
		handler.removeCallbacks(runnable);
	}

	private void RequestBackstageFile(int type) {
		BackstageFileRequest backstageFileRequest = new BackstageFileRequest();
		backstageFileRequest.p.type = type;
		String json = NewOnce.newGson().toJson(backstageFileRequest);
		HttpMessageTool.GetInst().Request("9995", json, "9995");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		// Only the backstage file reply is handled here; other tags reach only the base class.
		if (astrMessage.equals("9995")) {
			BackstageFileResult backstageFileResult = NewOnce.newGson()
					.fromJson(astrJson, BackstageFileResult.class);
			UserDataMgr.setGoBackstageFileResult(backstageFileResult);// 广告
			// Downloads start only when all four pdl addresses are present; if any one is null,
			// nothing is fetched.
			if (UserDataMgr.getGoBackstageFileResult().p.pdl_error != null
					&& UserDataMgr.getGoBackstageFileResult().p.pdl_personalArea != null
					&& UserDataMgr.getGoBackstageFileResult().p.pdl_position != null
					&& UserDataMgr.getGoBackstageFileResult().p.pdl_region != null) {
				error_url = UserDataMgr.getGoBackstageFileResult().p.pdl_error;
				error = SubStr(error_url);
				personalArea_url = UserDataMgr.getGoBackstageFileResult().p.pdl_personalArea;
				personalArea = SubStr(personalArea_url);
				position_url = UserDataMgr.getGoBackstageFileResult().p.pdl_position;
				position = SubStr(position_url);
				region_url = UserDataMgr.getGoBackstageFileResult().p.pdl_region;
				region = SubStr(region_url);

				// Handing off through mHandler runs the download steps in handleMessage and not
				// inside this callback.
				Message message = mHandler.obtainMessage();
				message.what = CHECK_CFG_FILE;
				mHandler.sendMessage(message);
			}
		}
	}

	private String SubStr(String str) {
		if (null == str || str.length() <= 0) {// 如果字符串源为空，则返回空
			return "";
		}
		// Keeps the text after the last slash, e.g. "x/y/area.xml" gives "area.xml"; with no
		// slash, lastIndexOf returns -1, so the whole string is kept.
		return str.substring(str.lastIndexOf("/") + 1, str.length());
	}

	// 下载静态文件************************************************************************
	private String error;
	/**
	 * Each *_url field holds a full address from the result, and its paired field holds the name
	 * after the last slash, which is used as the local file name and asset name.
	 */
	private String error_url;
	private String personalArea;
	private String personalArea_url;
	private String position;
	private String position_url;
	private String region;
	private String region_url;
	/**
	 * Message codes for mHandler: CHECK_CFG_FILE starts the first step, and that step's finish
	 * posts DOWNLOAD_CFGCTRL_FILE for the second.
	 */
	public final static int CHECK_CFG_FILE = 1;
	public final static int DOWNLOAD_CFGCTRL_FILE = 2;
	private static sys_config moCfg = null;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_CFG_FILE: {
				List<HttpDownLoadTool.DLTask> loTasks = new ArrayList<HttpDownLoadTool.DLTask>();
				HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();

				// This task's content callback does nothing; what matters is the whole-list finish
				// callback, which triggers the next step.
				loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {
					public boolean onFinish(String astrContent) {
						return true;
					}
				};
				moUtil = new HttpDownLoadTool(
						new HttpDownLoadTool.DownLoadTaskFinishCB() {
							public boolean onFinish(
									List<HttpDownLoadTool.DLTask> aoList) {
								Message message = mHandler.obtainMessage();
								message.what = DOWNLOAD_CFGCTRL_FILE;
								mHandler.sendMessage(message);
								return true;
							}
						});

				loTasks.add(loTask);
				moUtil.Start(loTasks);
			}
				break;
			case DOWNLOAD_CFGCTRL_FILE: {
				// Each step assigns a new tool to moUtil; this one's finish callback does nothing,
				// because each task's own callback saves its file.
				moUtil = new HttpDownLoadTool(
						new HttpDownLoadTool.DownLoadTaskFinishCB() {
							public boolean onFinish(
									List<HttpDownLoadTool.DLTask> aoList) {
								return true;
							}
						});
				moUtil.Start(GetCfgTaskList());
			}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The download tool for the step that is running.
	 */
	private HttpDownLoadTool moUtil = null;

	public List<HttpDownLoadTool.DLTask> GetCfgTaskList() {
		// For each of the four files: if it is absent, a task downloads it, writes it to private
		// storage and only then sets its Constant; if it is present, the Constant is set at once.
		List<HttpDownLoadTool.DLTask> loTaskList = new ArrayList<HttpDownLoadTool.DLTask>();
		// 1
		if (!isFileExit(personalArea)) {
			HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
			loTask.mstrUrl = personalArea_url;
			loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, personalArea,
							astrContent);
					Constant.CFG_PERSONAL_AREA = personalArea;
					return true;
				}
			};
			loTaskList.add(loTask);
		} else
			Constant.CFG_PERSONAL_AREA = personalArea;
		// 2
		if (!isFileExit(region)) {
			HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
			loTask.mstrUrl = region_url;
			loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, region, astrContent);
					Constant.CFG_AREAFILE = region;
					return true;
				}
			};
			loTaskList.add(loTask);
		} else
			Constant.CFG_AREAFILE = region;
		// 3
		if (!isFileExit(position)) {
			HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
			loTask.mstrUrl = position_url;
			loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, position, astrContent);
					Constant.CFG_PROFESSION = position;
					return true;
				}
			};
			loTaskList.add(loTask);
		} else
			Constant.CFG_PROFESSION = position;
		// 4
		if (!isFileExit(error)) {
			HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
			loTask.mstrUrl = error_url;
			loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {
				public boolean onFinish(String astrContent) {
					// Error codes are loaded from the file just written; a failure is printed and
					// the task still returns true.
					FileUtil.writeFile(mContext, error, astrContent);
					FileInputStream fis;
					try {
						fis = mContext.openFileInput(error);
						PullErrorParser.getInst().InitErrorCode(fis);
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
			};
			loTaskList.add(loTask);
		} else {
			// The file found by isFileExit: private storage first, else assets.
			InputStream fis;
			try {
				fis = FileUtil.exists(mContext, error) ? mContext.openFileInput(error) : mContext.getAssets().open(error);
				PullErrorParser.getInst().InitErrorCode(fis);
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loTaskList;
	}

	/**
	 * True when the name exists in private storage or among the top-level asset names; an
	 * IOException while listing assets counts as not found.
	 */
	boolean isFileExit(String astrFile) {
		boolean lbRet = true;
		if (FileUtil.exists(mContext, astrFile))
			return lbRet;
		try {
			String[] lstrList = mContext.getAssets().list("");
			for (int i = 0; i < lstrList.length; i++) {
				if (lstrList[i].equals(astrFile))
					return lbRet;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		lbRet = false;
		return lbRet;
	}

	/**
	 * Holds string settings; CfgFileValid is true only for a non-null, non-empty name.
	 */
	class sys_config {
		public String apk_version = "";
		public String apk_up_content = ""; // 更新内容
		public String apk_url = "";
		public String url = "";
		public String area = "";
		public String profession = "";
		public String pdl_url = "";
		public String diamond_url = "";
		public String share_words = "";
		public String error_des = " ";

		public boolean CfgFileValid(String astrFile) {
			return astrFile != null && !astrFile.isEmpty();
		}
	}

}
