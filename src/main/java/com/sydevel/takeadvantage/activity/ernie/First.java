/*
 * Shows one prize's details in a bottom-anchored activity and, when launched with mType 1, lets
 * the user spend an entry score to join a lottery draw. The layout is inflated into the base
 * content frame, the intent extras supply mType, prizeId and periods, and the prize fields come
 * from the cached prize-details result in UserDataMgr; opening is also reported with request 2008.
 * Confirming checks the user's diamond score against enrollMaxScore, then shows either a
 * confirmation dialog that sends request 3003 or an error dialog that switches to the earn-points
 * screen through a local broadcast. A 3003 reply with errorCode "0" closes the activity, lowers
 * the cached score and tells ErnieRoom the user has answered.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.PrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.request.RequestRecordOpenUrl;
import com.sydevel.takeadvantage.entity.result.AddErnieResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

public class First extends HeadBaseActivity {
    private LinearLayout prize_details_button;
    /**
     * Read from the "mType" extra in initReplaceView; 1 selects enrollment mode, where the confirm
     * button checks the score, and any other value makes confirm simply close. It stays -1 until
     * that read.
     */
    private int mType = -1;
    private LinearLayout llbuttom;
    private TextView price;
    private TextView prize_name;
    private TextView prizeExplain;
    private TextView supportCompany;
    private TextView prize_from;
    private TextView web_link;
    private ImageView prize_img;

    /**
     * Filled from the intent extras by InitWidget; intergraNewList, RecordOpenUrl and the
     * enrollment request all read these two fields, so InitWidget has to run first.
     */
    String lstrPrizeID;
    String lstrPeriods;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                CloseActivity();
                break;
            case R.id.btn_cancel:
                CloseActivity();
                break;
            case R.id.btn_ok:
                if (mType == 1) {
                    // Equality counts as enough: a score of 50 against a cost of 50 goes on to the
                    // confirmation dialog.
                    if (UserDataMgr.getGoUserInfo().p.user.diamondScore >= UserDataMgr.getGoUserInfo().p.enrollMaxScore) {
                        applySuccess();
                    } else {
                        // This dialog uses moSweetDlgListeners (plural), whose confirm leads to
                        // earning points and whose cancel only dismisses.
                        moDlg = SweetAlertDialogUtil
                                .sweetError( mContext,"拍币不足！", "提示：您可以去赚取拍币！", moSweetDlgListeners,1);
                        moDlg.setConfirmText("赚取拍币");
                        moDlg.setCancelText("取\t\t\t消");
                        moDlg.show();
                        moDlg.showImageView(false);
                        moDlg.showTitleTextView(true);
                    }
                } else {
                    CloseActivity();
                }
                break;
        }
    }

    @Override
    public void appHead(View view) {
        //隐藏标题
        head.setVisibility(View.GONE);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View loView;
        loView = View.inflate(mContext, R.layout.activity_first_prize_1, null);
        prize_img = (ImageView) loView.findViewById(R.id.prize_img);
        price = (TextView) loView.findViewById(R.id.price);
        prize_name = (TextView) loView.findViewById(R.id.prize_name);
        prizeExplain = (TextView) loView.findViewById(R.id.prizeExplain);
        supportCompany = (TextView) loView.findViewById(R.id.supportCompany);
        prize_from = (TextView) loView.findViewById(R.id.prize_from);

        web_link = (TextView) findViewById(R.id.web_link);

        loView.findViewById(R.id.web_link).setOnClickListener(this);
        loView.findViewById(R.id.ok_btn).setOnClickListener(this);
        loView.findViewById(R.id.btn_ok).setOnClickListener(this);
        loView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // getInt returns 0 when the key is absent, so a missing "mType" behaves like
        // non-enrollment mode; getExtras() itself must not be null here.
        mType = getIntent().getExtras().getInt("mType");
        llbuttom = (LinearLayout) loView.findViewById(R.id.llbuttom);
        // Hidden first so the bottom bar ends up visible only when mType is not 1.
        llbuttom.setVisibility(View.GONE);
        prize_details_button = (LinearLayout) loView.findViewById(R.id.prize_details_button);
        if (mType == 1) {
            prize_details_button.setVisibility(View.VISIBLE);
        } else {
            llbuttom.setVisibility(View.VISIBLE);
        }
        base_centent.addView(loView);
        //设置活动的Activity的宽度
        Display display = getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams winLayoutParams = window.getAttributes();
        // Full display width, 70% of the display height and bottom gravity; a 1920-pixel-tall
        // display gives 1344.
        winLayoutParams.width = display.getWidth();
        winLayoutParams.height = (int) (display.getHeight() * 0.7);
        winLayoutParams.gravity = Gravity.BOTTOM;
        setFinishOnTouchOutside(false);

        // InitWidget has to come before the next two calls, because they read lstrPeriods and
        // lstrPrizeID.
        InitWidget();

        intergraNewList();

        // The prize id string is turned into an int with 0 given as the fallback, then reported
        // with type 7.
        RecordOpenUrl(String_U.Sring2Int(lstrPrizeID, 0), 7);
    }

    /**
     * Copies the "prizeId" and "periods" extras into the fields other methods read.
     */
    private void InitWidget() {
        lstrPrizeID = getIntent().getExtras().getString("prizeId");
        lstrPeriods = getIntent().getExtras().getString("periods");

        ShowPriceResult loInfo = UserDataMgr.GetShowPriceResult();
        if (loInfo != null) {
            if (!loInfo.p.prizeList.isEmpty()) {
                for (int i = 0; i < loInfo.p.prizeList.size(); i++) {
                    if (loInfo.p.prizeList.get(i).id.equals(lstrPrizeID)) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void OnMessage(String strMessage, final String strJson) {
        super.OnMessage(strMessage, strJson);
        if (strMessage.equals("3013")) {
        } else if (strMessage.equals("3003")) {
            // Only an errorCode of "0" is handled; any other code leaves the activity open.
            AddErnieResult loAddErnieResult = NewOnce.newGson().fromJson(strJson, AddErnieResult.class);
            if (loAddErnieResult.p.errorCode.equals("0")) {
                CloseActivity();
                // The score is lowered locally instead of being fetched again, e.g. 120 minus a
                // cost of 50 stores 70.
                UserDataMgr.setUserInfo_Score( UserDataMgr.getUserScore()-UserDataMgr.getGoUserInfo().p.enrollMaxScore);
                Boolean hasAnswer=true;
                ErnieRoom.hasAnswered(hasAnswer);
            }
        }
    }

    /**
     * Builds the record request from GetUserIdUtil's user and token ids plus the given prize id
     * and type, serializes it with Gson and sends it under tag 2008.
     */
    private void RecordOpenUrl(int aiId, int aiType) {
        RequestRecordOpenUrl loRecord = NewOnce.requestrecordopenurl();
        loRecord.p.userId = GetUserIdUtil.getUserId(mContext);
        loRecord.p.tokenId = GetUserIdUtil.getTokenId(mContext);
        loRecord.p.prizeId = aiId;
        loRecord.p.type = aiType;
        String lstrJson = NewOnce.newGson().toJson(loRecord);
        HttpMessageTool.GetInst().Request("2008", lstrJson, "2008");
    }

    /**
     * Fills the views from UserDataMgr's cached prize details, so that result must already be
     * loaded when this runs.
     */
    private void intergraNewList() {
        ImageLoaderUtil.loadImage(UserDataMgr.getGoPrizeDetailsResult().p.Prize.prizeImg,prize_img);
        // The stored price is divided by 100 for display, so 12990 is shown as 129.9.
        price.setText("市场价：" + Double.valueOf(UserDataMgr.getGoPrizeDetailsResult().p.Prize.price) / 100);
        prize_name.setText("奖品名称：" + UserDataMgr.getGoPrizeDetailsResult().p.Prize.name);
        prizeExplain.setText(UserDataMgr.getGoPrizeDetailsResult().p.Prize.prizeExplain);
        // companyName is shown only when supportCompany is null.
        if (UserDataMgr.getGoPrizeDetailsResult().p.Prize.supportCompany == null) {
            supportCompany.setText("奖品提供商家：" + UserDataMgr.getGoPrizeDetailsResult().p.Prize.companyName);
        } else {
            supportCompany.setText("奖品提供商家：" + UserDataMgr.getGoPrizeDetailsResult().p.Prize.supportCompany);
        }
        String text = null;
        // Grades 1 to 5 become Chinese numerals; any other grade leaves text null, which the
        // concatenation below prints as "null".
        switch (UserDataMgr.getGoPrizeDetailsResult().p.Prize.prizeGrade) {
            case 1:
                text = "一";
                break;
            case 2:
                text = "二";
                break;
            case 3:
                text = "三";
                break;
            case 4:
                text = "四";
                break;
            case 5:
                text = "五";
                break;
        }
        prize_from.setText("来源：开心摇奖（第" + lstrPeriods + "期）" +
                text + "等奖");
    }

    /**
     * Takes the user id and token from UserDataMgr's cached user info rather than GetUserIdUtil,
     * and sends the request under tag 3013.
     */
    protected void RequestPrizeDetails() {
        Gson gson = NewOnce.gson();
        PrizeDetailsRequest prizeDetailRequest = NewOnce.prizedetailsrequest();
        prizeDetailRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        prizeDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        prizeDetailRequest.p.prizeId = lstrPrizeID + "";
        String json = gson.toJson(prizeDetailRequest);
        HttpMessageTool.GetInst().Request("3013", json, "3013");
    }

    /**
     * Shared by both dialogs, so each listener dismisses whichever dialog was opened last.
     */
    private SweetAlertDialog moDlg = null;
    /**
     * Handles the enrollment confirmation: 1 sends request 3003 and then dismisses, 2 only
     * dismisses.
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
     * Handles the too-low-score dialog: 1 dismisses, asks the home screen to switch to earning
     * points, closes the FifthPrizeSel and ErnieRoom rooms, then finishes this activity; 2 only
     * dismisses.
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
     * The dialog is shown before its texts are set; the title states the cost taken from
     * enrollMaxScore.
     */
    private void applySuccess() {
        moDlg = SweetAlertDialogUtil.sweetChoose( this,"",moSweetDlgListener,1);
        moDlg.show();
        moDlg.setCustomImage(R.drawable.auction_dialog_bg);
        moDlg.showTitleTextView(true);
        moDlg.showCancelButton(true);
        moDlg.setContentText("提示：报名后未按时参加摇奖，系统会自动为您进行摇奖");
        moDlg.setConfirmText("确定");
        moDlg.setTitleText("参加摇奖将扣除"+UserDataMgr.getGoUserInfo().p.enrollMaxScore+"拍币");
    }

    /*
     * 提交摇奖报名请求
     */
    private void RequestSelFifthPrize() {
        AddErnieRequest addErnieRequest = NewOnce.addernierequest();
        AddErnieRequest.Pramater pramater = addErnieRequest.p;
        // The draw period string is sent as the ernie id, and the prize id is stored in
        // UserDataMgr before the request goes out.
        pramater.ernieId = lstrPeriods;
        pramater.prizeId = lstrPrizeID + "";
        UserDataMgr.setPrizeid(lstrPrizeID);
        pramater.userId = GetUserIdUtil.getUserId(this);
        pramater.tokenId = GetUserIdUtil.getTokenId(this);
        String json = NewOnce.gson().toJson(addErnieRequest);
        HttpMessageTool.GetInst().Request("3003", json, "3003");
    }

    private void OpenEarnMoney() {
        LocalBroadCast(EarnPointsActivity.class.getName());
    }

    /**
     * LocalBroadcastManager delivers only inside this process; the action carries the target class
     * name and type 1 for its receiver.
     */
    private void LocalBroadCast(String astrClassName) {
        LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);
        moLocalBroadCast.sendBroadcast(new Intent("com.jsjy.broadcasttest.MYHomeChageTab").putExtra("className", astrClassName).putExtra("type", 1));
    }
}
