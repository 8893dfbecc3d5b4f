/*
 * Shows the user's custom draw rooms in a pull-to-refresh list and reacts to the server replies
 * for them. Requests go out through HttpMessageTool under string ids ("3031" room page, "1045"
 * invite address, "3005" room details, "5002" share info), and replies come back through
 * onMessage, which acts only while the fragment is resumed. A room-page reply is merged by
 * intergraNewList and UpdateList into moList, and the adapter's convert picks the row layout
 * through InitHolderViewbyMySelf or InitHolderFullPeople. Those binders call initdata, which
 * builds the shared invitationUrl from the cached invite address and may render it as a QR image
 * into the last bound self-room image. Clicks on rows, share icons and toolbar buttons are
 * forwarded by the host activity to OnClick.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.Create_Room_Activity;
import com.sydevel.takeadvantage.activity.home.HappyActivity;
import com.sydevel.takeadvantage.activity.personalcenter.ContactListActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.InviteCodeAddressRequest;
import com.sydevel.takeadvantage.entity.request.RequestCustomList;
import com.sydevel.takeadvantage.entity.request.ShareRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.InviteCodeAddressResult;
import com.sydevel.takeadvantage.entity.result.ResultCustomList;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.QRCodeUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity is cast both to HeadBaseActivity, as the click listener, and to HappyActivity,
 * for PlayMove, so it must be an instance of both or a ClassCastException is thrown.
 */
public class FragmentCustom extends FragmentBase implements FragmentState {
    private Context context;
    private TextView begin;
    private TextView join_man_num;
    private TextView room_name_other;
    private TextView room_man_num;
    private TextView room_explain;
    private PullToRefreshListView listView;
    /**
     * Built lazily on the first room-list reply after a view is created, over moList, and reset to
     * null in onCreateView.
     */
    private MyAdapter<ResultCustomList.CustomRoomInfo> adapter = null;
    private List<ResultRoomList.RoomInfo> mList = new ArrayList<ResultRoomList.RoomInfo>();
    /**
     * Zero-based page index sent with each room-list request; pull-down and onResume reset it to
     * 0, pull-up increments it.
     */
    int mPage = 0;
    private ImageView my_share;
    private ImageView my_img;
    private ImageView other_img;
    private ImageView other_share;
    private TextView join_room;
    private TextView room_content;
    private TextView room_name;
    /**
     * Phone number typed into the search dialog; RequestErnieInfo sends it only when called with
     * room id 0.
     */
    String mstrEnterCode = "0";
    private View view;
    View moView = null;
    /**
     * Shared by every row: each initdata call overwrites it, so it holds the link for whichever
     * room was processed last.
     */
    private String invitationUrl;
    private String isEnroll;
    /**
     * True when the pending room-list request appends a further page, false when it reloads from
     * page 0; onMessage uses it to decide whether to clear moList.
     */
    private boolean up_down = false;
    /**
     * True between onResume and onPause; onMessage ignores all replies while it is false.
     */
    private boolean fragment_state;
    /**
     * Pixel size passed to QRCodeUtil for the generated invitation image.
     */
    private int QR_WIDTH = 300;
    private int QR_HEIGHT = 300;
    /**
     * Compared with CustomRoomInfo.ernieState to choose between the active and ended row layouts
     * and the status label.
     */
    public static final int ERNIE_STATE_WAITING = 1;        //等待开始
    public static final int ERNIE_STATE_OPEN = 2;           //可参加
    public static final int ERNIE_STATE_OVER = 3;           //已结束
    public static final int ERNIE_STATE_STARTING = 4;       //抽奖中
    /**
     * Shows the share popup; SharePopIsShow and CloseSharePop query and close it.
     */
    SharePop moSharePopTool = new SharePop();
    private LinearLayout not_create_prompt;
    View moPanel = null;
    private View create_rom;
    /**
     * One-shot flag set while binding another user's room so the following initdata builds the URL
     * but skips QR rendering, then clears it.
     */
    private boolean isOtherRoom = false;
    /**
     * One-shot flag set by a share click so initdata refreshes invitationUrl for the clicked room
     * without redrawing the QR image.
     */
    private boolean isShareClick = false;
    private boolean mbHasMyself = false;
    /**
     * Backing list handed to the adapter when it is first built; cleared before a page-0 reload.
     */
    private List<ResultCustomList.CustomRoomInfo> moList = new ArrayList<>();
    /**
     * Last parsed room-list reply; intergraNewList reads its userErnieList, so it must be set
     * before that method runs.
     */
    private ResultCustomList moCustomList = null;
    private int type;
    /**
     * Records that a share popup was opened so SharePopIsShow asks the popup tool only once after
     * each share click.
     */
    boolean isSharePopCreate = false;


    @Override
    public boolean isFragment_state() {
        return fragment_state;
    }

    @Override
    public void setFragment_state(boolean fragment_state) {
        this.fragment_state = fragment_state;
        if(fragment_state){
        }
    }
    /**
     * Supplies the context later handed to the list adapter; the no-argument form leaves context
     * null and type 0.
     */
    public FragmentCustom(Context context, int type){
        this.context = context;
        this.type = type;

    }
    public FragmentCustom(){

    }

    @Override
    public void onPause() {
        super.onPause();
        setFragment_state(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setFragment_state(true);
        if (isFragment_state()) {
            up_down = false;
            mPage = 0;
            InviteCodeAddressRequest();
            RequestRoomList();
        }
    }


    public void SetHeadView(View aoView){
        moView = aoView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_custom, null);
        moPanel = view;
        listView = (PullToRefreshListView)view.findViewById(R.id.listview);
        View loWidget = view.findViewById(R.id.create_room);
        // The create, create-room and search buttons all route their clicks through the host
        // activity to OnClick.
        loWidget.setOnClickListener((HeadBaseActivity)getActivity());
        loWidget = view.findViewById(R.id.search_room);
        not_create_prompt = (LinearLayout) view.findViewById(R.id.not_create_prompt);
        not_create_prompt.setVisibility(View.GONE);
        create_rom = view.findViewById(R.id.create_rom);
        create_rom.setOnClickListener((HeadBaseActivity) getActivity());
        loWidget.setOnClickListener((HeadBaseActivity)getActivity());
        // Sent once per view creation, not on each resume; the "5002" reply stores the share
        // extend info in UserDataMgr.
        RequestShare();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("d", "adf");
                mPage = 0;
                up_down = false;
                RequestRoomList();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("d", "adf");
                mPage++;
                up_down = true;
                RequestRoomList();


            }
        });
        listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Only the pull-to-refresh state when dragging from the top, while the fragment is
                // active, asks the host to play its move animation with false.
                if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                    switch (direction) {
                        case PULL_FROM_START:
                            if (fragment_state) {
                                ((HappyActivity) getActivity()).PlayMove(false);
                            }
                            break;
                    }
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int ivIndext;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Because && binds tighter than ||, PlayMove(true) runs when the list is scrolled
                // past its first item while active, or whenever the last request was a pull-up
                // append, whatever the fragment state.
                if ((firstVisibleItem > 0) && (fragment_state) || up_down) {
                    ((HappyActivity) getActivity()).PlayMove(true);
                }

            }
        });
        // Dropping the adapter forces the next room-list reply to build a new one bound to this
        // newly inflated list view.
        adapter = null;
        return  view;
    }

    /**
     * Sends user id and token under message "5002"; the reply is handled in onMessage.
     */
    private void RequestShare(){
        ShareRequest shareRequest = new ShareRequest();
        shareRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        shareRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String json = NewOnce.newGson().toJson(shareRequest);
        HttpMessageTool.GetInst().Request("5002", json, "5002");
    }

    /**
     * Binds a row created by the current user: not-ended rooms use the my_room panel with share,
     * join and invite controls by ernieType; ended rooms use the end_room panel. Click targets
     * carry either the list position or the ernieId as their tag, and OnClick reads each tag back
     * according to the view id.
     */
    void InitHolderViewbyMySelf(ViewHolder aoHelper, ResultCustomList.CustomRoomInfo item, final int aiPosition, boolean abIsMySelf) {
        if (item.ernieState != ERNIE_STATE_OVER) {
            // InitHolderRoot must run first because it resets the panel tags and visibility that
            // the lines below then override.
            InitHolderRoot(aoHelper, item, abIsMySelf);
            aoHelper.getView(R.id.end_room).setVisibility(AdapterView.GONE);
            aoHelper.getView(R.id.my_room).setVisibility(AdapterView.VISIBLE);
            View aoView = aoHelper.getView(R.id.my_room);
            my_share = (ImageView) aoView.findViewById(R.id.my_share);
            // The share icon's tag is the ernieId, which OnClick passes to initdata so the shared
            // link names this room.
            my_share.setOnClickListener((HeadBaseActivity) getActivity());
            my_share.setTag(item.ernieId);
            // Kept in a field, so after binding it points at the image of the most recently bound
            // self-created room; InitQRImg draws into that view.
            my_img = (ImageView) aoView.findViewById(R.id.my_img);
            switch (item.ernieType) {
                // Type 2 shows the plain room name with join and invite buttons; join carries the
                // position, invite carries the ernieId.
                case 2:
                    aoHelper.setText(R.id.room_name, item.roomname);
                    aoHelper.getView(R.id.join_room).setVisibility(AdapterView.VISIBLE);
                    aoHelper.getView(R.id.invite_friends).setVisibility(AdapterView.VISIBLE);
                    aoHelper.getView(R.id.join_room).setOnClickListener((HeadBaseActivity) getActivity());
                    aoHelper.getView(R.id.invite_friends).setOnClickListener((HeadBaseActivity) getActivity());
                    aoHelper.getView(R.id.invite_friends).setTag(item.ernieId);
                    aoHelper.getView(R.id.join_room).setTag(aiPosition);
                    initdata(item.ernieId);
                    break;
                // Type 5 uses the same controls as type 2 but prefixes the room name with a fixed
                // label.
                case 5:
                    aoHelper.setText(R.id.room_name, "随时摇 " + item.roomname);
                    aoHelper.getView(R.id.join_room).setVisibility(AdapterView.VISIBLE);
                    aoHelper.getView(R.id.invite_friends).setVisibility(AdapterView.VISIBLE);
                    aoHelper.getView(R.id.join_room).setOnClickListener((HeadBaseActivity) getActivity());
                    aoHelper.getView(R.id.invite_friends).setOnClickListener((HeadBaseActivity) getActivity());
                    aoHelper.getView(R.id.invite_friends).setTag(item.ernieId);
                    aoHelper.getView(R.id.join_room).setTag(aiPosition);
                    initdata(item.ernieId);
                    break;
                // Every other type shows a numbered period title; if no prize image URL is given,
                // the QR of the invitation link is drawn instead through initdata.
                default:
                    aoHelper.setText(R.id.room_name, "免单摇" + "  " + item.ernieId + " 期" + "");
                    if (item.prizeImg != null && !item.prizeImg.isEmpty()) {
                        ImageLoaderUtil.loadImage(item.prizeImg, my_img);
                    } else {
                        initdata(item.ernieId);
                    }
                    // INVISIBLE rather than GONE keeps the space of the hidden buttons, so the row
                    // layout does not shift.
                    aoHelper.getView(R.id.join_room).setVisibility(AdapterView.INVISIBLE);
                    aoHelper.getView(R.id.invite_friends).setVisibility(AdapterView.INVISIBLE);
                    aoHelper.getView(R.id.my_room).setOnClickListener((HeadBaseActivity) getActivity());
                    // The whole panel becomes the click target and carries the list position,
                    // replacing the 0 tag set by InitHolderRoot.
                    aoHelper.getView(R.id.my_room).setTag(aiPosition);
                    break;
            }
        } else {
            // InitHolderRoot shows my_room for a self-created room, so it is hidden again here and
            // the ended-room panel is shown instead.
            InitHolderRoot(aoHelper, item, abIsMySelf);
            aoHelper.getView(R.id.my_room).setVisibility(AdapterView.GONE);
            aoHelper.getView(R.id.end_room).setVisibility(AdapterView.VISIBLE);
            View aoView = aoHelper.getView(R.id.end_room);
            other_img = (ImageView) aoView.findViewById(R.id.other_img_end);
            other_share = (ImageView) aoView.findViewById(R.id.other_share_end);
            other_share.setOnClickListener((HeadBaseActivity) getActivity());
            // Type 7 shows the numbered period title with an empty description; other types show
            // the room name and its description.
            if (item.ernieType == 7) {
                aoHelper.setText(R.id.room_name_end, "免单摇" + " " + item.ernieId + " 期");
                aoHelper.setText(R.id.room_explain_end, "");
            } else {
                aoHelper.setText(R.id.room_name_end, item.roomname);
                aoHelper.setText(R.id.room_explain_end, "房间描述：" + item.roomDescription);
            }
            aoHelper.setText(R.id.room_man_num_end, item.joinMaxNumber + "人");
            aoHelper.setText(R.id.join_man_num_end, item.joinNumber + "人");
            aoHelper.setImageBitmap(R.id.other_img_end, item.roomLogo);
            aoHelper.getView(R.id.end_room).setTag(aiPosition);
            aoHelper.getView(R.id.end_room).setOnClickListener((HeadBaseActivity) getActivity());
            aoHelper.setText(R.id.begin_end, "已结束");

        }
    }

    /**
     * Binds a room owned by someone else into the other_room panel with name, capacity, joined
     * count, logo and a status label, and tags the panel with its list position for OnClick.
     */
    void InitHolderFullPeople(ViewHolder aoHelper, ResultCustomList.CustomRoomInfo item, final int aiPosition, boolean abIsMySelf) {
        InitHolderRoot(aoHelper, item, abIsMySelf);
        aoHelper.getView(R.id.end_room).setVisibility(AdapterView.GONE);
        aoHelper.getView(R.id.other_room).setVisibility(AdapterView.VISIBLE);
        View aoView = aoHelper.getView(R.id.other_room);
        other_img = (ImageView) aoView.findViewById(R.id.other_img);
        other_share = (ImageView) aoView.findViewById(R.id.other_share);
        other_share.setOnClickListener((HeadBaseActivity) getActivity());
        // The share icon carries the ernieId, which OnClick reads as an Integer.
        other_share.setTag(item.ernieId);
        if (item.ernieType == 7) {
            aoHelper.setText(R.id.room_name_other, "免单摇" + " " + item.ernieId + " 期");
            aoHelper.setText(R.id.room_explain, "");
        } else {
            aoHelper.setText(R.id.room_name_other, item.roomname);
            aoHelper.setText(R.id.room_explain, "房间描述：" + item.roomDescription);
        }
        aoHelper.setText(R.id.room_man_num, item.joinMaxNumber + "人");
        aoHelper.setText(R.id.join_man_num, item.joinNumber + "人");
            aoHelper.setImageBitmap(R.id.other_img, item.roomLogo);
            aoHelper.getView(R.id.other_room).setTag(aiPosition);
            aoHelper.getView(R.id.other_room).setOnClickListener((HeadBaseActivity) getActivity());
            // Only ERNIE_STATE_STARTING shows the in-progress label; every other state value shows
            // the not-started label.
            if (item.ernieState != ERNIE_STATE_STARTING) {
                aoHelper.setText(R.id.begin, "未开始");
            } else {
                aoHelper.setText(R.id.begin, "摇奖中");
            }
            // Set just before initdata so the link is built without rendering a QR image into
            // my_img, which belongs to a self-created row; initdata clears the flag again.
            isOtherRoom = true;
            initdata(item.ernieId);
    }

    /**
     * Uses the tags 0 and 2 to mark the my_room and other_room panels and shows only the one
     * matching abIsMySelf. The tags are rewritten on each bind because callers later replace them
     * with list positions.
     */
    private void InitHolderRoot(ViewHolder aoHelper, ResultCustomList.CustomRoomInfo item, boolean abIsMySelf) {
        List<View> loViewList  = new ArrayList<>();
        View aoView = aoHelper.getView(R.id.my_room);
        aoView.setTag(0);
        loViewList.add(aoView);
        aoView = aoHelper.getView(R.id.other_room);
        aoView.setTag(2);
        loViewList.add(aoView);
        int liType;
        if (abIsMySelf) {
            liType = 0;
        } else {
            liType = 2;
        }
        // With abIsMySelf true, liType is 0, so my_room is shown and other_room gone; with false,
        // the reverse.
        for (int i=0;i< loViewList.size();++i){
            Integer loTag = (Integer) loViewList.get(i).getTag();
            if (loTag == liType) {
                loViewList.get(i).setVisibility(View.VISIBLE);
            }else {
                loViewList.get(i).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Turns moCustomList into new rows: the first time it builds the adapter over moList,
     * afterwards it passes the rows to the adapter's upData when isDown is true or to AddData for
     * a page append. It always finishes by ending the pull-to-refresh state.
     */
    public void intergraNewList(boolean isDown){

        if(moList != null){
            List<ResultCustomList.CustomRoomInfo> loNewList = new ArrayList<>();
            // Every room from userErnieList goes through the self-created path, so UpdateList
            // marks each newly added one as bIsSelfCreate.
            UpdateList(loNewList, moCustomList.p.userErnieList,true);
            // When the adapter does not exist yet, the new rows go into moList first because the
            // adapter is built over that list.
            if(adapter == null){
                moList.addAll(loNewList);
                adapter = new MyAdapter<ResultCustomList.CustomRoomInfo>(context, moList, R.layout.activity_ernie_custom_mine_item) {
                    @Override
                    public void convert(ViewHolder helper, final int position, final ResultCustomList.CustomRoomInfo item) {
                        if(item.bIsSelfCreate){
                            InitHolderViewbyMySelf(helper, item, position, true);
                        }else{
                            InitHolderFullPeople(helper, item, position, false);
                        }
                    }

                };
                listView.setAdapter(adapter);
                mItemClick();
            }else{
                if(isDown){
                    adapter.upData(loNewList);
                }else{
                    adapter.AddData(loNewList);
                }
            }
            adapter.notifyDataSetChanged();
            // Ends the pull-to-refresh spinner whichever path was taken, including when no new
            // rows were found.
            listView.onRefreshComplete();
        }
    }
    /**
     * Tapping a row requests that room's details by its ernieId under message "3005".
     */
    public void mItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                ResultCustomList.CustomRoomInfo loListTop = (ResultCustomList.CustomRoomInfo) parent.getAdapter().getItem(position);
                                                RequestErnieInfo(loListTop.ernieId);
                                            }
                                        }
        );

    }

    /**
     * Appends to aoNewList the rooms from aoList whose ernieId the adapter does not already hold,
     * keeping server order. With an empty aoList nothing is added; ids repeated within aoList are
     * added once because each added id is put into the map.
     */
    private void UpdateList(List<ResultCustomList.CustomRoomInfo> aoNewList, List<ResultCustomList.CustomRoomInfo> aoList, boolean abIsMySelf) {
        if (!aoList.isEmpty()) {
            Map<Integer, Integer> loHashMap = new HashMap<Integer, Integer>();
            int i;
            // Collects the ids already shown so that a page repeating earlier rooms does not
            // duplicate rows; with no adapter the map starts empty.
            for (i = 0; adapter!=null &&i < adapter.getCount(); i++) {
                loHashMap.put(adapter.getItem(i).ernieId, 1);
            }
            if (abIsMySelf) {
                mbHasMyself = true;
                for (i = 0; i < aoList.size(); i++) {
                    if (!loHashMap.containsKey(aoList.get(i).ernieId)) {
                        // The flag on the item decides in the adapter's convert which binder is
                        // used.
                        aoList.get(i).bIsSelfCreate = true;
                        if(i < aoNewList.size()){
                            if(aoNewList.get(i).ernieId == aoList.get(i).ernieId){
                                return;
                            }
                        }
                        aoNewList.add(aoList.get(i));
                        loHashMap.put(aoList.get(i).ernieId, aoList.get(i).ernieId);
                    }
                }
            } else {
                for (i = 0; i < aoList.size(); i++) {
                    if (!loHashMap.containsKey(aoList.get(i).ernieId)) {
                        aoNewList.add(aoList.get(i));
                        loHashMap.put(aoList.get(i).ernieId, aoList.get(i).ernieId);
                    }
                }
            }
        }
    }
    @Override
    public void onMessage(String astrMessage, String astrJson) {
        if (isFragment_state()) {
            if (astrMessage.equals("3031")) {
                moCustomList = NewOnce.gson().fromJson(astrJson, ResultCustomList.class);
                mbHasMyself = false;
                // up_down is set by the pull handlers and onResume before the request, so it tells
                // whether this reply is an appended page.
                if(up_down){
                    intergraNewList(false);
                }else{
                    moList.clear();
                    intergraNewList(true);
                }

                // With no rows after the merge, the list is hidden and the empty prompt, whose
                // create button also opens room creation, is shown.
                if (adapter != null && adapter.getCount() > 0) {
                    listView.setVisibility(AdapterView.VISIBLE);
                    not_create_prompt.setVisibility(AdapterView.GONE);
                } else {
                    listView.setVisibility(AdapterView.GONE);
                    not_create_prompt.setVisibility(AdapterView.VISIBLE);
                }
            } else if (astrMessage.equals("1045")) {
                InviteCodeAddressResult inviteCodeAddressResult = NewOnce.gson().fromJson(astrJson, InviteCodeAddressResult.class);
                UserDataMgr.setGoInviteCodeAddressResult(inviteCodeAddressResult);
            } else if (astrMessage.equals("3005")) {
                // The details reply is not parsed from astrJson here; the result already held by
                // UserDataMgr is read, and a room of type 2 triggers a fresh room-list request.
                ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
                if (loShowPriceResult.p.Ernie != null && loShowPriceResult.p.Ernie.type == 2) {
                    RequestRoomList();
                }
            } else if(astrMessage.equals("5002")){
                ShareResult shareResult =NewOnce.gson().fromJson(astrJson, ShareResult.class);
                // Caches the share extend info for use by other screens.
                UserDataMgr.setGoExtendInfos(shareResult.p.extendInfo);
            }
        }
    }
    /**
     * The "1045" reply is cached in UserDataMgr, and initdata reads it from there to build
     * invitation links.
     */
    private void InviteCodeAddressRequest() {
        InviteCodeAddressRequest inviteCodeAddressRequest = NewOnce.InviteCodeAddressRequest();
        if (inviteCodeAddressRequest != null) {
            inviteCodeAddressRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            inviteCodeAddressRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            String json = NewOnce.newGson().toJson(inviteCodeAddressRequest);
            HttpMessageTool.GetInst().Request("1045", json, "1045");
        }
    }
    @Override
    public boolean OnClick(View aoView) {
        switch (aoView.getId()) {
            case R.id.my_room:
                // The tag is the adapter position set while binding, so the room looked up here is
                // the one shown in that row.
                int position1 = (int) aoView.getTag();
                ResultCustomList.CustomRoomInfo loListTop = adapter.getItem(position1);
                RequestErnieInfo(loListTop.ernieId);
                break;
            case R.id.my_share:
            case R.id.other_share:
                isShareClick = true;
                // Setting isShareClick before initdata keeps the QR image from being redrawn while
                // the link is rebuilt for the clicked room.
                Integer loErnieID = (Integer) aoView.getTag();
                initdata(loErnieID);
                // initdata must run first so invitationUrl holds this room's link when the popup
                // is opened.
                moSharePopTool.share(getActivity(), moPanel, invitationUrl);
                isSharePopCreate = true;
                break;
            case R.id.invite_friends:
                Bundle loParams = new Bundle();
                // The invite icon's tag is the ernieId, which is passed to the contact list under
                // the key "ernieId".
                loParams.putInt("ernieId", (int) aoView.getTag());
                AppManager.getAppManager().OpenActivity(getActivity(), ContactListActivity.class, loParams);
                break;
            case R.id.join_room:
                int position4 = (int) aoView.getTag();
                ResultCustomList.CustomRoomInfo loListTop4 = adapter.getItem(position4);
                RequestErnieInfo(loListTop4.ernieId);
                break;
            case R.id.other_room:
            case R.id.end_room:
                int position3 = (int) aoView.getTag();
                ResultCustomList.CustomRoomInfo loListTop3 = adapter.getItem(position3);
                RequestErnieInfo(loListTop3.ernieId);
                break;
            case R.id.create_room:
            case R.id.create_rom:
                AppManager.getAppManager().OpenActivity(getActivity(), Create_Room_Activity.class);
                break;
            case R.id.search_room:
                SweetAlertDialogUtil.sweetEdit(getActivity(), "搜索房间", new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
                    @Override
                    public void onClick(int aiClick) {
                        // Room id 0 tells RequestErnieInfo to search by the entered owner phone
                        // number; an empty entry only shows a toast. The dialog is dismissed in
                        // both cases.
                        mstrEnterCode = GetDlg().getEditStr();
                        if (!mstrEnterCode.isEmpty()) {
                            RequestErnieInfo(0);
                        } else {
                            ToastUtils.makeText(getActivity(), "房间号码无效", Toast.LENGTH_SHORT);
                        }
                        dimiss();
                    }
                }, 1).setContentText("请输入房主手机号").setCustomImage(R.drawable.search_room_dg).show();
                     break;
            default:
                break;
        }

        // Returns false for every id, handled or not.
        return false;
}
    /**
     * Asks the popup tool only on the first call after a share click; the flag is reset, so later
     * calls return false until the next share.
     */
    public boolean SharePopIsShow(){
        boolean lbIsShow = false;
        if(isSharePopCreate){
            isSharePopCreate = false;
            lbIsShow = moSharePopTool.SharePopIsShow();
        }
        return lbIsShow;
    }
    public void CloseSharePop(){
        moSharePopTool.closeSharePop();
    }
    /**
     * Requests one page of six rooms at page mPage under message "3031"; the reply goes through
     * onMessage.
     */
    private  void RequestRoomList() {
        int pageSize = 6;
        int pageNow = mPage;
        int type = this.type;
        RequestCustomList loPackage = new RequestCustomList();
        if (loPackage != null) {
            loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
            loPackage.p.pageSize = pageSize;
            loPackage.p.page = pageNow;
            String json = NewOnce.newGson().toJson(loPackage);
            HttpMessageTool.GetInst().Request("3031", json, "3031");
        }
    }
    /**
     * Asks for room details under "3005": a non-zero id sends that ernieId with phone number "0",
     * while id 0 sends the searched phone number with ernieId "0".
     */
    private void RequestErnieInfo(int aiRoomID) {
        Gson gson = NewOnce.gson();
        ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();
        ShowPriceRequest.Pramater pramater = showPriceRequest.p;
        pramater.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        pramater.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        if (aiRoomID == 0) {
            pramater.PhoneNumber = mstrEnterCode;
        } else {
            pramater.PhoneNumber = "0";
        }
        pramater.ernieId = "" + aiRoomID;
        String json = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", json, "3005");
    }

    /**
     * Builds invitationUrl from the cached invite address and renders it as a QR image unless a
     * share click or another user's row set a one-shot flag. Nothing changes when no address has
     * been cached yet.
     */
    private void initdata(int aiErnieID){
        InviteCodeAddressResult inviteCodeAddressResult = UserDataMgr.getGoInviteCodeAddressResult();
        if(inviteCodeAddressResult != null){
            invitationUrl = Constant.GetSeverUrl() + inviteCodeAddressResult.p.invitationUrl;
            LogUtil.d("*************" + invitationUrl);
            if(invitationUrl != null && !"".equals(invitationUrl) && invitationUrl.length() >= 1){
                // For example, user id 12, invite code "AB" and room 7 give the server URL and
                // path followed by "?userId=12&code=AB&ernieId=7".
                invitationUrl = invitationUrl + "?userId=" + UserDataMgr.getGoUserInfo().p.user.id + "&code=" + UserDataMgr.getGoUserInfo().p.user.inviteCode + "&ernieId=" + aiErnieID;
                // Both flags are cleared together, so one suppressed render does not affect the
                // next call.
                if(isOtherRoom || isShareClick){
                    isShareClick = false;
                    isOtherRoom = false;
                }else{
                    InitQRImg();
                }
            }
        }
    }



    String filePath = "";

    /**
     * Uses the app-specific external files directory when storage is mounted and that directory
     * exists, otherwise internal files storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    private void InitQRImg() {
        // Each render writes a new file named with the current time in milliseconds, so earlier QR
        // files stay on disk.
        filePath = getFileRoot(getActivity())+ File.separator+ "qr_"+ System.currentTimeMillis() + ".jpg";

        // Encodes the invitation link at 300 by 300 pixels with the launcher icon passed as the
        // overlay and writes it to filePath.
        boolean success = QRCodeUtil.createQRImage(invitationUrl, QR_WIDTH , QR_HEIGHT , BitmapFactory.decodeResource(getResources(), com.easemob.easeui.R.drawable.ic_launcher), filePath);
        // The image is set only when writing succeeded and a self-created row has been bound,
        // since my_img stays null until then.
        if (success && my_img != null) {
            Bitmap loBtimap  = centerSquareScaleBitmap(BitmapFactory.decodeFile(filePath));
            my_img.setImageBitmap(loBtimap);
        }

    }
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap) {
        // A null bitmap, for example when the file cannot be decoded, is returned as null, and the
        // image view is then cleared.
        if (null == bitmap) {
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        int edgeLength = widthOrg;
        if(widthOrg > edgeLength && heightOrg > edgeLength){//压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = (int) (edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg));
            int scaledWidth =widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            result = null;
            Bitmap scaledBitmap = null;
            try{
                scaledBitmap = Bitmap.createScaledBitmap(bitmap,scaledWidth,scaledHeight,true);
            }catch(Exception e){
                return result;
            }

            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try{
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            }catch(Exception e){
                result = null;
            }

        }

        return result;
    }


}
