/*
 * Shows the user's gold balance and paibi count, and turns taps into screen launches or server
 * requests. Clicks land in onClick, which opens recharge or record screens, starts the account
 * query, or opens an input dialog whose listener checks the entered count before ExchangeGold
 * posts it. Replies to both requests come back through OnMessage, keyed by the same code string.
 * That callback either routes to a follow-up screen or rewrites the on-screen balances and the
 * stored user data. The fields goldNum, count and moCDlg carry state between the dialog listeners
 * and the reply handler, so the reply must arrive while they still hold the values from the
 * request.
 */
package android.support.percent;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.RechargeMoneyActivity;
import com.sydevel.takeadvantage.TransactionRecordActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Alipay_WithDraw_MoneyActivity;
import com.sydevel.takeadvantage.activity.personalcenter.IdentityCheck;
import com.sydevel.takeadvantage.entity.request.ExchangeGoldRequest;
import com.sydevel.takeadvantage.entity.request.GetNowAlipayAccountRequest;
import com.sydevel.takeadvantage.entity.result.ExchangeGoldResult;
import com.sydevel.takeadvantage.entity.result.GetNowAlipayAccountResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.PatterMaUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.SystemBarTintManager;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

/**
 * 我的钱包页面：显示金币和拍币余额，提供充值、提现、兑换拍币及交易记录入口
 *
 */
public class MyWalletActivity extends HeadBaseActivity {
    /**
     * Gold balance shown with up to two decimals; its text is parsed back to a number when an
     * exchange succeeds, so it must stay a plain number.
     */
    TextView balance;
    /**
     * Paibi count as an integer string, parsed and incremented after a successful exchange.
     */
    TextView paibi_num;
    ImageView in_money;
    ImageView out_money;
    ImageView exchange_money;
    Bundle bundles;
    //兑换的拍币数量
    private String count;
    /**
     * Kept in step with the balance text; the confirm listener compares num/100 against it, so 150
     * paibi needs at least 1.5 gold.
     */
    private double goldNum=0;//金币的数量
    /**
     * Holds whichever dialog is open, either the exchange input or the recharge prompt that
     * replaces it; both listeners and OnMessage dismiss through this field.
     */
    private SweetAlertDialog moCDlg;
    /**
     * Loaded from UserDataMgr in initViews only to fill paibi_num; later updates go through the
     * text view.
     */
    private int paibiNum=0;
    private ExchangeGoldResult exchangeGoldResult;
    private LinearLayout myGoldTakeNotes;
    private LinearLayout myPaibiTakeNotes;
    private String userId,tokenId;
    private View top_View;

    /**
     * Dispatches by view id for the five wallet controls and the header's back button, all
     * registered on this activity by setClick and appHead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_money://兑换按钮
                // The dialog is built with sweetAlter as its listener, so its confirm and cancel
                // taps go to that object, not back here.
                moCDlg = SweetAlertDialogUtil.sweetEdit(mContext, "",sweetAlter,1);
                moCDlg.show();
                moCDlg.setCustomImage(R.drawable.auction_dialog_bg);
                moCDlg.setConfirmText("确定");// Yes的内容
                moCDlg.setCancelText("取消");
                moCDlg.setEditStr("");
                moCDlg.setEditTextHint("请输入兑换的拍币数量");
                moCDlg.setEditTextGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                moCDlg.setEditTextHintColor(Color.parseColor("#b2b2b2"));
                moCDlg.showContentText(false);

                moCDlg.showContentText2(true);
                // The hint quotes the rate the validation uses: 100 paibi cost 1 gold.
                moCDlg.setContentText2("注: 1金币=100拍币\n当前金币"+balance.getText().toString());
                break;
            case R.id.in_money:
                bundles = new Bundle();
                bundles.putInt("type", 1);
                OpenActivity(MyWalletActivity.this,RechargeMoneyActivity.class, bundles);
                break;
            case R.id.out_money:
                // No screen opens yet; the target is chosen when the 1052 reply reaches OnMessage.
                GetNowAlipayAccountRequest();
                break;
            case R.id.myGoldTakeNotes://我的金币记录
                bundles = new Bundle();
                // The record screen gets 2 from this case and 1 from the paibi case, so the bundle
                // value tells it which list to show.
                bundles.putInt("TransactionRecordActivity", 2);
                OpenActivity(MyWalletActivity.this, TransactionRecordActivity.class, bundles);
                break;
            case R.id.myPaibiTakeNotes://我的拍币记录
                bundles = new Bundle();
                bundles.putInt("TransactionRecordActivity", 1);
                OpenActivity(MyWalletActivity.this, TransactionRecordActivity.class, bundles);
                break;
            case R.id.btn_left:
                CloseActivity();
                break;

        }
    }
    //兑换金币请求
    protected void ExchangeGold(String num) {
        // Sends the entered paibi count as a string, tagged 1034 as both request and reply key;
        // the balances change only when OnMessage later gets a successful 1034 reply.
        userId= GetUserIdUtil.getUserId(mContext);
        tokenId= GetUserIdUtil.getTokenId(mContext);
        ExchangeGoldRequest exchangeGoldRequest=new ExchangeGoldRequest();
        exchangeGoldRequest.p.userId=userId;
        exchangeGoldRequest.p.tokenId=tokenId;
        exchangeGoldRequest.p.goldNum=num;
        Gson gson1=new Gson();
        String json2=gson1.toJson(exchangeGoldRequest);
        final String ExchangeGold = "1034";
        HttpMessageTool.GetInst().Request(ExchangeGold, json2, ExchangeGold);
    }
    /**
     * 网络响应
     */
    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // Both requests reply through this one callback; the first argument is the tag given to
        // Request and selects which result class the JSON is parsed into. Any other tag is
        // ignored.
        if (astrMessage.equals("1052")) {
            GetNowAlipayAccountResult loAccountResult = NewOnce.newGson().fromJson(
                    astrJson, GetNowAlipayAccountResult.class);
            // The reply's type picks the next screen: 0 opens withdrawal, 1 certification, 2 and 3
            // both identity check, and any other value does nothing.
            switch (loAccountResult.p.type) {
                case 0:
                    OpenActivity(mContext, Alipay_WithDraw_MoneyActivity.class);
                    break;
                case 1:
                    OpenActivity(mContext, CertificattionActivity.class);
                    break;
                case 2:
                    OpenActivity(mContext, IdentityCheck.class);
                    break;
                case 3:
                    OpenActivity(mContext, IdentityCheck.class);
                    break;
                default:
                    break;
            }
        }else if (astrMessage.equals("1034")){
            exchangeGoldResult=NewOnce.newGson().fromJson(astrJson, ExchangeGoldResult.class);
            // Nothing changes unless both isTrue and isSucce are set; when isTrue is false not
            // even the failure toast is shown.
            if (exchangeGoldResult.p.isTrue){
                if (exchangeGoldResult.p.isSucce){
                    ToastUtils.makeText(mContext,"兑换拍币成功",1);
                    //更新我的余额
                    balance.setText(""+format(Double.parseDouble(balance.getText().toString())-Double.parseDouble(count)/100));
                    goldNum=Double.parseDouble(balance.getText().toString());
                    // Stores the new balance times 100, the inverse of the /100.0 applied in
                    // initViews, so 7.5 is saved as 750.0.
                    UserDataMgr.setUserInfo_Gold(format(Double.parseDouble(balance.getText().toString()))*100);
                    // Adds the exchanged amount to the shown paibi, e.g. 30 plus 250 gives 280,
                    // then saves that total.
                    paibi_num.setText(""+(Integer.parseInt(paibi_num.getText().toString())+Integer.parseInt(count)));
                    UserDataMgr.setUserInfo_Score(Integer.parseInt(paibi_num.getText().toString()));
                    moCDlg.dismiss();
                }else {
                    ToastUtils.makeText(mContext,"兑换拍币失败",1);
                }
            }
        }
    }
    /**
     * 金币兑换弹窗 监听
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick sweetAlter = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            // Tap code 1 is confirm and 2 is cancel; any other code is ignored.
            switch (aiClick) {
                case 1://确定
                    // Kept in the count field because OnMessage needs the same amount to update
                    // the balances once the reply arrives.
                    count = moCDlg.getEditStr();
                    if (PatterMaUtil.isNumber(count)){
                        if (count.length()>0){
                            // Capping input at nine characters keeps Integer.parseInt within its
                            // limit of 2147483647, since the largest nine-digit value is
                            // 999999999.
                            if (count.length()>9){
                                ToastUtils.makeText(mContext,"兑换的拍币数量已达上限",1);
                                moCDlg.setEditStr("");
                                return;
                            }
                            double num=Integer.parseInt(count);//兑换的拍币数量
                            // Example: with goldNum 2.0, 200 paibi passes since 200/100 = 2.0,
                            // while 201 falls through to the recharge prompt.
                            if (num/100<=goldNum && num>0){
                                ExchangeGold(count);//兑换拍币
                            }else if (num==0){
                                ToastUtils.makeText(mContext,"兑换的拍币数量必须大于0拍币",1);
                                return;
                            }else {
                                // Any other count, such as one above the balance, closes the input
                                // and replaces moCDlg with a recharge prompt whose taps go to
                                // swAlter.
                                moCDlg.dismiss();
                                moCDlg = SweetAlertDialogUtil.sweetChoose(mContext,"金币不足是否立即充值",swAlter,1);
                                moCDlg.show();
                                moCDlg.setContentText("金币不足是否立即充值");
                                moCDlg.setCustomImage(R.drawable.recharge_dialog_bg);
                                moCDlg.setConfirmText("充值");
                                moCDlg.setCancelText("取消");
                                moCDlg.setEditStr("");
                            }

                        }else {
                            ToastUtils.makeText(mContext,"请你输入要兑换的金币!",1);
                            return;
                        }

                    }else {
                        ToastUtils.makeText(mContext,"输入格式不正确!",1);
                        moCDlg.setEditStr("");
                        return;
                    }
                    break;
                case 2://取消
                    moCDlg.dismiss();
                    break;
            }
        }
    };
    /**
     * 跳转回充值金币页 监听
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick swAlter = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1://确定
                    // Opens the recharge screen with type 1, the same bundle the in_money button
                    // sends, then closes the prompt.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    AppManager.getAppManager().OpenActivity(mContext,RechargeMoneyActivity.class, bundle);
                    moCDlg.dismiss();
                    break;
                case 2://取消
                    moCDlg.dismiss();
                    break;
            }
        }
    };
    /**
     * 获取支付账号，如果没有就去设置，否则跳转到提现页面
     */
    private void GetNowAlipayAccountRequest() {
        // Reads token and user id from the cached user info in UserDataMgr and posts them under
        // code 1052; OnMessage handles the reply.
        GetNowAlipayAccountRequest gnar = new GetNowAlipayAccountRequest();
        gnar.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        gnar.p.userId = UserDataMgr.getGoUserInfo().p.user.id;

        String json = NewOnce.newGson().toJson(gnar);
        Log.d("Request", json);
        HttpMessageTool.GetInst()
                .Request("1052",
                        json, "1052");


    }

    //初始化标题
    @Override
    public void appHead(View view) {
        // Shows only the title and back button; the back button's click reaches onClick's btn_left
        // case.
        btn_right.setVisibility(View.GONE);
        top_text.setVisibility(View.VISIBLE);
        top_text.setText("我的钱包");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
    }

    /**
     * 放activity_mywallet的布局文件
     */
    @Override
    public void initReplaceView() {
        // The wallet layout is inflated into the base content frame first, since initViews finds
        // its views by id afterwards.
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_mywallet, null);
        base_centent.addView(view);

        top_View=findViewById(R.id.status_bar);
        // On API 19 and up the status bar turns translucent, so the status_bar spacer is sized to
        // the bar's height and the header is placed below it to keep content from sliding under
        // the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);

            RelativeLayout.LayoutParams mLayoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParams.height=getStatusBarHeight();
            top_View.setLayoutParams(mLayoutParams);
            top_View.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams loLayoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loLayoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar);
            // Fixed header height of 150 pixels, set directly on the layout params.
            loLayoutParams.height=150;
            head.setLayoutParams(loLayoutParams);
        }
        // The transparent tint is applied on every API level, not only inside the branch above.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 自定义颜色
        tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));

        // setClick must come after initViews because it attaches listeners to the views that
        // initViews looks up.
        initViews();
        setClick();
    }

    //设置监听
    private void setClick() {
        in_money.setOnClickListener(this);
        out_money.setOnClickListener(this);
        exchange_money.setOnClickListener(this);
        myGoldTakeNotes.setOnClickListener(this);
        myPaibiTakeNotes.setOnClickListener(this);
    }

    //初始化控件
    private void initViews() {
        balance = (TextView) $(R.id.balance);
        paibi_num = (TextView) $(R.id.paibi_num);
        in_money = (ImageView) $(R.id.in_money);
        out_money = (ImageView) $(R.id.out_money);
        exchange_money = (ImageView) $(R.id.exchange_money);
        myGoldTakeNotes=(LinearLayout) $(R.id.myGoldTakeNotes);
        myPaibiTakeNotes=(LinearLayout) $(R.id.myPaibiTakeNotes);

        // Stored gold is divided by 100 and rounded half-up to two places, e.g. 1234 becomes
        // 12.34; goldNum and the balance text start from this same value.
        paibiNum=UserDataMgr.getUserScore();
        double userGold=new BigDecimal(UserDataMgr.getUserGold()/100.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        goldNum=userGold;
        paibi_num.setText(String.valueOf(paibiNum));
        balance.setText(String.valueOf(format(userGold)));
    }
    //1、友盟统计页面
    @Override
    protected void onResume() {
        super.onResume();
        // Logs the mine_start analytics event each time the screen comes to the foreground.
        MobclickAgent.onEvent(mContext, "mine_start");
    }
    //将double保留2位小数
    private double format(double f){
        // Rounds half-up to two decimals through BigDecimal, e.g. 12.3456 becomes 12.35.
        double mFormat=new BigDecimal(f).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        return mFormat;
    }

    //获取状态栏高度
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags intact;
        // the change takes effect through setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
