/*
 * Manages the room's promotional entries, up to three, each with a title, content, an image and a
 * code image. All entries live in the shared list from UserDataMgr. With extra "type" equal to 1,
 * initReplaceView rebuilds that list from the room detail's '#'-joined fields. It downloads each
 * image on a worker thread that it joins, then re-encodes the image as a Base64 PNG string. Each
 * onResume rebuilds the list view from the shared list. Rows can be opened in ConfigPromotedtweets
 * or deleted, and CommitData sends the list as request "3042". OnMessage answers reply "3042" with
 * a two-button dialog that, on success, clears the list and closes both screens.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.SelectTypeDlg;
import com.sydevel.takeadvantage.activity.store.PayAllActivity;
import com.sydevel.takeadvantage.activity.widget.NoScrollListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.ConfigPromotedRequest;
import com.sydevel.takeadvantage.entity.result.ConfigPromoteResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConfigPromotedtweetsTwo extends HeadBaseActivity {
    private MyAdapter<ConfigProBean> adapter;
    /**
     * Starts as an empty local list, but after setList it is the same object as
     * UserDataMgr.getList(), so removals here change the shared list.
     */
    private List<ConfigProBean> mList;
    private NoScrollListView listView;
    private TextView promotetwo_img;
    private Button promotetwo_btn;
    ConfigProBean configProBean;
    ConfigProBean configProBean2;
    SweetAlertDialog sad;
    ConfigPromoteResult configPromoteResult;
    /**
     * Row index last tapped or long-pressed; the delete callback removes the entry at this index.
     */
    int mPosition = 0;
    private String updata = "-1";
    /**
     * Stays 0 when the intent has no extras; only 1 triggers loading stored entries.
     */
    private int type = 0;
    /**
     * This and the next three fields hold one value per entry, joined with '#'.
     */
    private String extensionCodeImg;
    private String extensionImg;
    private String extensionContent;
    private String extensionTitle;
    Thread bitMapThread = null;
    /**
     * editCode, code, editImg and strImg are shared with the worker thread: the loop writes code
     * and strImg, the worker writes the bitmaps, and the loop reads them after join.
     */
    private Bitmap editCode;
    String code;
    private Bitmap editImg;
    String strImg;
    private int roomId = 0;
    /**
     * Shows the left button, which onClick maps to CloseActivity, and sets the title text.
     */
    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        top_text.setText("推广信息设置");
        top_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void initReplaceView() {
        // The layout is inflated into the base activity's content frame before any findViewById
        // lookup, since those views live in it.
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_config_promotedtwo, null);
        base_centent.addView(view);
        configResult = new ConfigPromoteResult();
        configProBean = new ConfigProBean();
        listView = (NoScrollListView) findViewById(R.id.config_promoted_list);
        promotetwo_img = (TextView) findViewById(R.id.promotetwo_img);
        promotetwo_btn = (Button) findViewById(R.id.promotetwo_btn);
        mList = new ArrayList<>();
        mList.clear();
        promotetwo_img.setOnClickListener(this);
        promotetwo_btn.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // Entries are rebuilt only when there is a stored code-image string.
        if (type==1)
        {
            extensionCodeImg = UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.extensionCodeImg;
            extensionImg = UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.extensionImg;
            extensionContent = UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.extensionContent;
            extensionTitle = UserDataMgr.getMyRoomDetailResult().p.userErnieInfo.extensionTitle;
            if (!(extensionCodeImg == null))
            {
                // For example "a#b" splits into two parts, giving two entries; img, content and
                // title are indexed with the same i, so each needs at least as many parts.
                String[] codeImg = extensionCodeImg.split("#");
                String[] img = extensionImg.split("#");
                String[] content = extensionContent.split("#");
                String[] title = extensionTitle.split("#");
                // Clearing first keeps a reopened screen from appending duplicates.
                UserDataMgr.getList().clear();
                for (int i = 0; i < codeImg.length; i++) {
                    ConfigProBean configProBean3 = new ConfigProBean();

                    code = codeImg[i];
                    strImg = img[i];

                    // 在子线程下载图片，并等待其完成
                    bitMapThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            editCode = returnBitmap(code);
                            editImg = returnBitmap(strImg);
                        }

                    });
                    bitMapThread.start();

                    try {
                        bitMapThread.join();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A failed download leaves editCode or editImg null, and convertIconToString
                    // then returns null for that image.
                    configProBean3.setExtensionCodeImg(convertIconToString(editCode));
                    configProBean3.setExtensionContent(content[i]);
                    configProBean3.setExtensionImg(convertIconToString(editImg));
                    configProBean3.setExtensionTitle(title[i]);
                    // Entries go to the shared list, which setList later shows.
                    UserDataMgr.getList().add(configProBean3);
                }
            }
        }

    }

    /**
     * 设置项列表数据
     */

    private void setList() {
        // Reads the shared list each time, so entries added or edited in ConfigPromotedtweets
        // appear.
        mList = UserDataMgr.getList();
        // The add control hides at three or more entries; the delete callback shows it again below
        // three.
        if (mList.size() >= 3) {
            promotetwo_img.setVisibility(View.GONE);
        } else {
            promotetwo_img.setVisibility(View.VISIBLE);
        }
        // The adapter is recreated on every resume and bound to the current list.
        adapter = new MyAdapter<ConfigProBean>(mContext, mList, R.layout.config_two_item) {
            @Override
            public void convert(ViewHolder view, int position, ConfigProBean item) {
                //设置属性
                view.setText(R.id.config_two_text, item.getExtensionTitle());
                // The stored Base64 string is decoded on every bind; a failed decode gives a null
                // bitmap.
                view.setImageBitmap(R.id.config_two_img, convertStringToIcon(item.getExtensionImg()));
                // The position tag lets both listeners know which row fired.
                view.getView(R.id.config_item_ll).setTag(position);
                view.setOnLongClick(R.id.config_item_ll, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mPosition = (int) v.getTag();
                        // The dialog reports its buttons to the onClick callback below, which
                        // deletes mList[mPosition] on button 1.
                        sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClick, 1);
                        sad.show();
                        sad.showContentText(true);
                        sad.setContentText("删除该推广信息?");
                        sad.showCancelButton(true);
                        sad.setCustomImage(R.drawable.delete_msg_dialog);
                        // Returning true consumes the long press so the normal click event does
                        // not follow it.
                        return true;
                    }
                });
                view.setOnclick(R.id.config_item_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ConfigPromotedtweets with "position", unlike the add control,
                        // which passes no bundle.
                        mPosition = (int) v.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", mPosition);
                        OpenActivity(mContext, ConfigPromotedtweets.class, bundle);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 每次回到界面时刷新列表
     */
    @Override
    protected void onResume() {
        // setList runs here rather than in initReplaceView so that it re-runs after returning from
        // ConfigPromotedtweets.
        super.onResume();
        setList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    long mExitTime;
    SelectTypeDlg payTypeDlg;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.promotetwo_img:
                OpenActivity(mContext, ConfigPromotedtweets.class);
                break;
            case R.id.promotetwo_btn:
                // Submitting needs at least one entry; otherwise a toast asks the user to add one.
                if (mList.size() > 0) {
                    CommitData();
                } else {
                    ToastUtils.makeText(mContext, "请添加推广信息", 1);
                }
                break;
            case R.id.btn_left:
                CloseActivity();
                break;
        }
    }

    ConfigPromotedRequest configPromotedRequest;

    public void CommitData() {
        // Builds the request from the logged-in user id and token, the saved room's
        // userLotteryErnieId and the entry list. The images go as the Base64 strings stored in
        // each bean.
        configPromotedRequest = new ConfigPromotedRequest();
        configPromotedRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id+"";
        configPromotedRequest.p.userLotteryErnieId = UserDataMgr.getmSaveRoomInfo().userLotteryErnieId;
        Log.v("TAG","房间号"+configPromotedRequest.p.userLotteryErnieId);
        configPromotedRequest.p.extensionList = mList;
        configPromotedRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String json = NewOnce.newGson().toJson(configPromotedRequest);
        // Sent under key "3042", the key OnMessage checks.
        HttpMessageTool.GetInst().Request("3042", json, "3042");
    }

    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            // Button 1 deletes the chosen row and refreshes the view; button 2 only closes the
            // dialog.
            switch (aiClick) {
                case 1:
                    mList.remove(mPosition);
                    if (mList.size() < 3) {
                        promotetwo_img.setVisibility(View.VISIBLE);
                    }
                    sad.dismiss();
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    sad.dismiss();
                    break;
            }
        }
    };
    ConfigPromoteResult configResult;

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        if (astrMessage.equals("3042")) {
            Log.v("TAG",astrJson);
            configPromoteResult = new ConfigPromoteResult();
            // The result is parsed before the dialog so both button handlers can read p.isTrue.
            configPromoteResult = NewOnce.gson().fromJson(astrJson, ConfigPromoteResult.class);
            payTypeDlg = new SelectTypeDlg(this);
            payTypeDlg.setUpOnClickListener("统一支付", new SelectTypeDlg.onUpOnclickListener() {
                @Override
                public void onUpClick() {
                    // Only a successful result clears the shared list and closes this screen and
                    // the current room in ConfigPromotedtweets.
                    if (configPromoteResult.p.isTrue)
                    {
                        UserDataMgr.getList().clear();
                        CloseActivity();

                        ConfigPromotedtweets.CloseCurRoom();

                    }
                    // Runs whatever the result: the dialog is dismissed and PayAllActivity opens
                    // with the saved room's userLotteryErnieId.
                    payTypeDlg.dismiss();
                    Bundle mBundle = new Bundle();

                    mBundle.putInt("userLotteryErnieId",UserDataMgr.getmSaveRoomInfo().userLotteryErnieId);


                    OpenActivity(mContext, PayAllActivity.class,mBundle);
                }
            });
            payTypeDlg.setDownOnClickListener("稍后支付", new SelectTypeDlg.onDownOnclickListener() {
                @Override
                public void onDownClick() {
                    // Same success handling as the first button, but nothing else opens.
                    if (configPromoteResult.p.isTrue)
                    {
                        UserDataMgr.getList().clear();
                        CloseActivity();
                        ConfigPromotedtweets.CloseCurRoom();

                    }
                    payTypeDlg.dismiss();
                }
            });
            payTypeDlg.show();
        }
    }

    SweetAlertDialogUtil.SweetAlertDlgOnClick onClickExit = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            // Button 1 confirms leaving: this screen and ConfigPromotedtweets' current room are
            // closed; button 2 keeps editing.
            switch (aiClick) {
                case 1:
                    CloseActivity();
                    ConfigPromotedtweets.CloseCurRoom();
                    sad.dismiss();
                    break;
                case 2:
                    sad.dismiss();
                    break;
            }
        }
    };

    /**
     * 返回键弹出放弃编辑确认框，菜单键不做处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation through onClickExit; the menu key is consumed and ignored;
        // other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sad = SweetAlertDialogUtil.sweetChoose(mContext, "", onClickExit, 1);
            sad.show();
            sad.showContentText(true);
            sad.setContentText("确定放弃编辑?");
            sad.showCancelButton(true);
            sad.setCustomImage(R.drawable.delete_msg_dialog);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * 将Base64字符串解码为Bitmap，失败时返回null
     *
     * @param st
     * @return
     */
    public static Bitmap convertStringToIcon(String st) {
        // Any exception, such as invalid Base64 or a null string, yields null; decodeByteArray
        // also returns null for bytes that aren't an image.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 原样返回传入的字符串
     * @param str
     * @return
     */
    public String urlToString(String str) {

        // Returns its argument unchanged.
        return str;
    }

    /**
     * 根据URL获取Bitmap
     *
     * @param url
     * @return
     */
    private Bitmap returnBitmap(String url) {
        // A failed download gives null: IOException is caught, and decodeStream returns null for
        // data that is not an image.
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            // With a malformed URL fileUrl stays null, and null is returned without connecting.
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (fileUrl == null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            // The input stream comes from the same connection and is closed after decoding.
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 将bitmap类型的图片转换为String类型
     *
     * @param bitmap
     * @return
     */
    public static String convertIconToString(Bitmap bitmap) {
        // Null in gives null out, which is how a failed download reaches the bean as a null
        // string.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        // Base64.DEFAULT inserts line breaks into long output; convertStringToIcon decodes with
        // the same flag.
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }
}
