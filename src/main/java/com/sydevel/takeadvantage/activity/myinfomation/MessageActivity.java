/*
 * Lists the user's notices by merging unread ones, parsed from JSON passed in the "message" intent
 * extra, with read ones kept in a per-user local file as a JSON map from id to notice. Tapping a
 * row marks it read in that map, rewrites the file, opens MessageDesActivity for a result and
 * sends a "1032" request through HttpMessageTool. A long press offers deletion: a read notice
 * leaves the file and adapter at once, an unread one is sent as a "1033" request. mPosition, set
 * by each tap or long press, is the row every later step uses.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.reflect.TypeToken;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestNews;
import com.sydevel.takeadvantage.entity.request.RequestNewsDelete;
import com.sydevel.takeadvantage.entity.request.RequestNewsDes;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.entity.result.ResultNewsDelete;
import com.sydevel.takeadvantage.entity.result.UserNotice;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.MyProgressDialog;

/**
 * 我的消息页面
 *
 */
public class MessageActivity extends HeadBaseActivity {
    /**
     * Request code for MessageDesActivity, matched in onActivityResult.
     */
    private static final int SAW = 0;
    ImageView img_no_datas;
    TextView tv_no_datas;
    Button btn_no_datas;
    ListView mListView;
    ArrayList<UserNotice> list;
    /**
     * Name of the local file for read notices; initReplaceView makes it unique per user.
     */
    String saveName = "";
    MyAdapter<UserNotice> adapter;
    ArrayList<UserNotice> sList;
    ArrayList<UserNotice> refreshSaveList;
    PopupWindow popupWindow;

    /**
     * Row index of the notice last tapped or long-pressed; the delete reply, the dialog and the
     * detail request all act on this row.
     */
    int mPosition = 0;
    ResultNews resultNews;
    RequestNews requestNews;
    String title = "";
    String detail = "";
    String time = "";
    String dateStr = "";
    String fromPersonStr = "";
    ResultNews resultNews2;
    ArrayList<UserNotice> loTemplist = new ArrayList<UserNotice>();
    /**
     * Read notices keyed by id, loaded from and written back to the saveName file as JSON; being a
     * key here is what marks a row as read.
     */
    Map<Integer, UserNotice> moReadlist = new HashMap<Integer, UserNotice>();
    MyProgressDialog progressDialog = null;

    /**
     * Set once a detail screen returns and never cleared; it makes the row at mPosition show as
     * read.
     */
    boolean iSaw = false;
    int messageState = 0;
    SweetAlertDialog sad;

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Both the login text and the left head button close the screen.
            case R.id.login_text:
            case R.id.btn_left:
                CloseActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public void appHead(View baseView) {
        top_text.setText("我的消息");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        // The right button is hidden; if clicked, onClick falls to default and ignores it.
        btn_right.setVisibility(View.INVISIBLE);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(mContext, R.layout.activity_message, null);
        base_content.addView(view);
        mListView = (ListView) findViewById(R.id.messages_lv);
        img_no_datas = (ImageView) view.findViewById(R.id.img_no_datas1);
        img_no_datas.setVisibility(View.GONE);
        tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas1);
        tv_no_datas.setVisibility(View.GONE);
        btn_no_datas = (Button) view.findViewById(R.id.btn_no_datas1);
        btn_no_datas.setVisibility(View.GONE);


        // The user id is part of the file name, so each account keeps its own read list, for
        // example NewsLocalList_42 for user 42.
        saveName = "NewsLocalList_" + UserDataMgr.getGoUserInfo().p.user.id;
        list = new ArrayList<UserNotice>();

        // JSON of a ResultNews reply handed over by the opening screen; init parses it.
        fromPersonStr = getIntent().getStringExtra("message");
        init();

    }

    /**
     * 初始化消息，消息显示
     */
    private void init() {
        list.clear();
        String str = FileUtil.readFile(mContext, saveName);
        if (!TextUtils.isEmpty(str)) {
            moReadlist = NewOnce.newGson().fromJson(str,
                    new TypeToken<Map<Integer, UserNotice>>() {
                    }.getType());
        }
        // A file that is missing or parses to nothing leaves an empty map, so later lookups and
        // puts still work.
        if (moReadlist == null) {
            moReadlist = new HashMap<Integer, UserNotice>();
        }

        resultNews2 = NewOnce.newGson().fromJson(fromPersonStr, ResultNews.class);
        if (resultNews2.p.userNoticeList.size() > 0) {
            for (int i = 0; i < resultNews2.p.userNoticeList.size(); i++) {
                // Notices already in the read map are skipped, so each appears once, from its
                // stored copy.
                if (!moReadlist.containsKey(resultNews2.p.userNoticeList
                        .get(i).id)) {
                    loTemplist.add(resultNews2.p.userNoticeList.get(i));
                }
            }
        }
        // Unread notices come first in the order received; read ones follow in HashMap order,
        // which is unspecified.
        list.addAll(loTemplist);

        for (Map.Entry<Integer, UserNotice> loEntry : moReadlist.entrySet()) {
            UserNotice loTemp = loEntry.getValue();
            list.add(loTemp);
        }

        // With nothing to show, the list is hidden and the empty-state image and text appear; the
        // button stays hidden.
        if (list.size() == 0) {
            mListView.setVisibility(View.GONE);
            img_no_datas.setVisibility(View.VISIBLE);
            tv_no_datas.setVisibility(View.VISIBLE);
            btn_no_datas.setVisibility(View.GONE);

        }

        toAdapter();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void OnMessage(String cmd, String data) {
        super.OnMessage(cmd, data);
        if (cmd.equals("1033")) {
            ResultNewsDelete removeMessage = NewOnce.newGson().fromJson(data,
                    ResultNewsDelete.class);
            // Both flags must be true; the row removed is the one long-pressed, whose id
            // removeMessage sent.
            if (removeMessage.p.isTrue && removeMessage.p.isSucce) {

                list.remove(mPosition);
                adapter.refresh(list);
                ToastUtils.makeText(mContext, "删除成功", Toast.LENGTH_SHORT);
            }
        } else if (cmd.equals("1032")) {

        }
    }

    private void toAdapter() {
        adapter = new MyAdapter<UserNotice>(mContext, list,
                R.layout.activity_news_list_item) {
            @Override
            public void convert(ViewHolder view, int position,
                                final UserNotice item) {
                view.setText(R.id.tv_news_item_title, item.title);
                SimpleDateFormat sdf = NewOnce.newSimpleDateFormatde();
                dateStr = sdf.format(item.sendTime);
                view.setText(R.id.tv_news_item_date, dateStr);
                view.setText(R.id.tv_news_item_des, item.content);

                // 2 means read (its id is in moReadlist) and 1 unread; the label and the new-item
                // icon follow it.
                messageState = moReadlist.containsKey(item.id) ? 2 : 1;
                if (messageState == 2) {
                    view.setText(R.id.tv_press_to_see, "已查看");
                    view.setVisibility(R.id.iv_news_item_new, View.INVISIBLE);
                } else {
                    view.setText(R.id.tv_press_to_see, "立即查看");
                    view.setVisibility(R.id.iv_news_item_new, View.VISIBLE);
                }
                // After a detail screen returns, the last opened row is forced to the read look.
                if (iSaw && mPosition == position) {
                    view.setText(R.id.tv_press_to_see, "已查看");
                    view.setVisibility(R.id.iv_news_item_new, View.INVISIBLE);
                }

                // The row index is stored as the tag so the click and long-click listeners can
                // recover it.
                view.getView(R.id.ll_message).setTag(position);
                view.setOnclick(R.id.ll_message, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        SimpleDateFormat sdf = NewOnce.newSimpleDateFormatde();
                        dateStr = sdf.format(item.sendTime);

                        mPosition = (Integer) arg0.getTag();
                        UserNotice loItem = adapter.getItem(mPosition);
                        // The notice is marked read and the whole map rewritten to the file before
                        // the detail screen opens, so init loads it as read next time.
                        moReadlist.put(loItem.id, loItem);
                        String lstrJson = NewOnce.newGson().toJson(moReadlist);
                        FileUtil.writeFile(mContext, saveName, lstrJson);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("title", item.title);
                        bundle.putCharSequence("time", dateStr);
                        bundle.putCharSequence("content", item.content);
                        OpenActivityForResultWithParam(MessageActivity.this,
                                MessageDesActivity.class, SAW, bundle);

                        adapter.notifyDataSetChanged();
                        // The detail request uses adapter.getItem(mPosition), set just above; its
                        // "1032" reply is ignored by OnMessage.
                        requestMesDetail();
                    }
                });

                view.setOnLongClick(R.id.ll_message, new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        mPosition = (Integer) v.getTag();

                        sad = SweetAlertDialogUtil.sweetChoose(mContext, "",
                                onClick, 1);
                        sad.show();
                        sad.showContentText(true);
                        sad.setContentText("删除该消息?");
                        sad.showCancelButton(true);
                        sad.setCustomImage(R.drawable.delete_msg_dialog);
                        // Returning true consumes the long press, so the click listener does not
                        // also open the notice.
                        return true;
                    }
                });
            }
        };
        mListView.setAdapter(adapter);
    }


    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

        @Override
        public void onClick(int dlgBtnID) {
            // Button 1 confirms the deletion, button 2 only closes the dialog.
            switch (dlgBtnID) {

                case 1: {
                    sad.dismiss();
                    UserNotice loNotice = adapter.getItem(mPosition);
                    // A read notice lives in the local file, so it is removed there and from the
                    // adapter with no request; an unread one goes out as a delete request and
                    // leaves the list when the "1033" reply arrives.
                    if (moReadlist.containsKey(loNotice.id)) {
                        moReadlist.remove(loNotice.id);
                        FileUtil.writeFile(mContext, saveName, NewOnce.newGson()
                                .toJson(moReadlist));
                        adapter.removeItem(mPosition);
                    } else {
                        removeMessage();
                    }
                }
                break;

                case 2: {
                    sad.dismiss();
                }
                break;

                default:
                    break;
            }
        }


    };

    private void removeMessage() {
        RequestNewsDelete pramaterNewsDelete = new RequestNewsDelete();
        // The id is sent as a string; tokenId and userId come from the stored login info.
        pramaterNewsDelete.p.contentId = "" + list.get(mPosition).id;
        pramaterNewsDelete.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramaterNewsDelete.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        String gson = NewOnce.newGson().toJson(pramaterNewsDelete);
        HttpMessageTool.GetInst().Request("1033", gson,
                "1033");
    }

    private void requestMesDetail() {
        RequestNewsDes pramaterNewsDes = new RequestNewsDes();
        pramaterNewsDes.p.contentId = "" + adapter.getItem(mPosition).id;
        pramaterNewsDes.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        pramaterNewsDes.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        String gson = NewOnce.newGson().toJson(pramaterNewsDes);
        HttpMessageTool.GetInst().Request("1032", gson,
                "1032");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SAW: {
                // Returning from the detail screen rebuilds the adapter, so every row is drawn
                // again with iSaw set.
                iSaw = true;
                toAdapter();
                adapter.notifyDataSetChanged();

                break;
            }

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop drops the adapter, so coming back to the screen builds it again over the same
        // list.
        if (adapter == null) {
            toAdapter();
        }
    }

    @Override
    protected void onStop() {
        adapter = null;
        super.onStop();
    }
}
