/*
 * Runs the launch screen: it fades in the splash image, then either opens a guide screen on first
 * launch or downloads a server list JSON on a background thread, with up to ten attempts. When
 * that list arrives and no stop notice is set, a loop thread runs the APK update check. Its
 * callback handler sends a type-2 backstage file request ("9995"). That reply leads to downloading
 * missing config files and then a type-1 request, whose reply routes to home, login or personal
 * info using login data saved in the "userlogininfo" preferences. Server replies all come back
 * through OnMessage keyed by request code. The flags mbThreadable, isDownLoadSuccess and
 * mbServerListRead coordinate the worker threads with the UI thread.
 */
package com.sydevel.takeadvantage.activity.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.diamond.home.DiamondMyHome;
import com.sydevel.diamond.jpush.ExampleUtil;
import com.sydevel.diamond.utils.DiamondLoginRequest;
import com.sydevel.diamond.utils.DiamondLoginResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.entity.request.ApkIsOkRequest;
import com.sydevel.takeadvantage.entity.request.BackstageFileRequest;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.MyInfoMationRequest;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.request.SignInInfoRequest;
import com.sydevel.takeadvantage.entity.result.BackstageFileResult;
import com.sydevel.takeadvantage.entity.result.MyInfoMationResult;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.SignInInfoResult;
import com.sydevel.takeadvantage.httpHandler.HttpMessageFactory;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.APKUpData;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.HttpDownLoadTool;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SPUtils;
import com.sydevel.takeadvantage.utils.StreamUtils;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.sydevel.takeadvantage.view.DmShareWords;
import com.sydevel.takeadvantage.view.Postersinfo;
import com.sydevel.takeadvantage.view.Serverinfo;
import com.sydevel.takeadvantage.view.ShareWords;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SplashActivity extends HeadBaseActivity {

	/**
	 * Stays null until the server list has loaded and no stop notice is set; onAnimationEnd treats
	 * null as "the flow has not reached the update check yet" and enters goToNextActivity again.
	 */
	private APKUpData mAppUpdate = null;
	TextView moUpdateTip = null;
	/**
	 * Created in onResume and finished and cleared in onPause; its tick copies mstrUpTip into
	 * moUpdateTip.
	 */
	CommonTimer moTimer = null;

	/**
	 * Gates both the update-check loop and the re-entry into goToNextActivity after the server
	 * list download. StopUpDateCheck (from onPause) and the routing branch of OnMessage set it
	 * false; onResume and goToNextActivity set it true.
	 */
	@SuppressLint("HandlerLeak")
	boolean mbThreadable = true;


	boolean isFirstLogin = false;
	Bundle bundle = new Bundle();
	View view;
	private String poster;
	/**
	 * Type sent to RequestApkIsOk when the stored app version differs from the running one.
	 */
	private int installSuccessed = 3;
	 /**
	  * Type for the second backstage file request; because it is not 2, RequestBackstageFile
	  * clears isDownFileType and the reply takes the routing branch of OnMessage.
	  */
	 private int advertImg=1;
	 private int prizeListType = 2;
	/**
	 * Callback target of APKUpData, set through SetCBHandler; the field initializer runs on the
	 * main thread, so messages are handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VERSION_CHECK_OK:
				boolean isFist = (boolean) SPUtils.get(mContext, "isFist",true);
				// A VERSION_CHECK_OK (1) result starts the type-2 backstage file request, which
				// leads on to config download and then routing.
				RequestBackstageFile(configurationFile);
				break;
			
			// Shows a timeout toast, then falls into default, which does nothing more.
			case 2:
				ToastUtils.makeText(SplashActivity.this, "连接超时，10秒后重新连接", Toast.LENGTH_LONG);
				
			default:
				break;
			}
		}
	};
	/**
	 * Set through setUpdateTip and copied onto the screen by the timer tick.
	 */
	String mstrUpTip = "";
	/**
	 * Failure count kept by FailedConncet; nothing shown resets it.
	 */
	int miCurTime = 0;

	/**
	 * Holds "1002" while the request from autoLogin is pending so an HttpMsgError can be matched
	 * to it; each handled reply clears it.
	 */
	String mstrCurMessage = "";
	
	/**
	 * Type for the first backstage file request; RequestBackstageFile sets isDownFileType to true
	 * for it, so its reply takes the config-file branch.
	 */
	private  int configurationFile=2;

	/**
	 * Replaced at each download stage, so it refers to the tool of the latest stage only.
	 */
	private HttpDownLoadTool moUtil = null;
	/* 下载配置文件 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Two stages run in order. What 1 (CHECK_CFG_FILE) starts one DLTask whose finish
			// callback posts what 2. What 2 (DOWNLOAD_CFGCTRL_FILE) downloads the files
			// GetCfgTaskList reports as missing.
			switch (msg.what) {
			case CHECK_CFG_FILE:
				List<HttpDownLoadTool.DLTask> loTasks = new ArrayList<HttpDownLoadTool.DLTask>();
				HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
				loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

					@Override
					public boolean onFinish(String astrContent) {
						return true;
					}
				};
				moUtil = new HttpDownLoadTool(new HttpDownLoadTool.DownLoadTaskFinishCB() {

					@Override
					public boolean onFinish(List<HttpDownLoadTool.DLTask> aoList) {
						// Posting through mHandler moves the next stage out of the download
						// callback and onto the main thread.
						Message message = mHandler.obtainMessage();
						message.what = DOWNLOAD_CFGCTRL_FILE;
						mHandler.sendMessage(message);
						return true;
					}
				});
				loTasks.add(loTask);
				moUtil.Start(loTasks);
				break;

			case DOWNLOAD_CFGCTRL_FILE:
				moUtil = new HttpDownLoadTool(new HttpDownLoadTool.DownLoadTaskFinishCB() {

					@Override
					public boolean onFinish(List<HttpDownLoadTool.DLTask> aoList) {
						return true;
					}
				});
				// Building the list also sets the Constant entries for files already present, so
				// this call has effects even when the list comes back empty.
				moUtil.Start(GetCfgTaskList());
				break;

			default:
				break;
			}
		}
	};
	/**
	 * The update-check loop keeps running only while this field still points at its thread, so
	 * setting it to null ends the loop at its next check.
	 */
	Thread moCheckThread = null;
	/**
	 * Nothing shown clears this field once it is set, so goToNextActivity starts the server list
	 * download at most once per activity instance.
	 */
	Thread moServerListThread = null;

	public void setUpdateTip(String astrContent) {
		mstrUpTip = astrContent;
	}

	/**
	 * Counts failures. The ninth call adds an exit notice, and on the eleventh call the process is
	 * killed after Umeng analytics is told. Example: calls 1 to 10 only toast, and the tenth still
	 * does not kill because 10 is not greater than 10.
	 */
	public void FailedConncet() {
		ToastUtils.makeText(mContext, "连接超时，10秒后重新连接", Toast.LENGTH_LONG);
		miCurTime++;
		if (miCurTime == 9) {
			ToastUtils.makeText(mContext, "程序即将退出", Toast.LENGTH_LONG);
			
		}
		if (miCurTime > 10) {
			ToastUtils.makeText(mContext, "程序即将退出", Toast.LENGTH_LONG);
			
			MobclickAgent.onKillProcess(mContext);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	/* 处理服务器返回消息 */
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// Dispatches server replies by the code each request was sent with. Several branches chain
		// the next request, so the order of calls comes from the replies rather than from this
		// method.
		super.OnMessage(astrMessage, astrJson);
		
		// Reply to the request from autoLogin: marks the user logged in, clears the prize cache,
		// then sends the sign-in info, type-2 backstage file and task list requests.
		if (astrMessage.equals("1002")) {
			UserDataMgr.setLogin(true);
			mstrCurMessage = "";
			UserDataMgr.ClearAnyTimeWinPrize();
 			RequestSignInInfoData();
 			RequestBackstageFile(configurationFile);
			taskList();

 			mstrCurMessage = "";

		}
		else if (astrMessage.equals("9995")) {
			
			 // While the activity is not resumed, the reply is ignored apart from the tag reset
			 // below.
			 if (IsResumed()) {
						BackstageFileResult backstageFileResult = NewOnce.newGson().fromJson(astrJson, BackstageFileResult.class);
						UserDataMgr.setGoBackstageFileResult(backstageFileResult);
					
						// A false flag means this reply answers the type-1 request, so routing
						// happens here.
						if(!isDownFileType){
							SharedPreferences sp = getSharedPreferences("userlogininfo",Context.MODE_PRIVATE);
							String isMemory = sp.getString("isMemory", "");
							username = sp.getString("username", "");
							password = sp.getString("password", "");
							LogUtil.i("splash_log", "SharedPreferences_username"+ username);
							
							String version = sp.getString("Version", "");
							LogUtil.i("splash_log", "SharedPreferences"+ version);
							
							// Reports install success only when a different, non-empty version was
							// stored before. A first run with an empty stored value just stores
							// the current version.
							if(!version.equals(getVersion())){
								if(!version.isEmpty())
									RequestApkIsOk(installSuccessed);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("Version", getVersion());
								editor.commit();
							}
							// Routing rules: with no saved username, or with isMemory "No", the
							// app opens home logged out. With a saved password it opens the login
							// screen with auto-login set and no back button. Otherwise it opens
							// home logged out.
							if(username!=null&&!username.isEmpty()){
								if(isMemory.equals("No")){
									UserDataMgr.setLogin(false);
									OpenActivity(mContext, DiamondMyHome.class);
								}else{
									if(password!=null&&!password.isEmpty()){
										mstrCurMessage = "";
										Bundle bundle = new Bundle();
										bundle.putBoolean("hasBack", false);
										bundle.putBoolean("isAutoLogin", true);
										OpenActivity(mContext,DiamondLoginActivity.class, bundle);
									}else{
										UserDataMgr.setLogin(false);
										OpenActivity(mContext, DiamondMyHome.class);
									}
								}
							 
							}else{
								UserDataMgr.setLogin(false);
								OpenActivity(mContext, DiamondMyHome.class);
							}
						// Routing is done, so the timer and the update-check loop are stopped.
						if (moTimer != null) {
							moTimer.finish();
						}
						mbThreadable = false;
						// Nulling the field ends that thread's loop on its next check, because the
						// loop compares the field with its own thread.
						if (moCheckThread != null) {
							moCheckThread = null;
						}

						}else{
							// If any of the four URLs is null, no config file is downloaded, but
							// the type-1 request below is still sent.
							if (UserDataMgr.getGoBackstageFileResult().p.pdl_error==null||
									UserDataMgr.getGoBackstageFileResult().p.pdl_personalArea==null||
									UserDataMgr.getGoBackstageFileResult().p.pdl_position==null||
									UserDataMgr.getGoBackstageFileResult().p.pdl_region==null) {
								
							}else {
								error_url = UserDataMgr.getGoBackstageFileResult().p.pdl_error;
								// SubStr turns each URL into a local file name. Example:
								// "a/b/region.json" becomes "region.json".
								error = SubStr(error_url);
								personalArea_url = UserDataMgr.getGoBackstageFileResult().p.pdl_personalArea;
								personalArea = SubStr(personalArea_url);
								position_url = UserDataMgr.getGoBackstageFileResult().p.pdl_position;
								position = SubStr(position_url);
								region_url = UserDataMgr.getGoBackstageFileResult().p.pdl_region;
								region = SubStr(region_url);
								Message message = mHandler.obtainMessage();
								// What 1 is CHECK_CFG_FILE for mHandler, which starts the config
								// download stages.
								message.what = 1;
								mHandler.sendMessage(message);

							}
							// Sending type 1 clears isDownFileType, so the next "9995" reply takes
							// the routing branch.
							RequestBackstageFile(advertImg);
						}
			 }

			// Runs on every "9995" reply, whether or not the activity is resumed.
			UserDataMgr.setTagNum(0);
			
		} else if (astrMessage.equals("HttpMsgError")) {
			// Only an error that follows the autoLogin request opens the login screen; the match
			// uses the stored code in mstrCurMessage.
			if(mstrCurMessage.endsWith("1002")){
				mstrCurMessage = "";
				Bundle bundle = new Bundle();
				bundle.putBoolean("hasBack", false);
				OpenActivity(mContext,DiamondLoginActivity.class, bundle);
			}

		} else if (astrMessage.equals("1015")) {// 获得签到信息
				// News is requested only after the sign-in info has been stored, so the two
				// replies arrive in that order.
				SignInInfoResult moSignRet = NewOnce.newGson().fromJson(astrJson, SignInInfoResult.class);
				UserDataMgr.setGoSignInInfoResult(moSignRet);
                initNews();
                mstrCurMessage = "";
		}
		
		else if (astrMessage.equals("5001")) {
			
				ResultNews resultNews=NewOnce.newGson().fromJson(astrJson, ResultNews.class);
				UserDataMgr.setGoResultNews(resultNews);
                mstrCurMessage = "";
			
		}
		else if (astrMessage.equals("10012")) {
			if (IsResumed()) {
				// Reply to RequestDiamondLogin; it is acted on only while the activity is resumed.
				DiamondLoginResult loginResult = NewOnce.gson().fromJson(astrJson, DiamondLoginResult.class);
				if (loginResult.p.isSucce) {
					UserDataMgr.setGoDiamondLoginResult(loginResult);
					// On success the user info request follows; it reads its ids from
					// UserDataMgr's user info, not from this login result.
					RequestMyInfo();
				} else {
					UserDataMgr.setLogin(false);
					OpenActivity(mContext, DiamondMyHome.class);
				}

			}
		}
		else if (astrMessage.equals("1023")) {
			if (IsResumed()) {
				MyInfoMationResult result = NewOnce.gson().fromJson(astrJson, MyInfoMationResult.class);
				// A null or empty role type sends the user to the personal info screen in register
				// mode, carrying the saved password; any other role opens home.
				if (UserDataMgr.getGoDiamondLoginResult().p.role.type == null
						|| UserDataMgr.getGoDiamondLoginResult().p.role.type.isEmpty()) {
		            Bundle bundle = new Bundle();  
		            bundle.putString("by","register");
		            bundle.putString("password", password);
		            OpenActivity(mContext, PersonalInfoActivity.class, bundle);
				} else {
					OpenActivity(mContext, DiamondMyHome.class);
				}
			}
		}
		
	}
	/* 请求MyInfo */
	private void RequestMyInfo() {
		// Fills user id and token from the cached user info; the reply is handled under "1023" in
		// OnMessage.
		MyInfoMationRequest myInfoRequest = NewOnce.newMyInfoMationRequest();
		MyInfoMationRequest.Parameter parameter = myInfoRequest.p;
		parameter.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		parameter.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String json = NewOnce.newGson().toJson(myInfoRequest);
		HttpMessageTool.GetInst().Request("1023", json, "1023");
	}
	private String username;
	private String password;
	/* 请求DiamondLogin */
	private void RequestDiamondLogin() {
		// Uses the username and password fields filled from preferences in the routing branch of
		// OnMessage.
		DiamondLoginRequest mDiamondLoginRequest = new DiamondLoginRequest();
		mDiamondLoginRequest.p.mobile = username;
		mDiamondLoginRequest.p.pwd = password;
		String json = NewOnce.newGson().toJson(mDiamondLoginRequest);
		HttpMessageTool.GetInst().Request("10012", json, "10012");
	}
	/* 处理获情求文件 */
	private String error;
	private String error_url;
	private String personalArea;
	private String personalArea_url;
	private String position;
	private String position_url;
	private String region;
	private String region_url;
	/**
	 * Null or empty input gives "". Without a slash, lastIndexOf returns -1, so the substring
	 * starts at 0 and the whole string is returned.
	 */
	private String SubStr(String path){
		if(path!=null&&path.length()>0){
			return path.substring(path.lastIndexOf("/")+1, path.length());
			
		}
		return "";
	}
	/* 拿到所有下载文件地址 */
	public List<HttpDownLoadTool.DLTask> GetCfgTaskList() {
		// A file found neither in app storage nor in the assets gets a download task whose
		// callback writes the content and sets its Constant entry. A file already present sets the
		// entry at once.
		List<HttpDownLoadTool.DLTask> loTaskList = new ArrayList<HttpDownLoadTool.DLTask>();
		if (!isFileExit(personalArea)) {
			HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
			loTask.mstrUrl = personalArea_url;
			loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

				@Override
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, personalArea, astrContent);
					Constant.CFG_PERSONAL_AREA = personalArea;
					return true;
				}
			};
			loTaskList.add(loTask);
		} else {
			Constant.CFG_PERSONAL_AREA = personalArea;
		}
		if (!isFileExit(region)) {
			HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
			loTask.mstrUrl = region_url;
			loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

				@Override
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, region, astrContent);
					Constant.CFG_AREAFILE = region;
					return true;
				}
			};
			loTaskList.add(loTask);
		} else {
			Constant.CFG_AREAFILE = region;
		}
		if (!isFileExit(position)) {
			HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
			loTask.mstrUrl = position_url;
			loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

				@Override
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, position, astrContent);
					Constant.CFG_PROFESSION = position;
					return true;
				}
			};
			loTaskList.add(loTask);
		} else {
			Constant.CFG_PROFESSION = position;
		}
		if (!isFileExit(error)) {
			HttpDownLoadTool.DLTask loTask = new HttpDownLoadTool.DLTask();
			loTask.mstrUrl = error_url;
			loTask.moDownLoadCB = new HttpDownLoadTool.DownLoadTaskCB() {

				@Override
				public boolean onFinish(String astrContent) {
					FileUtil.writeFile(mContext, error, astrContent);

					 // The error file is read back after writing to load the error codes; a
					 // failure here is only logged and the task still reports success.
					 try {
						// 打开文件输入流
						 FileInputStream fis = mContext.openFileInput(error);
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
			try {
				 // A present error file may exist only in the assets, so the private copy is
				 // preferred when it exists.
				 InputStream fis = FileUtil.exists(mContext, error) ? mContext.openFileInput(error) : mContext.getAssets().open(error);
					PullErrorParser.getInst().InitErrorCode(fis);
					
					fis.close(); 
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// 以后其他缓存文件再这里加
		return loTaskList;

	}
	/* 判断文件是否在本地读取 */
	boolean isFileExit(String astrFile) {
		// Returns true if the file is in app storage or listed at the top level of the assets. If
		// listing the assets throws, false is returned.
		boolean lbReturn = true;
		if (!FileUtil.exists(mContext, astrFile)) {
			lbReturn = false;
			String[] lstrList;

			try {
				lstrList = mContext.getAssets().list("");
				for (int li = 0; li < lstrList.length; li++) {

					if (lstrList[li].equals(astrFile)) {
						return true;
					}

				}
			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		return lbReturn;

	}
	/* 获得签到信息 */
	private void RequestSignInInfoData() {
		// The reply, "1015", stores the sign-in info and then triggers the news request.
		Gson gson = NewOnce.m_Gson();
		SignInInfoRequest signInRequestInfo = NewOnce.m_SignInInfoRequest();
		signInRequestInfo.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		signInRequestInfo.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		String astrJsonStr = gson.toJson(signInRequestInfo);
		HttpMessageTool.GetInst().Request("1015", astrJsonStr, "1015");
	}
	
	
	/* 请求小喇叭滚动消息 */
    private void initNews() {//5001
            // Sends user id and token; the reply, "5001", is stored by OnMessage.
            RequestNews requestNews = NewOnce.requestnews();
            requestNews.p.userId = ""+UserDataMgr.getGoUserInfo().p.user.id;
            requestNews.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            String gson = NewOnce.newGson().toJson(requestNews);
            HttpMessageTool.GetInst().Request("5001", gson,"5001");
    }
	/* 任务列表 */
	public void taskList() {
		// Sent with code "1027" for both the command field and the request key.
		RequestTaskList requestTaskList = NewOnce.newRequestTaskList();
		requestTaskList.setC("1027");
		RequestTaskList.TaskSonData data = NewOnce.newTaskSonData();
		data.setTokenId(UserDataMgr.getGoUserInfo().p.tokenId);
		data.setUserId("" + UserDataMgr.getGoUserInfo().p.user.id);
		requestTaskList.setP(data);
		String json = NewOnce.newGson().toJson(requestTaskList);
		HttpMessageTool.GetInst().Request("1027", json,"1027");
	}
	
	
	@Override
	public void initReplaceView() {
		// Inflates the splash layout into base_content, pins it to the parent top, turns off Umeng
		// debug mode and its duration tracking, loads the user cache and sets up the HTTP message
		// objects.
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_splash, null);

		base_centent.addView(view);

		RelativeLayout.LayoutParams sView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		sView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		base_centent.setLayoutParams(sView);
		MobclickAgent.setDebugMode(false);// 调试模式
		MobclickAgent.openActivityDurationTrack(false);

		moUpdateTip = (TextView) $(R.id.update_content);
		UserDataMgr.LoadCache(mContext);
		new HttpMessageTool(mContext);
		HttpMessageFactory.GetInst();

	}

	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static boolean isForeground = false;

	/**
	 * VERSION_CHECK_OK and CHECK_CFG_FILE share the value 1, but they are read by different
	 * handlers (handler and mHandler), so they do not clash.
	 */
	public static final int VERSION_CHECK_OK = 1;
	public static final int CHECK_CFG_FILE = 1;
	public static final int DOWNLOAD_CFGCTRL_FILE = 2;

	/**
	 * Returns the package versionName, or null if the package lookup throws.
	 */
	private String getVersion() {  
		String vs = null;
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
			vs = info.versionName;
			return vs;
		} catch (Exception e) {
			e.printStackTrace();
			return vs;
		}
	} 

	/*
	 * 安装成功接口
	 */
	private void RequestApkIsOk(int type) {
		// The mobile number is the saved username, otherwise the device line number, otherwise "".
		// The device id goes into the model field, and the reply is keyed "9996".
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		SharedPreferences preferences = mContext.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
		String username = preferences.getString("username", "");
		ApkIsOkRequest apkIsOkRequest = new ApkIsOkRequest();

		if (!username.isEmpty()) {
			apkIsOkRequest.p.mobile = username;

		} else if (username.isEmpty() && tm.getLine1Number() != null && !tm.getLine1Number().isEmpty()) {
			apkIsOkRequest.p.mobile = tm.getLine1Number();
		} else {
			apkIsOkRequest.p.mobile = "";

		}
		apkIsOkRequest.p.model = tm.getDeviceId();

		 apkIsOkRequest.p.type = type;

		// version
		apkIsOkRequest.p.pdl_version = getVersion();

		// 转成json
		String json = NewOnce.newGson().toJson(apkIsOkRequest);

		HttpMessageTool.GetInst().Request("9996", json, "9996");
	}
	@Override
	public void appHead(View view) {
		// Hides the shared header and makes its background fully transparent.
		super.HeadVisible(false);
		topView.setVisibility(View.GONE);
		topView.getBackground().setAlpha(0);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Request code 3 is the one goToNextActivity uses for the guide screen, so returning from
		// that screen continues the launch flow.
		switch (arg0) {

		case 3:
			goToNextActivity();

			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, "event_splash");
		JPushInterface.onResume(mContext);
		// Resets the thread state before initView restarts the animation, whose end may resume the
		// flow.
		moCheckThread = null;
		mbThreadable = true;
		initView();
		if (moTimer == null) {
			// Created only when none exists; onPause finishes it and sets it back to null.
			moTimer = new CommonTimer(100000, 100, getClass().getName(),
					new CommonTimer.TimerDelegation() {

						@Override
						public boolean TimerHandler(long alMill, int aiEvent) {
							if (moUpdateTip != null)
								moUpdateTip.setText(mstrUpTip);
							return false;
						}
					});
		}

	}

	/** Whether onPause stopped a version check that had not yet led on. */
	boolean mbCheckStopped = false;

	public void StopUpDateCheck() {
		// Called from onPause. Nulling the field ends any running check loop at its next test, and
		// clearing mbThreadable also blocks a pending server list re-entry.
		mbCheckStopped = moCheckThread != null;
		moCheckThread = null;
		mbThreadable = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
		if (moTimer != null) {
			moTimer.finish();
			moTimer = null;
		}
		StopUpDateCheck();
	}

	/* 自动登录 */
	public void autoLogin(String username, String password) {
		// Logs in with type "100". mstrCurMessage is set before the request so that an
		// HttpMsgError reply can be matched to it.
		LoginUser loPackage = NewOnce.loginuser();
		UserDataMgr.SetPhoneNumber(username);
		loPackage.p.mobile = username;
		loPackage.p.pwd = password;
		loPackage.p.type = "100";
		String json = NewOnce.newGson().toJson(loPackage);
		mstrCurMessage = "1002";
		HttpMessageTool.GetInst().Request("1002", json, "1002");
	}

	private void initView() {
		/* 启动动画 */
		ImageView splash_image = (ImageView) findViewById(R.id.iv_splash_image);
		// Resets the update tip flag in UserDataMgr on each resume.
		UserDataMgr.setUpdateTip(false);
		// 开启动画，渐变动画

		AlphaAnimation alphaAnimation = NewOnce.alphaanimation();
		// 设置动画播放时间
		alphaAnimation.setDuration(500);
		// 保持动画播放完的状态
		alphaAnimation.setFillAfter(true);
		// 开启动画
		splash_image.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A version check that onPause stopped starts again.
				if (mAppUpdate == null || mbCheckStopped) {
					// Clearing the flag before re-entering means one pause causes at most one
					// restart.
					mbCheckStopped = false;
					goToNextActivity();
				}

			}
		});
	}

	private void goToNextActivity() {
		// The key "isFist" defaults to true when unset, so the guide screen opens until a false
		// value is stored.
		boolean isFirst = (boolean) SPUtils.get(mContext, "isFist", true);

		if (isFirst) {
			OpenActivityForResult(this, GuiActivity.class, 3);
		} else {

			mbThreadable = true;
			// isNetowrkConnected 在无网络时返回 true，此时不下载，直接提示
			// 服务器列表在子线程下载，下载完回到主线程再进入此处（界面已暂停则等它回来再进入）；下载中进入则返回
			if(moServerListThread == null && !isNetowrkConnected(mContext)){

			moServerListThread = new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						// Up to 10 attempts, one second apart, stopping early once ReadServerFile
						// succeeds. Example: if every attempt fails, the thread gives up after
						// about ten seconds.
						while (isDownLoadSuccess == false && DownLoadNum < 10) {
							ReadServerFile();
							Thread.sleep(1000);
							DownLoadNum++;

						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Set even when every attempt failed, so the re-entry gets past the check
					// below and shows the warning dialog.
					mbServerListRead = true;
					runOnUiThread(new Runnable() {
						public void run() {
							// When paused, the re-entry is skipped. onAnimationEnd after the next
							// resume enters again, because mAppUpdate is still null.
							if (mbThreadable)
								goToNextActivity();
						}
					});

				}
			});
			moServerListThread.start();
			return;
			}
			// Returns while the download thread is still running; its completion re-enters this
			// method.
			if (moServerListThread != null && !mbServerListRead)
				return;
			if (isDownLoadSuccess == true && UserDataMgr.getGoServerList().size() >= 1) {

				// A non-empty stop notice opens ErnieRecordActivity with prize 37 and the notice
				// text instead of starting the update check.
				if(!stopServer.isEmpty()){
					Bundle bundle = new Bundle();
					bundle.putInt("prize", 37);
					bundle.putString("stopServer", stopServer);
				    OpenActivity(this,ErnieRecordActivity.class,bundle);
			}else{
				mAppUpdate = new APKUpData(mContext);
				mAppUpdate.SetCBHandler(handler);
				// Looper.prepare gives this thread a message queue. The loop calls checkUpData
				// every 10 seconds while mbThreadable holds and the field still points at this
				// thread; after that, Looper.loop blocks and serves the queue.
				moCheckThread = new Thread(new Runnable() {

					@Override
					public void run() {
						Looper.prepare();

						try {
							while (mbThreadable == true && moCheckThread == Thread.currentThread()) {
								mAppUpdate.checkUpData(false);
								Thread.sleep(10000);
							}

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Looper.loop();

					}
				});
				moCheckThread.start();

			}
			}else {
				// Shown when the download failed or the server list is empty; its button (click 1)
				// goes to loListener.
				sad = SweetAlertDialogUtil.sweetError(mContext,
						"警告", "请确认网络环境并重新打开APP", loListener, 1);

				sad.show();
				sad.setConfirmText("退出蓝鲸文化");
				
			}

		}

	}
	SweetAlertDialog sad;

	SweetAlertDialogUtil.SweetAlertDlgOnClick loListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

		@Override
		public void onClick(int aiClick) {
			// Click 1 dismisses the dialog and finishes every activity through AppManager.
			switch (aiClick) {
			case 1:
				sad.dismiss();
				AppManager.finishAllActivity();

				break;
			default:

				break;
			}
		}
	};

	boolean isDownFileType = false;// 判断是错误信息还是后台文件更新
	List<MyPrizeDatasResult.MyPrizeList> tmpWinPrizeList;

	/**
	 * Falls back to the "area.json" asset when reading the stored file returns null.
	 */
	String GetAreaFile(String astrFName) {
		String lstrContent = FileUtil.readFile(mContext, astrFName);
		if (lstrContent == null) {
			String area_str = FileUtil.readAssets(mContext, "area.json");
			lstrContent = area_str;
		}
		return lstrContent;
	}
	/**
	 * The getServer, getPosters, getDmShare_content and getShareWords helpers clear and refill
	 * these lists and return the same list objects each time.
	 */
	public ArrayList<String> server_list_url = new ArrayList<>();
	public ArrayList<String> posters_list_url = new ArrayList<>();

	public ArrayList<String> dmShare_content = new ArrayList<>();

	public ArrayList<String> share_words = new ArrayList<>();

	private List<Serverinfo> server_list = new ArrayList<Serverinfo>();
	private List<Postersinfo> posters_list = new ArrayList<Postersinfo>();
	private List<DmShareWords> dmShareWords = new ArrayList<>();
	// 分享内容
	private List<ShareWords> shareWords = new ArrayList<>();
	private String version_code =null;
	private String stopServer ="";
	private String postersTime ="";
	private String versionTip ="";
	private String dmserverList ="";
	private String dmpostersUrl ="";
	private String dmdownloadUrl ="";
	/**
	 * Fetches the VERSION_URL resource with the current time appended as a query, so each request
	 * differs. Only a 200 response is parsed, and isDownLoadSuccess is set only after every value
	 * has been stored. A serverList.json on external storage is deleted before the read.
	 */
	public void ReadServerFile() {
		String path = "file";
		String fileName = "serverList.json";
		URL url;
		try {
			url = new URL(mContext.getResources().getText(R.string.VERSION_URL).toString() + "?" + System.currentTimeMillis());


			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			String SDCard = Environment.getExternalStorageDirectory() + "";
			String pathName = SDCard + "/" + path + "/" + fileName;

			File file = new File(pathName);
			if (file.exists())
				file.delete();
			if (conn.getResponseCode() == 200) {
				InputStream input = conn.getInputStream();
				String json = StreamUtils.parserInputStream(input);
				// 解析JSON
				server_list = getJSONServerResult(json, "serverList");
				posters_list = getJSONPostersResult(json, "postersUrl");
				version_code = getJSONResult(json, "androidVersion");
				stopServer = getJSONResult(json, "stopServerNotice");
				postersTime = getJSONResult(json, "postersTime");
				versionTip = getJSONResult(json, "androidVersionTip");
				dmserverList = getJSONResult(json, "dmserverList");
				dmpostersUrl = getJSONResult(json, "dmpostersUrl");
				dmdownloadUrl = getJSONResult(json, "apkdownloadUrl");
				dmShareWords = getJSONDmShareWordsResult(json, "dmShareWords");

				// 分享内容
				shareWords = getJSONShareWordsResult(json, "shareWords");


				Constant.CFG_VERSION_CODE = version_code;
				Constant.CFG_POSTERSTIME =postersTime;
				Constant.CFG_VERSIONTIP = versionTip;
				Constant.DMS_CONNECT_URL = dmserverList;
				Constant.DMS_URL = dmpostersUrl;
				// The current time is appended to the download URL as well.
				Constant.DMS_DOWNLOAD_APK = dmdownloadUrl+"?"+ System.currentTimeMillis();
				UserDataMgr.setGoServerList(getServer(server_list));
				UserDataMgr.setGoPostersList(getPosters(posters_list));
				UserDataMgr.setGoDmShare(getDmShare_content(dmShareWords));
				// 分享内容
				UserDataMgr.setGoShareWords(getShareWords(shareWords));

				isDownLoadSuccess = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Maps each ShareWords item to its text, in list order.
	 */
	public ArrayList<String> getShareWords(List<ShareWords> share_words_content){
		if(share_words.size()>0){
			share_words.clear();
		}
		for (int i = 0; i < share_words_content.size(); i++) {
			share_words.add(share_words_content.get(i).getShareWords());
		}
		return share_words;
	}
	/**
	 * Maps each Serverinfo to its URL, in list order.
	 */
	public ArrayList<String> getServer(List<Serverinfo> server_list) {
		if (server_list_url.size() > 0) {
			server_list_url.clear();
		}
		for (int i = 0; i < server_list.size(); i++) {

			server_list_url.add(server_list.get(i).getServerUrl());

		}
		return server_list_url;
	}

	/**
	 * Maps each Postersinfo to its URL, in list order.
	 */
	public ArrayList<String> getPosters(List<Postersinfo> posters_list) {

		if (posters_list_url.size() > 0) {
			posters_list_url.clear();
		}
		for (int i = 0; i < posters_list.size(); i++) {
			posters_list_url.add(posters_list.get(i).getPostersUrl());
		}

		return posters_list_url;

	}

	/**
	 * Maps each DmShareWords item to its text, in list order.
	 */
	public ArrayList<String> getDmShare_content(List<DmShareWords> dmShare_content_list) {
		if (dmShare_content.size() > 0) {
			dmShare_content.clear();
		}
		for (int i = 0; i < dmShare_content_list.size(); i++) {
			dmShare_content.add(dmShare_content_list.get(i).getDmShareWords());

		}

		return dmShare_content;
	}

	// 用来存放服务器信息

	public List<Serverinfo> getJSONServerResult(String JSONString, String key) {
		// Each member of the object under key becomes one Serverinfo, with the member name as id
		// and the value string as URL; Gson keeps the members in document order.
		List<Serverinfo> list = new ArrayList<Serverinfo>();
		JsonElement e = new JsonParser().parse(JSONString);
		JsonObject jsonObject = e.getAsJsonObject();
		JsonObject jsonBody = jsonObject.getAsJsonObject(key);
		Iterator<Map.Entry<String, JsonElement>> iterator = jsonBody.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator.next();
			Serverinfo serverinfo = new Serverinfo();
			serverinfo.setServerUrl(entry.getValue().getAsString());
			serverinfo.setId(entry.getKey());
			list.add(serverinfo);
		}
		return list;
	}

	/**
	 * Same pattern for share texts: member name as id, value string as text.
	 */
	public List<ShareWords> getJSONShareWordsResult(String JSONString, String key) {
		List<ShareWords> list = new ArrayList<ShareWords>();
		JsonElement e = new JsonParser().parse(JSONString);
		JsonObject jsonObject = e.getAsJsonObject();
		JsonObject jsonBody = jsonObject.getAsJsonObject(key);
		Iterator<Map.Entry<String, JsonElement>> iterator = jsonBody.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator.next();
			ShareWords mShareWords = new ShareWords();
			mShareWords.setShareWords(entry.getValue().getAsString());
			mShareWords.setId(entry.getKey());
			list.add(mShareWords);
		}
		return list;
	}

	//背景图
	public List<Postersinfo> getJSONPostersResult(String JSONString, String key) {
		List<Postersinfo> mPostersinfos = new ArrayList<Postersinfo>();
		JsonElement e = new JsonParser().parse(JSONString);
		JsonObject jsonObject = e.getAsJsonObject();
		JsonObject jsonBody = jsonObject.getAsJsonObject(key);
		Iterator<Map.Entry<String, JsonElement>> iterator = jsonBody.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator.next();
			Postersinfo postersinfo = new Postersinfo();
			postersinfo.setPostersUrl(entry.getValue().getAsString());
			postersinfo.setId(entry.getKey());
			mPostersinfos.add(postersinfo);
		}
		return mPostersinfos;
	}
	// 分享内容
	public List<DmShareWords> getJSONDmShareWordsResult(String JSONString, String key) {
		List<DmShareWords> mDmShareWords = new ArrayList<DmShareWords>();
		JsonElement e = new JsonParser().parse(JSONString);
		JsonObject jsonObject = e.getAsJsonObject();
		JsonObject jsonBody = jsonObject.getAsJsonObject(key);
		Iterator<Map.Entry<String, JsonElement>> iterator = jsonBody.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator.next();
			DmShareWords mShareWords = new DmShareWords();
			mShareWords.setDmShareWords(entry.getValue().getAsString());
			mShareWords.setId(entry.getKey());
			mDmShareWords.add(mShareWords);
		}
		return mDmShareWords;
	}
	/**
	 * Returns the value of the first member only. Example: {"androidVersion":{"v":"2.1"}} with key
	 * "androidVersion" gives "2.1". An empty object makes iterator.next throw
	 * NoSuchElementException.
	 */
	public String getJSONResult(String JSONString, String key) {

		JsonElement e = new JsonParser().parse(JSONString);
		JsonObject jsonObject = e.getAsJsonObject();
		JsonObject jsonBody = jsonObject.getAsJsonObject(key);
		String data = "";

		Iterator<Map.Entry<String, JsonElement>> iterator = jsonBody.entrySet().iterator();
		Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator.next();
		data = entry.getValue().getAsString();
		return data;
	}
	/**
	 * Set by ReadServerFile only after a full parse; it ends the retry loop.
	 */
	boolean isDownLoadSuccess = false;
	/**
	 * Set when the download thread ends, whether or not it succeeded.
	 */
	boolean mbServerListRead = false;
	/**
	 * Attempt counter for the retry loop, limited to 10.
	 */
	int DownLoadNum = 0;
	/**
	 * With a context and no active network, this shows a toast, posts an empty runnable and
	 * returns true. A null context or an active network gives false.
	 */
	public boolean isNetowrkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mcConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mcConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {

			} else {
				Toast.makeText(this, "请检查网络", Toast.LENGTH_LONG).show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
					}

				}, 2500);
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean by = false;
        // The back key finishes all activities through finishAllActivity2 and consumes the event;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           AppManager.finishAllActivity2();
           by = true;
        }
        else
            by = super.onKeyDown(keyCode, event);
        return by;
	}
	
	
	private void RequestBackstageFile(int type){
		// The "9995" reply reads this flag when it arrives, so the type-2 request is sent first
		// and the type-1 request only after its reply.
		isDownFileType = type == 2;
		 BackstageFileRequest backstageFileRequest = new BackstageFileRequest();
		 backstageFileRequest.p.type = type;
		 String json = NewOnce.newGson().toJson(backstageFileRequest);
		 HttpMessageTool.GetInst().Request("9995",json,"9995");
	}
	/**
	 * For MESSAGE_RECEIVED_ACTION, builds a text from the message and, when present, the extras.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}

			}
		}
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.sydevel.takeadvantage.activity.home.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;
	/**
	 * Registers the receiver with priority 1000 for MESSAGE_RECEIVED_ACTION only.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
}
