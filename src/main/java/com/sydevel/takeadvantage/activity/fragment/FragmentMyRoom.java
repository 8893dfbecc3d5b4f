/*
 * Lists the current user's rooms in a pull-to-refresh list, loads them from the server page by
 * page, and lets the user delete, edit or share a room by long-pressing its row. Requests go out
 * through HttpMessageTool under codes 3031 (list), 3041 (delete) and 3040 (detail). The replies
 * come back into onMessage, which ignores them unless the fragment is resumed. List replies go
 * through toAdapter, which either builds the adapter with the row bindings or replaces or appends
 * rows, depending on up_down. A long press stores the row's position in mPosition, and the dialog
 * callbacks and the 3041 and 3040 reply handlers all read that same field, so it must still point
 * at the pressed row when those replies arrive.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.CreateShakeRoom;
import com.sydevel.takeadvantage.activity.ernie.DisplayDataActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.DeleteMyRoomRequest;
import com.sydevel.takeadvantage.entity.request.MyRoomDetailRequest;
import com.sydevel.takeadvantage.entity.request.RequestCustomList;
import com.sydevel.takeadvantage.entity.result.MyRoomDetailResult;
import com.sydevel.takeadvantage.entity.result.ResultCustomList;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentMyRoom extends FragmentBase implements FragmentState {

    /**
     * Passed as the request code when CreateShakeRoom is opened for editing.
     */
    public final static int ERNIE_TYPE_USER_ANYTIME = 5;
    private View blank;
    private LinearLayout blank_bg;
    private View view;

    private boolean fragment_state = false;
    private boolean mbSelState = false;

    private PullToRefreshListView room_listview;
    private MyAdapter<ResultCustomList.ernieUserRoomList> adapter;
    /**
     * True after a pull-up, so the next list reply is appended instead of replacing the rows.
     */
    private boolean up_down = false;
    /**
     * Zero-based page index; a pull-down resets it to 0 and a pull-up adds one.
     */
    private int mPage = 0;

    /**
     * Adapter position of the last long-pressed row, read from the row's tag; used by the dialog
     * callbacks and by the 3041 and 3040 reply handlers.
     */
    private int mPosition = 0;
    /**
     * Picks the row behaviour in convert: 1 gives edit/delete or delete dialogs and a tap that
     * opens DisplayDataActivity; 2 gives a tap that opens ErnieRecordActivity; every value other
     * than 1 gives the share dialog. It is also sent as roomType.
     */
    private int type = 0;
    private RelativeLayout anytime_base;
    private boolean isFromFirstPage = false;
    private ResultCustomList moCustomList = null;
    /**
     * Rows from the most recent list reply; handed to the adapter when it is first built, or
     * merged into it later.
     */
    private List<ResultCustomList.ernieUserRoomList> mList = new ArrayList<ResultCustomList.ernieUserRoomList>();

    private SharePop moSharePopTool;
    private View moPanel;   // 主Panel
    private Activity context;

    public FragmentMyRoom() {

    }

    @SuppressLint("ValidFragment")
    public FragmentMyRoom(Activity mContext, int type) {
        this.context = mContext;
        this.type = type;

    }

    @SuppressLint("ValidFragment")
    public FragmentMyRoom(Activity mContext, int type, boolean isFromFirstPage) {
        this.context = mContext;
        this.type = type;
        this.isFromFirstPage = isFromFirstPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_room_listview, null);
        moPanel = view;

        anytime_base = (RelativeLayout) view.findViewById(R.id.anytime_base);

        blank = view.findViewById(R.id.blank);
        // isFromFirstPage shows the blank view when true and removes it from the layout when
        // false.
        if (isFromFirstPage) {
            blank.setVisibility(View.VISIBLE);
        } else {
            blank.setVisibility(View.GONE);
        }

        blank_bg = (LinearLayout) view.findViewById(R.id.blank_bg);
        room_listview = (PullToRefreshListView) view.findViewById(R.id.room_listview);
        room_listview.setMode(PullToRefreshBase.Mode.BOTH);
        room_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the adapter makes toAdapter build a fresh one from the page 0 reply,
                // including its empty-or-list visibility choice.
                adapter = null;
                up_down = false;
                mPage = 0;
                RequestRoomList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                up_down = true;
                // Example: after page 0 is shown, a pull-up requests page 1 and its rows are
                // appended.
                mPage = mPage + 1;
                RequestRoomList();
            }
        });
        return view;
    }

    @Override
    public boolean isFragment_state() {
        return mbSelState;
    }

    /**
     * Turning the state on always starts a fetch of the first page, even when rows are already
     * shown.
     */
    @Override
    public void setFragment_state(boolean fragment_state) {
        this.fragment_state = fragment_state;
        if (fragment_state) {
            up_down = false;
            mPage = 0;
            RequestRoomList();
        }
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {
        // Replies that arrive while the fragment is not resumed are dropped; the page they carried
        // is not shown.
        if (!this.isResumed())
            return;

        if (astrMessage.equals("3031")) {
            moCustomList = NewOnce.gson().fromJson(astrJson, ResultCustomList.class);
            // mList becomes the reply's row list; if it is null, toAdapter does nothing, not even
            // ending the refresh animation.
            mList = moCustomList.p.ernieUserRoomList;
            // up_down true (pull-up) means append; false means replace.
            if (up_down) {
                toAdapter(false);
            } else {
                toAdapter(true);
            }
        } else if (astrMessage.equals("3041")) {
            // A delete reply that arrives before any adapter is built is ignored.
            if (adapter == null)
                return;
            // The row at mPosition is removed on any 3041 reply; then the empty placeholder
            // replaces the list if no rows remain.
            adapter.removeItem(mPosition);
            if (adapter.getCount() == 0) {
                blank_bg.setVisibility(View.VISIBLE);
                room_listview.setVisibility(View.GONE);
            } else {
                blank_bg.setVisibility(View.GONE);
                room_listview.setVisibility(View.VISIBLE);
            }
        } else if (astrMessage.equals("3040")) {
            MyRoomDetailResult result = NewOnce.gson().fromJson(astrJson, MyRoomDetailResult.class);
            // The parsed detail is stored in UserDataMgr before CreateShakeRoom opens, together
            // with the id of the row at mPosition and the mode string editRoom.
            UserDataMgr.setMyRoomDetailResult(result);
            Bundle bundle = new Bundle();
            bundle.putString("type", "editRoom");
            bundle.putInt("id", adapter.getItem(mPosition).id);
            // ERNIE_TYPE_USER_ANYTIME (5) is used as the request code for the result.
            AppManager.getAppManager().OpenActivityForResultWithParam(getActivity(), CreateShakeRoom.class, ERNIE_TYPE_USER_ANYTIME, bundle);
        }
    }

    @Override
    public boolean OnClick(View aoView) {

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a Umeng analytics event each time the fragment resumes.
        MobclickAgent.onEvent(context, "timeup_start");
        fragment_state = true;
        //在onResume中获取网络请求；有可能会重复请求
        if (adapter == null || adapter.getCount() == 0) {
            if (isFragment_state()) {
                up_down = false;
                RequestRoomList();
            }
        }
    }

    private void RequestRoomList() {
        // Pages hold 10 rows; for example, type 1 at mPage 2 sends roomType "1", page 2 and
        // pageSize 10.
        int pageSize = 10;
        int pageNow = mPage;
        RequestCustomList loPackage = new RequestCustomList();
        loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
        loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        loPackage.p.pageSize = pageSize;
        loPackage.p.page = pageNow;
        loPackage.p.roomType = type + "";
        loPackage.p.versionLottery = "version3_6";
        String loJson = NewOnce.newGson().toJson(loPackage);
        // The reply comes back to onMessage under code 3031.
        HttpMessageTool.GetInst().Request("3031", loJson, "3031");
    }

    private void toAdapter(final boolean isDown) {
        // A null list leaves the adapter, the visibility and the refresh state untouched.
        if (mList != null) {
            if (adapter == null) {
                // On the first build, the size of the first page decides between the empty
                // placeholder and the list.
                if (mList.size() == 0) {
                    blank_bg.setVisibility(View.VISIBLE);
                    room_listview.setVisibility(View.GONE);
                } else {
                    blank_bg.setVisibility(View.GONE);
                    room_listview.setVisibility(View.VISIBLE);
                }
                // convert runs for each row shown and rebinds the text, image, tag and listeners
                // on that row's view.
                adapter = new MyAdapter<ResultCustomList.ernieUserRoomList>(getActivity(), mList, R.layout.my_room_item) {
                    @Override
                    public void convert(ViewHolder view, int position, final ResultCustomList.ernieUserRoomList item) {
                        view.setText(R.id.room_name, item.roomName);
                        ImageView roomImg = view.getView(R.id.room_img);
                        ImageLoaderUtil.loadImage(item.roomLogoImg, roomImg);
                        // beginTime and endTime are formatted with the same pattern and joined
                        // with a hyphen.
                        view.setText(R.id.room_time, TimerUtil.parseDateToString(Long.valueOf(item.beginTime), "yyyy/MM/dd HH:mm:ss") + "-" + TimerUtil.parseDateToString(Long.valueOf(item.endTime), "yyyy/MM/dd HH:mm:ss"));
                        // The position stored as the tag is what the long-click listeners read
                        // back into mPosition.
                        view.getView(R.id.room_rl).setTag(position);
                        view.setText(R.id.look_num, item.templateName);
                        view.setText(R.id.partake_num, item.companyName);
                        // States 0, 1 and 2 each set a label and a background; any other value
                        // sets neither.
                        if (item.state == 0) {
                            view.setText(R.id.room_state, "未开始");
                            view.setBackgroundResource(R.id.room_state, R.drawable.my_room_red_bg);
                        } else if (item.state == 1) {
                            view.setText(R.id.room_state, "进行中");
                            view.setBackgroundResource(R.id.room_state, R.drawable.green_background);
                        } else if (item.state == 2) {
                            view.setText(R.id.room_state, "已结束");
                            view.setBackgroundResource(R.id.room_state, R.drawable.gray_background);
                        }
                        // For type 1, rooms in state 0 get a dialog whose cancel button reads edit
                        // and whose confirm button reads delete, handled by onClickEd. Rooms in
                        // other states get a delete-only dialog handled by onClick.
                        if (type == 1) {
                            if (item.state == 0) {
                                view.setOnLongClick(R.id.room_rl, new View.OnLongClickListener() {

                                    @Override
                                    public boolean onLongClick(View v) {
                                        mPosition = (int) v.getTag();
                                        sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClickEd, 1);
                                        sad.show();
                                        sad.showContentText(true);
                                        sad.setContentText("编辑或删除房间");
                                        sad.showCancelButton(true);
                                        sad.setCancelText("编辑");
                                        sad.setConfirmText("删除", -1);
                                        sad.setCustomImage(R.drawable.delete_msg_dialog);
                                        // Returning true consumes the long click, so the row's
                                        // click handler does not also fire.
                                        return true;
                                    }
                                });

                            } else {
                                view.setOnLongClick(R.id.room_rl, new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        mPosition = (int) v.getTag();
                                        sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
                                        sad.show();
                                        sad.showContentText(true);
                                        sad.setContentText("删除该房间?");
                                        sad.showCancelButton(true);
                                        sad.setCustomImage(R.drawable.delete_msg_dialog);
                                        return true;
                                    }
                                });
                            }
                        } else {
                            // Every type other than 1 gets a share dialog handled by onClickShare.
                            view.setOnLongClick(R.id.room_rl, new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    mPosition = (int) v.getTag();
                                    sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClickShare, 1);
                                    sad.show();
                                    sad.showContentText(true);
                                    sad.setContentText("分享房间");
                                    sad.showCancelButton(true);
                                    sad.setCancelText("取消");
                                    sad.setConfirmText("分享", -1);
                                    sad.setCustomImage(R.drawable.delete_msg_dialog);
                                    return true;
                                }
                            });
                        }
                        // Tap handling: type 2 opens ErnieRecordActivity with the room's urlJump
                        // plus the user id and a fixed userFrom value; type 1 opens
                        // DisplayDataActivity with the room id and name; other types set no click
                        // listener here.
                        if (type == 2) {
                            view.getView(R.id.room_rl).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("prize", 43);
                                    bundle.putString("tmpUrl", item.urlJump + "&uteUserPdlId=" + UserDataMgr.getGoUserInfo().p.user.id + "&userFrom=100");
                                    AppManager.getAppManager().OpenActivity(mContext, ErnieRecordActivity.class, bundle);
                                }
                            });
                        } else if (type == 1) {
                            view.getView(R.id.room_rl).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", item.id);
                                    bundle.putString("activityName", item.roomName);
                                    AppManager.getAppManager().OpenActivity(mContext, DisplayDataActivity.class, bundle);
                                }
                            });
                        }
                    }
                };
                room_listview.setAdapter(adapter);
            } else {
                // On a pull-down reply (isDown) the rows are replaced, and the list is brought
                // back into view if the page has rows; an empty page keeps the current visibility.
                if (isDown) {
                    if (mList.size() != 0) {
                        blank_bg.setVisibility(View.GONE);
                        room_listview.setVisibility(View.VISIBLE);
                    }
                    adapter.upData(mList);
                } else {
                    // On a pull-up reply the page is appended and the visibility is not changed.
                    adapter.AddData(mList);
                }
            }
            adapter.notifyDataSetChanged();
            // Ends the pull animation started by either gesture.
            room_listview.onRefreshComplete();

        }
    }

    /**
     * The dialog currently open; each long click replaces it, and the callbacks dismiss it.
     */
    SweetAlertDialog sad;
    /**
     * Callback for the delete-only dialog: 1 deletes the room at mPosition, and 2 only closes the
     * dialog.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1: // confirm
                    RequestDeleteMyRoom(adapter.getItem(mPosition).id + "");
                    sad.dismiss();
                    break;
                case 2: // cancel
                    sad.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Callback for the edit/delete dialog; its cancel button is labelled edit, so case 2 is the
     * edit path.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClickEd = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1: // confirm
                    RequestDeleteMyRoom(adapter.getItem(mPosition).id + "");
                    sad.dismiss();
                    break;
                case 2: // cancel
                    // Editing goes ahead only while ispay is 0; it fetches the room detail (3040),
                    // and that reply opens CreateShakeRoom.
                    if (adapter.getItem(mPosition).ispay == 0) {
                        RequestMyRoomDetail(adapter.getItem(mPosition).id);
                    } else {
                        ToastUtils.makeText(getActivity(), "已有支付完成商品，房间不可编辑", Toast.LENGTH_LONG);
                    }
                    sad.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Callback for the share dialog: confirm shares the room at mPosition through SharePop,
     * anchored on the fragment's root view.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClickShare = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1: // confirm

                    moSharePopTool = new SharePop();
                    moSharePopTool.shareShakeRoomActivity(getActivity(), moPanel, adapter.getItem(mPosition).urlJump, adapter.getItem(mPosition).roomLogoImg, adapter.getItem(mPosition).roomName, adapter.getItem(mPosition).companyName);

                    sad.dismiss();
                    break;
                case 2: // cancel
                    sad.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The room id arrives as a string; onMessage handles the 3041 reply by removing the row at
     * mPosition.
     */
    public void RequestDeleteMyRoom(String userLotteryErnieId) {
        DeleteMyRoomRequest request = new DeleteMyRoomRequest();
        request.p.userId = UserDataMgr.getGoUserInfo().p.user.id;
        request.p.userLotteryErnieId = userLotteryErnieId;
        request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String loJson = NewOnce.gson().toJson(request);
        HttpMessageTool.GetInst().Request("3041", loJson, "3041");
    }

    /**
     * Both ids are sent as strings; the 3040 reply is handled in onMessage.
     */
    private void RequestMyRoomDetail(int userLotteryErnieId) {
        MyRoomDetailRequest request = new MyRoomDetailRequest();
        request.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        request.p.userLotteryErnieId = userLotteryErnieId + "";
        request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        request.p.type = "0";
        String loJson = NewOnce.gson().toJson(request);
        HttpMessageTool.GetInst().Request("3040", loJson, "3040");
    }

}
