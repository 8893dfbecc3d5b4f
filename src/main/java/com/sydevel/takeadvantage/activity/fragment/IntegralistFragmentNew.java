/*
 * Shows a pull-to-refresh list of adverts under a header grid of pinned adverts, loads both from
 * list request "1010" and opens a screen for a tapped advert after details request "1007". Either
 * gesture, or the tab becoming active with no rows, calls RequestAdvertisingList. onMessage stores
 * the reply in UserDataMgr, and intergraNewList then builds or updates the two adapters from it
 * and rewires the item clicks. A tap records GridOrListType and miSelPos and asks for details. The
 * details reply goes to OpenWatchAd1 or OpenWatchAd2, which check a per-user day record before
 * mIntent opens the screen; onResume later copies the read state back into that row.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.refreashtabview.fragment.ScrollTabHolder;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.TaskMgr;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.earnmoney.WatchAdvertisementActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollGridView;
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
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.MyProgressDialog;

/**
 * 赚积分执行类
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class IntegralistFragmentNew extends FragmentBase implements FragmentState {


    /**
     * 类型
     */
    private String type;

    /**
     * 答题类型
     */
    private String answerType;

    /**
     * 适配器
     */
    private MyAdapter<AdvertisingListResult.PosterList> adapter = null;
    // Adapter for the pinned posters shown in the header grid; it stays null until a list reply
    // carries a non-empty top list, and onCreateView resets it.
    private MyAdapter<AdvertisingListResult.PosterTopList> adapterTop = null;


    private int mPage = 0;

    /**
     * Fragment标识
     */

    private boolean fragment_state;

    /**
     * 赚积分列表
     */
    private PullToRefreshListView listview;
    // Grid that lives inside the list's header view, so it scrolls with the rows; scrollTabHolder
    // shifts it further with setTranslationY.
    private NoScrollGridView gridview;
    /**
     * 列表显示标识
     */
    private boolean flag1 = true;
    private boolean flag2 = true;

    // True when the pending list request came from a pull-up (next page) and false for a pull-down
    // or first load (page 0). It also decides whether the reply is appended or replaces the rows.
    private boolean up_down = false;

    // Position of the last tapped item, indexing adapterTop or adapter according to
    // GridOrListType; -1 until the first tap.
    private int miSelPos = -1;
    // When this is true and headerScrollSize is 0, the next onScroll only clears the flag and
    // leaves the grid where it is.
    private boolean reLocation = false;

    // Last value passed to onHeaderScroll; getScrollY adds it to the offset while the first
    // visible row is position 0.
    private int headerScrollSize = 0;

    private int headerHeight = 0;
    // Lowest translation the grid may take: minus its own height, so it can slide fully out of
    // view but no further. It is recomputed on every scroll.
    private int headerTranslationDis = 0;


    // Copies of miSelPos taken when a details reply arrives for a grid tap or a list tap. onResume
    // uses them to update that row's read mark, then resets them to -1.
    private int miSelTopPos = -1;
    private int miSelLowPos = -1;


    // Scroll callbacks that move the header grid in step with the list or the pull header.
    protected ScrollTabHolder scrollTabHolder = new ScrollTabHolder() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                             int pagePosition) {
            // The skipped case only clears reLocation, so exactly one scroll event is ignored
            // after it is set.
            if (headerScrollSize == 0 && reLocation)
                reLocation = false;
            else {

                reLocation = false;
                headerTranslationDis = -gridview.getHeight();

                Log.i("scrolltrace", "scrollY:" + getScrollY(view) + " headerTranslationDis:" + headerTranslationDis);
                // Example: with a grid 300 high, a scroll of 120 gives max(-120, -300) = -120 and
                // the grid moves up 120. A scroll of 500 gives -300, so the grid stays just above
                // the top edge.
                int scrollY = Math.max(-getScrollY(view), headerTranslationDis);

                ViewHelper.setTranslationY(gridview, scrollY);
            }
        }

        @Override
        public void onHeaderScroll(boolean isRefreashing, int value, int pagePosition) {


            headerScrollSize = value;
            Log.i("scrolltrace", "headerScrollSize:" + headerScrollSize);

            // While the pull header moves by value, the grid moves up by the same amount.
            ViewHelper.setTranslationY(gridview, -value);

        }

        @Override
        public void adjustScroll(int scrollHeight) {
        }
    };


    /**
     * 数据
     */

    View view;
    AdvertisingDetails advertisingDetails;

    private View placeHolderView;

    private Activity context;
    private Activity activity;
    private String data;
    // Request code compared in onActivityResult.
    private static int RET_WATCH_CODE = 10068;

    private Handler handler;
    private AdvertisingDetailsResult.poster poster;
    private String tokenId;
    private String userId;

    public double s;//s是弹出对话框的积分值
    public double sTop;//sTop是置顶对话框的积分值

    /**
     * 构造函数
     *
     * @param mContext
     * @param type       类型
     * @param answerType 答题类型
     */

    public IntegralistFragmentNew(Activity mContext, String type, String answerType) {
        // Both fields hold the same activity; onCreateView replaces them with getActivity() once
        // the view is built.
        context = mContext;
        activity = mContext;
        this.type = type;
        this.answerType = answerType;
    }
    public IntegralistFragmentNew() {
    }

    @Override
    public boolean isFragment_state() {
        return fragment_state;
    }

    @Override
    public void setFragment_state(boolean mfragment_state) {
        fragment_state = mfragment_state;
        // Requests only when the tab turns active and has no rows yet, so returning to a loaded
        // tab does not reload it. up_down is still false then, so page 0 is asked for.
        if (fragment_state && (adapter == null || adapter.getCount() <= 0)) {
            RequestAdvertisingList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        activity = getActivity();
        view = inflater.inflate(R.layout.earn_points_listview, null);


        listview = (PullToRefreshListView) view.findViewById(R.id.page_tab_listview);

        View loTopGrid = inflater.inflate(R.layout.earn_points_top_gridview, null);
        // The grid layout is added as a header of the inner ListView, so list positions count it
        // while the grid's own positions start at 0.
        listview.getRefreshableView().addHeaderView(loTopGrid);
        gridview = (NoScrollGridView) loTopGrid.findViewById(R.id.no_scroll_gridview);


        // Cleared so that the next list reply builds fresh adapters bound to the views inflated
        // just above.
        adapter = null;
        adapterTop = null;

        SharedPreferences mySharedPreferences = context.getSharedPreferences("data", context.MODE_PRIVATE);
        data = mySharedPreferences.getString("result", null);
        InitListView();

        return view;
    }


    // Returns the items of aoNewlist whose id is not already in adapter, keeping their order, so
    // an appended page that overlaps the shown rows adds nothing twice. Example: shown ids 1, 2, 3
    // and new ids 3, 4 give [4]. Two equal ids inside aoNewlist both pass.
    private List<AdvertisingListResult.PosterList> CheckDiffData(List<AdvertisingListResult.PosterList> aoNewlist) {

        List<AdvertisingListResult.PosterList> loDiffList = new ArrayList<AdvertisingListResult.PosterList>();
        Map<Integer, Boolean> loHave = new HashMap<Integer, Boolean>();

        for (int i = 0; i < adapter.getCount(); ++i) {

            loHave.put(adapter.getItem(i).id, true);
        }

        for (int i = 0; i < aoNewlist.size(); ++i) {

            if (!loHave.containsKey(aoNewlist.get(i).id)) {
                loDiffList.add(aoNewlist.get(i));
            }
        }

        return loDiffList;
    }


    // Same filter as CheckDiffData, applied to the pinned list against adapterTop.
    private List<AdvertisingListResult.PosterTopList> CheckDiffTopData(List<AdvertisingListResult.PosterTopList> aoNewlist) {

        List<AdvertisingListResult.PosterTopList> loDiffList = new ArrayList<AdvertisingListResult.PosterTopList>();
        Map<Integer, Boolean> loHave = new HashMap<Integer, Boolean>();

        for (int i = 0; i < adapterTop.getCount(); ++i) {

            loHave.put(adapterTop.getItem(i).id, true);
        }

        for (int i = 0; i < aoNewlist.size(); ++i) {

            if (!loHave.containsKey(aoNewlist.get(i).id)) {
                loDiffList.add(aoNewlist.get(i));
            }
        }

        return loDiffList;
    }


    // Reads the last stored list reply from UserDataMgr rather than taking it as a parameter, so
    // onMessage must store it first. isDown true replaces an adapter's rows and false appends only
    // new ids. A null or empty list leaves its adapter as it was.
    public void intergraNewList(boolean isDown) {

        AdvertisingListResult loRet = UserDataMgr.getGoAdvertisingListResult();
        final List<AdvertisingListResult.PosterTopList> toplist = loRet.p.posterTopList;
        final List<AdvertisingListResult.PosterList> lowlist = loRet.p.posterList;
        if (lowlist != null && lowlist.size() > 0) {
            if (adapter == null) {
                // The first non-empty list becomes the adapter's initial data. Each row shows the
                // title, price, remaining count, read mark and first image.
                adapter = new MyAdapter<AdvertisingListResult.PosterList>(context, lowlist, R.layout.earnpoints_item) {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void convert(ViewHolder helper, final int position, AdvertisingListResult.PosterList item) {
                        helper.setText(R.id.earn_points_title, lowlist.get(position).posterTitle);
                        double s = lowlist.get(position).posterPrice;
                        // answerType "1" shows the price unchanged with one unit name; any other
                        // type shows it divided by 100 with the other unit name. For example, 250
                        // is shown as 2.5.
                        if (answerType.equals("1")) {
                            helper.setText(R.id.points, s + "");
                            helper.setText(R.id.points_name, "拍币");

                        } else {
                            helper.setText(R.id.points, (s / 100.0) + "");
                            helper.setText(R.id.points_name, "金币 ");

                        }
                        helper.setText(R.id.click_number, "可参与次数： " + lowlist.get(position).remainingNumber);

                        if (item.hasReaded) {
                            helper.setVisibility(R.id.answered, View.VISIBLE);
                        } else {
                            helper.setVisibility(R.id.answered, View.GONE);
                        }

                        // homePageImg may hold several image URLs joined by '#', and only the
                        // first is shown; "a.png#b.png" shows a.png. A value made only of '#'
                        // splits to no elements, so the whole string is passed instead.
                        String[] loUrlList = lowlist.get(position).homePageImg.split("#");
                        if (loUrlList.length > 0) {
                            helper.setImageBitmap(R.id.earn_points_picture, loUrlList[0]);
                        } else {
                            helper.setImageBitmap(R.id.earn_points_picture, lowlist.get(position).homePageImg);
                        }
                    }
                };
                listview.setAdapter(adapter);
            } else {

                // A pull-down reply replaces all rows; a pull-up reply appends only the items not
                // yet shown.
                if (isDown) {
                    adapter.upData(lowlist);

                } else {
                    adapter.AddData(CheckDiffData(lowlist));
                }
            }
            adapter.notifyDataSetChanged();
        }

        if (toplist != null && toplist.size() > 0) {
            if (adapterTop == null) {
                // Same row filling as the list adapter, using the fixed-item layout and its own
                // view ids.
                adapterTop = new MyAdapter<AdvertisingListResult.PosterTopList>(context, toplist, R.layout.earnpoints_item_fixed) {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void convert(ViewHolder helper, int position, AdvertisingListResult.PosterTopList item) {
                        helper.setText(R.id.earn_points_title, toplist.get(position).posterTitle);
                        double sTop = toplist.get(position).posterPrice;
                        if (answerType.equals("1")) {
                            helper.setText(R.id.earn_points_number, sTop + "");
                            helper.setText(R.id.earn_points_number_name, "拍币  ");

                        } else {
                            helper.setText(R.id.earn_points_number, (sTop / 100.0) + "");
                            helper.setText(R.id.earn_points_number_name, "金币   ");

                        }
                        helper.setText(R.id.click_number, "可参与次数： " + toplist.get(position).remainingNumber);

                        if (item.hasReaded) {
                            helper.setVisibility(R.id.answered, View.VISIBLE);
                        } else {
                            helper.setVisibility(R.id.answered, View.GONE);
                        }

                        String[] loUrlList = toplist.get(position).homePageImg.split("#");
                        if (loUrlList.length > 0) {
                            helper.setImageBitmap(R.id.earn_points_picture, loUrlList[0]);
                        } else {
                            helper.setImageBitmap(R.id.earn_points_picture, toplist.get(position).homePageImg);
                        }
                    }
                };
                gridview.setAdapter(adapterTop);
            } else {

                if (isDown) {
                    adapterTop.upData(toplist);

                } else {
                    adapterTop.AddData(CheckDiffTopData(toplist));
                }
            }
            adapterTop.notifyDataSetChanged();
        }


        // Listeners are set again after every reply.
        mItemClick(loRet);
    }

    /*
     * 点击广告返回方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RET_WATCH_CODE) {
            if (resultCode == -1) {
            }
        }
    }

    /**
     * 广告列表 listview子节点
     *
     * @param advertisingListResult
     */
    public void mItemClick(final AdvertisingListResult advertisingListResult) {

        // The tap is indexed by id, which the header wrapper takes from the inner adapter, because
        // position also counts the header views such as the grid. GridOrListType is set before
        // RequestAdvertisingDetails, since that method reads it to choose the adapter.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GridOrListType = 1;
                AdvertisingListResult.PosterList data = (AdvertisingListResult.PosterList) parent.getAdapter().getItem((int) id);
                final TextView view1 = (TextView) view.findViewById(R.id.click_number);
                RequestAdvertisingDetails((int) id);
                miSelPos = (int) id;
            }
        });

        // The grid has no header views, so position indexes adapterTop directly.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                GridOrListType = 0;

                AdvertisingListResult.PosterTopList data = (AdvertisingListResult.PosterTopList) parent.getAdapter().getItem((int) position);
                final TextView view1 = (TextView) view.findViewById(R.id.click_number);

                RequestAdvertisingDetails((int) position);
                miSelPos = (int) position;
            }
        });
    }

    // Runs for a list tap once the details reply is stored. The per-user preference "result" holds
    // a record of the form day#id#id. If its day matches today and holds the requested poster id,
    // it shows a done toast and stops. A record from another day is cleared and the screen is
    // opened, and with no record the screen opens directly.
    private void OpenWatchAd2() {
        if (adapter.getCount() > miSelPos && miSelPos >= 0) {
            s = adapter.getItem(miSelPos).posterPrice;
            SimpleDateFormat systemTime = NewOnce.newSimpleDateFormat();
            String str = systemTime.format(UserDataMgr.getGoUserInfo().p.nowTime);
            // Characters 8 and 9 of the formatted server time are taken as the day and compared as
            // integers with the first field of the record. Example: record "15#101#102" with day
            // "15" and posterId 102 shows the toast.
            String day = str.substring(8, 10);
            SharedPreferences mySharedPreferences = context.getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            String value = mySharedPreferences.getString("result", null);
            String s = (String) SPUtils.get(context, "UserInfo", "");
            UserDataMgr.getGoUserInfo();
            if (!TextUtils.isEmpty(value)) {
                String[] array = value.split("#");
                if (Integer.parseInt(array[0]) == Integer.parseInt(day)) {
                    boolean is = false;
                    Intent loRetIntent = new Intent();
                    for (int i = 1; i < array.length; i++) {
                        // The check compares against the poster id sent in the last details
                        // request, not against the adapter item.
                        if (String_U.equal(array[i], "" + advertisingDetails.p.posterId)) {
                            LogUtil.d("广告ID：" + array[i]);
                            Toast.makeText(context, "今日已完成", 0).show();
                            loRetIntent.putExtra("ret", 0);
                            return;
                        }
                        is = true;
                    }

                    if (is) {
                        // this.s names the price field, because a local String s declared above
                        // hides it.
                        mIntent(adapter.getItem(miSelPos).getId() + "", this.s);
                    }
                    return;
                } else {
                    // Clearing the record on a new day stops earlier days' ids from blocking
                    // today's taps.
                    editor.putString("result", null);
                    editor.commit();
                    mIntent(adapter.getItem(miSelPos).getId() + "", this.s);
                }
            } else {
                mIntent(adapter.getItem(miSelPos).getId() + "", this.s);
            }
        }
    }

    // Grid-tap version of OpenWatchAd2, using adapterTop and sTop. On a different day it opens the
    // screen without clearing the stored record.
    private void OpenWatchAd1() {
        if (adapterTop.getCount() > miSelPos && miSelPos >= 0) {
            sTop = adapterTop.getItem(miSelPos).posterPrice;
            SimpleDateFormat systemTime = NewOnce.newSimpleDateFormat();
            String str = systemTime.format(UserDataMgr.getGoUserInfo().p.nowTime);
            String day = str.substring(8, 10);
            SharedPreferences mySharedPreferences = context.getSharedPreferences(UserDataMgr.getGoUserInfo().p.user.id + "data", context.MODE_PRIVATE);
            String value = mySharedPreferences.getString("result", null);
            UserDataMgr.getGoUserInfo();
            if (!TextUtils.isEmpty(value)) {
                String[] array = value.split("#");
                if (Integer.parseInt(array[0]) == Integer.parseInt(day)) {
                    boolean is = false;
                    Intent loRetIntent = new Intent();
                    for (int i = 1; i < array.length; i++) {
                        if (String_U.equal(array[i], "" + advertisingDetails.p.posterId)) {
                            LogUtil.d("广告ID：" + array[i]);
                            Toast.makeText(context, "今日已完成", 0).show();
                            loRetIntent.putExtra("ret", 0);
                            return;
                        }
                        is = true;
                    }

                    if (is) {
                        mIntent(adapterTop.getItem(miSelPos).getId() + "", sTop);
                    }
                    return;
                } else {
                    mIntent(adapterTop.getItem(miSelPos).getId() + "", sTop);
                }
            } else {
                mIntent(adapterTop.getItem(miSelPos).getId() + "", sTop);
            }
        }
    }

    // Correct answers split on '#'; only their count is passed to the opened screen.
    private String[] trueAnswer;

    /**
     * 通知普通问答类型
     *
     * @param position 广告ID
     */

    public void mIntent(String position, double poster) {
        // Chooses the screen from the stored details reply and does nothing when its poster is
        // null. A non-empty spreadLink opens the web view on that link. An image URL starting with
        // 'h' opens the watch screen, which takes the id as "integralistId" and the price as
        // "poster". Otherwise the web view opens a URL built from resources.
        AdvertisingDetailsResult moResult = UserDataMgr.getGoAdvertisingDetailsResult();
        if (moResult.p.poster != null) {
            if (moResult.p.poster.spreadLink != null && !moResult.p.poster.spreadLink.isEmpty()) {

                trueAnswer = moResult.p.poster.answer.split("#");
                Bundle loBundle = new Bundle();
                loBundle.putDouble("posterPrice", poster);
                loBundle.putCharSequence("type", answerType);
                loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
                loBundle.putInt("trueAnswer", trueAnswer.length);
                loBundle.putString("posterUrl", moResult.p.poster.spreadLink);
                loBundle.putCharSequence("posterId", position);

                AppManager.getAppManager().OpenActivity(getActivity(), EarnLoadWebViewActivity.class, loBundle);

            } else if ((moResult.p.poster.posterImgUrl.charAt(0) + "").equals("h")) {
                trueAnswer = moResult.p.poster.answer.split("#");
                Bundle loBundle = new Bundle();
                loBundle.putCharSequence("integralistId", position + "");
                loBundle.putDouble("poster", poster);
                loBundle.putCharSequence("type", answerType);
                loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
                loBundle.putInt("trueAnswer", trueAnswer.length);
                AppManager.getAppManager().OpenActivity(getActivity(), WatchAdvertisementActivity.class, loBundle);
            } else {
                // The URL is version_url1, then ADVERT_URL, then the poster id string, joined with
                // nothing between them; id "57" ends the URL with 57.
                String newsUrl = getActivity().getResources().getText(R.string.version_url1).toString() + getActivity().getResources().getText(R.string.ADVERT_URL).toString() + position;
                trueAnswer = moResult.p.poster.answer.split("#");
                Bundle loBundle = new Bundle();
                loBundle.putDouble("posterPrice", poster);
                loBundle.putCharSequence("type", answerType);
                loBundle.putBoolean("hasReaded", moResult.p.hasReaded);
                loBundle.putInt("trueAnswer", trueAnswer.length);
                loBundle.putString("posterUrl", newsUrl);
                loBundle.putCharSequence("posterId", position);

                AppManager.getAppManager().OpenActivity(getActivity(), EarnLoadWebViewActivity.class, loBundle);
            }

        }
    }

    // 0 for a tap in the pinned grid and 1 for a tap in the list; set on the tap and read when
    // building the details request and when its reply arrives.
    private int GridOrListType;

    /**
     * 请求广告详情
     *
     * @param position 位置
     */
    private void RequestAdvertisingDetails(int position) {
        // Builds the details request from the stored user id and token and the tapped item's id,
        // then sends it under code "1007". The shared progress dialog is shown only while the
        // fragment is attached and resumed; an existing dialog is reused.
        advertisingDetails = NewOnce.newAdvertisingDetails();
        if (advertisingDetails != null) {
            advertisingDetails.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            advertisingDetails.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            if (GridOrListType == 0) {
                advertisingDetails.p.posterId = adapterTop.getItem(position).getId() + "";

            } else {

                advertisingDetails.p.posterId = adapter.getItem(position).getId() + "";
            }
            String json = NewOnce.newGson().toJson(advertisingDetails);
            // The code passed here comes back as astrMessage in onMessage, where the reply is
            // matched to this request.
            HttpMessageTool.GetInst().Request("1007", json, "1007");
            if (getActivity() != null) {
                if (moProgressDialog == null) {
                    moProgressDialog = new MyProgressDialog(getActivity());
                }

                if (!moProgressDialog.isShowing() && isResumed()) {
                    moProgressDialog.show();
                }
            }
        }
    }

    private void RequestAdvertisingList() {

        String pageSize = "10";
        String pageNow;
        if (adapter == null) {
            pageNow = "0";
        } else {
            // Integer division gives the next page of 10: 23 shown rows ask for page "2", and 20
            // rows also ask for page "2".
            pageNow = "" + adapter.getCount() / Integer.parseInt(pageSize);
        }

        // A pull-down or first load always restarts from page 0, whatever the row count.
        if (!up_down) {
            pageNow = "0";
        }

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
            // Sent under code "1010"; onMessage picks the reply up by that string.
            HttpMessageTool.GetInst().Request("1010", json, "1010");
            if (getActivity() != null) {
                if (moProgressDialog == null) {
                    moProgressDialog = new MyProgressDialog(getActivity());
                }
                if (!moProgressDialog.isShowing() && isResumed()) {
                    moProgressDialog.show();
                }
            }
        }
    }

    // Returns true when the reply should be applied. That happens for a reply with isTrue false,
    // or one whose first list item has posterType 1; otherwise the top list decides. A null reply
    // returns false.
    boolean IsCoin(final AdvertisingListResult aoJsonObj) {
        // A null reply is not applied, since intergraNewList reads loRet.p.
        if (aoJsonObj == null)
            return false;
        if (!aoJsonObj.p.isTrue) {
            return true;
        }

        if (aoJsonObj.p.posterList != null && !aoJsonObj.p.posterList.isEmpty() && aoJsonObj.p.posterList.get(0).posterType != 1)
            return false;

        if (aoJsonObj.p.posterTopList == null || aoJsonObj.p.posterTopList.isEmpty() || aoJsonObj.p.posterTopList.get(0).posterType == 1) {
            return true;
        }

        return false;

    }

    // Shared by both request kinds; non-null means a request is waiting. It is cancelled and
    // nulled when a reply is handled, dropped or still pending at onResume.
    private MyProgressDialog moProgressDialog = null;

    @Override
    public void onMessage(String astrMessage, String astrJson) {

        // Replies are dropped unless this tab is active and resumed; a reply dropped on an inactive
        // tab still ends the progress dialog and the pull that this tab's request started.
        if (isFragment_state() && isResumed()) {

            if (astrMessage.equals("1010")) {
                final AdvertisingListResult loJsonObj = NewOnce.gson().fromJson(astrJson, AdvertisingListResult.class);
                // The reply is stored only when IsCoin accepts it, and it is stored before
                // intergraNewList, which reads it back from UserDataMgr.
                if (IsCoin(loJsonObj)) {

                    UserDataMgr.setGoAdvertisingListResult(loJsonObj);

                    // A pull-up reply is appended (isDown false); a pull-down or first-load reply
                    // replaces the rows.
                    if (up_down) {
                        intergraNewList(false);
                    } else {
                        intergraNewList(true);
                    }
                    // Ends the pull animation that started the request.
                    stopRefresh();

                    if (moProgressDialog != null) {
                        moProgressDialog.cancel();
                    }

                    moProgressDialog = null;

                }
            } else if (astrMessage.equals("1007")) {

                AdvertisingDetailsResult loJsonObj = NewOnce.gson().fromJson(astrJson, AdvertisingDetailsResult.class);
                // Stored first, because OpenWatchAd1/2 and mIntent read the details from
                // UserDataMgr, not from this local.
                UserDataMgr.setGoAdvertisingDetailsResult(loJsonObj);
                if (GridOrListType == 0) {

                    // The tapped position is kept so onResume can copy the read state into that
                    // row after the opened screen closes.
                    miSelTopPos = miSelPos;
                    OpenWatchAd1();

                } else if (GridOrListType == 1) {
                    miSelLowPos = miSelPos;

                    OpenWatchAd2();
                }
                if (moProgressDialog != null) {
                    moProgressDialog.cancel();
                }

                moProgressDialog = null;


            }


        } else if (moProgressDialog != null && (astrMessage.equals("1010") || astrMessage.equals("1007"))) {
            stopRefresh();
            moProgressDialog.cancel();
            moProgressDialog = null;
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        // No clicks are handled here; false is returned for every view.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Static, so the flag is shared by every instance. hasAnswered sets it, and the next onResume
    // of any instance runs task action 2 once and clears it.
    private static boolean mHasAnswered = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "integra_start");
        // The host drops replies while it is paused, so a request still waiting ends here.
        if (moProgressDialog != null) {
            stopRefresh();
            moProgressDialog.cancel();
            moProgressDialog = null;
        }

        // After returning from a list advert, the row takes hasReaded from the stored details
        // reply, then the position is reset so this runs only once.
        if (miSelLowPos != -1) {

            if (adapter != null) {

                adapter.notifyDataSetChanged();

                if (adapter.getCount() > miSelLowPos) {

                    adapter.getItem(miSelLowPos).hasReaded = UserDataMgr.getGoAdvertisingDetailsResult().p.hasReaded;
                }

            }


            miSelLowPos = -1;

        }

        // Same update for a tapped pinned advert.
        if (miSelTopPos != -1) {

            if (adapterTop != null) {

                adapterTop.notifyDataSetChanged();

                if (adapterTop.getCount() > miSelTopPos) {

                    adapterTop.getItem(miSelTopPos).hasReaded = UserDataMgr.getGoAdvertisingDetailsResult().p.hasReaded;
                }

            }


            miSelTopPos = -1;
        }
        if (mHasAnswered) {
            TaskMgr.OnAction(2, getActivity(), null);
            mHasAnswered = false;
        }

    }

    public static boolean hasAnswered(boolean hasAnswered) {
        // Returns the value just stored.
        mHasAnswered = hasAnswered;
        return mHasAnswered;
    }

    /**
     * 初始化积分列表
     */
    private void InitListView() {
        // Sets only the refresh and scroll listeners; no data is loaded here.
        setListViewListener();
    }

    /**
     * 通知adapter数据集改变
     */
    private void notifyAdpterdataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置listview刷新及滚动监听
     */
    private void setListViewListener() {

        // A pull-down asks for page 0 and replaces the rows; a pull-up asks for the next page and
        // appends.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                up_down = false;
                RequestAdvertisingList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                up_down = true;
                RequestAdvertisingList();
            }

        });
        // The list scroll listener only logs the first visible item, and the header scroll
        // listener below is left empty.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                LogUtil.i("scrolltrace", " first item is " + firstVisibleItem);

            }
        });


        listview.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {

            @Override
            public void onHeaderScroll(boolean isRefreashing, boolean istop, int value) {


            }
        });


    }

    private void listViewAddHeader() {
        // Adds an empty header as tall as the grid's current height to reserve its space in the
        // list. If the grid has not been laid out yet, the height is 0.
        placeHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, gridview.getHeight());
        placeHolderView.setLayoutParams(params);
        listview.getRefreshableView().addHeaderView(placeHolderView);
    }


    /**
     * 刷新视图
     */
    protected void updateListView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止刷新
     */
    protected void stopRefresh() {
        // Called after a handled list reply and whenever a pending request is dropped, so the pull
        // header does not stay in its refreshing state.
        listview.onRefreshComplete();
    }


    // Estimates how far the list has scrolled from the first visible child. At position 0 it
    // returns the child's hidden part plus headerScrollSize, at position 1 only the hidden part,
    // and further down it also counts whole rows past position 2 plus the grid height. Every row
    // is assumed to be as tall as the first child.
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int top = c.getTop();
        int firstVisiblePosition = view.getFirstVisiblePosition();

        Log.i("firstVisiblePosition : %d", "" + firstVisiblePosition);

        int y = 0;
        if (firstVisiblePosition == 0) {
            y = -top + headerScrollSize;

        } else if (firstVisiblePosition == 1) {
            y = -top;
        } else
            y = -top + (firstVisiblePosition - 2) * c.getHeight() + gridview.getHeight();

        return y;
    }
}
