/*
 * Shows a pull-to-refresh grid of draw items of type ANYTIME_HOT and opens a detail screen for the
 * item the user taps. RequestAnytimeHot sends "2009" on pull-down, on selection through
 * setFragment_state(true) and from Show(). A successful "2009" reply replaces mAnytimeHotResult
 * and rebuilds the adapter. A tap records mPosition and miSelPos and sends "3005" for that item's
 * ernieId. The "3005" reply then indexes mAnytimeHotResult at mPosition, so a "2009" reply must
 * have arrived first. A "3010" reply is stored in UserDataMgr, and the next onResume applies it as
 * the tapped item's lucky flag.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsActivity;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.home.AnytimeShakeActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.GridViewWithHeaderAndFooter;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AnytimeHotRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AnytimeHotResult;
import com.sydevel.takeadvantage.entity.result.ErnieResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.MyProgressDialog;

public class FragmentAnytimeHot extends FragmentBase implements FragmentState {
    private View view;
    private PullToRefreshGridViewWithHeader anytime_gridview;
    /**
     * Null until the first successful 2009 reply; each such reply builds a new adapter.
     */
    private MyAdapter<AnytimeHotResult.ernieSerialNumberList> adapter = null;
    List<AnytimeHotResult.ernieSerialNumberList> moFirstClass = new ArrayList<>();
    /**
     * Sent as ernieType in every 2009 request and compared with Ernie.type in 3005 replies, so
     * only replies of this type open a screen.
     */
    public static final int ANYTIME_HOT = 5;
    private boolean isClose = false;
    private int miSelLowPos = -1;
    /**
     * Row id of the last tapped item, or -1 when there is none; onResume uses it as an adapter
     * index and then resets it.
     */
    private int miSelPos = -1;
    /**
     * Owners that the arrow button forwards to; moBase is checked first, so loBase is used only
     * when moBase is null.
     */
    AnytimeShakeActivity moBase = null;
    FragmentAnyTimeShake loBase = null;
    ImageView toright_button;
    static View moView = null;
    /**
     * Sent as the PhoneNumber field of every 3005 request; nothing in this class changes it.
     */
    private String mstrEnterCode = "0";
    /**
     * Reused for every tap; both keys are overwritten before each setClose call.
     */
    Map<String,String> map = new HashMap<>();
    /**
     * Dismissed and cleared after each handled reply and in onDestroy; the null checks let those
     * paths run when no dialog exists.
     */
    MyProgressDialog progressDialog = null;
    Context context;
    boolean mbSelState;
    private String type;
    private View under_blank;
    private String advertType;
    /**
     * Grid position of the last tap; the 3005 handler uses it to index mAnytimeHotResult's list,
     * so that list must not change between the tap and the reply.
     */
    private int mPosition;
    AnytimeHotResult mAnytimeHotResult;

    /**
     * Leaves context and type null; a null type hides under_blank.
     */
    public FragmentAnytimeHot() {}
    public FragmentAnytimeHot(Context context) {
        this.context = context;

    }
    public FragmentAnytimeHot(Context context,String type) {
        this.context = context;
        this.type = type;
    }
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_anytime_hot,null);

        under_blank = view.findViewById(R.id.under_blank);
        // Only "tabPage" shows the blank strip; "homePage", null and any other value hide it.
        if ("homePage".equals(type)){
            under_blank.setVisibility(View.GONE);
        }else if("tabPage".equals(type)){
            under_blank.setVisibility(View.VISIBLE);
        }else{
            under_blank.setVisibility(View.GONE);
        }

        anytime_gridview = (PullToRefreshGridViewWithHeader) view.findViewById(R.id.anytime_gridview);
        // Only pull-down is enabled, so the pull-up callback below is left empty.
        anytime_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        anytime_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // The refresh indicator is completed in onMessage, and only when the 2009 reply
                // has isTrue set.
                RequestAnytimeHot();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {

            }
        });
        // The view with id toleft_button is stored as toright_button; its click forwards to
        // whichever owner was registered.
        toright_button = (ImageView) view.findViewById(R.id.toleft_button);
        toright_button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moBase!=null)
                {
                    moBase.addFragmentToStackin();
                }
                else if (loBase!=null)
                {
                    loBase.addFragmentToStackin();
                }
            }
        });
        // Cleared for each new view, so onResume skips its lucky-flag update until a 2009 reply
        // builds a fresh adapter.
        adapter = null;
        return view;
    }
    public void AnytimeHotSet(AnytimeShakeActivity Base)
    {
        moBase = Base;
    }
    public void AllShakeSet(FragmentAnyTimeShake Base)
    {
        loBase = Base;
    }

    /**
     * Binds each cell: rate 12 shows "12%", and price 129900 divided by 100.00 gives "1299.0",
     * which String_U.Sring2Float formats with argument 0.
     */
    private void toAdapter( List<AnytimeHotResult.ernieSerialNumberList> aoList) {
        adapter = new MyAdapter<AnytimeHotResult.ernieSerialNumberList>(getActivity(), aoList, R.layout.activity_anytime_hot_item) {
            @Override
            public void convert(ViewHolder view, int position, AnytimeHotResult.ernieSerialNumberList item) {

                view.setText(R.id.prizeName, item.prizeName);
                view.setText(R.id.probability, item.rate + "%").setTextColor(R.id.probability,Color.RED);
                view.setText(R.id.pointNum, item.enrollPrice + "拍币").setTextColor(R.id.pointNum,Color.RED);
                view.setText(R.id.market_prices, "￥" + String_U.Sring2Float( ""+item.price / 100.00,0) + " ");
                view.setImageBitmap(R.id.prizeHotImg, item.prizeImg);
                // INVISIBLE rather than GONE keeps the badge's space, so every cell keeps the same
                // layout.
                if (item.lucky){
                    view.setVisibility(R.id.win_prize,View.VISIBLE);
                }else if (!item.lucky){
                    view.setVisibility(R.id.win_prize,View.INVISIBLE);
                }
            }
        };
        // Reinstalls the grid's click listener each time the adapter is rebuilt.
        mItemClick(0);
    }
    protected void mItemClick(int position) {
        anytime_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                // Integer.valueOf on ernieId throws NumberFormatException for a non-numeric id.
                AnytimeHotResult.ernieSerialNumberList loList = (AnytimeHotResult.ernieSerialNumberList) parent.getAdapter().getItem(position);
                RequestErnieInfo(Integer.valueOf(loList.ernieId));
                miSelPos = (int)id;
            }
        });
    }
    /**
     * Sends a 3005 request for one draw; UserDataMgr must already hold the logged-in user. The
     * reply comes back through onMessage.
     */
    private void RequestErnieInfo(int aiRoomID) {
        Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;
        pramater.userId = ""+ UserDataMgr.getGoUserInfo().p.user.id;
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramater.PhoneNumber = mstrEnterCode;
        pramater.ernieId = ""+aiRoomID;
        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", json, "3005");
    }

    /**
     * Builds a fresh request on each call, so every refresh sends the current user id and token.
     */
    protected void RequestAnytimeHot() {
        AnytimeHotRequest mAnytimeHotRequest = new AnytimeHotRequest();
        if (mAnytimeHotRequest != null) {
            mAnytimeHotRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            mAnytimeHotRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            mAnytimeHotRequest.p.ernieType = ANYTIME_HOT;
            String json = NewOnce.newGson().toJson(mAnytimeHotRequest);
            HttpMessageTool.GetInst().Request("2009", json, "2009");
        }
    }

    @Override
    public boolean isFragment_state() {
        return mbSelState;
    }

    /**
     * Selecting reloads the list; deselecting only records the flag.
     */
    @Override
    public void setFragment_state(boolean aSel) {
        mbSelState = aSel;
        if (aSel) {
            RequestAnytimeHot();
        }
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        // astrMessage must not be null, since equals is called on it.
        if (astrMessage.equals("3005")) {
            // Replies that arrive while the fragment is not resumed are dropped, and the dialog is
            // then left for onDestroy.
            if (isResumed()) {
                // The reply is read from the ShowPriceResult held in UserDataMgr, not parsed from
                // astrJson.
                ShowPriceResult loData = UserDataMgr.GetShowPriceResult();

                if (loData.p.Ernie.type == ANYTIME_HOT) {
                    // isOldMall 0 with a link opens the web view as "oldAdvert" with an empty
                    // linkUrl. isOldMall 0 without a link opens PrizeDetailsActivity. Nonzero with
                    // a link opens the web view as "newAdvert" with the link. Nonzero with no link
                    // opens TimeUpPrizesActivity only when prizeList is non-empty, and otherwise
                    // nothing opens.
                    if (loData.p.isOldMall==0){
                        if (loData.p.goodsLinkUrl!=null&&!loData.p.goodsLinkUrl.isEmpty()){
                            advertType = "oldAdvert";
                            Bundle bundle = new Bundle();
                            bundle.putString("advertType",advertType);
                            bundle.putString("linkUrl","");
                            bundle.putInt("price",mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).enrollPrice);
                            AppManager.getAppManager().OpenActivity(getActivity(), PrizeDetailsLoadWebViewActivity.class,bundle);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putInt("price", mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).enrollPrice);
                            AppManager.getAppManager().OpenActivity(getActivity(), PrizeDetailsActivity.class,bundle);
                        }
                    }else{
                        if(loData.p.goodsLinkUrl!=null&&!loData.p.goodsLinkUrl.isEmpty()){
                            advertType = "newAdvert";
                            Bundle bundle = new Bundle();
                            bundle.putInt("price",mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).enrollPrice);
                            bundle.putString("linkUrl",loData.p.goodsLinkUrl);
                            bundle.putString("advertType",advertType);
                            AppManager.getAppManager().OpenActivity(getActivity(), PrizeDetailsLoadWebViewActivity.class,bundle);
                        }else if (!loData.p.prizeList.isEmpty()){
                            // isClose is set from each reply, so it is true only for an ended
                            // prize.
                            isClose = loData.p.Ernie.ernieStatus.equals("3");
                            Bundle mBundle = new Bundle();
                            mBundle.putString("prizeId",loData.p.prizeList.get(0).id);
                            mBundle.putInt("probability", mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).rate);
                            mBundle.putInt("places", loData.p.prizeList.get(0).places);
                            mBundle.putInt("price", mAnytimeHotResult.p.ernieSerialNumberList.get(mPosition).enrollPrice);
                            mBundle.putBoolean("isLuck", UserDataMgr.GetShowPriceResult().p.isLuck);
                            mBundle.putBoolean("isClose",isClose);
                            mBundle.putString("ernieStatus", UserDataMgr.GetShowPriceResult().p.Ernie.ernieStatus);
                            mBundle.putBoolean("isfoot",false);
                            mBundle.putBoolean("isAnyShake",false);
                            map.put("type","");
                            map.put("prizeId",loData.p.prizeList.get(0).id);
                            UserDataMgr.setClose(map);
                            // Opened for a result with request code 1.
                            AppManager.getAppManager().OpenActivityForResultWithParam(getActivity(), TimeUpPrizesActivity.class,1, mBundle);
                        }
                    }
                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
            }
        } else if (astrMessage.equals("2009")) {
            if (isResumed()) {
                // mAnytimeHotResult is replaced only when isTrue is true, so it stays in step
                // with the list the grid shows.
                AnytimeHotResult loResult = NewOnce.newGson().fromJson(astrJson, AnytimeHotResult.class);
                // A false isTrue keeps the previous list and leaves the refresh indicator
                // uncompleted.
                if (loResult.p.isTrue == true) {
                    mAnytimeHotResult = loResult;
                    List<AnytimeHotResult.ernieSerialNumberList> listtemp = mAnytimeHotResult.p.ernieSerialNumberList;
                    // The new adapter wraps the reply's own list, which is set on the grid before
                    // the change notice.
                    toAdapter(listtemp);
                    anytime_gridview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    anytime_gridview.onRefreshComplete();
                }
                if (progressDialog!=null){
                    progressDialog.cancel();
                }
                progressDialog =null;
            }
        } else if (astrMessage.equals("3010")) {
            ErnieResult loRet = NewOnce.newGson().fromJson(astrJson, ErnieResult.class);
            miSelLowPos = miSelPos;
            // Gson returns null for an empty reply, so nothing is stored then.
            if (loRet != null) {
                UserDataMgr.SetErnieResultData(loRet);
            }
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs the "anytime_start" event on every resume, using the context given to the
        // constructor.
        MobclickAgent.onEvent(context,"anytime_start");
        // After a tap on row 3, a stored result of type 1 sets item 3's lucky flag to true and any
        // other type sets it to false. The result is then cleared so it applies only once. If row
        // 3 is out of range, the result stays stored.
        if (miSelPos != -1) {
            if (adapter != null) {
                if (adapter.getCount() > miSelPos) {
                    if ((UserDataMgr.GetErnieResultData() != null) ){
                        if (UserDataMgr.GetErnieResultData().p.type == 1) {
                            adapter.getItem(miSelPos).lucky = true;
                            UserDataMgr.SetErnieResultData(null);
                        } else {
                            adapter.getItem(miSelPos).lucky = false;
                            UserDataMgr.SetErnieResultData(null);
                        }
                    }

                }

                adapter.notifyDataSetChanged();
            }
            // Reset so that later resumes do nothing until the next tap.
            miSelPos = -1;
        }
    }
    /**
     * Triggers the same reload as a pull-down.
     */
    public void Show() {
        RequestAnytimeHot();   //data refresh
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any remaining dialog so that it does not outlive the fragment.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

}
