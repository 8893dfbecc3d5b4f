/*
 * Hosts one WebView screen whose header, bottom panels and start URL are all chosen by the integer
 * "prize" extra (prizeType). initReplaceView reads the intent extras, sets the header texts per
 * prizeType and then calls initData, which builds mUrl and starts loading it through
 * MyWebViewClient. The client keeps navigation in the WebView, reports the first finished page for
 * some types with a "2008" request, and swaps to an error panel on failure. The prize-details
 * bottom bar can enroll the user with a "3003" request whose reply OnMessage handles. Back
 * handling, audio focus and analytics follow the activity lifecycle.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.activity.mytask.FeedBack_Activity;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.RequestRecordOpenUrl;
import com.sydevel.takeadvantage.entity.result.AddErnieResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 公用的网址链接界面
 * 开奖记录
 */
@SuppressLint("SetJavaScriptEnabled")
public class ErnieRecordActivity extends HeadBaseActivity {

    //  ===========公用
    WebView webView;
    private ProgressBar topBar;
    private LinearLayout grow_Merchant_bottom;                               //我要成为商家界面底部
    private RelativeLayout grow_bottom;                                            //奖品详情底部
    private LinearLayout prize_details_button;
    /**
     * Read from the "miPreErnieID" extra; it is appended to the URLs built for prizeType 2 and 7.
     */
    int miPreErnieID;
    private Context mContext;
    /**
     * The intent extras, kept after initReplaceView for later reads such as "resultCode" in
     * initData; the intent must carry extras, because every read here dereferences them.
     */
    Bundle bundle;
    /**
     * Loading indicator found by an id from the dialog library's R class; onPageStarted shows it
     * and onPageFinished hides it.
     */
    TextView loading;
    /**
     * One click handler for the header, the bottom bars and the contact rows; which branch runs
     * often depends on prizeType and prizeDetails read in initReplaceView.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.qq_Service:
                SweetAlertDialogUtil.sweetChoose(mContext,"QQ客服：123456789",null,1).setCustomImage(R.drawable.qq).show();
                break;
            case R.id.official_Web:
                // mUrl is overwritten before loading, so later non-"h" links are matched against
                // this new address in shouldOverrideUrlLoading.
                mUrl = "http://www.company.example";
                // Loading goes through the client's own override method rather than
                // webView.loadUrl, so the same rules apply (external browser for tmpUrl2 when
                // isOpen, in-view load otherwise).
                client.shouldOverrideUrlLoading(webView, mUrl);
                break;
            case R.id.cell_Telephone:
                callPhone();
                break;
            case R.id.btn_cancel:
                // For the ad page (prizeType 8) cancel always closes the screen; every other type
                // first steps back through the WebView history and closes only when no history is
                // left.
                if (prizeType != 8) {
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                    } else {
                        CloseActivity();
                    }
                }else {
                    CloseActivity();
                }
                break;
            case R.id.feedback:
                OpenActivity(mContext, FeedBack_Activity.class);
                break;
            case R.id.choice_btn:
                // Forwards the prize fields that case 46 stored in initReplaceView; prizeId is
                // always put as a string, so a null prizeId becomes the text "null".
                Bundle loBundle = new Bundle();
                loBundle.putString("prizeType", "setPrize");
                loBundle.putString("prizeName", prizeName);
                loBundle.putString("prizeImg", prizeImg);
                loBundle.putBoolean("isFromStore",true);
                loBundle.putString("prizeId",""+prizeId);
                // Request code 10 marks the result coming back from the editing screen.
                OpenActivityForResultWithParam(this,AddPrizesDetail.class,10,loBundle);//自建页面提交，跳转到商品编辑
                break;
            case R.id.btn_ok:
                // prizeDetails 1 is a view-only mode (case 31 hides btn_cancel then), so OK just
                // closes; 2 is the enroll mode and any other value does nothing.
                if(prizeDetails == 1){
                    CloseActivity();
                }else if(prizeDetails == 2){
                    // Enrollment is offered only when the user's diamondScore covers
                    // enrollMaxScore; for example score 80 against a cost of 100 shows the "not
                    // enough" dialog, while 100 against 100 shows the confirm dialog.
                    if(UserDataMgr.getGoUserInfo().p.user.diamondScore>= UserDataMgr.getGoUserInfo().p.enrollMaxScore){
                        applySuccess();
                    }else {
                        // This error dialog uses moSweetDlgListeners, whose confirm button leads
                        // to the earn screen instead of sending a request.
                        moDlg = SweetAlertDialogUtil.sweetError(mContext, "拍币不足！", "提示：您可以去赚取拍币！", moSweetDlgListeners, 1);
                        moDlg.setConfirmText("赚取拍币");
                        moDlg.setCancelText("取\t\t\t消");
                        moDlg.show();
                        moDlg.showImageView(false);
                        moDlg.showTitleTextView(true);
                    }
                }
                break;
            case R.id.login_text:
            case R.id.btn_left:
            	// For prizeType 34 and 51 the screen is closed here; the method does not return,
            	// so the history check below still runs afterwards.
            	if(prizeType==34){
                  	 CloseActivity();
                   }
            	if(prizeType==51){
             	   CloseActivity();
                }
                // Same back rule as btn_cancel, plus the double-press exit for prizeType 37.
                if (prizeType != 8) {
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                    } else {
                    	if (prizeType == 37) {
    						// Exit needs two presses within 2000 ms: a press at t=0 only shows the
    						// toast and stores the time, a second at t=1500 finishes all
    						// activities, a second at t=2500 shows the toast again.
    						if ((System.currentTimeMillis() - mExitTime) > 2000) {
    							Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
    							mExitTime = System.currentTimeMillis();
    						} else {
    							AppManager.finishAllActivity2();
    						}
    						return;
    					}
                        CloseActivity();
                       
                    }
                }else {
                   CloseActivity();
                }
                break;
        }
    }

    TextView telephone;
    /**
     * Reads the number from the telephone TextView at click time, so it dials whatever the layout
     * currently shows; confirm (1) opens the dialer and cancel (2) calls dimiss().
     */
    private void callPhone(){
        final String tel = telephone.getText().toString();
        SweetAlertDialogUtil.sweetChoose(mContext, "是否拨打\n官网电话：" + tel, new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
            @Override
            public void onClick(int aiClick) {
                switch (aiClick) {
                    case 1:
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)); //打开拨号界面
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case 2:
                        dimiss();
                        break;

                }

            }
        }, 1).setConfirmText("拨打").setCancelText("取消").setCustomImage(R.drawable.telephone).show();
    }

    /**
     * Shows the enroll confirmation whose title states the enrollMaxScore cost; its buttons are
     * handled by moSweetDlgListener, so confirming sends the "3003" request.
     */
    private void applySuccess() {
        moDlg = SweetAlertDialogUtil.sweetChoose(this, "", moSweetDlgListener, 1);
        moDlg.show();
        moDlg.setCustomImage(R.drawable.auction_dialog_bg);
        moDlg.showTitleTextView(true);
        moDlg.showCancelButton(true);
        moDlg.setContentText("提示：报名后未按时参加摇奖，系统会自动为您进行摇奖");
        moDlg.setConfirmText("确定");
        moDlg.setTitleText("参加摇奖将扣除"+UserDataMgr.getGoUserInfo().p.enrollMaxScore+"拍币");
    }

    /**
     * Shared by applySuccess and the not-enough-score dialog; each assignment replaces the
     * previous dialog reference, and the listeners act on whichever one was shown last.
     */
    private SweetAlertDialog moDlg = null;
    /**
     * Confirm listener of applySuccess: button 1 sends the enroll request and then dismisses,
     * button 2 only dismisses; the score is deducted later, in OnMessage, only on a successful
     * reply.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    RequestSelFifthPrize();
                    dimiss();
                    break;
                case 2:
                    dimiss();
                    break;

            }

        }
    };

    /**
     * Listener of the not-enough-score dialog: button 1 asks the home screen to switch to the earn
     * page, closes the current FifthPrizeSel and ErnieRoom rooms, then closes this screen; button
     * 2 only dismisses.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListeners = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    moDlg.dismiss();
                    OpenEarnMoney();
                    FifthPrizeSel.CloseCurRoom();
                    ErnieRoom.CloseCurRoom();
                    CloseActivity();
                    break;
                case 2:
                    moDlg.dismiss();
                    break;
            }
        }
    };

    /**
     * Builds the enroll request from extras read in initReplaceView and sends it as JSON under
     * "3003"; the reply arrives in OnMessage under the same key.
     */
    private void RequestSelFifthPrize() {
        AddErnieRequest loAddReg = NewOnce.addernierequest();
        // ernieId takes the "periods" extra and prizeId the int "id" extra converted to text, so a
        // missing "id" sends "0".
        loAddReg.p.ernieId = lstrPeriods;
        loAddReg.p.prizeId = ""+miId;
        AddErnieRequest.Pramater mo = loAddReg.p;
        mo.userId = GetUserIdUtil.getUserId(this);
        mo.tokenId = GetUserIdUtil.getTokenId(this);
        String lstrJson = NewOnce.gson().toJson(loAddReg);
        HttpMessageTool.GetInst().Request("3003", lstrJson, "3003");
    }

    private void OpenEarnMoney() {
        //到赚钱界面
        LocalBroadCast(EarnPointsActivity.class.getName());
    }

    /**
     * Sends a local broadcast carrying the target class name and type 1; whichever receiver is
     * registered for that action decides what to show, this class only sends.
     */
    private void LocalBroadCast(String astrClassName) {
        LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
        Intent intent = new Intent("com.jsjy.broadcasttest.MYHomeChageTab");
        moLocalBroadCast.sendBroadcast(intent.putExtra("className", astrClassName).putExtra("type", 1));
    }

    /**
     * Handles only the "3003" reply; other keys are left to the base class, which is always called
     * first.
     */
    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        if (astrMessage.equals("3003")) {
            AddErnieResult loAddErnieResult = NewOnce.newGson().fromJson(astrJson, AddErnieResult.class);
            Boolean hasAnswered = true;
            // errorCode "0" is success: the stored score drops by enrollMaxScore (300 with a cost
            // of 100 becomes 200), the room is told the user answered, and the screen closes; any
            // other code changes nothing and shows nothing.
            if (loAddErnieResult.p.errorCode.equals("0")) {
                UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore()-UserDataMgr.getGoUserInfo().p.enrollMaxScore);
                ErnieRoom.hasAnswered(hasAnswered);
                CloseActivity();
            }
        }
    }

    /**
     * btn_left is made visible as the default; several prizeType cases in initReplaceView hide it
     * again (36, 37, 41).
     */
    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);//默认让所有界面的左上角显示“返回”
    }


    /**
     * The passed views are ignored and this fixed list is registered instead; choice_btn is not in
     * it and gets its listener directly in initReplaceView.
     */
    @Override
    protected void setOnClicks(View... view) {
        super.setOnClicks(login_text, btn_left,btn_right,btn_ok,btn_cancel,qq_Service,official_Web,cell_Telephone);
    }

    /**
     * Builds the screen: inflates the content into base_content, finds the views, configures the
     * WebView, copies the intent extras into fields, sets header texts per prizeType and finally
     * calls initData, which needs all of those fields already set.
     */
    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        final View view = View.inflate(this, R.layout.activity_ernie_record, null);
        mContext = this;
        base_centent.addView(view);
        AppManager.getAppManager().addActivity(this);
        // Fetched here because onPause and onDestroy use mAudioManager without a null check.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        grow_Merchant_bottom = $(R.id.grow_Merchant_bottom);
        // All three bottom panels start hidden; only case 31 shows grow_bottom and
        // prize_details_button.
        grow_Merchant_bottom.setVisibility(View.GONE);
        prize_details_button = $(R.id.prize_details_button);
        prize_details_button.setVisibility(View.GONE);
        grow_bottom = $(R.id.grow_bottom);
        grow_bottom.setVisibility(View.GONE);
        btn_ok = $(R.id.btn_ok);
        btn_cancel = $(R.id.btn_cancel);
        qq_Service = $(R.id.qq_Service);
        official_Web = $(R.id.official_Web);
        cell_Telephone = $(R.id.cell_Telephone);
        telephone = $(R.id.telephone);
        // Looked up by an id from the dialog library's R class rather than the app's own R.
        loading = (TextView) findViewById(cn.pedant.SweetAlert.R.id.loading);
        topBar =  (ProgressBar)findViewById(R.id.topProgressBar);
        //初始化 控件
        webView = (WebView) findViewById(R.id.ernie_record_webView);
        //与js交互, 在Activity加入下面代码
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Below API 19 images are not loaded automatically; onPageFinished turns image loading on
        // after the first page, so text shows before images on those versions.
        if (Build.VERSION.SDK_INT >= 19) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
        client = new MyWebViewClient();

        //接受Bundle数据
        Intent intent = getIntent();
         bundle = intent.getExtras();

        // prizeType defaults to 36 when no "prize" extra is given; getInt on the other int keys
        // returns 0 when missing, which overrides field defaults such as prizeDetails = -1.
        prizeType = bundle.getInt("prize", 36);
        ernieid = bundle.getInt("ernieid");
        goodsLinkUrl = bundle.getString("goodsLinkUrl");
        prizeDetails = bundle.getInt("prizeDetails");
        lstrPrizeID = getIntent().getExtras().getString("prizeId");
        lstrPeriods = getIntent().getExtras().getString("periods");
        error_page = (LinearLayout) findViewById(R.id.error_page);
        tokenId = bundle.getString("tokenId");
        winningRecordId = bundle.getString("winningRecordId");
        stopUrl = getIntent().getExtras().getString("stopServer", "");
        // Every type except 41 renders the WebView in a software layer on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && prizeType != 41) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // tmpUrl2 and isOpen together decide which single URL is handed to an outside app instead
        // of the WebView, see shouldOverrideUrlLoading.
        tmpUrl2 = getIntent().getExtras().getString("tmpUrl2", "");
        isOpen = getIntent().getExtras().getBoolean("isOpen", false);
        //选择按钮
        choiceBtn = $(R.id.choice_btn);
        choiceBtn.setVisibility(View.GONE);
        // Registered directly because choice_btn is not among the views passed in setOnClicks.
        choiceBtn.setOnClickListener(this);
        miPreErnieID = bundle.getInt("miPreErnieID");
        miId = bundle.getInt("id", 0);
        title = getIntent().getExtras().getString("title","");
        // Only header texts and visibility are set here; the matching URL for each prizeType is
        // built in initData, so a new type needs a case in both switches.
        switch (prizeType) {
            case 1://往期揭晓
                login_text.setText("");
                top_text.setText("往期揭晓");
                break;
            case 2:// 大神自建摇奖解析
                login_text.setText("");
                top_text.setText("自建摇奖");
                break;
            case 3://玩家说明
                login_text.setText("");
                top_text.setText("玩家说明");
                break;
            case 4://查找自己房间
                login_text.setText("");
                top_text.setText("查找自己房间");
                break;
            case 5://我的物流
                login_text.setText("");
                top_text.setText("我的物流");
                break;
            case 6://帮助
                login_text.setText("");
                top_text.setText("帮助");
                break;
            case 7://关于钻石传媒
                login_text.setText("");
                top_text.setText("关于钻石传媒");
                break;
            case 8://广告页面
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("广告");
                mstrUrl = bundle.getString("LinkUrl");
                break;
            case 9://荐赏好友
                login_text.setText("");
                top_text.setText("推荐好友详细规则");
                break;
            case 10://获取摇奖详情地址
                login_text.setText("");
                top_text.setText("摇奖详情");
                break;
//  常见问题
            case 12:
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                top_text.setText("关于产品");
                break;
            case 13:
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("关于公司");
                break;
            case 14:
                login_text.setText("");
                top_text.setText("用户协议");
                break;
            case 15://自建摇奖规则
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("自建摇奖规则");
                break;
            case 16://随时摇奖规则
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("随时摇奖规则");
                break;
            case 17://到点摇奖规则
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("到点摇奖规则");
                break;
            case 18://道具锁使用规则
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("道具锁使用规则");
                break;
            case 19:
                login_text.setText("");
                top_text.setText("帮助");
                // Case 19 hides the feedback view as well as recoloring it.
                feedback.setVisibility(View.GONE);// 不需要显示反馈
                feedback.setTextColor(Color.WHITE);
                break;
            case 20://产品功能介绍
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("产品功能介绍");
                break;
            case 21://提现规则
                login_text.setText("");

                top_text.setText("提现规则");
                break;
            case 22://创建自建摇奖说明
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("创建自建摇奖说明");
                break;
            case 23://创建随时摇奖说明
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("创建 随时摇奖说明");
                break;
            case 24://创建免单摇奖说明
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("创建 免单摇奖说明");
                break;
            case 25://兑换锁规则
                login_text.setText("");
                top_text.setText("兑换锁规则");
                break;
            case 26://免单摇奖规则
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("免单摇奖规则");
                break;
            case 27://赚钱规则
                login_text.setText("");
                top_text.setText("赚钱规则");
                break;
            case 28://奖品详情-->中奖记录弹窗
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("奖品信息");
               
                break;
            case 29://广告详情-->中奖记录弹窗
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("广告详情");
               
                break;
            case 30://我要成为商家
                login_text.setText("");
                top_text.setText("成为商家");
                grow_Merchant_bottom.setVisibility(View.GONE);
                break;
            case 31://奖品详情
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("奖品详情");
                grow_bottom.setVisibility(View.VISIBLE);
                prize_details_button.setVisibility(View.VISIBLE);
                // prizeDetails 1 hides the cancel button and 2 shows it; any other value leaves
                // cancel as the layout defines it.
                if (prizeDetails == 1) {
            		btn_cancel.setVisibility(View.GONE);
                }else if(prizeDetails == 2){
                	btn_cancel.setVisibility(View.VISIBLE);
                }
                break;
            case 32://实名认证规则
                btn_left.setVisibility(View.VISIBLE);
                login_text.setText("");
                top_text.setText("实名认证规则");
                break;
            case 33:
                login_text.setText("");
                top_text.setText("商品详情");
                break;
            case 34://其他注册用户
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("钻石传媒用户协议");
                break;
            case 35:
                login_text.setText("");
                top_text.setText("规则说明");
                break;
            case 36:
            	login_text.setVisibility(View.GONE);
            	btn_left.setVisibility(View.GONE);
            	top_text.setVisibility(View.VISIBLE);
            	top_text.setText("指尖画报");
            	top_text.setTextSize(20);
                break;
            case 37:   // 启动app时 的  用户注册服务界面
            	login_text.setVisibility(View.GONE);
            	btn_left.setVisibility(View.GONE);
            	top_text.setVisibility(View.VISIBLE);
            	top_text.setText("关于钻石传媒");
            	top_text.setTextSize(20);
            	break;
            case 38:
                login_text.setText("");
                top_text.setText("中奖名单");
                break;
            case 40://香烟简介
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("香烟简介");
                break;
            case 41://钻石传媒
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.GONE);
                top_text.setText("钻石传媒");
                break;
            case 42:
                login_text.setText("");
                login_text.setVisibility(View.GONE);
                btn_left.setVisibility(View.VISIBLE);
                top_text.setText("免责声明");
                break;
            case 43:    // 传一个链接地址，可以是网页和文档
                top_text.setText("");
                break;
            case 45:    //  帮助中心
                top_text.setText(getIntent().getExtras().getString("title", ""));
                break;
            case 46:
            	// Case 46 alone stores the prize fields that the choice_btn click later forwards
            	// to the edit screen.
            	choiceType = getIntent().getExtras().getString("prizeType","");
                prizeName = getIntent().getExtras().getString("prizeName","");
                prizeImg = getIntent().getExtras().getString("prizeImg","");
                isFromStore = getIntent().getExtras().getBoolean("isFromStore",false);
                prizeId = getIntent().getExtras().getString("prizeId","");
                top_text.setText("商品详情");
                choiceBtn.setVisibility(View.VISIBLE);
                break;
            case 47:
            	top_text.setText(getIntent().getExtras().getString("title",""));
            	break;
            case 48://首页广告栏
                top_text.setText("");
                break;
            case 49://直播广告栏
                top_text.setText("");
                break;
            case 50://首页APP下载广告位
                break;
            case 51://首页及商家页面报名弹窗标题-对应界面为《新用户注册协议》
            	login_text.setText("");
            	 login_text.setVisibility(View.GONE);
                 btn_left.setVisibility(View.VISIBLE);
                 top_text.setText("钻石传媒用户协议");
            	break;
            default:
                break;
        }
        //将中奖记录传进来的orderId转换成int
        if(bundle.getString("orderId") == null || bundle.getString("orderId").isEmpty()) {

        }else{
            // orderId arrives as a string and is parsed only when present and non-empty; otherwise
            // OrderDetails stays 0, and a non-numeric value makes parseInt throw
            // NumberFormatException.
            OrderDetails = Integer.parseInt(bundle.getString("orderId"));
        }
        // UserId defaults to 0 when the "UserID" extra is missing and is appended to the URLs of
        // cases 4, 7 and 33.
        UserId = bundle.getInt("UserID");
        // Must run last, because initData reads prizeType and the other fields copied above.
        initData();
    }

    /**
     * Maps prizeType to mUrl and starts the first load; types without a case (for example 11, 39
     * or 44) leave mUrl null, so nothing loads and no WebView clients are installed.
     */
    private void initData() {
        //加载webView
        switch (prizeType) {
            //  侧滑导航栏
            case 1://往期揭晓
                // Pattern for server pages: a base address from Constant plus a path held in
                // string resources, with query values appended for some types.
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.ERNIE_RECORD_URL).toString();

                break;
            case 2:// 大神自建摇奖解析
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.PRIZE_URL).toString()+miPreErnieID;
                break;
            case 3://玩家说明
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.ERNIE_RULEDESC_URL).toString();

                break;
            case 4://查找自己房间
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.ERNIE_SEARCHMYROOM_URL).toString()+UserId;
                break;
            case 5:// 我的物流
                mUrl = Constant.CFG_VERSION_CONECTURL + mContext.getResources().getText(R.string.ORDER_URL).toString()+ OrderDetails;
                break;
            case 6://帮助
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.USER_QUESTION).toString();
                break;
            case 7://钻石传媒
                // With UserId 42 and miPreErnieID 7 the tail becomes "=1&userId=42&ernieId=7",
                // appended right after the resource text.
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.HISTORY_DETAIL).toString()+"=1&userId="+UserId+"&ernieId="+miPreErnieID;
                break;
            case 8://广告页面
                mUrl = mstrUrl;
                break;
            case 9://荐赏好友
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.DETAIL_RULE).toString();
                break;
            case 10:    //查看摇奖详情
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.CHECK_DETAIL).toString()+"&userId="+UserDataMgr.getGoUserInfo().p.user.id+"&ernieId="+ernieid;
                break;

//  常见问题
            case 12://关于产品功能介绍
                // Document pages share one resource path and differ only by the number appended;
                // the numbers are not in prizeType order (case 25 uses 17, case 26 uses 20, case
                // 27 uses 19).
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+1;
                break;
            case 13://关于公司
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+2;
                break;
            case 14://用户协议
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+3;
                break;
            case 15://自建摇奖规则
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+4;
                break;
            case 16://随时摇奖规则
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+5;
                break;
            case 17://到点摇奖规则
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+6;
                break;
            case 18://道具锁规则
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+7;
                break;
            case 19://帮助
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+8;
                break;
            case 20://产品功能介绍
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+9;
                break;
            case 21://提现规则
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+10;
                break;
            case 22://创建自建摇奖说明
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+11;
                break;
            case 23://创建随时摇奖说明
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+12;
                break;
            case 24://创建免单摇奖说明
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+13;
                break;
            case 25://兑换锁
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+17;
                break;
            case 26://免单摇奖规则
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+20;
                break;
            case 27://赚钱规则
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+19;
                break;
            case 28://奖品信息    //返回商品具体信息所在的链接
                // Cases 28, 29 and 31 all load the "goodsLinkUrl" extra as given.
                mUrl = goodsLinkUrl;//物流的
                break;
            case 29://广告详情
                mUrl = goodsLinkUrl;//广告的
                break;
            case 30://我要成为商家
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.becomebusiness).toString();
                break;
            case 31://奖品详情
                mUrl = goodsLinkUrl;//奖品
                break;
            case 32://实名认证规则
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_PDL).toString()+22;
                break;
            case 33://商品详情
                mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.PAY_BACK).toString()+"?userId="+UserId+"&tokenId="+tokenId+"&winningId="+winningRecordId;
                break;
            case 34://钻石传媒用户协议
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_DIAMOND_USER_REGISTER_DEAL)+0;
                break;
            case 35:    //  规则说明
                mUrl = Constant.CFG_VERSION_CONECTURL +mContext.getResources().getText(R.string.RULE_DECLARE).toString();
                break;
            case 36://指尖画报
                // This is the only case that uses a resource string as a full address, with no
                // base prefix.
                mUrl = mContext.getResources().getText(R.string.FINGERTIP_NEWSPAPER_URL).toString();
                break;
            case 37:    // 关于钻石传媒
            	mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_DIAMOND_USER_REGISTER_DEAL).toString()+1;
            	break;
            case 38://查看中奖记录
            	mUrl = Constant.CFG_VERSION_CONECTURL+mContext.getResources().getText(R.string.TIMER_ERNIE_LUCK).toString()+"?userId="+UserDataMgr.getGoUserInfo().p.user.id+"&ernieId="+ernieid;
                break;
            case 40:// 香烟简介
                resultCode = bundle.getString("resultCode", null);
                // Case 40 loads the "resultCode" extra as the address; if it is missing, mUrl
                // stays null and nothing loads.
                mUrl = resultCode;
                break;
            case 41:
                mUrl = "http://wx.shop.example/pages/cig_product?from=singlemessage&isappinstalled=0";
                break;
            case 42://免责声明
                mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.PROTOCOL);
                break;
            case 43:  // 传一个   链接地址，可以是网页和文档
                // Cases 43, 46, 47 and 49 take "tmpUrl", 45 takes "helpUrl", 48 "buttonUrl" and 50
                // tmpUrl2, each defaulting to empty, which the check below treats as no page.
                mUrl = getIntent().getExtras().getString("tmpUrl", "");
                break;
            case 45:   //  帮助中心
                mUrl = getIntent().getExtras().getString("helpUrl", "");
                break;
            case 46:
                mUrl = getIntent().getExtras().getString("tmpUrl","");
            	break;
            case 47:
            	mUrl = getIntent().getExtras().getString("tmpUrl","");
                break;                 
            case 48://首页广告栏
            	mUrl = getIntent().getExtras().getString("buttonUrl", "");
                break;
            case 49://直播广告栏
            	mUrl = getIntent().getExtras().getString("tmpUrl","");
                break;
            case 50://首页APP下载广告位
            	mUrl = tmpUrl2;
                break;
            case 51://首页及商家页面报名弹窗的标题对应界面
            	mUrl = Constant.DMS_URL + mContext.getResources().getText(R.string.ABOUT_DIAMOND_USER_REGISTER_DEAL)+0;
            	break;
            default:
                break;
        }
        // Null and empty mUrl are both skipped, so shouldOverrideUrlLoading never sees an empty
        // string from here.
        if(mUrl != null && !mUrl.isEmpty()) {
            // The first load goes through the field client, so the same routing rules apply to the
            // start URL as to later links.
            client.shouldOverrideUrlLoading(webView, mUrl);
            webView.setWebChromeClient(new MyWebChromeClient());
            // A new MyWebViewClient instance is installed on the view, separate from the field
            // client; both read the same activity fields.
            webView.setWebViewClient(new MyWebViewClient());
        }
    }

    LinearLayout error_page;
    Button choiceBtn;
    int OrderDetails;
    private LinearLayout qq_Service;
    private LinearLayout official_Web;
    private LinearLayout cell_Telephone;
    int UserId;
    Button btn_ok;
    Button btn_cancel;
    private String title;
    //   ================

    int prizeType = 0;
    /**
     * Read from the "ernieid" extra and appended to the URLs of cases 10 and 38.
     */
    int ernieid;
    private boolean isOpen;
    String tmpUrl2 = "";
    /**
     * Starts at -1 but is overwritten by getInt in initReplaceView, which returns 0 when the extra
     * is missing.
     */
    int prizeDetails = -1;
    String resultCode;
    String mstrUrl = "";
    String stopUrl = "";
    String goodsLinkUrl = "";
    /**
     * The current start address; besides loading, shouldOverrideUrlLoading uses it as the filter
     * for links without an "h" scheme.
     */
    String mUrl = null;
    boolean isPause;
    AudioManager mAudioManager;
    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * always shows the toast.
     */
    long mExitTime;
    String prizeName;
    String prizeImg;
    boolean isFromStore;
    String prizeId;
    String choiceType;
    String lstrPrizeID;
    String lstrPeriods;
    int miId = 0;
    /**
     * Used to route the first load and the official_Web click; created in initReplaceView before
     * either can run.
     */
    MyWebViewClient client;
    /**
     * Drives topBar: shown with the current percent while loading and hidden at 100.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reaching 100 hides the bar; a later load below 100 makes it visible again before
            // setting the value.
            if (newProgress==100) {
                topBar.setVisibility(View.GONE);
            } else {
                if (View.VISIBLE != topBar.getVisibility()) {
                    topBar.setVisibility(View.VISIBLE);
                }
                topBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
    String tokenId;
    String winningRecordId;
    // 在当前WebView中继续打开网页，而不调用手机浏览器
    class MyWebViewClient extends WebViewClient {
        // 控制全局跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Routing is decided by the URL's first character; an empty URL would make charAt(0)
            // throw, and initData never passes one.
            char lchUrl = url.charAt(0);
            String lstrId = "" + lchUrl;
            if (lstrId.equals("h")) {
                // Any URL beginning with "h" goes into the WebView, except the one equal to
                // tmpUrl2 when isOpen is true, which is handed to an outside viewer via
                // ACTION_VIEW.
                if (url.equals(tmpUrl2) && isOpen) {
                    //Android自带浏览器
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);//所有链接都在当前WebView中打开
                }
            } else if (url.startsWith("tel")){
                Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
                startActivity(intent);
            } else {
                String foramtUrl = "http://" + url;
                if (url.indexOf(mUrl) != -1) {
                    if (url.equals(tmpUrl2) && isOpen) {
                        //Android自带浏览器
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(foramtUrl));
                        startActivity(intent);
                    } else {
                        view.loadUrl(foramtUrl);
                    }
                }
            }
            // Always true, so the WebView never follows a link by itself; every navigation happens
            // only through the branches above.
            return true;
        }

        // 页面加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injects a script that starts every audio element on the page once it has loaded.
            webView.loadUrl("javascript:(function() { " +
                    "var videos = document.getElementsByTagName('audio');" +
                    " for(var i=0;i<videos.length;i++){videos[i].play();}})()");//自动播放页面中的音频
            // Completes the API-below-19 deferral set in initReplaceView: images are enabled once
            // the first page has finished.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
			loading.setVisibility(View.GONE);
			int liId = miId;
            int liType;
            // Only ad and prize pages are reported: prizeType 8 gives type 9, 28 and 31 give 7, 29
            // gives 8; any other type returns here without a request.
            switch (prizeType){
                case 8:
                    liType = 9;
                    break;
                case 28:
                    liType = 7;
                    break;
                case 29:
                    liType = 8;
                    break;
                case 31:
                    liType = 7;
                    break;
                default:
                    return;
            }
            // hasOpen limits the report to the first finished page of this activity instance;
            // later pages and reloads send nothing.
            if(!hasOpen){
                hasOpen = true;
                RequestRecordOpenUrl loRecord = NewOnce.requestrecordopenurl();
                loRecord.p.userId = GetUserIdUtil.getUserId(mContext);
                loRecord.p.tokenId = GetUserIdUtil.getTokenId(mContext);
                // The id goes into the field that matches the type: 7 fills prizeId, 8 posterId, 9
                // bannerId; for example prizeType 29 with miId 15 sends posterId 15 and type 8.
                if (liType == 7){
                    loRecord.p.prizeId = liId;
                }else if (liType == 8){
                    loRecord.p.posterId = liId;
                }else if (liType == 9){
                	loRecord.p.bannerId = liId;
                }
                loRecord.p.type = liType;
                String lstrJson = NewOnce.newGson().toJson(loRecord);
                // Sent under "2008"; OnMessage here handles only "3003", so any reply goes to the
                // base class.
                HttpMessageTool.GetInst().Request("2008", lstrJson, "2008");
            }
        }

        private static final String WEIXINPACKAGENAME = "com.tencent.mm";
        private static final String WEIXINLUNCHACTIVITY = "com.tencent.mm.ui.LauncherUI";
        private void startWeixinApp() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(WEIXINPACKAGENAME, WEIXINLUNCHACTIVITY);
            intent.setComponent(cn);
            startActivity(intent);
        }

        //WebView访问错误时
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any reported load error swaps the WebView for error_page; nothing in this class
            // makes the WebView visible again.
            webView.setVisibility(View.GONE);
            error_page.setVisibility(View.VISIBLE);
        }

        //SSL证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load for any SSL error, so such a page stays blank.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown for each new page and hidden again in onPageFinished.
            loading.setVisibility(View.VISIBLE);
            
        }
    }

    // 返回键：优先返回上一个网页，否则关闭界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For 34 and 51 the screen is closed, and the checks below still run because there is
            // no return here.
            if(prizeType==34){
            	CloseActivity();
            }
            if(prizeType==51){
             	   CloseActivity();
            }
            if (prizeType != 8) {
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                }else {
                    if(prizeType == 37){
                        // Same two-press rule as the btn_left click: a second press within 2000 ms
                        // finishes all activities.
                        if ((System.currentTimeMillis() - mExitTime) > 2000) {
                            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                            mExitTime = System.currentTimeMillis();
                        } else {
                        	AppManager.finishAllActivity2();
                        }
                        return true;
                    }
                   CloseActivity();
                }
            }else {
                   CloseActivity();
            }
            return true;
        }
        // Only the back key is consumed; other keys are passed to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static close that finishes any instance registered with AppManager in initReplaceView.
     */
    public static void CloseWebActivity() {
        AppManager.getAppManager().finishActivity(ErnieRecordActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page session paired with onPause.
        MobclickAgent.onResume(this);
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // isPause lets the focus listener know the screen is in the background.
        isPause = true;
        // Requests transient focus on the music stream each time the screen pauses.
        requestAudioFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy; the null check covers a destroy before
        // initReplaceView set it.
        if (webView!=null) {
            webView.destroy();
        }
        // Abandons focus with the same listener object used in requestAudioFocus.
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    // 监听音频播放状态
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // While paused, a permanent loss of focus triggers a new request; transient losses and
            // losses while visible are ignored.
            if (isPause && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                requestAudioFocus();
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state reloads the current page, which fires onPageStarted
        // and onPageFinished again.
        webView.reload();
    }

    //获取音频焦点
    private void requestAudioFocus() {
        // AUDIOFOCUS_GAIN_TRANSIENT asks for short-term focus on STREAM_MUSIC;
        // audioFocusChangeListener receives the later changes.
        int res = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

        }
    }
    /**
     * Set on the first reported page finish; never reset, so one activity instance sends at most
     * one "2008" request.
     */
    boolean hasOpen = false;
}
