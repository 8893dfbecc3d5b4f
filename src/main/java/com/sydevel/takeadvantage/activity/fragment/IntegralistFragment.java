/*
 * Shows a paged list of poster offers and a grid of top offers, requested from the server page by
 * page, and opens a watch screen when one is tapped. A list request (message 1010) is sent when
 * the fragment is marked active or the scroll view is pulled. onMessage stores the parsed reply in
 * UserDataMgr, and intergraNewList reads it back into the two adapters and the mirror lists mList
 * and mList_topGrid. A tap records which view and position were used, then requests details
 * (message 1007). That reply goes through OpenWatchAd1 or OpenWatchAd2, which check a per-user
 * daily record in SharedPreferences before mIntent launches a screen. Replies are ignored unless
 * the fragment is active and resumed.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.earnmoney.WatchAdvertisementActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollGridView;
import com.sydevel.takeadvantage.activity.widget.NoScrollListView;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshScrollView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AdvertisingDetails;
import com.sydevel.takeadvantage.entity.request.AdvertisingList;
import com.sydevel.takeadvantage.entity.result.AdvertisingDetailsResult;
import com.sydevel.takeadvantage.entity.result.AdvertisingListResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SPUtils;
import com.sydevel.takeadvantage.utils.String_U;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.MyProgressDialog;

/**
 * fragment_state is what this class reports through FragmentState, and it also gates which server
 * replies onMessage handles.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class IntegralistFragment extends FragmentBase implements FragmentState
{
    // True while this page is active; onMessage drops every reply while it is false.
    private boolean fragment_state;

    @Override
    public boolean isFragment_state() {
        return this.fragment_state;
    }

    @Override
    public void setFragment_state(boolean value) {
        this.fragment_state = value;

        // Marking the fragment active triggers a fresh list request from the first page, which
        // replaces the list.
        if (fragment_state) {
            mPage = 0;
            up_down = false;
            RequestAdvertisingList();
        }
    }

    // Request code checked in onActivityResult; a RESULT_OK result with this code scrolls the view
    // to the bottom.
    private static int RET_WATCH_CODE = 10068;
    private Activity activity;
    View view;
    private MyProgressDialog moProgressDialog = null;
    private String type;
    private String answerType;
    private NoScrollListView listview;
    private NoScrollGridView gridview;
    private String data;
    private Activity context;
    AdvertisingDetails advertisingDetails;
    private String tokenId;
    private String userId;
    private String[] trueAnswer;
    private AdvertisingDetailsResult.poster poster;
    private PullToRefreshScrollView scrollview;
    // Each adapter is created on the first non-empty reply for its view and reset to null in
    // onCreateView.
    private MyAdapter<AdvertisingListResult.PosterList> adapter = null;
    private MyAdapter<AdvertisingListResult.PosterTopList> adapterTop = null;
    // Zero-based page number sent in each list request; a refresh resets it to 0 and each pull-up
    // adds one.
    private int mPage = 0;
    private boolean flag1 = true, flag2 = true;
    // mList and mList_topGrid mirror the rows shown in the list and the grid, so a clicked
    // position can be mapped back to a poster id and price.
    List<AdvertisingListResult.PosterList> mList = new ArrayList<AdvertisingListResult.PosterList>();
    List<AdvertisingListResult.PosterTopList> mList_topGrid = new ArrayList<AdvertisingListResult.PosterTopList>();
    // True when the pending list request loads a further page, so onMessage appends the rows
    // instead of replacing them.
    private boolean up_down = false;
    // Position of the last tapped item, -1 until a tap; OpenWatchAd1/2 use it only when it lies
    // inside the matching mirror list.
    private int miSelPos = -1;
    // Set by the click listeners before the details request, then read by
    // RequestAdvertisingDetails and onMessage to pick the list.
    private int GridOrListType;//判断是List还是Grid的参数 0为Grid 1为List
    // Price of the last opened list item (s) or grid item (sTop), passed on to mIntent.
    public double s;
    public double sTop;

    public IntegralistFragment() {

    }

    // context and activity both hold mContext. With the no-argument constructor, onCreateView
    // takes context from getActivity().
    public IntegralistFragment(Activity mContext, String type, String answerType) {
        this.context = mContext;
        this.activity = mContext;
        this.type = type;
        this.answerType = answerType;
    }

    public void ScrollTop() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.earn_points_scrollview, null);
        gridview = (NoScrollGridView) view.findViewById(R.id.no_scroll_gridview);
        listview = (NoScrollListView) view.findViewById(R.id.no_scroll_listview);
        scrollview = (PullToRefreshScrollView) view.findViewById(R.id.earn_scrollview);
        // Dropping the old adapters makes the next reply build new ones for the freshly inflated
        // views, instead of updating adapters bound to views that are gone.
        this.adapter = null;
        this.adapterTop = null;
        if (context == null)
            context = getActivity();
        SharedPreferences sp = context.getSharedPreferences("data", 0);//实例化SharedPreferences对象
        data = sp.getString("result", null);
        // Pull-down reloads page 0 and replaces the rows; pull-up asks for the next page of 10 and
        // appends it, e.g. after two pull-ups page 2 is requested.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 0;
                up_down = false;
                RequestAdvertisingList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage++;
                up_down = true;

                RequestAdvertisingList();
            }
        });
        return view;
    }




    /**
     * @param isDown 判断是否为刷新操作
     * @instructions 赚积分列表
     */
    public void intergraNewList(boolean isDown) {
        // Reads the reply that onMessage has just stored, so this must run after
        // setGoAdvertisingListResult; a null or empty list leaves its view and mirror list
        // untouched.
        final AdvertisingListResult loRet = UserDataMgr.getGoAdvertisingListResult();
        final List<AdvertisingListResult.PosterTopList> toplist = loRet.p.posterTopList;
        final List<AdvertisingListResult.PosterList> lowlist = loRet.p.posterList;
        if (lowlist != null && lowlist.size() > 0) {
            if (this.adapter == null) {
                this.mList.clear();
                // The first adapter is built directly on this reply's list while the mirror list
                // starts empty, so after addAll both hold the same rows.
                this.adapter = new MyAdapter<AdvertisingListResult.PosterList>(context, lowlist, R.layout.earnpoints_item) {
                    @Override
                    public void convert(ViewHolder helper, int position, AdvertisingListResult.PosterList item) {
                        helper.setText(R.id.earn_points_title, lowlist.get(position).posterTitle);
                        double s=lowlist.get(position).posterPrice;
                        // answerType "1" shows the raw price; any other value shows it divided by
                        // 100, e.g. 250 is shown as 2.5, each with its own unit label.
                        if (answerType.equals("1")) {
                            helper.setText(R.id.points, s+"");
                            helper.setText(R.id.points_name, "拍币");

                        } else {
                            helper.setText(R.id.points,(s/100.0)+"");
                            helper.setText(R.id.points_name, "金币 ");
                        }
                        helper.setText(R.id.click_number, "可参与次数： " + lowlist.get(position).remainingNumber);
                        // homePageImg may hold several image URLs joined by '#', and only the
                        // first is shown; split drops trailing empty strings, so the length is
                        // zero only when the field is made of '#' alone, and then the whole field
                        // is passed.
                        String[] loUrlList = lowlist.get(position).homePageImg.split("#");
                        if (loUrlList.length > 0)
                            helper.setImageBitmap(R.id.earn_points_picture, loUrlList[0]);
                        else
                            helper.setImageBitmap(R.id.earn_points_picture, lowlist.get(position).homePageImg);
                    }
                };
                listview.setAdapter(this.adapter);

            } else {
                // A refresh clears the mirror list and replaces the adapter's data; a further page
                // goes to AddData, and the addAll below appends it to the mirror list.
                if (isDown) {
                    this.mList.clear();
                    this.adapter.upData(lowlist);
                } else {
                    this.adapter.AddData(lowlist);
                }
            }
            this.mList.addAll(lowlist);
            this.adapter.notifyDataSetChanged();
        }
        // The grid of top offers follows the same rules as the list above, with its own adapter,
        // mirror list and price field.
        if (toplist != null && toplist.size() > 0) {
                if (this.adapterTop == null) {
                    this.mList_topGrid.clear();
                    this.adapterTop = new MyAdapter<AdvertisingListResult.PosterTopList>(context, toplist, R.layout.earnpoints_item_fixed) {
                        @Override
                        public void convert(ViewHolder helper, int position, AdvertisingListResult.PosterTopList item) {
                            helper.setText(R.id.earn_points_title, toplist.get(position).posterTitle);
                            double sTop=toplist.get(position).posterPrice;
                            if (answerType.equals("1")) {
                                helper.setText(R.id.earn_points_number, sTop+"");
                                helper.setText(R.id.earn_points_number_name, "拍币  ");
                            } else {
                                helper.setText(R.id.earn_points_number, (sTop/100.0)+"");
                                helper.setText(R.id.earn_points_number_name, "金币   ");
                            }
                            helper.setText(R.id.click_number, "可参与次数： " + toplist.get(position).remainingNumber);
                            String[] loUrlList = toplist.get(position).homePageImg.split("#");
                            if (loUrlList.length > 0)
                                helper.setImageBitmap(R.id.earn_points_picture, loUrlList[0]);
                            else
                                helper.setImageBitmap(R.id.earn_points_picture, toplist.get(position).homePageImg);
                        }
                    };
                    gridview.setAdapter(this.adapterTop);
                } else {
                    if (isDown) {
                        this.mList_topGrid.clear();
                        this.adapterTop.upData(toplist);
                    } else {
                        this.adapterTop.AddData(toplist);
                    }
                }
                this.mList_topGrid.addAll(toplist);
                this.adapterTop.notifyDataSetChanged();

        }
        // Ends the pull animation even when both lists in the reply were empty.
        scrollview.onRefreshComplete();
        // The click listeners are set again after every reply.
        mItemClick(loRet);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RET_WATCH_CODE && resultCode == Activity.RESULT_OK)
            scrollview.Scroll2Bottom();
    }

    /**
     * @instructions 设置列表和宫格的点击事件
     */
    public void mItemClick(final AdvertisingListResult advertisingListResult) {
        // The list sets GridOrListType to 1 and the grid sets it to 0 before the details request,
        // so the reply is routed to OpenWatchAd2 or OpenWatchAd1 and the position is looked up in
        // the matching mirror list.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //List列表的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridOrListType = 1;
                final AdvertisingListResult.PosterList item = (AdvertisingListResult.PosterList) parent.getAdapter().getItem(position);
                TextView view1 = (TextView) view.findViewById(R.id.click_number);//获取view中已参与次数数值
                RequestAdvertisingDetails(position);
                // Kept for the details reply, which reads the price and id at this position.
                miSelPos = position;
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //Grid列表的点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridOrListType = 0;
                final AdvertisingListResult.PosterTopList item = (AdvertisingListResult.PosterTopList) parent.getAdapter().getItem(position);
                TextView view1 = (TextView) view.findViewById(R.id.click_number);//获取view中已参与次数数值
                RequestAdvertisingDetails(position);
                miSelPos = position;
            }
        });

    }


    /**
     * @instructions 判断以后参数相同的事件是否弹窗
     */
    private void OpenWatchAd2() {
        // Runs only when the stored tap position lies inside mList.
        if (mList.size() > miSelPos && miSelPos >= 0) {
            s = mList.get(miSelPos).posterPrice;
            SimpleDateFormat systemTime = NewOnce.newSimpleDateFormat();
            // The server time from the user info is formatted, and characters 8 and 9 are taken as
            // the day compared below.
            String str = systemTime.format(Long.valueOf(UserDataMgr.getGoUserInfo().p.nowTime));
            String day = str.substring(8, 10);
            // The record is kept per user id under the key "result" as a day followed by
            // '#'-separated poster ids, e.g. "12#345#678".
            SharedPreferences mySharedPreferences = context.getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            String value = mySharedPreferences.getString("result", null); //  result 上一次存储的日期
            String userInfo = (String) SPUtils.get(context, "UserInfo", "");
            UserDataMgr.getGoUserInfo();
            if (!TextUtils.isEmpty(value)) {
                String[] array = value.split("#");
                // On the same day, if any stored id equals the requested poster id, a toast is
                // shown and nothing opens; e.g. with "12#345#678" on day 12, poster 678 is not
                // opened.
                if(Integer.parseInt(array[0])
                        == Integer.parseInt(day)){
                    boolean is = false;
                    Intent loRetIntent = new Intent();
                    for(int i = 1; i < array.length; i ++)
                    {
                        if(String_U.equal(array[i],advertisingDetails.p.posterId+""))
                        {
                            LogUtil.d("广告ID：" + array[i]);
                            Toast.makeText(context, "今日已完成", Toast.LENGTH_SHORT).show();
                            loRetIntent.putExtra("ret",0);
                            return;
                        }
                        is = true;
                    }
                    if(is)
                    {
                        mIntent(mList.get(miSelPos).getId()+"",s);
                    }
                    return;
                }else{
                    // A record from another day is removed (storing null deletes the key) before
                    // the screen opens.
                    editor.putString("result", null);
                    editor.commit();
                    mIntent(mList.get(miSelPos).getId()+"",s);
                }
            }else{
                mIntent(mList.get(miSelPos).getId()+"",s);
            }

        }
    }

    /**
     * @instructions 判断以后参数相同的事件是否弹窗
     */
    private void OpenWatchAd1() {
        // Grid counterpart of OpenWatchAd2, using mList_topGrid and sTop; unlike it, a record from
        // another day is left in place.
        if (mList_topGrid.size() > miSelPos && miSelPos >= 0) {
            sTop = mList_topGrid.get(miSelPos).posterPrice;
            SimpleDateFormat systemTime = NewOnce.newSimpleDateFormat();
            String str = systemTime.format(Long.valueOf(UserDataMgr.getGoUserInfo().p.nowTime));
            String day = str.substring(8, 10);
            SharedPreferences mySharedPreferences = context.getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", Activity.MODE_PRIVATE);
            String value = mySharedPreferences.getString("result", null); //  result 上一次存储的日期
            UserDataMgr.getGoUserInfo();
            if (!TextUtils.isEmpty(value)) {
                String[] array = value.split("#");
                if(Integer.parseInt(array[0])
                        == Integer.parseInt(day)){
                    boolean is = false;
                    Intent loRetIntent = new Intent();
                    for(int i = 1; i < array.length; i ++)
                    {
                        if(String_U.equal(array[i],advertisingDetails.p.posterId+""))
                        {
                            LogUtil.d("广告ID：" + array[i]);
                            Toast.makeText(context, "今日已完成", Toast.LENGTH_SHORT).show();
                            loRetIntent.putExtra("ret",0);
                            return;
                        }
                        is = true;
                    }
                    if(is)
                    {
                        mIntent(mList_topGrid.get(miSelPos).getId()+"",sTop);
                    }
                    return;
                }else{
                    mIntent(mList_topGrid.get(miSelPos).getId()+"",sTop);
                }
            }else{
                mIntent(mList_topGrid.get(miSelPos).getId()+"",sTop);
            }

        }
    }
    // Reads the details reply stored by onMessage, and nothing opens when it has no poster;
    // position carries the poster id string built by the callers.
    public void mIntent(String position,double price){
        AdvertisingDetailsResult moResult = UserDataMgr.getGoAdvertisingDetailsResult();
        if (moResult.p.poster != null) {
            // A non-empty spreadLink opens the web view with that link; otherwise the
            // advertisement screen opens, and the two screens receive the price and id under
            // different keys.
            if (moResult.p.poster.spreadLink != null && !moResult.p.poster.spreadLink.isEmpty()) {
                // trueAnswer.length is the number of '#'-separated answers, e.g. "A#B#C" gives 3.
                trueAnswer = moResult.p.poster.answer.split("#");
                Bundle loBundle = new Bundle();
                loBundle.putDouble("posterPrice",price);
                loBundle.putCharSequence("type",answerType);
                loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
                loBundle.putInt("trueAnswer", trueAnswer.length);
                loBundle.putString("posterUrl", moResult.p.poster.spreadLink);
                loBundle.putCharSequence("posterId", position);
                AppManager.getAppManager().OpenActivity(getActivity(), EarnLoadWebViewActivity.class, loBundle);

            } else {

                trueAnswer = moResult.p.poster.answer.split("#");
                Bundle loBundle = new Bundle();
                loBundle.putCharSequence("integralistId", "" + position);
                loBundle.putDouble("poster",price);
                loBundle.putCharSequence("type", answerType);
                loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
                loBundle.putInt("trueAnswer", trueAnswer.length);

                AppManager.getAppManager().OpenActivity(getActivity(), WatchAdvertisementActivity.class, loBundle);

            }
        }
    }

    //详情网络请求
    private void RequestAdvertisingDetails(int position) {

        // If NewOnce returns no request object, no request is sent and no dialog appears.
        advertisingDetails = NewOnce.newAdvertisingDetails();
        if (advertisingDetails != null) {
            advertisingDetails.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            advertisingDetails.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            // position indexes the grid mirror list when GridOrListType is 0, otherwise the list
            // mirror list.
            if (GridOrListType == 0) {
                advertisingDetails.p.posterId = mList_topGrid.get(position).getId() + "";
            } else {
                advertisingDetails.p.posterId = mList.get(position).getId() + "";
            }
            String json = NewOnce.newGson().toJson(advertisingDetails);
            // The same code is the message name that onMessage matches for the reply.
            HttpMessageTool.GetInst().Request("1007", json, "1007");
            // The progress dialog is reused while it exists and is shown only when the fragment is
            // attached and resumed and the dialog is not already showing; onMessage cancels it and
            // drops it.
            if (getActivity() != null) {
                if (moProgressDialog == null)
                    moProgressDialog = new MyProgressDialog(getActivity());
                if (!moProgressDialog.isShowing() && isResumed())
                    moProgressDialog.show();//加载样式
            }
        }
    }


    private void RequestAdvertisingList() {
        // Pages hold 10 items, and each request carries this instance's type and answerType.
        String pageSize = 10 + "";
        String pageNow = mPage + "";
        String earnType = type;
        String earnAnswerType = answerType;
        AdvertisingList loPackage = NewOnce.newAdvertisingList();
        if (loPackage != null) {
            Log.i("user", String.valueOf(UserDataMgr.getGoUserInfo().p.user.id));
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            loPackage.p.type = earnType;
            loPackage.p.answerType = earnAnswerType;
            String json = NewOnce.newGson().toJson(loPackage);
            HttpMessageTool.GetInst().Request("1010", json, "1010");
            if (getActivity() != null) {
                if (moProgressDialog == null)
                    moProgressDialog = new MyProgressDialog(getActivity());
                if (!moProgressDialog.isShowing() && isResumed())
                    moProgressDialog.show();//加载样式
            }
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        // Replies that arrive while the page is inactive or not resumed are dropped, and the
        // progress dialog is not cancelled in that case.
        if (!isFragment_state() || !isResumed())
            return;
        if (astrMessage.equals("1010")) {  //赚钱列表  1010

            AdvertisingListResult loJsonObj = NewOnce.gson().fromJson(astrJson, AdvertisingListResult.class);
            UserDataMgr.setGoAdvertisingListResult(loJsonObj);

            // up_down true means a pull-up page, which intergraNewList appends; otherwise the rows
            // are replaced.
            if(up_down == true){
                intergraNewList(false);
            }else {
                intergraNewList(true);
            }
            if (moProgressDialog != null)
                moProgressDialog.cancel();
            // Set to null so the next request builds a new dialog.
            moProgressDialog = null;
        } else if (astrMessage.equals("1007")) {  //赚钱详情  1007
            AdvertisingDetailsResult advertisingDetailsResult = NewOnce.gson().fromJson(astrJson, AdvertisingDetailsResult.class);
            UserDataMgr.setGoAdvertisingDetailsResult(advertisingDetailsResult);

            // GridOrListType holds the value set by the last tap; any value other than 0 or 1
            // opens nothing.
            if (GridOrListType == 0) {
                OpenWatchAd1();
            } else if (GridOrListType == 1) {
                OpenWatchAd2();

            }
            if (moProgressDialog != null)
                moProgressDialog.cancel();
            moProgressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
