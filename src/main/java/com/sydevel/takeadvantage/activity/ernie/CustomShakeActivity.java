/*
 * Shows a paged, pull-to-refresh list of custom ernie rooms and lets the user search, join, invite
 * friends to or share a room. Every server call goes out through HttpMessageTool under a code
 * (3031 room list, 3005 room info, 1045 invite address, 5002 share info), and its reply comes back
 * to OnMessage under the same code. Room-list replies are merged by intergraNewList and UpdateList
 * into moList, the list behind a lazily built adapter. A pull-down or onResume replaces the shown
 * rooms, and a pull-up appends to them. Binding a row builds an invitation URL from the stored
 * invite address and may draw a QR code into the row's image; the one-shot flags isOtherRoom and
 * isShareClick decide whether that drawing happens.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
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
import com.sydevel.takeadvantage.entity.result.ShareResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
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

public class CustomShakeActivity extends HeadBaseActivity {

    private Context context;
    /**
     * Null until the first merged reply builds it; initReplaceView resets it to null.
     */
    private PullToRefreshListView listView;
    private MyAdapter<ResultCustomList.CustomRoomInfo> adapter = null;
    /**
     * Zero-based page index sent as page in the 3031 request; pull-down and onResume reset it to 0
     * and each pull-up adds 1, so the third pull-up after a reset asks for page 3.
     */
    int mPage = 0;

    /**
     * 未开始
     */
    public static final int ERNIE_STATE_WAITING = 1;

    /**
     * 抽奖中
     */
    public static final int ERNIE_STATE_OPEN = 2;

    /**
     * 已经结束
     */
    public static final int ERNIE_STATE_OVER = 3;

    /**
     * 正在摇奖
     */
    public static final int ERNIE_STATE_STARTING = 4;
    /**
     * 随时摇
     */
    public static final int ERNIE_TYPE_USER_ANYTIME = 5;

    /**
     * Text typed into the search dialog; only RequestErnieInfo(0) sends it as PhoneNumber, and
     * every other room request sends "0" instead.
     */
    String mstrEnterCode = "0";

    View loWidget, moView = null;
    private View create_rom;
    private View search_room;

    /**
     * Shown instead of the list whenever the adapter has no rows after a 3031 reply.
     */
    private LinearLayout not_create_prompt;

    /**
     * Merge mode for the next 3031 reply: false replaces the shown rooms, true appends the new
     * page after them.
     */
    private boolean up_down = false;

    /**
     * Pixel size of the QR image that InitQRImg asks QRCodeUtil to write.
     */
    private int QR_WIDTH = 300;
    private int QR_HEIGHT = 300;


    /**
     * These views point into whichever row was bound last; InitQRImg draws into my_img, so the QR
     * lands in the row being bound at that moment.
     */
    private ImageView my_img;
    private ImageView my_share;
    private ImageView other_img;

    private ImageView other_share;
    /**
     * Share popup helper; moPanel, the inflated content view, is the anchor it is shown against.
     */
    SharePop moSharePopTool = new SharePop();
    View moPanel = null;
    /**
     * Built by initdata for the ernieId it was last given and read by the share popup, so a share
     * click must run initdata first.
     */
    private String invitationUrl;
    /**
     * One-shot flags read by initdata: when either is set, that call skips drawing the QR and
     * clears both.
     */
    private boolean isOtherRoom = false;
    private boolean isShareClick = false;


    /**
     * Last parsed 3031 reply; intergraNewList reads its userErnieList.
     */
    private ResultCustomList moCustomList = null;
    private boolean mbHasMyself = false;
    /**
     * Set when the share popup is opened and cleared by SharePopIsShow, so only the first query
     * after an opening reaches the popup.
     */
    boolean isSharePopCreate = false;

    /**
     * Handed to the adapter when it is created; OnMessage clears it before a replacing merge.
     */
    private List<ResultCustomList.CustomRoomInfo> moList = new ArrayList<ResultCustomList.CustomRoomInfo>();


    @Override
    public void onClick(View v) {
        // Header, prompt and row widgets all land here; row widgets carry their data in the view
        // tag, which is the adapter position for join_room, other_room, my_room and end_room but
        // the ernieId for invite_friends and the share buttons.
        switch (v.getId()) {
            case R.id.search_room:

                // The dialog's text becomes mstrEnterCode and is searched with room id 0, which
                // RequestErnieInfo turns into a lookup by phone number; an empty entry only shows
                // a toast.
                SweetAlertDialogUtil.sweetEdit(this, "搜索房间", new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
                    @Override
                    public void onClick(int aiClick) {
                        mstrEnterCode = GetDlg().getEditStr();
                        if (mstrEnterCode.isEmpty()) {
                            ToastUtils.makeText(mContext, "房间号码无效", Toast.LENGTH_SHORT);
                        } else {
                            RequestErnieInfo(0);
                        }
                        dimiss();
                    }
                }, 1)
                        .setContentText("请输入房主手机号")
                        .setCustomImage(R.drawable.search_room_dg)
                        .show();

                break;
            case R.id.join_room://加入（参加）
                // The position tag set while binding is read back through the adapter to get the
                // room's ernieId.
                int position=(int)v.getTag();
                ResultCustomList.CustomRoomInfo loListTop= adapter.getItem(position);
                this.RequestErnieInfo(loListTop.ernieId);
                break;
            case R.id.invite_friends://邀请好友
                Bundle loParams=new Bundle();
                // Here the tag already holds the ernieId, which is passed on to the contact list
                // under "ernieId".
                loParams.putInt("ernieId",(int)v.getTag());
                OpenActivity(mContext,ContactListActivity.class,loParams);
                break;
            case R.id.create_room:
            case R.id.create_rom:
                OpenActivity(mContext, Create_Room_Activity.class);
                break;
            case R.id.show://进入定制奖品设置
                OpenActivity(mContext, CustomPrizeActivity.class);
                break;
            case R.id.btn_left:
                this.CloseActivity();
                break;
            case R.id.other_room:
                int poistion1=(int)v.getTag();
                ResultCustomList.CustomRoomInfo loListTop1= adapter.getItem(poistion1);
                this.RequestErnieInfo(loListTop1.ernieId);
                break;
            case R.id.my_room:
                int poistion2=(int)v.getTag();
                ResultCustomList.CustomRoomInfo loListTop2= adapter.getItem(poistion2);
                this.RequestErnieInfo(loListTop2.ernieId);
                break;
            case R.id.other_share:
            case R.id.my_share:
                // Setting isShareClick first makes initdata rebuild invitationUrl for this room
                // without redrawing the QR; the popup then shares that URL.
                isShareClick = true;
                Integer loErnieID = (Integer) v.getTag();//房间ID
                initdata(loErnieID);
                moSharePopTool.share(this, moPanel,invitationUrl);//点击分享弹出二维码分享dg
                // Lets the next SharePopIsShow call ask the popup whether it is showing.
                isSharePopCreate = true;
                break;
            case R.id.end_room:
                int poistion3=(int)v.getTag();
                ResultCustomList.CustomRoomInfo loListTop3= adapter.getItem(poistion3);
                this.RequestErnieInfo(loListTop3.ernieId);
                break;

            default:
                break;
        }
    }

    /**
     * Returns false unless the share popup was opened since the previous call. For example, after
     * one share click the first call returns the popup's own state, and a second call returns
     * false because the flag was cleared.
     */
    public boolean SharePopIsShow() {
        boolean lbShow = false;
        if (isSharePopCreate) {
            isSharePopCreate = false;
            lbShow = moSharePopTool.SharePopIsShow();
        }
        return lbShow;
    }

    private int type;

    @Override
    public void appHead(View arg0) {
        this.top_text.setText("自建摇");
        btn_left.setVisibility(View.VISIBLE);
        // The back button is handled as btn_left in onClick.
        btn_left.setOnClickListener(this);

        btn_right3.setVisibility(View.VISIBLE);
        btn_right3.setImageResource(R.drawable.custom_prize);
        btn_right3.setOnClickListener(this);
    }

    @Override
    protected void setOnClicks(View... views) {
        // Ignores the views passed in and registers this activity as the listener for the
        // create-room and search-room views.
        super.setOnClicks(loWidget, create_rom, search_room, loWidget);
    }

    private View view;

    @Override
    public void initReplaceView() {
        // Inflates the room list layout into the base frame and keeps it as moPanel, the share
        // popup's anchor.
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        view = View.inflate(this, R.layout.fragment_custom, null);
        base_centent.addView(view);
        moPanel = view;
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);

        loWidget = view.findViewById(R.id.create_room);

        not_create_prompt = (LinearLayout) view.findViewById(R.id.not_create_prompt);
        // Stays hidden until a 3031 reply shows the list is empty.
        not_create_prompt.setVisibility(View.GONE);


        create_rom = view.findViewById(R.id.create_rom);
        search_room = view.findViewById(R.id.search_room);

        // Asks for share info early; the 5002 reply stores the invite code and address in
        // UserDataMgr.
        RequestShare();


        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.e("d", "adf");
                // Pull-down restarts at page 0 in replace mode.
                mPage = 0;
                up_down = false;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.e("d", "adf");
                // Pull-up asks for the next page in append mode; the refresh animation ends when
                // that reply is merged.
                mPage++;
                up_down = true;
                RequestRoomList();
            }
        });

        // A null adapter makes the first merged reply build it and attach the row click handler.
        adapter = null;

        RequestRoomList();
    }

    private void RequestShare(){
        // The request carries the logged-in user's id and token, like the other requests here.
        ShareRequest loPackage= new ShareRequest();
        loPackage.p.userId= UserDataMgr.getGoUserInfo().p.user.id+"";
        loPackage.p.tokenId= UserDataMgr.getGoUserInfo().p.tokenId;
        String lRequestJson= NewOnce.newGson().toJson(loPackage);
        HttpMessageTool.GetInst().Request("5002",lRequestJson,"5002");
    }

    private void RequestRoomList() {
        // Six rooms per page; the 3031 reply arrives in OnMessage.
        int pageSize = 6;
        int pageNow = mPage;
        int type = this.type;

        RequestCustomList loPackage = new RequestCustomList();
        loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
        loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loPackage.p.pageSize = pageSize;
        loPackage.p.page = pageNow;

        String lRequestJson =  NewOnce.newGson().toJson(loPackage);
        HttpMessageTool.GetInst().Request("3031", lRequestJson, "3031");

    }

    @Override
    public void OnMessage(String comType, String message) {

        // Room-list reply: parse it, merge it according to up_down, then show either the list or
        // the empty prompt based on the adapter's row count.
        if(comType.equals("3031"))
        {
            moCustomList=NewOnce.gson().fromJson(message, ResultCustomList.class);
            this.mbHasMyself = false;
            if(up_down){
                intergraNewList(false);
            }else{
                moList.clear();
                // The adapter holds the list of the last reply: emptied too, its rooms are not skipped as already shown.
                if (adapter != null) adapter.upData(moList);
                intergraNewList(true);
            }

            // Checked after the merge, so a page-0 reply with no rooms leaves the adapter empty
            // and shows not_create_prompt.
            if(adapter!=null&&adapter.getCount()>0) {
                listView.setVisibility(View.VISIBLE);
                not_create_prompt.setVisibility(View.GONE);
            }else{
                listView.setVisibility(View.GONE);
                not_create_prompt.setVisibility(View.VISIBLE);
            }

        }
        else if (comType.equals("1045")){
            // Stored globally so initdata can build invitation URLs; rows bound before this
            // arrives get no new URL.
            InviteCodeAddressResult inviteCodeAddressResult=NewOnce.gson().fromJson(message,InviteCodeAddressResult.class);
            UserDataMgr.setGoInviteCodeAddressResult(inviteCodeAddressResult);
        }
        else if(comType.equals("3005")) {
            // Uses the result kept in UserDataMgr rather than parsing message.
            ShowPriceResult loShowPriceResult = UserDataMgr.GetShowPriceResult();
            // An Ernie of type 5 does not open the room screen here; any other reply, including
            // one with no Ernie, calls ErnieRoom.OpenErnieRoom.
            if(loShowPriceResult.p.Ernie != null && loShowPriceResult.p.Ernie.type==5){//随时摇
                if (loShowPriceResult.p.Ernie != null && loShowPriceResult.p.Ernie.type == ERNIE_STATE_OPEN) {
                    RequestRoomList();
                }
            }else {
                ErnieRoom.OpenErnieRoom(this);
                // After the room is opened, an Ernie type equal to ERNIE_STATE_OPEN (2) also
                // requests the room list again.
                if (loShowPriceResult.p.Ernie != null && loShowPriceResult.p.Ernie.type == ERNIE_STATE_OPEN) {
                    RequestRoomList();
                }
            }
        }
        else if(comType.equals("5002"))
        {
            ShareResult shareResult=NewOnce.gson().fromJson(message, ShareResult.class);
            UserDataMgr.setGoExtendInfos(shareResult.p.extendInfo);//邀请码 和邀请地址
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads page 0 in replace mode and refreshes the invite
        // address.
        up_down = false;
        mPage = 0;
        InviteCodeAddressRequest();
        RequestRoomList();
    }

    private void InviteCodeAddressRequest(){
        // NewOnce may return no request object; then nothing is sent and the stored invite address
        // stays as it was.
        InviteCodeAddressRequest inviteCodeAddressRequest=NewOnce.InviteCodeAddressRequest();
        if(inviteCodeAddressRequest!=null){
            inviteCodeAddressRequest.p.userId=String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
            inviteCodeAddressRequest.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
            String lRequest=NewOnce.newGson().toJson(inviteCodeAddressRequest);
            HttpMessageTool.GetInst().Request("1045",lRequest,"1045");
        }
    }

    /**
     * Merges the last 3031 reply. UpdateList picks the rooms of userErnieList that are not yet
     * shown. Then the adapter is built on the first reply, replaced with the picked rooms when
     * isDown is true, or extended otherwise. It ends the pull-to-refresh animation after notifying
     * the adapter.
     */
    private void intergraNewList(boolean isDown) {

        if (moList == null) {
            return;
        }
        List<ResultCustomList.CustomRoomInfo> loNewList = new ArrayList<ResultCustomList.CustomRoomInfo>();

        // Passing true marks each picked room bIsSelfCreate, which makes convert bind it with
        // InitHolderViewbyMySelf.
        UpdateList(loNewList, moCustomList.p.userErnieList, true);



        if (adapter == null) {
            // moList becomes the adapter's data; on a replacing merge OnMessage has already
            // cleared it.
            moList.addAll(loNewList);

            adapter = new MyAdapter<ResultCustomList.CustomRoomInfo>(CustomShakeActivity.this,
                    moList, R.layout.activity_ernie_custom_mine_item) {
                @Override
                public void convert(ViewHolder helper, int position, ResultCustomList.CustomRoomInfo item) {
                    // Rooms picked by UpdateList with abIsMySelf true carry bIsSelfCreate; any
                    // others use the other_room block through InitHolderFullPeople.
                    if (item.bIsSelfCreate) {
                        InitHolderViewbyMySelf(helper, item, position, true);
                    } else {
                        InitHolderFullPeople(helper, item, position, false);
                    }
                }
            };
            listView.setAdapter(adapter);
            // Row taps request the room's info as well.
            this.mItemClick();
        } else if (isDown) {
            // Replace mode: OnMessage already emptied the adapter, so loNewList holds the whole
            // page.
            adapter.upData(loNewList);
        } else {
            // Append mode: only rooms not yet shown are added, so a page that repeats room 12
            // already on screen adds just its other rooms.
            adapter.AddData(loNewList);
        }

        adapter.notifyDataSetChanged();

        listView.onRefreshComplete();
    }


    /**
     * Attached once, when the adapter is created; tapping a row requests that room's info by its
     * ernieId.
     */
    public void mItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                ResultCustomList.CustomRoomInfo loListTop = (ResultCustomList.CustomRoomInfo) arg0.getAdapter().getItem(arg2);
                RequestErnieInfo(loListTop.ernieId);
            }

        });
    }

    /**
     * Appends to aoNewList each room of aoList whose ernieId is neither in the adapter nor already
     * picked, so duplicates within one reply are dropped too. Example: the adapter holds 11 and 12
     * and the reply lists 12, 13, 13; aoNewList ends as [13]. An empty aoList returns before
     * anything is marked.
     */
    private void UpdateList(List<ResultCustomList.CustomRoomInfo> aoNewList,
                            List<ResultCustomList.CustomRoomInfo> aoList, boolean abIsMySelf) {
        if (aoList.isEmpty()) {
            return;
        }

        // Only the keys matter: the ernieIds already shown or picked.
        Map<Integer, Integer> loHashMap = new HashMap<>();
        int li = 0;
        for (; adapter != null && li < adapter.getCount(); li++) {
            ResultCustomList.CustomRoomInfo loData = adapter.getItem(li);
            loHashMap.put(loData.ernieId, 1);
        }

        if (abIsMySelf) {
            // Set whenever the self-built list in the reply is non-empty; OnMessage resets it
            // before each merge.
            mbHasMyself = true;
            for (li = 0; li < aoList.size(); li++) {
                if (!loHashMap.containsKey(aoList.get(li).ernieId)) {
                    // Only rooms not already shown get the flag here; rooms already in the adapter
                    // keep the value from their earlier merge.
                    aoList.get(li).bIsSelfCreate = true;
                    if(aoNewList.size()>li&&aoNewList.get(li).ernieId==aoList.get(li).ernieId){
                        return;
                    }else {
                        aoNewList.add(aoList.get(li));
                        // Recording the id here drops later copies of the same room in this reply.
                        loHashMap.put(aoList.get(li).ernieId, aoList.get(li).ernieId);
                    }
                }
            }
        } else {
            for (li = 0; li < aoList.size(); li++) {
                if (!loHashMap.containsKey(aoList.get(li).ernieId)) {
                    aoNewList.add(aoList.get(li));
                    loHashMap.put(aoList.get(li).ernieId, aoList.get(li).ernieId);
                }
            }

        }
    }

    /**
     * Binds a self-built room. A room not yet over shows the my_room block: join and invite
     * buttons for ernieType 2 and 5, or a prize image or QR for other types. A room in state
     * ERNIE_STATE_OVER (3) shows only the end_room block.
     */
    void InitHolderViewbyMySelf(ViewHolder aoHelper, ResultCustomList.CustomRoomInfo item, int aiPosition, boolean abIsMySelf) {

        if (item.ernieState != ERNIE_STATE_OVER) {
            // InitHolderRoot shows my_room, hides other_room and sets my_room's tag to 0, so any
            // position tag must be set after this call.
            this.InitHolderRoot(aoHelper, item, abIsMySelf);
            aoHelper.getView(R.id.end_room).setVisibility(View.GONE);
            aoHelper.getView(R.id.my_room).setVisibility(View.VISIBLE);
            View aoView = aoHelper.getView(R.id.my_room);
            my_share = (ImageView) aoView.findViewById(R.id.my_share);
            my_share.setOnClickListener(this);//自建房分享的点击
            my_share.setTag(item.ernieId);
            // my_img must be assigned before initdata runs below, since InitQRImg draws into this
            // field.
            my_img= (ImageView) aoView.findViewById(R.id.my_img);
            aoHelper.getView(R.id.join_room).setVisibility(View.VISIBLE);
            aoHelper.getView(R.id.invite_friends).setVisibility(View.VISIBLE);
            switch(item.ernieType) {
                case 2://指定时间
                    aoHelper.setText(R.id.room_name, item.roomname);//房间名称
                    aoHelper.getView(R.id.join_room).setOnClickListener(this);//参加的点击
                    aoHelper.getView(R.id.invite_friends).setOnClickListener(this);//邀请好友点击
                    aoHelper.getView(R.id.invite_friends).setTag(item.ernieId);//邀请好友需要的id//房间id
                    // join_room carries the position and invite_friends the ernieId, matching how
                    // onClick reads them.
                    aoHelper.getView(R.id.join_room).setTag(aiPosition);
                    // Builds this room's invitation URL and, unless a one-shot flag is set, draws
                    // its QR into my_img.
                    initdata(item.ernieId);
                    break;
                case ERNIE_TYPE_USER_ANYTIME://随时摇
                    aoHelper.setText(R.id.room_name, "随时摇 "+item.roomname);//房间名称
                    aoHelper.getView(R.id.join_room).setOnClickListener(this);//参加的点击
                    aoHelper.getView(R.id.invite_friends).setOnClickListener(this);//邀请好友点击
                    aoHelper.getView(R.id.invite_friends).setTag(item.ernieId);//邀请好友需要的id//房间id
                    aoHelper.getView(R.id.join_room).setTag(aiPosition);
                    initdata(item.ernieId);
                    break;
                 default:
                     aoHelper.setText(R.id.room_name,"免单摇  "+item.ernieId+" 期");//房间名称
                     // A prize image takes the place of the QR; initdata is called only when there
                     // is none.
                     if(item.prizeImg!=null&&!item.prizeImg.isEmpty()){
                         ImageLoaderUtil.loadImage(item.prizeImg,my_img);
                     }else{
                         initdata(item.ernieId);
                     }
                     aoHelper.getView(R.id.join_room).setVisibility(View.INVISIBLE);//参加房间//隐藏
                     aoHelper.getView(R.id.invite_friends).setVisibility(View.INVISIBLE);//邀请好友//隐藏
                     // Here the whole my_room block is the button; its tag is the adapter
                     // position, set after InitHolderRoot overwrote it with 0.
                     aoHelper.getView(R.id.my_room).setOnClickListener(this);
                     aoHelper.getView(R.id.my_room).setTag(aiPosition);
            }

        } else {
            // convert passes true, so this shows my_room, which the next line hides again; only
            // end_room remains visible.
            this.InitHolderRoot(aoHelper, item, abIsMySelf);
            aoHelper.getView(R.id.my_room).setVisibility(View.GONE);
            aoHelper.getView(R.id.end_room).setVisibility(View.VISIBLE);
            View aoView = aoHelper.getView(R.id.end_room);
            other_img = (ImageView) aoView.findViewById(R.id.other_img_end);
            other_share = (ImageView) aoView.findViewById(R.id.other_share_end);
            other_share.setOnClickListener(this);
            // ernieType 7 rooms are named by ernieId and get an empty description.
            if(item.ernieType==7){
                aoHelper.setText(R.id.room_name_end, "免单摇 "+item.ernieId+" 期");
                aoHelper.setText(R.id.room_explain_end, "");
            }else {
                aoHelper.setText(R.id.room_name_end, item.roomname);//房间名
                aoHelper.setText(R.id.room_explain_end, "房间描述：" + item.roomDescription);//房间描述
            }
            aoHelper.setText(R.id.room_man_num_end, item.joinMaxNumber + "人");//总共人
            aoHelper.setText(R.id.join_man_num_end, item.joinNumber + "人");//已有人

            aoHelper.setImageBitmap(R.id.other_img_end, item.roomLogo);//房间头像
            // The position tag read by the end_room case in onClick.
            aoHelper.getView(R.id.end_room).setTag(aiPosition);
            aoHelper.getView(R.id.end_room).setOnClickListener(this);//历史房间
            aoHelper.setText(R.id.begin_end, "已结束");//开始

        }
    }

    /**
     * Binds a room not flagged bIsSelfCreate in the other_room block, with its share button tagged
     * by ernieId. The status text comes from ernieState: ERNIE_STATE_STARTING (4) shows 摇奖中, and
     * every other state shows 未开始.
     */
    void InitHolderFullPeople(ViewHolder aoHelper, ResultCustomList.CustomRoomInfo item, int aiPosition, boolean abIsMySelf) {
        this.InitHolderRoot(aoHelper, item, abIsMySelf);
        aoHelper.getView(R.id.end_room).setVisibility(View.GONE);
        aoHelper.getView(R.id.other_room).setVisibility(View.VISIBLE);
        View aoView = aoHelper.getView(R.id.other_room);
        other_img = (ImageView) aoView.findViewById(R.id.other_img);
        other_share = (ImageView) aoView.findViewById(R.id.other_share);
        other_share.setOnClickListener(this);
        other_share.setTag(item.ernieId);//点击分享的ID
        if(item.ernieType==7){
            aoHelper.setText(R.id.room_name_other, "免单摇 "+item.ernieId+" 期");
            aoHelper.setText(R.id.room_explain, "");
        }else {
            aoHelper.setText(R.id.room_name_other, item.roomname);//房间名
            aoHelper.setText(R.id.room_explain, "房间描述：" + item.roomDescription);//房间描述
        }
        aoHelper.setText(R.id.room_man_num, item.joinMaxNumber + "人");
        aoHelper.setText(R.id.join_man_num, item.joinNumber + "人");
        aoHelper.setImageBitmap(R.id.other_img, item.roomLogo);
        // Set after InitHolderRoot, which used this tag as its marker 2.
        aoHelper.getView(R.id.other_room).setTag(aiPosition);
        aoHelper.getView(R.id.other_room).setOnClickListener(this);//满员房间的参加房间
        if (item.ernieState != CustomShakeActivity.ERNIE_STATE_STARTING) {
            aoHelper.setText(R.id.begin, "未开始");
        } else {
            aoHelper.setText(R.id.begin, "摇奖中");
        }
        // Makes the initdata call below update invitationUrl without drawing a QR into my_img,
        // which points into whichever self-built row was bound last; initdata then clears the
        // flag.
        isOtherRoom = true;
        initdata(item.ernieId);
    }

    /**
     * Requests one room's info under code 3005, answered in OnMessage. aiRoomID 0 means a search:
     * the typed mstrEnterCode goes out as PhoneNumber. Any other id sends PhoneNumber "0" and the
     * id as a string, so 42 becomes ernieId "42".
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
        String lRequest = gson.toJson(showPriceRequest);
        HttpMessageTool.GetInst().Request("3005", lRequest, "3005");
    }

    /**
     * Uses view tags as markers, 0 on my_room and 2 on other_room, and shows the block whose
     * marker matches abIsMySelf (true picks 0, false picks 2) while hiding the other. It
     * overwrites those tags on every bind, so callers set position tags afterwards.
     */
    private void InitHolderRoot(ViewHolder aoHelper, ResultCustomList.CustomRoomInfo item, boolean abIsMySelf) {
        List<View> loViewList = new ArrayList<>();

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
        Integer loTag;
        for (int li = 0; li < loViewList.size(); li++) {
            loTag = (Integer)loViewList.get(li).getTag();
            if (loTag == liType) {
                loViewList.get(li).setVisibility(View.VISIBLE);
            } else {
                loViewList.get(li).setVisibility(View.GONE);

            }
        }
    }

    /**
     * Builds invitationUrl from the server base URL, the stored invite path, the user's id and
     * invite code, and aiErnieID; ernieId 42 ends the query with &ernieId=42. With no stored
     * invite address it returns at once, leaving invitationUrl and both flags unchanged. Otherwise
     * it draws the QR unless isOtherRoom or isShareClick is set, in which case it clears both
     * instead.
     */
    private void initdata(int aiErnieID) {
        InviteCodeAddressResult inviteCodeAddressResult=UserDataMgr.getGoInviteCodeAddressResult();
        if(inviteCodeAddressResult!=null){
            invitationUrl =  Constant.GetSeverUrl() + inviteCodeAddressResult.p.invitationUrl;
            LogUtil.d("*************"+invitationUrl);
            if(invitationUrl==null||"".equals(invitationUrl)||invitationUrl.length()<1) {return;}
            invitationUrl+="?userId=" + UserDataMgr.getGoUserInfo().p.user.id + "&code=" + UserDataMgr.getGoUserInfo().p.user.inviteCode + "&ernieId=" + aiErnieID;
            if(!isOtherRoom&&!isShareClick)
            InitQRImg();//初始化二维码分享
            else{
                isShareClick=false;
                isOtherRoom=false;
            }
        }
    }

    //二维码地址
    private void InitQRImg(){
        // Each call writes a new file named by the current time in milliseconds under the app's
        // files root.
        filePath = getFileRoot(this) + File.separator+ "qr_" + System.currentTimeMillis()+".jpg";
        // The launcher icon is passed as the QR logo; the file is decoded back only when writing
        // succeeded and a row image has been bound.
        boolean success = QRCodeUtil.createQRImage(invitationUrl, QR_WIDTH, QR_HEIGHT,
                BitmapFactory.decodeResource(getResources(), com.easemob.easeui.R.drawable.ic_launcher), filePath);
        if(success&&my_img!=null){
            Bitmap loBtimap = centerSquareScaleBitmap(BitmapFactory.decodeFile(filePath));
            my_img.setImageBitmap(loBtimap);
        }
    }

    String filePath = "";
    /**
     * Prefers the app's external files directory when external storage reports "mounted", the
     * value of Environment.MEDIA_MOUNTED. getExternalFilesDir can still return null, and then the
     * internal files directory is used.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals("mounted")) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }


    /*
    * 图片资源居中裁剪
    * */
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap) {
        // A failed decode arrives as null and null is returned.
        if(null == bitmap) return null;

        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        int edgeLength = widthOrg;
        // edgeLength equals the width, so this test holds for every bitmap and the input comes
        // back as decoded; a 300x300 QR file, for instance, is returned unchanged.
        if(edgeLength >= widthOrg || edgeLength >= heightOrg) return bitmap;

        // Integer math scales the shorter side to edgeLength and the longer side by the same
        // ratio, truncating the result.
        int longerEdge = (int)(Math.max(widthOrg,heightOrg) * edgeLength / Math.min(widthOrg,heightOrg));
        int scaledWidth = widthOrg > heightOrg ?  longerEdge : edgeLength;
        int scaledHeight = widthOrg > heightOrg ?  edgeLength : longerEdge;
        Bitmap scaledBitmap;

        try{
            scaledBitmap = Bitmap.createScaledBitmap(bitmap,scaledWidth,scaledHeight,true);
        }catch(Exception e){
            return null;
        }

        //裁剪
        int xTopLeft = (scaledWidth - edgeLength) / 2;
        // The offsets centre the square on the longer side; on the shorter side the offset is 0.
        int yTopLeft = (scaledHeight - edgeLength) / 2;

        try{
            bitmap = Bitmap.createBitmap(scaledBitmap,xTopLeft,yTopLeft,edgeLength,edgeLength);
            // The intermediate bitmap is recycled only after the crop succeeds; a failure in
            // either step returns null.
            scaledBitmap.recycle();
        }catch(Exception e){
            bitmap = null;
        }
        return bitmap;
    }


}
