/*
 * Shows a paged, pull-to-refresh list of rooms fetched with message code 3019. Pulling down
 * reloads from page 0 and pulling up asks for the next page; both go through RequestRoomList,
 * which posts the request through HttpMessageTool. The reply arrives asynchronously in onMessage,
 * which accepts it only while the fragment is flagged active and resumed. intergraNewList then
 * replaces or appends the rows. up_down and mPage are the shared state that tell the reply handler
 * which case it is answering.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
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
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

public class FragmentShakeList extends FragmentBase implements FragmentState
{
    /**
     * 上拉还是下拉 false为下拉 true 为上拉
     */
    private boolean up_down = false;
    /**
     * 请求的页数
     */
    private int mPage = 0;
    /**
     * listview显示的适配器
     */
    private MyAdapter<ResultRoomList.RoomInfo> adapter = null;
    /**
     * 接收消息类
     */
    private ResultRoomList moCustomList = null;
    private List<ResultRoomList.RoomInfo> moList = new ArrayList<ResultRoomList.RoomInfo>();
    private PullToRefreshListView room_listview;
    private Activity context;

    /**
     * The no-argument constructor lets the framework re-create the fragment. The Activity
     * constructor is marked ValidFragment to silence the lint check against non-default fragment
     * constructors.
     */
    public FragmentShakeList()
    {
    }

    @SuppressLint("ValidFragment")
    public FragmentShakeList(Activity mContext)
    {
        this.context = mContext;
    }

    /**
     * 是否刷新 true 为刷新
     */
    private boolean fragment_state;
    private View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        view = inflater.inflate(R.layout.my_room_listview, null);
        room_listview = (PullToRefreshListView) view.findViewById(R.id.room_listview);
        // BOTH enables pull-down and pull-up, matching the two handlers below.
        room_listview.setMode(PullToRefreshBase.Mode.BOTH);
        room_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                up_down = false;
                // Pull down restarts at page 0, pull up advances one page. Each handler then
                // requests that page through RequestRoomList.
                mPage = 0;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                up_down = true;
                mPage += 1;
                RequestRoomList();
            }
        });
        // Asks for the current page right away, but the reply is dropped unless
        // setFragment_state(true) has been called, since fragment_state starts false.
        RequestRoomList();
        return view;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson)
    {
        /**
         *  判断 自定义房间的命令
         */
        if (fragment_state && isResumed())
        {
            // Only code 3019 is handled. up_down true (a pull-up) means append; false means
            // replace.
            if (astrMessage.equals("3019"))
            {
                moCustomList = NewOnce.gson().fromJson(astrJson, ResultRoomList.class);
                if (up_down)
                {
                    intergraNewList(false);
                } else
                {
                    intergraNewList(true);
                }
                // Ends the pull indicator once the rows are in place.
                room_listview.onRefreshComplete();
            }
        }
    }

    /**
     * isDown true empties moList first. The reply's roomList is copied into a new list and must be
     * non-null. The first reply builds the adapter over moList. Later replies hand the copy to the
     * adapter, through upData on a refresh or AddData on paging.
     */
    private void intergraNewList(boolean isDown)
    {
        if (moList != null)
        {
            if (isDown)
            {
                moList.clear();
            }
            List<ResultRoomList.RoomInfo> loNewList = new ArrayList<ResultRoomList.RoomInfo>(moCustomList.p.roomList);
            // 添加进新的listview
            if (adapter == null)
            {
                moList.addAll(loNewList);
                // The list is hidden when a first load or refresh returns no rooms and shown again
                // when one returns rooms; a pull-up adds rows without touching visibility.
                if (moList.size() == 0)
                {
                    room_listview.setVisibility(View.GONE);

                } else
                {
                    room_listview.setVisibility(View.VISIBLE);
                }
                // Uses the Activity this fragment is attached to.
                adapter = new MyAdapter<ResultRoomList.RoomInfo>(getActivity(), moList, R.layout.official_shake_item)
                {
                    @Override
                    public void convert(ViewHolder helper, int position, ResultRoomList.RoomInfo item)
                    {
                        helper.setText(R.id.prize_name, item.roomName);
                    }
                };
                room_listview.setAdapter(adapter);
            } else
            {
                if (isDown)
                {
                    adapter.upData(loNewList);
                    if (adapter.getCount() == 0)
                    {
                        room_listview.setVisibility(View.GONE);
                    } else
                    {
                        room_listview.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    adapter.AddData(loNewList);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean OnClick(View aoView)
    {
        return false;
    }

    @Override
    public boolean isFragment_state()
    {
        return false;
    }

    /**
     * Setting the flag to true also restarts from page 0 and sends a request, so each activation
     * reloads the first page. Setting it to false only stops replies from being handled.
     */
    @Override
    public void setFragment_state(boolean fragment_state)
    {
        this.fragment_state = fragment_state;
        if (fragment_state)
        {
            up_down = false;
            mPage = 0;
            RequestRoomList();
        }
    }

    /**
     * 请求房间列表
     */
    private void RequestRoomList()
    {
        // 每页请求的条数
        int pageSize = 6;
        // Builds the 3019 request from mPage, with six rooms per page and room type 6. The user id
        // and token come from UserDataMgr.getGoUserInfo(), which must already be set. When
        // UserDataMgr.isFirstCreat() is true the date filter is sent empty, otherwise as "day".
        // Example: after a refresh and two pull-ups the request carries page 2.
        int pageNow = mPage;
        int roomType = 6;
        String dateTime = "day";
        // 请求头
        RequestRoomList loPackage = new RequestRoomList();
        if (loPackage != null)
        {
            loPackage.p.userId = String.valueOf(((UserDataMgr.getGoUserInfo()).p.user).id);
            loPackage.p.tokenId = (UserDataMgr.getGoUserInfo()).p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            loPackage.p.type = roomType;
            if (UserDataMgr.isFirstCreat() && !dateTime.isEmpty())
            {
                loPackage.p.date = "";
            } else
            {
                loPackage.p.date = dateTime;
            }
            String json = NewOnce.newGson().toJson(loPackage);
            HttpMessageTool.GetInst().Request("3019", json, "3019");
        }
    }

}
