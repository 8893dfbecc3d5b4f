/*
 * Shows a pull-to-refresh list in a fragment and asks the server for pages of the current user's
 * rooms. Pulling down drops the adapter and resets the page to 0. Pulling up moves on to the next
 * page. Both gestures build the same request in RequestRoomList, which carries the user id and
 * token from UserDataMgr, a page size of 10 and the fragment's type as the room type. The state
 * and click hooks always return false.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.entity.request.RequestCustomList;
import com.sydevel.takeadvantage.entity.result.ResultCustomList;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

public class FragmentMyOrder extends FragmentBase implements FragmentState {
    /**
     * Sent as the request's roomType, converted to a string; stays 0 when the no-argument
     * constructor is used.
     */
    private int type = 0;
    private View view;
    private PullToRefreshListView order_listview;
    /**
     * Decides in onCreateView whether the blank view is shown (true) or removed from the layout
     * (false).
     */
    private boolean isFromFirstPage = false;
    /**
     * Set true by a pull-up and false by a pull-down.
     */
    private boolean up_down = false;
    private MyAdapter<ResultCustomList.ernieUserRoomList> adapter;
    /**
     * Zero-based page index sent with each request; a pull-down resets it to 0 and a pull-up adds
     * one.
     */
    private int mPage = 0;
    private View blank;
    private Activity context;

    public FragmentMyOrder() {
    }

    public FragmentMyOrder(Activity mContext, int type) {
        this.context = mContext;
        this.type = type;
    }

    public FragmentMyOrder(Activity mContext, int type, boolean isFromFirstPage) {
        this.context = mContext;
        this.type = type;
        this.isFromFirstPage = isFromFirstPage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_order_fragment, null);
        order_listview = (PullToRefreshListView) view.findViewById(R.id.order_listview);
        blank = view.findViewById(R.id.blank);
        if (isFromFirstPage) {
            blank.setVisibility(View.VISIBLE);
        } else {
            blank.setVisibility(View.GONE);
        }
        // Mode BOTH enables both gestures handled by the listener below.
        order_listview.setMode(PullToRefreshBase.Mode.BOTH);
        order_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Dropping the adapter and resetting the page makes the next load start again from
                // page 0.
                adapter = null;
                up_down = false;
                mPage = 0;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                up_down = true;
                // For example, after pages 0 and 1 have been requested, the next pull-up asks for
                // page 2.
                mPage = mPage + 1;
                RequestRoomList();
            }
        });
        return view;
    }

    private void RequestRoomList() {
        int pageSize = 10;
        int pageNow = mPage;
        RequestCustomList loPackage = new RequestCustomList();
        // The numeric user id is sent as a string, next to the token from the same user info.
        loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
        loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loPackage.p.pageSize = pageSize;
        loPackage.p.page = pageNow;
        loPackage.p.roomType = type + "";
        loPackage.p.versionLottery = "version3_6";
        String loJson = NewOnce.newGson().toJson(loPackage);
        // The same code is passed as both first and last argument; FragmentMyRoom handles replies
        // with code 3031 as a room list.
        HttpMessageTool.GetInst().Request("3031", loJson, "3031");
    }

    private void toAdapter(final boolean isDown) {

    }

    @Override
    public boolean isFragment_state() {
        return false;
    }

    @Override
    public void setFragment_state(boolean fragment_state) {

    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {

    }
}
