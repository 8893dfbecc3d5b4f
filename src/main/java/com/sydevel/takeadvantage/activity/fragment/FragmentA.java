/*
 * Shows rooms two to a row in a pull-to-refresh list and keeps that list in step with paged server
 * replies. A room-list request under code 3019 goes out when the view is created and on each pull.
 * onMessage parses the reply, stores it in UserDataMgr under miType and hands it to
 * intergraNewList, which pairs rooms into rows and then builds the adapter, replaces its rows or
 * appends to them. moMapIDs records each periods already placed so that repeats are dropped, and
 * its size sets the next page on pull-up. For type 4 an ErnietoTime delegate binds the rows, and
 * the lifecycle callbacks and fragment_state pause, resume and destroy its timer.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentA extends FragmentBase implements FragmentState
{

    private View      view;
    private LinearLayout item_left;
    private LinearLayout item_right;
    private PullToRefreshListView							timeOnListview;

    /**
     * Created by the first non-empty reply and reset to null in onCreateView; IsNeedReBuild treats
     * null as nothing to rebuild.
     */
    private MyAdapter<ErnieRoomInfoExt> adapter = null;
    private List<ResultRoomList.RoomInfo> mList = new ArrayList<ResultRoomList.RoomInfo>();

    /**
     * Page sent by RequestRoomList: 0 on pull-down, and derived from moMapIDs on pull-up.
     */
    int mPage = 0;
    View			moView					= null;
	public boolean fragment_state = false;
    private ErnieHolderDelegate moHolderDelegate = null;
    //是否为上拉加载
    private boolean up_down = false;
    //用来判断后台返回的数据是否有相同的periods
    private Map<Integer, Integer> moMapIDs   = new HashMap<Integer, Integer>();
    private Context context;
    private int miType;
    private String isEnroll;

    /**
     * Keeps the context for the adapter and the type that serves as the UserDataMgr key for
     * replies.
     */
    public FragmentA(Context mContext, int type)
    {
        this.context = mContext;
        miType = type;
        switch (miType)
        {
        case 1:
            break;
        case 2:
            break;
        case 3:
            break;
        case 4:
            // Any type other than 4 leaves the delegate null, and rows are then bound without it.
            moHolderDelegate = new ErnietoTime();
            moHolderDelegate.setType(miType);
            break;
        case 5:
            break;
        case 6:
            break;
        case 7:
            break;
        default:
            break;
        }
    }

    /**
     * Leaves context null and miType at 0, so a fragment made this way has no delegate and stores
     * replies under type 0.
     */
    public FragmentA()
    {
        super();
    }

    @Override
    public boolean isFragment_state()
    {
        return fragment_state;
    }

	/**
	 * Replies are handled, and the header is shown or hidden, only while this flag is true;
	 * setting it to false also pauses the delegate's countdown.
	 */
	@Override
    public void setFragment_state(boolean fragment_state)
    {
        this.fragment_state = fragment_state;
        if (moHolderDelegate != null)
        {
            moHolderDelegate.PauseUpdate(!fragment_state);
        }
    }

    public void SetHeadView(View aoView)
    {
        moView = aoView;
    }

    /**
     * Resumes the countdown even when fragment_state is false; a later setFragment_state(false)
     * pauses it again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (moHolderDelegate != null)
        {
            moHolderDelegate.PauseUpdate(false);
        }
    }

    public void onStart()
    {
        super.onStart();
    }

    /**
     * Ends the delegate's timer for good, because this fragment builds no new delegate afterwards.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        if (moHolderDelegate != null)
        {
            moHolderDelegate.Destroy();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (moHolderDelegate != null)
        {
            moHolderDelegate.PauseUpdate(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (moHolderDelegate != null)
        {
            moHolderDelegate.PauseUpdate(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment1, null);
        timeOnListview = (PullToRefreshListView) view.findViewById(R.id.time_on_listview);
        item_left = (LinearLayout) view.findViewById(R.id.item_left);
        item_right = (LinearLayout) view.findViewById(R.id.item_right);
        // Must come after the findViewById above, because it attaches to timeOnListview.
        mOnRefresh();

        timeOnListview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            	// Pulling down from the top shows the header only for the active fragment; moView
            	// must be set through SetHeadView before this happens.
            	if (state == PullToRefreshBase.State.PULL_TO_REFRESH)
                {
                    switch (direction)
                    {
                    case PULL_FROM_START:
                        if (fragment_state)
                            moView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                }
            }
		});
        // 滑动时隐藏头部布局
        timeOnListview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Hides the header once the first row has scrolled off, then passes the visible
                // range to the delegate; the delegate's first such call starts its timer.
                if (firstVisibleItem > 0)
                {
                    if (fragment_state)
                        moView.setVisibility(View.GONE);
                }

                if (moHolderDelegate != null)
                {
                    moHolderDelegate.UpdateHolder(adapter, firstVisibleItem, visibleItemCount);
                }

            }
        });
        // Both are reset before the request, so the first reply after each view creation builds a
        // fresh adapter instead of appending to one bound to an old view.
        adapter = null;
        moMapIDs.clear();
        RequestRoomList();
        return view;
    }

    private List<ResultRoomList.RoomInfo> updateAllList(List<ResultRoomList.RoomInfo> aoData)
    {
        // Collects the rooms currently in the adapter and then the new data's unseen rooms. It
        // clears moMapIDs before returning, so getRoomInfoExt pairs all of them again.
        int liCount = adapter.getCount();
        List<ResultRoomList.RoomInfo> loNewList = new ArrayList<ResultRoomList.RoomInfo>();
        moMapIDs.clear();
        for (int i = 0; i < liCount; ++i)
        {
            ErnieRoomInfoExt loInfo = (ErnieRoomInfoExt) adapter.getItem(i);
            if (loInfo != null)
            {
                if (loInfo.aoInfo1 != null && moMapIDs.get(loInfo.aoInfo1.periods) == null )
                {
                    moMapIDs.put(loInfo.aoInfo1.periods, 1);
                    loNewList.add(loInfo.aoInfo1);
                }
                if (loInfo.aoInfo2 != null && moMapIDs.get(loInfo.aoInfo2.periods) == null )
                {
                    moMapIDs.put(loInfo.aoInfo2.periods, 1);
                    loNewList.add(loInfo.aoInfo2);
                }
            }
        }
        // Then come the reply's rooms whose periods is neither in the adapter nor earlier in
        // aoData, in reply order.
        for (int i = 0; i < aoData.size(); ++i)
        {
            if (moMapIDs.get(aoData.get(i).periods) == null)
            {
                moMapIDs.put(aoData.get(i).periods, 1);
                loNewList.add(aoData.get(i));
            }
        }
        moMapIDs.clear();
        return loNewList;
    }

    /**
     * Returns true only when an adapter exists, its last row has an empty right slot and the reply
     * holds a periods not yet in moMapIDs. A rebuild lets a new room fill that slot: rows
     * [A,B],[C,-] with new rooms D and E become [A,B],[C,D],[E,-], instead of gaining a row [D,E]
     * after the half row.
     */
    private boolean IsNeedReBuild(List<ResultRoomList.RoomInfo> aoData)
    {
        if (adapter == null)
        {
            return false;
        }

        int liLastItem = adapter.getCount() - 1;
        if (liLastItem >= 0)
        {
            ErnieRoomInfoExt loLastInfo = (ErnieRoomInfoExt) adapter.getItem(liLastItem);
            if (loLastInfo.aoInfo2 != null )
            {
                //最后一条的第二个info不为空时不需要重建
                return false;
            }
            else
            {
                // 判断是否有新的periods
                for(int i = 0 ;i<aoData.size();++i)
                {
                    if(moMapIDs.get(aoData.get(i).periods) == null)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Pairs consecutive rooms whose periods is unseen into rows and marks each one in moMapIDs. A
     * seen room where a row would start is skipped, and a seen room in the second slot leaves that
     * slot null. Periods 5, 5, 7 give rows [5,-] and [7,-], and an odd count of new rooms leaves
     * the last row's right slot null.
     */
    private List<ErnieRoomInfoExt> getRoomInfoExt(List<ResultRoomList.RoomInfo> aoData)
    {
        List<ErnieRoomInfoExt> loRoomInfoExtList = new ArrayList<ErnieRoomInfoExt>();
        for (int i = 0; i < aoData.size(); ++i)
        {
            if (moMapIDs.get(aoData.get(i).periods) == null)
            {
                moMapIDs.put(aoData.get(i).periods, 1);
                ErnieRoomInfoExt loNewData = new ErnieRoomInfoExt();
                loRoomInfoExtList.add(loNewData);

                loNewData.aoInfo1 = aoData.get(i);

                i++;
                if (i >= aoData.size())
                {
                    break;
                }

                if (moMapIDs.get(aoData.get(i).periods) == null)
                {
                    moMapIDs.put(aoData.get(i).periods, 1);
                    loNewData.aoInfo2 = aoData.get(i);
                }
            }
        }
        return loRoomInfoExtList;
    }

    /**
     * isDown true replaces the adapter's rows with this reply's rows, and false appends them. A
     * rebuild clears moMapIDs, re-pairs the adapter's rooms plus the new ones, and then always
     * replaces. loRet.p.roomList is read without checks, so a parsed reply must already be stored
     * for miType, which onMessage does.
     */
    public void intergraNewList(boolean isDown)
    {
        ResultRoomList loRet = UserDataMgr.getGoResultRoomList(miType);
        List<ResultRoomList.RoomInfo> tmplist = loRet.p.roomList;

        boolean lbIsBuildAll = false;

        if (IsNeedReBuild(tmplist))
        {
            moMapIDs.clear();
            tmplist = updateAllList(tmplist);
            lbIsBuildAll = true;
        }

        List<ErnieRoomInfoExt> loList = getRoomInfoExt(tmplist);

        //服务器返回了数据但都已存在时不重新刷新列表
        if (!tmplist.isEmpty() && loList.isEmpty())
        {
            // With isDown false, the empty loList is appended below instead of replacing every row
            // already shown.
            isDown = false;
        }

        if (tmplist != null && tmplist.size() > 0)
        {
            if (adapter == null)
            {

                // convert records the row position on the holder before the delegate, if there is
                // one, fills it, because ErnietoTime keys its maps by helper.getPosition().
                adapter = new MyAdapter<ErnieRoomInfoExt>(context, loList, R.layout.activity_ernie_itemn)
                {

                    @Override
                    public void convert(ViewHolder helper, int position, ErnieRoomInfoExt item)
                    {
                        helper.setPos(position);
                        if (moHolderDelegate != null)
                            moHolderDelegate.InitHolder(helper, item);
                    }
                };
                timeOnListview.setAdapter(adapter);
                mItemClick(loRet);

            } else if (isDown||lbIsBuildAll)
            {

                mList.clear();
                adapter.upData(loList);//更新数据用
            } else
            {
                adapter.AddData(loList);
            }

            // mList collects the raw rooms of each reply and is emptied first on a replace.
            mList.addAll(tmplist);
            adapter.notifyDataSetChanged();
        }
        // Reached on every path, including an empty reply, so each refresh started by a pull is
        // completed.
        timeOnListview.onRefreshComplete();
    }

    public void mItemClick(final ResultRoomList advertisingListResult)
    {
        timeOnListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
    }

    private void RequestErnieInfo(int aiRoomID)
    {
        Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;
        pramater.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramater.PhoneNumber = "0";
        pramater.ernieId = aiRoomID + "";
        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", json, "3005");

    }

    /**
     * Requests page mPage of six rooms, always with room type 4, for the signed-in user under code
     * 3019. Nothing is sent when NewOnce returns no request object.
     */
    private void RequestRoomList()
    {
        int pageSize = 6;
        int pageNow = mPage;
        int roomType = 4;
        RequestRoomList loPackage = NewOnce.mRequestRoomList();
        if (loPackage != null)
        {
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            loPackage.p.type = roomType;
            String json = NewOnce.newGson().toJson(loPackage);
            HttpMessageTool.GetInst().Request("3019", json, "3019");
        }
    }

	/**
	 * Handles only code 3019, and only while fragment_state is true. The parsed list is stored
	 * under miType before merging, because intergraNewList and ErnietoTime read it back from
	 * UserDataMgr. A pull-up reply is appended, and any other reply replaces the rows.
	 */
	@Override
    public void onMessage(String astrMessage, String astrJson)
    {
        if (isFragment_state())
        {
            if (astrMessage.equals("3019"))
            {
                ResultRoomList loJsonObj = NewOnce.gson().fromJson(astrJson, ResultRoomList.class);
                UserDataMgr.setGoResultRoomList(miType, loJsonObj);
                if (up_down)
                    intergraNewList(false);
                else
                    intergraNewList(true);
            }

        } else

        {
            return;
        }

    }

    @Override
    public boolean OnClick(View aoView)
    {
        return false;
    }

    public void mOnRefresh()
    {
        timeOnListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down restarts at page 0 and marks the reply to replace the list.
                mPage = 0;
                up_down = false;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The next page is the count of distinct periods shown divided by 6, rounded down.
                // 12 rooms give page 2 and 8 rooms give page 1, so a partly filled page is
                // requested again and moMapIDs drops its repeats.
                mPage = moMapIDs.size()/6;
                up_down = true;
                RequestRoomList();
            }
        });

    }
}
