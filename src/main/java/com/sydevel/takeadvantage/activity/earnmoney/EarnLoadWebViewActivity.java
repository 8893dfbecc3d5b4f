/*
 * Shows a poster page in a WebView, counts the viewer down to an answer screen and books the
 * reward afterwards. Setup reads the poster extras and loads posterUrl. setView then picks one of
 * three states: already answered today (button disabled), not yet open (a CommonTimer counts
 * comingTime down before the answer countdown starts), or open (the answer countdown starts at
 * once). The answer countdown runs on a java.util.Timer whose ticks reach the main thread through
 * handler. At zero, openDialog launches EarnWebAnswerActivity for a result. onActivityResult
 * reacts to that screen, and OnMessage handles server message 2008, crediting score or gold when
 * UserDataMgr's share flag is set and then closing.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.RequestRecordOpenUrl;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.Timer;
import java.util.TimerTask;

public class EarnLoadWebViewActivity extends HeadBaseActivity {
    private WebView webView;
    private ProgressBar topBar;
    private MyWebViewClient client;
    private LinearLayout official_Web;
    private LinearLayout error_page;
    private LinearLayout cell_Telephone;
    private LinearLayout qq_Service;
    private String title;
    private Boolean hasReaded;
    private Double posterPrice;
    private LinearLayout grow_Merchant_bottom;
    private LinearLayout prize_details_button;
    private RelativeLayout grow_bottom;
    private Button btn_ok;
    private Button btn_cancel;
    private String miId;
    private Boolean clickType = false;
    private static final int ADVERTSTART = 10;
    private CommonTimer loCommonTimer;
    private RelativeLayout topLayout;
    private TextView timer_HH;
    private TextView timer_mm;
    private TextView timer_ss;
    private RelativeLayout coming_layout;
    private long comingTime;
    TextView loading;
    private String posterUrl;
     /**
      * The extra 1 lets the first tick show the configured value: with a setting of 15 this starts
      * at 16, shows 15 after 1 s and reaches 0 after 16 s. A non-numeric setting gives 0 + 1, so
      * the dialog opens on the first tick.
      */
     int countdownSeconds = String_U.Sring2Int(Constant.CFG_POSTERSTIME, 0) + 1;
    /**
     * isFirst gates btn_ok: while true, a tap does nothing. It turns false only when
     * onActivityResult resets the button to the participate state.
     */
    private boolean isFirst = true;
    private TimerTask task;
    Timer timer;
    private int trueAnswer;
    private String answerType;
    /**
     * Used as the result code on close: 0 by default, 1 once an answer came back as complete.
     */
    private int isReadCode = 0;
    public static String mPreRoomClassName = "";

    /**
     * Created on the main thread, so the ticks sent from the Timer thread are handled here, where
     * touching views is allowed. msg.what carries the remaining seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            btn_ok.setText(msg.what + "秒后开始答题");
            if (msg.what == 0) {
                // The check stops the answer screen from opening over an activity that is already
                // being destroyed.
                if (!isDestroyed()) {
                    openDialog();
                }
            }
        }
    };
    /**
     * Request code for EarnWebAnswerActivity. onActivityResult does not check it and only looks at
     * resultCode.
     */
    private int webAnswer = 1;

    /**
     * Passes the poster id, price, answer type, right answer index, title and URL on, so the
     * answer screen needs no lookup of its own.
     */
    void openDialog() {
        Bundle b = new Bundle();
        b.putCharSequence("posterId", miId);
        b.putDouble("poster",posterPrice);
        b.putCharSequence("type",answerType);
        b.putInt("trueAnswer",trueAnswer);
        b.putString("title",title);
        b.putString("posterUrl",posterUrl);
        OpenActivityForResultWithParam(this, EarnWebAnswerActivity.class,webAnswer, b);
    }

    /**
     * Timer and task are reused when they already exist. timerCancel nulls both, so a later call
     * after a cancel builds fresh ones.
     */
    public void beginAnswer() {
        if (timer == null) {
            timer = new Timer();
        }
            if(task==null){
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. Negative values are not sent, so the handler
                        // sees 0 at most once per countdown.
                        countdownSeconds--;
                        if (countdownSeconds >= 0) {
                            handler.sendEmptyMessage(countdownSeconds);
                        }
                    }
                };
            }
            // First tick after 1 s, then one every second until timerCancel.
            timer.schedule(task, 1 * 1000, 1 * 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Before the first answer result isFirst is true, so taps are ignored and the
                // countdown alone opens the dialog. After a reset, one tap disables the button and
                // sets isFirst again to block a second launch.
                if (!isFirst) {
                    btn_ok.setClickable(false);
                    openDialog();
                    isFirst = true;
                }
                break;
            // Both buttons close the page and return complete=true with isReadCode as the result
            // code to the caller.
            case R.id.login_text:
            case R.id.btn_left:
                Intent intent = new Intent();
                intent.putExtra("complete", true);
                setResult(isReadCode, intent);
                // Loading a blank page stops the poster page before finishing. The CommonTimer and
                // the tick task are cancelled so neither fires into a finished activity.
                webView.loadUrl("about:blank");
                finish();
                loCommonTimer.cancel();
                if(task!=null){
                    task.cancel();
                }
                CloseActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 0, 1 and 2 come from the answer screen. Any other code falls to the else
        // branch and only re-enables the button.
        if (resultCode == 1 || resultCode == 2 || resultCode == 0) {
            // A complete answer marks the poster as done for today, and isReadCode = 1 is handed
            // back on close.
            if (data != null && data.getBooleanExtra("complete", false)) {
                btn_ok.setText("今日已答过该题");
                btn_ok.setBackgroundColor(Color.parseColor("#DFDFDF"));
                btn_ok.setTextColor(Color.parseColor("#939393"));
                btn_ok.setClickable(false);
                isReadCode = 1;
            }else {
                timerCancel();
                btn_ok.setClickable(true);
                btn_ok.setText("参与答题");
                isFirst = false;
            }
            // The share flag decides the next step: if set, a record request (type 5) is sent and
            // OnMessage closes the page on its reply.
            if (UserDataMgr.isShareSuccess()) {

                RecordOpenUrlRequest();
            } else {
                // If not shared, the page closes unless the button was just reset. After a
                // completed answer the text reads "今日已答过该题", which differs from "参与答题", so the
                // page closes.
                if(!btn_ok.getText().toString().equals("参与答题")){
                    CloseActivity();
                }
            }

        } else {
            timerCancel();
            btn_ok.setClickable(true);
            btn_ok.setText("参与答题");
            isFirst = false;
        }

    }

    /**
     * Reports the share for the poster held in UserDataMgr's advert details, not miId, with type
     * 5. The reply arrives in OnMessage as "2008".
     */
    private void RecordOpenUrlRequest() {
        RequestRecordOpenUrl loRecord = new RequestRecordOpenUrl();
        loRecord.p.userId = GetUserIdUtil.getUserId(mContext);
        loRecord.p.tokenId = GetUserIdUtil.getTokenId(mContext);
        loRecord.p.posterId = UserDataMgr.getGoAdvertisingDetailsResult().p.poster.id;
        loRecord.p.type = 5;
        String lstrJson = NewOnce.newGson().toJson(loRecord);
        HttpMessageTool.GetInst().Request("2008", lstrJson, "2008");
    }

    /**
     * Does nothing unless both timer and task exist. Otherwise it stops the countdown, nulls both
     * so beginAnswer can start over, and finishes any open EarnWebAnswerActivity.
     */
    private void timerCancel() {
        if (timer != null && task != null) {
            timer.cancel();
            task.cancel();
            timer = null;
            task=null;

            AppManager.finishActivity(EarnWebAnswerActivity.class);
        }
    }

    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        answerType =  getIntent().getExtras().getString("type");
        title = getIntent().getExtras().getString("title", "");
        top_text.setText(title);
        top_text.setSingleLine();
        top_text.setEllipsize(TextUtils.TruncateAt.END);
        top_text.setMaxEms(10);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_ernie_record, null);
        mContext = this;
        base_centent.addView(view);
        // Registering with AppManager lets the static CloseCurRoom, called from
        // AnswerCompleteActivity, finish this instance through AppManager.
        AppManager.getAppManager().addActivity(this);
        grow_Merchant_bottom = $(R.id.grow_Merchant_bottom);
        grow_Merchant_bottom.setVisibility(View.GONE);
        prize_details_button = $(R.id.prize_details_button);
        prize_details_button.setVisibility(View.GONE);
        grow_bottom = $(R.id.grow_bottom);
        grow_bottom.setVisibility(View.GONE);
        btn_ok = $(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_cancel = $(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        posterPrice = getIntent().getDoubleExtra("posterPrice", 0);

        loading = (TextView) findViewById(cn.pedant.SweetAlert.R.id.loading);
        topBar = (ProgressBar) findViewById(R.id.topProgressBar);
        webView = (WebView) findViewById(R.id.ernie_record_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        error_page = (LinearLayout) findViewById(R.id.error_page);
        error_page.setVisibility(View.GONE);
        client = new MyWebViewClient();
        posterUrl = getIntent().getExtras().getString("posterUrl");
        // Calling the client directly loads posterUrl at once. The URL always contains posterUrl,
        // so the rule in shouldOverrideUrlLoading lets it through.
        client.shouldOverrideUrlLoading(webView, posterUrl);   //用webView加载url
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        miId = getIntent().getExtras().getString("posterId");
        trueAnswer = getIntent().getExtras().getInt("trueAnswer",0);
        hasReaded = getIntent().getBooleanExtra("hasReaded", false);
        comingTime = getIntent().getExtras().getLong("comingTime", 0);
        timer_HH = (TextView) findViewById(R.id.timer_HH);
        timer_mm = (TextView) findViewById(R.id.timer_mm);
        timer_ss = (TextView) findViewById(R.id.timer_ss);
        coming_layout = (RelativeLayout) findViewById(R.id.coming_layout);
        answerType =  getIntent().getExtras().getString("type");
        // comingTimer must build loCommonTimer before setView, which may start it. The close paths
        // also cancel it unconditionally.
        comingTimer();
        setView();
        btn_ok.setClickable(false);
    }

    /**
     * Counts comingTime down in 1000 ms steps. CommonTimer reports event 1 for each tick and event
     * 2 when the time has run out.
     */
    private void comingTimer() {
        loCommonTimer = new CommonTimer(comingTime, 1000, getClass().getName(), new CommonTimer.TimerDelegation() {
            @Override
            public boolean TimerHandler(long alMill, int aiEvent) {
                switch (aiEvent) {
                    case 1:
                        InitTime(0, alMill);
                        break;
                    // When the opening time is reached, the countdown view gives way to the button
                    // and the answer countdown begins.
                    case 2://over
                        coming_layout.setVisibility(View.GONE);
                        btn_ok.setVisibility(View.VISIBLE);
                        btn_ok.setText("参与答题");
                        beginAnswer();
                        break;

                }
                return true;
            }

            // Splits milliseconds into two-digit hours, minutes and seconds: 3,725,000 ms gives 1
            // h, then 125,000 ms left gives 2 min, then 5,000 ms gives 5 s, shown as 01 02 05.
            // Zero or negative time shows 00 00 00.
            private void InitTime(int aiPos, long alMill) {
                if (alMill <= 0) {
                    timer_HH.setText("00");
                    timer_mm.setText("00");
                    timer_ss.setText("00");
                } else {
                    long total = alMill;
                    long liHours = total / (1000 * 60 * 60);
                    long liMinutes = (total % (1000 * 60 * 60)) / (1000 * 60);
                    long liSeconds = (total % (1000 * 60 * 60)) % (1000 * 60) / 1000;
                    timer_HH.setText(String.format("%02d", liHours));
                    timer_mm.setText(String.format("%02d", liMinutes));
                    timer_ss.setText(String.format("%02d", liSeconds));
                }
            }

        });
    }

    private void setView() {
        grow_bottom.setVisibility(View.VISIBLE);
        prize_details_button.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
        // Already answered today: the button stays visible but disabled and grey, and no timer is
        // started.
        if (hasReaded) {
            btn_ok.setText("今日已答过该题");
            btn_ok.setBackgroundColor(Color.parseColor("#DFDFDF"));
            btn_ok.setTextColor(Color.parseColor("#939393"));
            btn_ok.setClickable(false);
        } else {
            // Type "0" pays gold, any other type pays score. This price label is replaced below by
            // the countdown or the participate text.
            if (answerType.equals("0")){
                btn_ok.setText("立即答题  +" + posterPrice + "金币");
            }else{
                btn_ok.setText("立即答题  +" + posterPrice + "拍币");
            }
            // A positive comingTime means the poster is not open yet, so the countdown layout
            // replaces the button until CommonTimer reports event 2.
            if (comingTime > 0) {//coming
                btn_ok.setVisibility(View.GONE);
                coming_layout.setVisibility(View.VISIBLE);
                loCommonTimer.start();
            } else {//begin
                btn_ok.setText("参与答题");
                beginAnswer();
            }

        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                topBar.setVisibility(View.GONE);
            } else {
                // The bar is only revealed from INVISIBLE while loading and hidden as GONE at 100
                // percent.
                if (View.INVISIBLE == topBar.getVisibility()) {
                    topBar.setVisibility(View.VISIBLE);
                }
                topBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {//重写WebViewClient

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!(url.charAt(0) + "").equals("h")) {
                String foramtUrl = "http://" + url;
                if (url.indexOf(posterUrl) == -1) {
                    return true;
                } else {
                    view.loadUrl(foramtUrl);
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true in every case keeps the WebView from handling the URL itself; loading
            // happens only through the calls above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (hasReaded) {
                btn_ok.setClickable(false);
            } else {
                clickType = true;
            }
            loading.setVisibility(View.GONE);
            int liId = String_U.Sring2Int(miId, 0);
            int liType = 8;
            RequestRecordOpenUrl loRecord = new RequestRecordOpenUrl();
            loRecord.p.userId = GetUserIdUtil.getUserId(mContext);
            loRecord.p.tokenId = GetUserIdUtil.getTokenId(mContext);
            loRecord.p.posterId = liId;
            loRecord.p.type = liType;
            String lstrJson = NewOnce.newGson().toJson(loRecord);
            HttpMessageTool.GetInst().Request("2008", lstrJson, "2008");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i("SslError", "" + error);
            handler.cancel();
        }

        /**
         * A load error swaps the WebView for the error page. The button becomes clickable unless
         * already answered, but isFirst still gates a tap.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            error_page.setVisibility(View.VISIBLE);
            if (hasReaded) {
                btn_ok.setClickable(false);
            } else {
                btn_ok.setClickable(true);
            }
        }
    }

    public static void CloseCurRoom() {
        AppManager.getAppManager().finishActivity(EarnLoadWebViewActivity.class);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the answer countdown and closes a still-open answer screen along with this page.
        timerCancel();
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // Replies arriving while this page is not resumed are dropped, so a credit is only applied
        // while it is in front.
        if (!IsResumed()) {
            return;
        }
        if (astrMessage.equals("2008")) {
            if (UserDataMgr.isShareSuccess()) {
                // A nonzero extensionPrice is added to the score, e.g. 100 + 20 = 120; otherwise
                // costPrice is added to diamondGold.
                if(UserDataMgr.getGoAdvertisingDetailsResult().p.poster.extensionPrice!=0){
                    int points = UserDataMgr.getUserScore();
                    UserDataMgr.setUserInfo_Score(points + UserDataMgr.getGoAdvertisingDetailsResult().p.poster.extensionPrice);
                }else{
                    double goldNum = UserDataMgr.getGoUserInfo().p.user.diamondGold;
                    UserDataMgr.setUserInfo_GoldNum(goldNum + UserDataMgr.getGoAdvertisingDetailsResult().p.poster.costPrice);
                }
                // Clearing the flag stops a later 2008 reply, such as the one from onPageFinished,
                // from crediting the same share twice.
                UserDataMgr.setShareSuccess(false);
                CloseActivity();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the header back button: it returns complete=true with isReadCode, stops the
        // page and timers, and then still passes the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("complete", true);
            setResult(isReadCode, intent);
            webView.loadUrl("about:blank");
            finish();
            loCommonTimer.cancel();
            if(task!=null){
                task.cancel();
            }
            CloseActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
