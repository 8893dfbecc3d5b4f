/*
 * Shows prize records saved in the local database as a list, and leads from it to
 * TimeUpPrizesActivity. initReplaceView loads the records through selectData, deletes stored rows
 * whose date day differs from the login day, and binds them with an adapter. Tapping a row opens
 * the prize detail with arguments chosen by UserDataMgr's Msg_aaCloseNow flag. Leaving through the
 * header buttons or the back key stores the first record's ids in UserDataMgr's close map and
 * opens TimeUpPrizesActivity.
 */
package com.sydevel.takeadvantage.activity.exchangeprize;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFootprintActivity extends HeadBaseActivity implements AdapterView.OnItemClickListener {

    TextView gold;
    TextView name;
    TextView price;
    ImageView net_load_newsImg;
    ListView listView;
    MyAdapter<MyFootprintBean> myAdapter;
    List<MyFootprintBean> myFootprintBeans;
    /**
     * Filled on exit from UserDataMgr's close map, then replaced by the first record's ids when
     * the list has any.
     */
    private String prize_id;
    private String type;
    private String ernieId;
    private String mstrEnterCode = "0";

    /**
     * One map instance is reused for every setClose call. Keys written earlier stay in it when a
     * later call does not overwrite them, for example "ernieId" in the first branch of
     * RequestPrizeDetails.
     */
    Map<String, String> map = new HashMap<String, String>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // All three ids take the same exit path.
            case R.id.cancel_btn:
            case R.id.login_text:
            case R.id.btn_left:
                prize_id = (String) UserDataMgr.getClose().get("prizeId");
                type = (String) UserDataMgr.getClose().get("type");
                ernieId = (String) UserDataMgr.getClose().get("ernieId");
                if (null != myFootprintBeans && !myFootprintBeans.isEmpty()) {
                    // The first record in the sorted list supplies the ernie and prize ids passed
                    // on.
                    ernieId = myFootprintBeans.get(0).getQid();
                    prize_id = myFootprintBeans.get(0).getEid();
                }
                Bundle bundle = new Bundle();
                // The bundle carries an empty type while the stored map carries "20".
                bundle.putString("type", "");
                bundle.putString("prizeId", prize_id);
                bundle.putString("ernieId", ernieId);
                // Setting the flag makes later row taps take the first branch of
                // RequestPrizeDetails.
                UserDataMgr.setMsg_aaCloseNow(true);
                map.put("type", "20");
                map.put("prizeId", prize_id);
                map.put("ernieId", ernieId);
                UserDataMgr.setClose(map);
                AppManager.getAppManager().OpenActivity(mContext, TimeUpPrizesActivity.class,
                        bundle);
                CloseActivity();
                break;
        }
    }

    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        login_text.setVisibility(View.GONE);
        top_text.setText("我的足迹");
        btn_right.setVisibility(View.GONE);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.collect_list_layout, null);
        base_centent.addView(view);
        // mContext must be set before selectData, which creates DbUtils with it.
        mContext = this;

        listView = (ListView) $(R.id.listView);
        listView.setOnItemClickListener(this);
        // selectData has to fill myFootprintBeans before toAdapter hands the list to the adapter.
        selectData();
        toAdapter(myFootprintBeans);
        listView.setAdapter(myAdapter);
    }

    // 查询sqlite
    private void selectData() {
        String loginTimeString = UserDataMgr.getLoginTime();
        DbUtils dbUtils = DbUtils.create(mContext);
        try {
            // In xUtils, true as the second orderBy argument means descending, so the highest id
            // comes first.
            myFootprintBeans = dbUtils.findAll(Selector.from(MyFootprintBean.class).orderBy("id", true));
            if (null != myFootprintBeans) {


                for (int i = 0; i < myFootprintBeans.size(); i++) {
                    String aString = myFootprintBeans.get(i).getDate();
                    // Only the text after the last '-' is compared, for example "2016-05-12"
                    // yields 12. A record whose day number differs from the login day's number
                    // is treated as stale.
                    String aa = aString.substring(aString.lastIndexOf("-") + 1, aString.length());
                    String bString = loginTimeString.substring(loginTimeString.lastIndexOf("-") + 1,
                            loginTimeString.length());

                    if (oneDay(aa, bString)) {
                        // Deletes the row from the database by its id.
                        dbUtils.deleteById(MyFootprintBean.class, myFootprintBeans.get(i).getId());
                    }

                }
            }
        } catch (DbException e) {
            // Database errors are only printed, and the list stays as far as it was loaded.
            e.printStackTrace();
        }

    }

    // 判断日期是否相差一天以上
    private boolean oneDay(String aa, String bString) {
        // A day text that is not a plain integer throws NumberFormatException, which the
        // DbException handler in selectData does not catch.
        int i = Integer.parseInt(aa);
        int j = Integer.parseInt(bString);

        // The test is true when the record's day number differs from the login day's number by
        // at least one.
        return Math.abs(j - i) >= 1;
    }

    // listview适配器
    private void toAdapter(List<MyFootprintBean> myFootprintBeans2) {
        myAdapter = new MyAdapter<MyFootprintBean>(mContext, myFootprintBeans2, R.layout.collect_item) {
            @Override
            public void convert(ViewHolder view, int position, MyFootprintBean item) {

                view.setText(R.id.name, item.getName());
                TextView needScore = (TextView) view.getView(R.id.gold);
                needScore.setText(ByClassifyToFragment.mBuilder("消耗:" + item.getUseUpGold() + "金币" + "\t", 3, true));
                TextView textView = (TextView) view.getView(R.id.price);
                // setFlags replaces the whole paint flag set with strike-through rather than
                // adding to it.
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间线
                // The stored price is divided by 100, for example 1999 shows as 19.99 and 2000 as
                // 20.0.
                textView.setText("￥:" + Double.valueOf(item.getMarketPrice()) / 100.0);
                ImageView imageView = (ImageView) view.getView(R.id.net_load_newsImg);
                ImageLoaderUtil.loadImage(item.getUrl(), imageView);

            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The click position is used directly as an index into myFootprintBeans.
        RequestPrizeDetails(myFootprintBeans.get(arg2).getEid(),
                myFootprintBeans.get(arg2).getQid() + "");
    }

    // 点击跳转奖品详情页
    private void RequestPrizeDetails(String prizeId, String ernieId) {
        // 根据关闭标记决定跳转参数
        if (UserDataMgr.isMsg_aaCloseNow()) {
            // First branch: the bundle type is "20", and prizeId is stored under both "type" and
            // "prizeId". ernieId keeps any value already in the map.
            type = (String) UserDataMgr.getClose().get("type");
            String ernieId2 = (String) UserDataMgr.getClose().get("ernieId");
            Bundle bundle = new Bundle();
            bundle.putString("type", "20");
            bundle.putBoolean("isfoot", false);
            bundle.putString("prizeId", prizeId);
            map.put("type", prizeId);
            map.put("prizeId", prizeId);
            UserDataMgr.setClose(map);
            AppManager.getAppManager().OpenActivity(mContext, TimeUpPrizesActivity.class,
                    bundle);

        } else {
            // 设置关闭标记
            Bundle bundle = new Bundle();
            // Second branch: the bundle type is empty, the flag is set, and the map gets type "20"
            // together with both ids.
            bundle.putString("type", "");
            bundle.putBoolean("isfoot", false);
            bundle.putString("prizeId", prizeId);
            UserDataMgr.setMsg_aaCloseNow(true);
            map.put("type", "20");
            map.put("prizeId", prizeId);
            map.put("ernieId", ernieId);
            UserDataMgr.setClose(map);
            AppManager.getAppManager().OpenActivity(mContext, TimeUpPrizesActivity.class,
                    bundle);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The same steps as the exit click, except that the bundle type here is "20". The back
            // event is still passed on to super.onKeyDown.
            prize_id = (String) UserDataMgr.getClose().get("prizeId");
            type = (String) UserDataMgr.getClose().get("type");
            ernieId = (String) UserDataMgr.getClose().get("ernieId");
            if (null != myFootprintBeans && !myFootprintBeans.isEmpty()) {
                ernieId = myFootprintBeans.get(0).getQid();
                prize_id = myFootprintBeans.get(0).getEid();
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", "20");
            bundle.putString("prizeId", prize_id);
            bundle.putString("ernieId", ernieId);
            UserDataMgr.setMsg_aaCloseNow(true);
            map.put("type", "20");
            map.put("prizeId", prize_id);
            map.put("ernieId", ernieId);
            UserDataMgr.setClose(map);
            AppManager.getAppManager().OpenActivity(mContext, TimeUpPrizesActivity.class,
                    bundle);
        }
        return super.onKeyDown(keyCode, event);
    }

}
