/*
 * Lets the user browse prize categories in two levels and start a draw for a chosen one.
 * initReplaceView builds the layout, sets up the list and sends a "2006" request for mall type 2.
 * OnMessage turns the first "2006" reply into the top-level rows (entries whose fid is 2) and a
 * map of child entries keyed by fid. Tapping a row expands it to show a grid of that row's
 * children, and may ask the server for more children through a second "2006" request. Tapping a
 * grid cell sends a "2007" request, and a true "2007" reply opens AnyTimeErnieActivity for that
 * cell's id. moPreHolder (the expanded row), miReqFirstID and mallType carry state between these
 * callbacks.
 */
package com.sydevel.takeadvantage.activity.exchangeprize;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollGridView;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest;
import com.sydevel.takeadvantage.entity.request.GoodsClassifyRequest2;
import com.sydevel.takeadvantage.entity.result.GoodsClassifyResult2;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangePrizeActivity extends HeadBaseActivity {
    private PullToRefreshListView exchange_listview;
    private NoScrollGridView exchange_gridview;
    long mExitTime;
    /**
     * Set to true in initReplaceView just before initDatas; initDatas sends its request only when
     * this is true.
     */
    private boolean isCreate = false;
    /**
     * Stays true until RequestGoodClass2 sends its request. It decides whether a "2006" reply
     * rebuilds the top-level list or only adds child entries.
     */
    private boolean mbIsFirstClass = true;
    /**
     * Spacer view that is sized to the status bar height on API 19 and above.
     */
    private View top_View;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show:
                OpenActivity(mContext, MyPrizeActivity.class);// 打开我的奖品Activity
                break;
            case R.id.btn_left:
                CloseActivity();
                break;

        }
    }

    @Override
    public void appHead(View view) {
        // The trophy button (btn_right3) and the back button (btn_left) both route their clicks to
        // onClick.
        btn_right.setVisibility(View.GONE);

        top_text.setVisibility(View.VISIBLE);
        top_text.setText("兑奖");
        top_text.setTextColor(Color.WHITE);

        btn_right3.setVisibility(View.VISIBLE);
        btn_right3.setImageResource(R.drawable.trophy);
        btn_right3.setOnClickListener(this);

        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_exchange_listview, null);
        base_centent.addView(view);
        // Places base_content below the header so the inflated list does not overlap it.
        RelativeLayout.LayoutParams s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        s.addRule(RelativeLayout.BELOW, R.id.head);
        base_centent.setLayoutParams(s);
        top_View = findViewById(R.id.status_bar);
        // FLAG_TRANSLUCENT_STATUS first exists on API 19. Content then draws under the status bar,
        // so the spacer takes the bar's height and the header is moved below the spacer.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mLayoutParams.height = getStatusBarHeight();
            top_View.setLayoutParams(mLayoutParams);
            top_View.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams loLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            loLayoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar);
            // Fixed header height in pixels, because LayoutParams heights are pixel values.
            loLayoutParams.height = 150;
            head.setLayoutParams(loLayoutParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // Alpha 00 makes the tint fully transparent, so the spacer behind the bar shows through.
        tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));

        // Must come before initDatas, because initDatas checks it and would otherwise send
        // nothing.
        isCreate = true;
        initInfo();
        initDatas();
    }

    /**
     * Reads the platform dimension "status_bar_height". getIdentifier returns 0 when the resource
     * does not exist, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //设置透明状态栏
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR-ing sets only the translucent bit and AND-ing with its complement clears only
            // that bit, so every other window flag is kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the attributes object take effect only once they are written back to the
        // window.
        win.setAttributes(winParams);
    }

    private void initInfo() {
        exchange_listview = (PullToRefreshListView) findViewById(R.id.exchange_listview);

        // Pull-to-refresh is turned off, and the listener below has empty bodies.
        exchange_listview.setMode(PullToRefreshBase.Mode.DISABLED);

        exchange_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


            }
        });
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {

        if (astrMessage.equals("2006"))// 奖品商品分类表
        {
            ResultGoodsListNew loTempClass = NewOnce.newGson().fromJson(astrJson, ResultGoodsListNew.class);

            if (null != loTempClass) {
                // Keeps the whole parsed reply in UserDataMgr before splitting it up.
                UserDataMgr.setGoResultGoodsListNew(loTempClass);

                //保存请求到的一级列表
                if (mbIsFirstClass) {
                    // Clearing on a first-level pass stops a repeated first reply from duplicating
                    // rows and children.
                    moFirstClass.clear();
                    moSecClassMap.clear();
                }

                // Only the first 2006 response builds the category list. After RequestGoodClass2
                // clears the flag, later 2006 responses add their entries to the child map and
                // refresh the open row.
                for (int i = 0; i < loTempClass.p.MallTypeList.size(); i++) {
                    // Example: while the flag is true, an entry with fid 2 goes into moFirstClass
                    // and an entry with fid 7 goes under key 7 in the map. Once the flag is false,
                    // even fid 2 entries go into the map under key 2.
                    if (mbIsFirstClass && loTempClass.p.MallTypeList.get(i).fid == 2) {
                        moFirstClass.add(loTempClass.p.MallTypeList.get(i));
                        LogUtil.d("first class " + loTempClass.p.MallTypeList.get(i).id);
                    } else {
                        //保存二级列表
                        if (moSecClassMap.containsKey(loTempClass.p.MallTypeList.get(i).fid)) {
                            moSecClassMap.get(loTempClass.p.MallTypeList.get(i).fid).add(loTempClass.p.MallTypeList.get(i));
                        } else {
                            LogUtil.d("second class " + loTempClass.p.MallTypeList.get(i).fid);
                            List<ResultGoodsListNew.Good> loNewList = new ArrayList<ResultGoodsListNew.Good>();
                            loNewList.add(loTempClass.p.MallTypeList.get(i));
                            moSecClassMap.put(loTempClass.p.MallTypeList.get(i).fid, loNewList);
                        }
                    }
                }

                // Only the first-level pass creates and attaches the list adapter.
                if (mbIsFirstClass) {
                    //初始化一级列表ListView
                    toAdapter1(moFirstClass);
                    //设置Adapter
                    exchange_listview.setAdapter(mListviewAdapter);
                    mListviewAdapter.notifyDataSetChanged();


                } else if (null != moPreHolder) {
                    // Later replies rebuild the grid inside the expanded row, using the category
                    // id from the last row tap.
                    toAdapter2(miReqFirstID);
                }
            }
        } else if (astrMessage.equals("2007")) {
            // A "2007" reply is ignored unless the activity is resumed. The reply is therefore
            // dropped, not queued, while the activity is in the background.
            if (IsResumed()) {//只有处于重载状态下才能去响应
                GoodsClassifyResult2 goodsClassifyResult2 = NewOnce.newGson().fromJson(astrJson, GoodsClassifyResult2.class);
                UserDataMgr.setGoodsClassifyResult2(goodsClassifyResult2);
                if (goodsClassifyResult2.p.isTrue) {
                    Bundle loBundle = new Bundle();
                    // mallType holds the id of the last tapped grid cell, which
                    // RequestGoodsClassify set.
                    loBundle.putInt("mallType", mallType);
                    // 勤抽勤得页面
                    AppManager.getAppManager().OpenActivity(this, AnyTimeErnieActivity.class, loBundle);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through CloseActivity and consumes the event. Menu is consumed and does
        // nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloseActivity();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //一级列表
    List<ResultGoodsListNew.Good> moFirstClass = new ArrayList<ResultGoodsListNew.Good>();
    //二级列表
    Map<Integer, List<ResultGoodsListNew.Good>> moSecClassMap = new HashMap<Integer, List<ResultGoodsListNew.Good>>();
    //请求二级列表的一级列表ID
    int miReqFirstID = -1;
    //保存上一次点击的Listview的itemHolder
    ViewHolder moPreHolder = null;
    // 存储奖品兑换页标题hash集合
    private Map<Integer, ViewHolder> moHashMap = new HashMap<Integer, ViewHolder>();

    /**
     * Created by toAdapter1 only when the first-level reply arrives.
     */
    private MyAdapter<ResultGoodsListNew.Good> mListviewAdapter;

    // 一级列表List集合
    private void toAdapter1(List<ResultGoodsListNew.Good> moFirstClass2) {
        // Each bound row registers its holder in moHashMap under its position, so the row click
        // listener can find the row's views. Each row starts collapsed: exchange_list_layout
        // visible, child_layout invisible, item_title gone.
        mListviewAdapter = new MyAdapter<ResultGoodsListNew.Good>(this, moFirstClass2, R.layout.activity_exchange_prize) {
            @Override
            public void convert(ViewHolder view, int position, ResultGoodsListNew.Good item) {

                // The entry is overwritten whenever the row at that position is bound again.
                moHashMap.put(position, view);
                view.setText(R.id.exchange_prize_CN, item.kindname);
                view.setText(R.id.exchange_prize_EN, item.englishName);
                view.setImageBitmap(R.id.exchange_prize_img, item.typename);

                view.setVisibility(R.id.exchange_list_layout, View.VISIBLE);
                view.setVisibility(R.id.child_layout, View.INVISIBLE);

                view.setVisibility(R.id.item_title, View.GONE);
                view.getView(R.id.item_title).setBackgroundColor(Color.RED);

                view.setTag(R.id.child_layout, position);
                // Tapping the expanded child area hides it, shows the header of the tracked row
                // again, and clears moPreHolder, so the next row tap counts as a fresh expand.
                view.setOnclick(R.id.child_layout, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        if (null != moPreHolder) {
                            moPreHolder.setVisibility(R.id.exchange_list_layout, View.VISIBLE);
                        }
                        moPreHolder.setVisibility(R.id.item_title, View.GONE);
                        moPreHolder = null;
                    }
                });


                view.setText(R.id.gridview_prize_CN, item.kindname);
                view.setText(R.id.gridview_prize_EN, item.englishName);
            }
        };

        // Attaches the row click listener each time the adapter is built.
        mItemClick();
    }

    //一级列表点击监听
    private void mItemClick() {
        exchange_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View mView, int position, long id) {
                //获得当前点击的ViewHolder
                ViewHolder loHolder = moHashMap.get((int) id);
                // The tracked row is collapsed first. Tapping that same row again therefore only
                // collapses it, which makes a row tap a toggle.
                if (null != moPreHolder) {
                    //初始化上一次点击的Holder
                    moPreHolder.setVisibility(R.id.exchange_list_layout, View.VISIBLE);
                    moPreHolder.setVisibility(R.id.child_layout, View.INVISIBLE);
                    moPreHolder.setVisibility(R.id.item_title, View.GONE);

                    if (moPreHolder == loHolder) {
                        //点击的同一个holder直接返回
                        return;
                    }
                }
                // The tapped row becomes the tracked row that toAdapter2 and later replies draw
                // into.
                moPreHolder = loHolder;

                // The row id is used as an index into moFirstClass, the list the adapter shows.
                miReqFirstID = moFirstClass.get((int) id).id;

                // A collapsed row is expanded and its grid is filled from the child map.
                if (null != loHolder && loHolder.getView(R.id.exchange_list_layout).getVisibility() == View.VISIBLE) {
                    loHolder.setVisibility(R.id.exchange_list_layout, View.GONE);
                    loHolder.setVisibility(R.id.child_layout, View.VISIBLE);
                    loHolder.setVisibility(R.id.item_title, View.VISIBLE);
                    // 展示二级列表
                    toAdapter2(miReqFirstID);
                } else {
                    loHolder.setVisibility(R.id.exchange_list_layout, View.VISIBLE);
                    loHolder.setVisibility(R.id.child_layout, View.INVISIBLE);
                    loHolder.setVisibility(R.id.item_title, View.GONE);
                }

                // 二级列表为空时重新请求
                if (moSecClassMap == null || moSecClassMap.isEmpty()) {
                    RequestGoodClass2(miReqFirstID);
                }


            }
        });
    }

    /**
     * -1 until a grid cell is tapped. It is set in RequestGoodsClassify and read when the "2007"
     * reply arrives.
     */
    private int mallType = -1;

    //设置二级列表展示
    private void toAdapter2(final int aiFristID) {
        // If a category has no entry in the map, loSecClass is null and the grid is left empty.
        List<ResultGoodsListNew.Good> loSecClass = moSecClassMap.get(aiFristID);

        // Only children with displayType 1 are shown. Example: children with displayType 1, 0 and
        // 1 give a grid of 2 cells.
        List<ResultGoodsListNew.Good> mSecList = new ArrayList<ResultGoodsListNew.Good>();
        for (int i = 0; null != loSecClass && i < loSecClass.size(); i++) {
            if (loSecClass.get(i).displayType == 1) {
                mSecList.add(loSecClass.get(i));
            }
        }
        if (null != mSecList) {
            // A new adapter is built on every call, and each cell is drawn by InitClassNode.
            mAdapter = new MyAdapter<ResultGoodsListNew.Good>(this, mSecList, R.layout.exchange_gridview_item) {
                @Override
                public void convert(ViewHolder view, int position, ResultGoodsListNew.Good item) {
                    InitClassNode(view.getConvertView(), item);
                }
            };
            // The grid belongs to the tracked row, so moPreHolder must be set first. mItemClick
            // sets it before calling here, and OnMessage checks it for null.
            mNoScrollGridView = (NoScrollGridView) moPreHolder.getView(R.id.exchange_grid_layout);
            mNoScrollGridView.setAdapter(mAdapter);

            // The click listener has to be set again because the grid may belong to a different
            // row each time.
            mGridViewItemClick();
        }
    }

    //gridview点击响应
    protected void mGridViewItemClick() {
        mNoScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击每一个每一个Item的响应
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The cell's item comes from the adapter by position. Its kindname is stored as
                // the shop name and its id becomes the mall type of the request.
                ResultGoodsListNew.Good loList = (ResultGoodsListNew.Good) parent.getAdapter().getItem(position);
                UserDataMgr.setShopname(loList.kindname);
                RequestGoodsClassify(loList.id);


            }

        });
    }

    //初始化二级列表
    private MyAdapter<ResultGoodsListNew.Good> mAdapter;
    /**
     * Points at the grid of the row that toAdapter2 last filled.
     */
    NoScrollGridView mNoScrollGridView;


    /**
     * Forces the cell visible and writes the child's kindname. A null view is skipped.
     */
    private void InitClassNode(View aoView, ResultGoodsListNew.Good aoGood) {
        if (null != aoView) {
            aoView.setVisibility(View.VISIBLE);
            TextView loView = (TextView) aoView.findViewById(R.id.child_type_name);
            loView.setText(aoGood.kindname);
        }
    }


    //请求Good Classfiy
    private void RequestGoodsClassify(final int id) {
        // Always asks for page 0 with 10 items.
        final int pageSize = 10;
        final int pageNow = 0;
        mallType = id;
        // The mall type is kept both here and in UserDataMgr, so the next screen can read it.
        UserDataMgr.setMallType(mallType);

        GoodsClassifyRequest2 goodsClassifyRequest2 = new GoodsClassifyRequest2();

        if (null != goodsClassifyRequest2) {
            // User id and token come from the login data stored in UserDataMgr. ernieType is fixed
            // at 3.
            goodsClassifyRequest2.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            goodsClassifyRequest2.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            goodsClassifyRequest2.p.pageSize = pageSize;
            goodsClassifyRequest2.p.page = pageNow;
            goodsClassifyRequest2.p.mallType = mallType;
            goodsClassifyRequest2.p.ernieType = 3;

            String json = NewOnce.newGson().toJson(goodsClassifyRequest2);
            // The reply comes back to OnMessage under the key "2007".
            HttpMessageTool.GetInst().Request("2007", json, "2007");
        }
    }


    /**
     * Top-level request. mallType 2 matches the fid 2 that OnMessage uses to pick top-level rows.
     */
    private void initDatas() {
        if (isCreate) {
            final GoodsClassifyRequest loRequest = NewOnce.newGoodsClassifyRequest();

            loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
            loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loRequest.p.mallType = 2;
            String json = NewOnce.newGson().toJson(loRequest);
            HttpMessageTool.GetInst().Request("2006", json, "2006");
        }
    }

    /**
     * Same request as initDatas, but mallType is the tapped category's id.
     */
    private void RequestGoodClass2(final int aiClass1ID) {
        final GoodsClassifyRequest loRequest = NewOnce.newGoodsClassifyRequest();
        loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loRequest.p.mallType = aiClass1ID;
        String json2 = NewOnce.newGson().toJson(loRequest);
        HttpMessageTool.GetInst().Request("2006", json2, "2006");

        // The flag is cleared after the request is handed to HttpMessageTool. The reply is read as
        // second-level data only if it arrives after this line runs.
        mbIsFirstClass = false;
    }


}
