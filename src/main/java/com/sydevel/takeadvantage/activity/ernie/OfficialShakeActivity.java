/*
 * Loads pages of room entries with request "3019" and shows them in a pull-to-refresh list.
 * initReplaceView builds the list, shows a progress dialog and asks for page 0. Pulling down
 * resets the page and drops the adapter, and pulling up asks for the next page. OnMessage parses
 * each reply and hands it to intergraNewList, which replaces or extends the rows and skips any
 * ernieId already listed. The up_down flag set before a request decides, when its reply arrives,
 * whether rows are replaced or appended. Tapping a row or its button opens ShakeDetailActivity
 * with the room's ernieId and a title.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ResultRoomList.RoomInfo;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.MyProgressDialog;

public class OfficialShakeActivity extends HeadBaseActivity{

    private PullToRefreshListView room_listview;
    private MyAdapter<RoomInfo> adapter = null;
    private boolean up_down = false; //true 加载
    /**
     * Zero-based page number sent with each request; it is reset to 0 on pull-down and incremented
     * before each pull-up request.
     */
    private int mPage = 0;
    /**
     * Last parsed "3019" reply, read by intergraNewList right after OnMessage stores it.
     */
    private ResultRoomList moCustomList = null;
    /**
     * Rows passed to the adapter when it is built; UpdateList also reads it to skip rooms that are
     * already shown.
     */
    private List<RoomInfo> moList = new ArrayList<RoomInfo>();
    /**
     * Created lazily by progressDlg and dismissed after each handled "3019" reply.
     */
    private MyProgressDialog progressDialog = null;

    @Override
    public void appHead(View view) {
        btn_right.setVisibility(View.GONE);
        top_text.setVisibility(View.VISIBLE);
        top_text.setText("官方摇奖");
        btn_left.setVisibility(View.VISIBLE);
        // The back button routes to onClick, where btn_left closes this screen.
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                CloseActivity();
                break;
        }
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.my_room_listview, null);
        base_content.addView(view);
        room_listview = (PullToRefreshListView) findViewById(R.id.room_listview);
        // BOTH enables pull-down (reload from page 0) and pull-up (next page).
        room_listview.setMode(PullToRefreshBase.Mode.BOTH);
        room_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Nulling the adapter makes intergraNewList build a fresh adapter over the cleared
                // moList instead of updating the old one.
                adapter = null;
                up_down = false;
                mPage = 0;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                up_down = true;
                mPage++;
                RequestRoomList();
            }
        });
        progressDlg();
        // The first load runs with up_down false, so its reply replaces the rows.
        RequestRoomList();
    }

    /**
     * Builds the request from the current mPage with a page size of 10 and type 10, adds the user
     * id and token from UserDataMgr, serialises it with Gson and sends it as "3019"; the reply
     * arrives in OnMessage.
     */
    private void RequestRoomList() {
        int pageSize = 10;
        int pageNow = mPage;
        int roomType = 10;
        String dateTime="";
        RequestRoomList loPackage = new RequestRoomList();
        if (loPackage != null) {
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            loPackage.p.type = roomType;
            if (UserDataMgr.isFirstCreat() && !dateTime.isEmpty()) {
                loPackage.p.date = "";
            } else {
                loPackage.p.date = dateTime;
            }

            String json = NewOnce.newGson().toJson(loPackage);
            HttpMessageTool.GetInst().Request("3019", json, "3019");
        }
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // Replies are handled only while this screen is resumed and only for "3019"; others are
        // ignored.
        if (IsResumed()) {
            if (astrMessage.equals("3019")) {
                moCustomList = NewOnce.gson().fromJson(astrJson,
                        ResultRoomList.class);
                // A pull-up (up_down true) appends the new rows; any other load clears and
                // replaces them.
                if (up_down == true) {
                    intergraNewList(false);
                } else {
                    intergraNewList(true);
                }
                // The listener is set again on every reply; it reads the tapped item through the
                // list's adapter.
                room_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        RoomInfo roomInfo = (RoomInfo) adapterView.getAdapter().getItem(i);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("ernieId", roomInfo.ernieId);
                        // State 3 rooms are titled by onePrizeName; all others use the first entry
                        // of prizeVOList, so that list must not be empty.
                        if(roomInfo.state==3){
                            mBundle.putString("title", roomInfo.onePrizeName);
                        }else{
                            mBundle.putString("title", roomInfo.prizeVOList.get(0).prizeName);
                        }
                        OpenActivity(mContext, ShakeDetailActivity.class, mBundle);
                    }
                });
                // Ends the pull animation started by either refresh gesture.
                room_listview.onRefreshComplete();
                if (progressDialog != null) progressDialog.dismiss();
            }
        }
    }

    /**
     * isDown clears moList first, so UpdateList's duplicate check sees no old ernieIds and the
     * reply becomes the whole list.
     */
    private void intergraNewList(boolean isDown) {
        if (moList != null) {
            if (isDown == true) {
                moList.clear();
            }
            List<RoomInfo> loNewList = new ArrayList<RoomInfo>();
            UpdateList(loNewList, moCustomList.p.roomList);
            // Taken on the first load and after every pull-down, because both leave adapter null.
            if (adapter == null) {
                moList.addAll(loNewList);
                // An empty result hides the list view entirely.
                if (moList.size() == 0) {
                    room_listview.setVisibility(View.GONE);
                } else {
                    room_listview.setVisibility(View.VISIBLE);
                }
                adapter = new MyAdapter<RoomInfo>(mContext, moList,
                        R.layout.official_shake_item) {
                    @Override
                    public void convert(ViewHolder view, int position, final RoomInfo item) {
                        ImageView tmpPrizeImg = (ImageView) view.getView(R.id.prize_img);
                        TextView tmpRoomName = (TextView) view.getView(R.id.room_name);
                        if (item.state == 3) {
                            String tmpName = item.onePrizeName + "(" + item.periods + "期)";
                            // The colour split index is the prize name length plus one, so it
                            // falls just after "(". For "Watch(12期)" (length 10, name length 5),
                            // mBuilder gets index 6 and sets ranges [0,6), [6,9) and [9,10).
                            tmpRoomName.setText(mBuilder(tmpName, (item.onePrizeName).length() + 1));
                            ImageLoaderUtil.loadImage(item.onePrizeImg, tmpPrizeImg);
                            view.setText(R.id.join_in_btn, "已结束，查看详情");
                        } else {
                            String tmpName = item.prizeVOList.get(0).prizeName + "(" + item.periods + "期)";
                            tmpRoomName.setText(mBuilder(tmpName, (item.prizeVOList.get(0).prizeName).length() + 1));
                            ImageLoaderUtil.loadImage(item.prizeVOList.get(0).prizeImgUrl, tmpPrizeImg);
                            view.setText(R.id.join_in_btn, "立即参与");
                        }
                        view.setText(R.id.shake_num, "总需:" + item.joinMaxNumber + "次");
                        view.setText(R.id.joined_num, "已参与" + item.joinNumber + "次");
                        // Remaining count is joinMaxNumber minus joinNumber, e.g. 100 needed and
                        // 37 joined shows 63.
                        view.setText(R.id.surplus_num, "剩余" + (item.joinMaxNumber - item.joinNumber) + "次");
                        // paytype must not be null. For "1" the raw price is shown; other values
                        // besides "2" leave join_price untouched.
                        if (item.paytype.equals("1")) {
                            view.setText(R.id.join_price, item.price + "拍币/次");
                        } else if (item.paytype.equals("2")) {
                            // Price is held in hundredths and rounded half-up to two places, e.g.
                            // 1999 becomes 19.99.
                            double priceFormat = new BigDecimal(item.price / 100.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            view.setText(R.id.join_price, priceFormat + "金币/次");
                        }
                        ProgressBar progressBar = (ProgressBar) view.getView(R.id.progressBar);
                        // The bar is scaled so joinNumber out of joinMaxNumber fills it
                        // proportionally.
                        progressBar.setMax(item.joinMaxNumber);
                        progressBar.setProgress(item.joinNumber);
                        view.getView(R.id.join_in_btn).setOnClickListener(new View.OnClickListener() { //加入摇奖房间
                            @Override
                            public void onClick(View view) {
                                // Builds the same ernieId and title bundle as the row click, so
                                // the button and the row open the same detail screen.
                                Bundle mBundle = new Bundle();
                                mBundle.putInt("ernieId",item.ernieId);
                                if (item.state == 3) {
                                    mBundle.putString("title", item.onePrizeName);
                                } else {
                                    mBundle.putString("title", item.prizeVOList.get(0).prizeName);
                                }
                                OpenActivity(mContext, ShakeDetailActivity.class,mBundle);
                            }
                        });
                    }
                };
                room_listview.setAdapter(adapter);
            } else {
                // With an existing adapter, a replacing load hands the new rows to upData and
                // toggles visibility; a pull-up appends them through AddData.
                if (isDown) {
                    adapter.upData(loNewList);
                    if (adapter.getCount() == 0) {
                        room_listview.setVisibility(View.GONE);
                    } else {
                        room_listview.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.AddData(loNewList);
                }
            }
            // Runs on every path, so new or appended rows are drawn.
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Requests grey (#666666) for [0,index), red from index to the last character, and grey again
     * for the final character.
     */
    private SpannableStringBuilder mBuilder(String name, int index){
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#666666"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.RED);
        builder.setSpan(span1,0,index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(span2, index, name.length() - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span1, name.length() - 1, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
    /**串库赋值**/
    @SuppressLint("UseSparseArrays")
    private void UpdateList(List<RoomInfo> aoNewList, List<RoomInfo> aoList) {
        // Adds to aoNewList each aoList entry whose ernieId is neither in moList nor earlier in
        // aoList, with the map used as a set. For example, moList ids {4,7} and reply ids {7,9,9}
        // add one room, 9. An empty reply adds nothing.
        if (!aoList.isEmpty()) {
            Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
            for (int i = 0; i < moList.size(); i++) {
                loHashKey.put(moList.get(i).ernieId, 1);
            }
            for (int i = 0; i < aoList.size(); i++) {
                if (!loHashKey.containsKey(aoList.get(i).ernieId)) {
                    loHashKey.put(aoList.get(i).ernieId, 1);
                    RoomInfo lodata = aoList.get(i);
                    aoNewList.add(lodata);
                }
            }
        }
    }

    /**
     * Reuses one dialog for the activity's lifetime and shows it again on each call.
     */
    private void progressDlg() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(OfficialShakeActivity.this);
        }
        progressDialog.show();
    }
}
