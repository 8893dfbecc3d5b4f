/*
 * Receives WeChat payment results and confirms successful ones with the server. initReplaceView
 * creates the IWXAPI and hands it the launching intent, and onNewIntent does the same for later
 * intents; the SDK then calls onResp. onResp reads the pending order from the weixinPay
 * preferences. On success it posts the trade number with the user id and token through
 * HttpConnectTool.update, and a confirmed reply raises the stored gold count and closes the
 * recharge screen. Whatever the outcome, the activity closes itself once onResp has run.
 */
package com.sydevel.diamond.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.WXPayEntryRequest;
import com.sydevel.takeadvantage.entity.result.WXPayEntryResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constants;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpConnectTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @explain 用来接收从微信支付界面回调的Activity
 */
public class WXPayEntryActivity extends HeadBaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * Server reply parameters, filled in contectSuccess and read there for isSucce and isTrue.
     */
    WXPayEntryResult.Parameter parameter2;
    private String type;
    private Float goldNum;
    private String outTradeNo;

    private int lockType;
    private int lockNum;

    /**
     * Created in initReplaceView; onNewIntent uses it, so that setup must have run first.
     */
    private IWXAPI api;
    private boolean connectPay;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent comes first so that later getIntent() calls return this newer intent instead
        // of the one that started the activity.
        api.handleIntent(intent, this);
    }


    /**
     * Requests sent from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq arg0) {
    }


    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // The order details come from these preferences, not from WeChat. If a key was never
        // stored, outTradeNo falls back to an empty string and goldNum to 0, so a confirmed
        // payment would then add no gold.
        SharedPreferences spay = getSharedPreferences("weixinPay", Activity.MODE_PRIVATE);
        if (spay != null) {
            type = spay.getString("type", "");
            goldNum = spay.getFloat("goldNum", 0);
            lockType = spay.getInt("lockType", 0);
            lockNum = spay.getInt("lockNum", 0);
            outTradeNo = spay.getString("outTradeNo", "");
        }
        if (resp.errCode == 0) {//支付成功
            Gson gson = NewOnce.newGson();
            // Gold is credited only after the server confirms the order, not on the SDK's errCode
            // alone.
            WXPayEntryRequest wXPayRequest = new WXPayEntryRequest();
            WXPayEntryRequest.Parameter parameter1 = wXPayRequest.p;
            parameter1.outTradeNo = outTradeNo;
            parameter1.userId = GetUserIdUtil.getUserId(this);
            parameter1.tokenId = GetUserIdUtil.getTokenId(this);
            String wxPayRequestJson = gson.toJson(wXPayRequest);
            //请求服务器确认订单支付结果
            HttpConnectTool.update(wxPayRequestJson, this, new HttpConnectTool.ConnectListener() {
                @Override
                public void contectStarted() {

                }

                @Override
                public void contectSuccess(String result) {
                    Gson gson = NewOnce.newGson();
                    WXPayEntryResult wXPayResult = new WXPayEntryResult();
                    wXPayResult = gson.fromJson(result, WXPayEntryResult.class);
                    parameter2 = wXPayResult.p;
                    // isSucce and isTrue are checked separately, so one reply can show both the
                    // failure toast and the log-in-again toast.
                    if (parameter2.isSucce) {
                        ToastUtils.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT);
                        // goldNum is stored as a float and scaled by 100 here, so a stored 1.5
                        // adds 150 to the gold count.
                        UserDataMgr.setUserInfo_GoldNum(UserDataMgr.getUserGold() + goldNum * 100);

                        RechargeMoneyActivity.Instances.CloseActivity();//关闭RechargeMoneyActivity
                    } else {
                        ToastUtils.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT);
                    }
                    // A false isTrue shows the log-in-again message and closes the activity.
                    if (!parameter2.isTrue) {
                        ToastUtils.makeText(WXPayEntryActivity.this, R.string.again_login_text, Toast.LENGTH_SHORT);
                        CloseActivity();
                    }

                }

                // A failed request shows nothing and credits nothing.
                @Override
                public void contectFailed(String message, String type) {

                }
            });
        } else if (resp.errCode == -1) {
            // errCode -1 shows a failure toast and -2 a cancel toast; any other non-zero code
            // shows no toast and just reaches the close below.
            String str = "支付失败";
            ToastUtils.makeText(WXPayEntryActivity.this, str, Toast.LENGTH_SHORT);
        } else if (resp.errCode == -2) {
            String str = "已取消支付";
            ToastUtils.makeText(WXPayEntryActivity.this, str, Toast.LENGTH_SHORT);
        }
        CloseActivity();//支付结果返回后，关闭WXPayEntryActivity
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void appHead(View view) {
        // The left button is routed to onClick, which does nothing in this class.
        btn_left.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);

        AppManager.getAppManager().addActivity(WXPayEntryActivity.this);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // Handing the launching intent to the SDK is what leads to the onResp call.
        api.handleIntent(getIntent(), this);

    }
}
