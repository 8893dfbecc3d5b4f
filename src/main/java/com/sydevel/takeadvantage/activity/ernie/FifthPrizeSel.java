/*
 * An activity shows a grid of choices in one of two modes, picked by the intent extra "type". In
 * mode 1 it lists fifth-tier prizes from the cached ShowPriceResult and enrolls the user in a draw
 * after a score check and a confirmation dialog. In mode 2 it loads the goods list from the server
 * and hands back the chosen good as the activity result. Tapping a cell marks it through Mask_top
 * and stores its ViewHolder in moSelHolder, which the OK button and the 3003 reply read later.
 * Server replies arrive in OnMessage, keyed by the request codes 3003, 3013 and 3032, and each
 * updates the shared lists or finishes the screen.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnPointsActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AddErnieRequest;
import com.sydevel.takeadvantage.entity.request.PrizeDetailsRequest;
import com.sydevel.takeadvantage.entity.request.RequestGoodsList;
import com.sydevel.takeadvantage.entity.result.PrizeDetailsResult;
import com.sydevel.takeadvantage.entity.result.ResultGoodsList;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.GetUserIdUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class FifthPrizeSel extends HeadBaseActivity {
    /**
     * Compared against the "type" extra in initReplaceView and against mitype in onClick and the
     * goods adapter.
     */
    public static final int TYPE_SEL_FIFTHPRIZE = 1;
    public static final int TYPE_SEL_PRIZEGOOD = 2;
    /**
     * CloseCurRoom finishes this screen only while this holds the empty string.
     */
    public static String mPreRoomClassName = ""; //为了在关闭进入的那个房间的时候， 以便于也关闭当前页面
    private String loPrizeId;
    private String loperiods;

    GridView moGridView;
    /**
     * Holder of the currently highlighted cell; null means nothing has been picked yet, which the
     * OK button checks before using it.
     */
    ViewHolder moSelHolder = null;
    int mitype = 0;
    /**
     * Shared by both dialog listeners below; each assumes it was assigned just before the dialog
     * was shown.
     */
    private SweetAlertDialog moDlg = null;
    /**
     * Listener for the enroll confirmation: button 1 sends the enroll request (3003) and closes
     * the dialog, button 2 only closes it.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1 : //报名参加摇奖
                    RequestSelFifthPrize();
                    moDlg.dismiss();
                    break;
                case 2:
                    moDlg.dismiss();
                    break;
            }
        }
    };
/*
弹出提示框的按钮点击事件，如果积分不足，则弹出框，选择共赚积分, 直接跳转到赚积分页面
 */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListeners = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1 : //跳转到赚积分页面
                    moDlg.dismiss();
                    // Broadcasts the earn-points request, then closes the draw room and this
                    // screen, so the user leaves the enroll flow entirely.
                    OpenEarnMoney();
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
     * Only the prizes shown in the grid (entries from index 4 on that still have places), so grid
     * positions index into this list, not into the full prize list.
     */
    private List<ShowPriceResult.PrizeList> moPrizeList;
    private AdapterView.OnItemClickListener moItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears the mask on the previous pick so at most one cell looks selected.
            if(moSelHolder != null) {
                moSelHolder.setVisibility(R.id.Mask_top, View.INVISIBLE);
            }
            moSelHolder = (ViewHolder)view.getTag();
            moSelHolder.setVisibility(R.id.Mask_top, View.VISIBLE);

            // 选择商品时没有奖品列表
            if (moPrizeList != null) {
                // Fetches prize details (3013) for the tapped prize and remembers its id and draw
                // period, which the 3013 reply forwards to the next screen.
                RequestPrizeDetails(Integer.valueOf(moPrizeList.get(position).id));
                loPrizeId = moPrizeList.get(position).id;
                loperiods = moPrizeList.get(position).ernieId;
            }
        }
    };
    /**
     * Stays null until the 3032 reply arrives; InitGridViewByGood does nothing while it is null.
     */
    private List<ResultGoodsList.Good> moGoodsList = null;

    /**
     * Static, so another screen can close this one; it calls finishActivity only when
     * mPreRoomClassName is empty and does nothing otherwise.
     */
    public static void CloseCurRoom() {
        if(mPreRoomClassName.isEmpty() == false) {

        } else {
            AppManager.getAppManager().finishActivity(FifthPrizeSel.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // In goods mode, cancel reports sel_index -1 so the caller can tell that no good
                // was chosen.
                switch (mitype) {
                    case TYPE_SEL_PRIZEGOOD:
                        Intent intent = new Intent();
                        intent.putExtra("sel_index", -1);
                        setResult(RESULT_OK, intent);
                        CloseActivity();
                        break;
                }
                CloseActivity();
            case R.id.login_text:
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.btn_ok: {
                switch (mitype) {
                    case TYPE_SEL_FIFTHPRIZE:
                        if (moSelHolder == null) {
                            SweetAlertDialogUtil.sweetError(this, "选择五等奖", "请选择奖品", null, 1).show();
                        } else {
                            // The check is strictly greater: with a score of 100 and an enroll
                            // cost of 100 the user gets the not-enough-coins dialog instead of the
                            // confirmation.
                            if (UserDataMgr.getGoUserInfo().p.user.diamondScore >UserDataMgr.getGoUserInfo().p.enrollMaxScore) {//够参加摇奖
                                moDlg = SweetAlertDialogUtil.sweetSuccess(FifthPrizeSel.this, "", "提示：报名后未按时参加摇奖，系统会自动为您进行摇奖", moSweetDlgListener, 1, 1);
                                moDlg.show();
                                moDlg.showImageView(false);
                                moDlg.showTitleTextView(true);
                                // The title shows the enroll cost that will be taken once the
                                // server accepts the request.
                                moDlg.setTitleText("参加摇奖扣除" + UserDataMgr.getGoUserInfo().p.enrollMaxScore + "拍币");
                            }else {//积分不足，则弹出框，询问是否前往赚积分

                                moDlg = SweetAlertDialogUtil.sweetError(mContext, "拍币不足！", "提示：您可以去赚取拍币！", moSweetDlgListeners, 1);
                                moDlg.setConfirmText("赚取拍币");
                                moDlg.setCancelText("取\t\t\t消");
                                moDlg.show();
                                moDlg.showImageView(false);
                                moDlg.showTitleTextView(true);
                            }
                        }

                        break;
                    case TYPE_SEL_PRIZEGOOD:
                        // With no pick the result carries only sel_index -1; otherwise it also
                        // carries the good's id and its price under "prize".
                        Intent intent = new Intent();
                        if (moSelHolder == null) {
                            intent.putExtra("sel_index", -1);
                        } else {
                            // The holder's position is used directly as an index into moGoodsList,
                            // the list the goods adapter was built from.
                            int liSelPos = moSelHolder.getPosition();
                            int liSelGoodID = moGoodsList.get(liSelPos).id;
                            intent.putExtra("sel_index", liSelPos);
                            intent.putExtra("sel_goodId", liSelGoodID);
                            intent.putExtra("prize",moGoodsList.get(liSelPos).price);
                        }
                        setResult(RESULT_OK, intent);
                        CloseActivity();
                        break;
                }
            }
            break;
        }
    }

    /**
     *
     * @param astrClassName      类名
     */
    private void LocalBroadCast(String astrClassName) {

        // The broadcast stays inside the app process, and the receiver reads the target class name
        // plus type 1 from the extras.
        LocalBroadcastManager moLocalBroadCast = LocalBroadcastManager.getInstance(mContext);

        Intent  loIntent = new Intent("com.jsjy.broadcasttest.MYHomeChageTab");
        moLocalBroadCast.sendBroadcast(loIntent.putExtra("className",astrClassName).putExtra("type", 1));

    }
/*
积分不足，赚取积分，跳转到赚取积分页面
 */
    private void OpenEarnMoney() {
        // Asks, by broadcast, for the earn-points page to be opened by whatever receiver handles
        // that action.
        LocalBroadCast(EarnPointsActivity.class.getName());
    }

    @Override
    public void OnMessage(String astrUrl, String astrJson) {
        // The base class handles the reply first; the branches below then act on the request code
        // passed as astrUrl.
        super.OnMessage(astrUrl, astrJson);
        if (astrUrl.equals("3003")) {
            Intent intent = new Intent();
            // The local balance drops only once request 3003 gets an answer.
            UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore()-UserDataMgr.getGoUserInfo().p.enrollMaxScore);
            // The selected prize is looked up in the full prize list, so the returned index
            // counts from its start despite the skipped and filtered entries in InitGridView.
            intent.putExtra("sel_index", UserDataMgr.GetShowPriceResult().p.prizeList.indexOf(moPrizeList.get(moSelHolder.getPosition())));
            setResult(RESULT_OK, intent);
            CloseActivity();
        }else if (astrUrl.equals("3032")) {
            // Caches the goods list in UserDataMgr and rebuilds the grid only when the reply
            // parses to an object.
            ResultGoodsList loPacket = NewOnce.newGson().fromJson(astrJson, ResultGoodsList.class);
            if (loPacket != null) {
                UserDataMgr.setGoodList(loPacket);
                moGoodsList = loPacket.p.mallList;
                InitGridViewByGood(moGridView);
            }
        }
        else if(astrUrl.equals("3013")){
            // Fixed values forwarded in the bundles below, 1 for First and 2 for
            // ErnieRecordActivity.
            int mType = 1;
            int prizeDetails = 2;
            PrizeDetailsResult mDetailsResult;
            mDetailsResult = NewOnce.newGson().fromJson(astrJson,PrizeDetailsResult.class);
            UserDataMgr.setGoPrizeDetailsResult(mDetailsResult);

            // A prize with no goods link opens First; one with a link opens ErnieRecordActivity
            // and passes the link along.
            if(mDetailsResult.p.Prize.goodsLinkUrl == null || mDetailsResult.p.Prize.goodsLinkUrl.isEmpty()) {
                Bundle loBundle = new Bundle();
                loBundle.putCharSequence("prizeId", loPrizeId);

                loBundle.putCharSequence("periods", loperiods);
                loBundle.putInt("mType", mType);

                AppManager.getAppManager().OpenActivity(this,First.class,loBundle);

            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("prize",31);
                // loPrizeId is parsed back to an int, so it must be a numeric string, as
                // RequestPrizeDetails already required.
                bundle.putInt("id",Integer.valueOf(loPrizeId));
                bundle.putCharSequence("periods",loperiods);
                bundle.putInt("prizeDetails",prizeDetails);
                bundle.putString("goodsLinkUrl",mDetailsResult.p.Prize.goodsLinkUrl);

                AppManager.getAppManager().OpenActivity(this, ErnieRecordActivity.class,bundle);
            }
        }
    }

    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        login_text.setVisibility(View.VISIBLE);
        login_text.setText("返回");
        login_text.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View loView = View.inflate(mContext,R.layout.manchu_shake,null);
        base_centent.addView(loView);
        Button loBtn = $(R.id.btn_ok);
        loBtn.setOnClickListener(this);
        Button loBtn1 = $(R.id.btn_cancel);
        loBtn1.setOnClickListener(this);

        LinearLayout llBottom = $(R.id.bottom);
        llBottom.setVisibility(View.GONE);

        moGridView = $(R.id.scroll_gridview);

        // Needs the starting intent to carry extras; a missing "type" reads as 0, and then no grid
        // is built at all.
        mitype = getIntent().getExtras().getInt("type");
        if(mitype == TYPE_SEL_FIFTHPRIZE) {
            InitGridView(moGridView);
        } else if(mitype == TYPE_SEL_PRIZEGOOD)
        {
            // Goods are fetched from the server first; the grid is filled when the 3032 reply
            // arrives in OnMessage.
            if (moGoodsList == null) {
                RequestShopList();
            } else {
                InitGridViewByGood(moGridView);
            }
        }
    }

    /**
     * Sends user id, token and prize id as strings under code 3013; the reply is handled in
     * OnMessage.
     */
    protected void RequestPrizeDetails(int id) {
        Gson gson = NewOnce.gson();
        PrizeDetailsRequest prizeDetailRequest = NewOnce.prizedetailsrequest();
        prizeDetailRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        prizeDetailRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        prizeDetailRequest.p.prizeId = "" + id;

        String json = gson.toJson(prizeDetailRequest);
        HttpMessageTool.GetInst().Request("3013",json,"3013");
    }

    private void InitGridViewByGood(GridView aoView) {
        // Returns quietly until both the view and the goods list exist, so calling it early is
        // harmless.
        if(aoView == null || moGoodsList == null) return;
        MyAdapter<ResultGoodsList.Good> gridAdapter = new MyAdapter<ResultGoodsList.Good>(this,
                moGoodsList,R.layout.manchu_shake_item) {
            @Override
            public void convert(ViewHolder helper, int position, ResultGoodsList.Good item) {
                helper.setImageBitmap(R.id.prize_image,item.itemUrl);
                helper.setText(R.id.prize_name,item.goodsName);
                switch (mitype) {
                    case TYPE_SEL_FIFTHPRIZE:
                        // In mode 1 the raw price is shown, while mode 2 divides by 100 (for
                        // example 1999 shows as 19.99).
                        helper.setText(R.id.prize_price,""+item.price);
                        break;
                    case TYPE_SEL_PRIZEGOOD:
                        // The procure price is preferred whenever the server sends one; price is
                        // the fallback.
                        if(item.procurePrice==null){
                            helper.setText(R.id.prize_price,""+item.price/100.0);
                        }else {
                            helper.setText(R.id.prize_price,""+item.procurePrice/100.0);
                        }
                        break;
                }

                // Every rebound cell starts unmasked; only a tap shows the mask again.
                helper.setVisibility(R.id.Mask_top,View.INVISIBLE);
            }
        };
        aoView.setAdapter(gridAdapter);
        aoView.setOnItemClickListener(moItemClickListener);
    }

    private void InitGridView(GridView aoView) {
        if(aoView == null) return;

        ShowPriceResult loShowPrice;
        loShowPrice=UserDataMgr.GetShowPriceResult();
        // Without a cached price result the grid stays empty and moPrizeList stays null, so taps
        // then request no details.
        if(loShowPrice == null) return;

        // subList needs at least four entries, otherwise it throws; with seven entries, for
        // example, indices 4 to 6 are kept.
        List<ShowPriceResult.PrizeList> tempList = loShowPrice.p.prizeList.subList(4,loShowPrice.p.prizeList.size()); // 这里只是显示五等奖的
        moPrizeList = new ArrayList<ShowPriceResult.PrizeList>();
        for(int i=0;i<tempList.size();i++){
            int liCount = tempList.get(i).places;

            // A prize with 0 places is dropped, so a kept list of 3 with places 2, 0 and 5 shows
            // two cells.
            if(liCount > 0) {// 大于0 的才是可以选择的,既有报名位置的奖品才能去参与选择
                moPrizeList.add(tempList.get(i));
            }
        }
        MyAdapter<ShowPriceResult.PrizeList> gridAdapter = new MyAdapter<ShowPriceResult.PrizeList>(this,
                moPrizeList,R.layout.manchu_shake_item) {
            @Override
            public void convert(ViewHolder helper, int position, ShowPriceResult.PrizeList item) {
                helper.setImageBitmap(R.id.prize_image,item.prizeImg);
                helper.setText(R.id.prize_name,item.name);
                helper.setText(R.id.prize_price,""+item.price/100.0);

                helper.setVisibility(R.id.Mask_top,View.INVISIBLE);
            }
        };
        aoView.setAdapter(gridAdapter);
        aoView.setOnItemClickListener(moItemClickListener);
    }

    /*
选择五等奖
 */
    private void RequestSelFifthPrize() {
        // The holder's position indexes the filtered moPrizeList, so ernieId and prize id come
        // from the cell the user sees.
        ShowPriceResult.PrizeList prizeList = moPrizeList.get(moSelHolder.getPosition());

        AddErnieRequest addErnieRequest = NewOnce.addernierequest();
        AddErnieRequest.Pramater pramater = addErnieRequest.p;
        pramater.ernieId = prizeList.ernieId;
        pramater.prizeId = prizeList.id;
        // User id and token come from GetUserIdUtil here, while the other requests read them from
        // UserDataMgr.
        pramater.userId = GetUserIdUtil.getUserId(FifthPrizeSel.this);
        pramater.tokenId = GetUserIdUtil.getTokenId(FifthPrizeSel.this);

        String json = NewOnce.gson().toJson(addErnieRequest);
        HttpMessageTool.GetInst().Request("3003",json,"3003");
    }

    /**
     * Includes the user's shopId; the reply arrives as 3032 and fills moGoodsList.
     */
    private void RequestShopList() {
        RequestGoodsList loPacket = NewOnce.requestgoodslist();
        loPacket.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loPacket.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loPacket.p.shopId = UserDataMgr.getGoUserInfo().p.user.shopId;
        String lstrJson = NewOnce.newGson().toJson(loPacket);
        HttpMessageTool.GetInst().Request("3032", lstrJson, "3032");

    }

}
