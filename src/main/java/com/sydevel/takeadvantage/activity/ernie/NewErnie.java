/*
 * Hosts a two-page ViewPager with rooms the user can choose and the user's own rooms, plus a red
 * underline that slides between the two tab labels. Tab taps and swipes both end in
 * onPageSelected, which moves the underline, recolors the labels, marks only the selected fragment
 * active and sets isRightPage, the flag OnMessage uses to send server replies to one fragment. The
 * QR button, and a successful room-creation result, write a QR image of the user's URL, pass it
 * through centerSquareScaleBitmap into lobitmap and show a dialog whose save and share buttons
 * both read that shared bitmap.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentChoiceModel;
import com.sydevel.takeadvantage.activity.fragment.FragmentMyRoom;
import com.sydevel.takeadvantage.activity.fragment.FragmentState;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.entity.request.HasRoomRequest;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.QRCodeUtil;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 摇奖房间列表页
 */
public class NewErnie extends HeadBaseActivity {
    /**
     * Evaluated once, when the class loads: the external storage root if it is mounted at that
     * moment, otherwise the fixed fallback path.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard"; //保存到SD卡
    /**
     * The save dialog tells the user to look in the pdl folder, so this suffix and that message
     * must change together.
     */
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/pdl";//保存的确切位置
    /**
     * Request code checked in onActivityResult; a result with it refreshes the my-room fragment
     * only while the right page is showing.
     */
    public static final int BACKREFRESH = 0x5;
    /**
     * Request code checked in onActivityResult together with UserDataMgr.isCreateRoom() before the
     * QR dialog opens.
     */
    public static final int CREATE_CODE = 30;


    private TextView new_ernie_can_room, new_ernie_myroom;
    private TextView top_text_homepage;
    private ViewPager mPager;
    ImageView record_bottom_line, newernie_room_img, newernie_top_right, left_back;
    private View mView;

    private FragmentChoiceModel choiceModel;
    private FragmentMyRoom myRoomFragment;

    /**
     * Not posted to anywhere in this class.
     */
    private Handler mHandler = new Handler();
    ArrayList<Fragment> fragmentList = null;
    private int currIndex;
    /**
     * 动画图片偏移量
     */
    private int bottomLineWidth;
    /**
     * Underline offset for page 1, half the screen width; for a 1080 px screen this is 540.
     */
    private int one;
    /**
     * Underline offset for page 2, twice one; 1080 px for a 1080 px screen.
     */
    private int two;
    private SweetAlertDialog mDialog = null;
    private SharePop moSharePopTool;
    /**
     * Set in onPageSelected; false only on page 0, and it decides which fragment OnMessage and
     * onActivityResult talk to.
     */
    private boolean isRightPage = false;

    /**
     * 初始化标题栏
     *
     * @param aoBaseView
     */
    @Override
    public void appHead(View aoBaseView) {

        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        // This listener replaces the one set just above, so a tap on the left button finishes the
        // activity through AppManager.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.finishActivity(NewErnie.this);
            }
        });
        top_text.setVisibility(View.VISIBLE);
        // The title comes from the cached first-page content, so that result must already be
        // loaded when this runs.
        top_text.setText(UserDataMgr.getGoFirstPageContentResult().p.lottery_name);

        show_left.setVisibility(View.VISIBLE);
        show_left.setImageResource(R.drawable.qr_code);
        show_left.setOnClickListener(this);
        btn_right3.setVisibility(View.VISIBLE);
        btn_right3.setOnClickListener(this);
        btn_right3.setImageResource(R.drawable.help_icon);

    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        // The page layout is inflated into the base activity's content frame; the findViewById
        // calls below only work after addView has attached it.
        View view = View.inflate(mContext, R.layout.activity_new_ernie, null);
        base_centent.addView(view);
        // Kept as the anchor view that the share popup is shown against.
        mView = view;
        moSharePopTool = new SharePop();
        AppManager.getAppManager().addActivity(NewErnie.this);
        new_ernie_can_room = (TextView) findViewById(R.id.new_ernie_can_room);
        new_ernie_myroom = (TextView) findViewById(R.id.new_ernie_myroom);
        mPager = (ViewPager) findViewById(R.id.newernie_viewpage);
        newernie_room_img = (ImageView) findViewById(R.id.newernie_room_img);
        newernie_top_right = (ImageView) findViewById(R.id.newernie_top_right);
        record_bottom_line = (ImageView) findViewById(R.id.record_bottom_line);
        left_back = (ImageView) findViewById(R.id.left_back);
        top_text_homepage = (TextView) findViewById(R.id.top_text_homepage);

        newernie_top_right.setImageResource(R.drawable.qr_code);
        left_back.setImageResource(R.drawable.back_btn);

        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseActivity();
            }
        });

        record_bottom_line.setVisibility(View.VISIBLE);
        new_ernie_can_room.setOnClickListener(new FragmentOnClickListener(0));
        new_ernie_myroom.setOnClickListener(new FragmentOnClickListener(1));

        // Built locally and then stored in the field; index 0 is the choice list and index 1 the
        // user's rooms, matching the click listeners above and the cases in setTextColor.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        choiceModel = new FragmentChoiceModel();
        myRoomFragment = new FragmentMyRoom(NewErnie.this, 1, true);
        fragmentList.add(choiceModel);
        fragmentList.add(myRoomFragment);
        this.fragmentList = fragmentList;


        mPager.setCurrentItem(0);
        // The pager starts on page 0, so the choice fragment is marked active by hand because
        // onPageSelected does not fire for the first page.
        choiceModel.setFragment_state(true);
        ChatAdatper adapter = new ChatAdatper(getSupportFragmentManager(), this.fragmentList);
        mPager.setAdapter(adapter);
        // Must run after the views are found, because it reads and replaces the underline's layout
        // params.
        initWidth();
        mPager.setOnPageChangeListener(new MyFragmentOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_left:
                CloseActivity();
                break;
            case R.id.show_left:
                InitQRImg();
                break;
            case R.id.show:
                // Opens ErnieRecordActivity with a help URL built from the configured base address
                // plus the MODEL_HELP string, and a title made of the lottery name plus a fixed
                // suffix.
                Bundle bundle = new Bundle();
                bundle.putInt("prize", 45);
                bundle.putString("helpUrl", Constant.CFG_VERSION_CONECTURL + mContext.getResources().getText(R.string.MODEL_HELP).toString());
                bundle.putString("title", UserDataMgr.getGoFirstPageContentResult().p.lottery_name + "创建协议");
                OpenActivity(mContext, ErnieRecordActivity.class, bundle);
                break;
        }
    }

    /**
     * Sends the user's id and token as gson JSON under message code 3044, which is also passed as
     * the third argument.
     */
    private void RequestHasRoom() {
        HasRoomRequest hasRoomRequest = new HasRoomRequest();
        hasRoomRequest.p.userId = UserDataMgr.getGoUserInfo().p.user.id + "";
        hasRoomRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        String requestContent = NewOnce.gson().toJson(hasRoomRequest);

        HttpMessageTool.GetInst().Request("3044", requestContent, "3044");
    }

    private void initWidth() {
        // Read before the params are replaced below, so it holds the width from the layout file.
        bottomLineWidth = record_bottom_line.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imagebtn_params.height = 5;
        // The underline becomes half the screen wide and 5 px high, so it covers exactly one of
        // the two tabs.
        imagebtn_params.width = dm.widthPixels / 2;
        record_bottom_line.setLayoutParams(imagebtn_params);
        record_bottom_line.setBackgroundColor(Color.RED);
        one = (int) (screenW / 2.0);
        two = one * 2;
    }


    /**
     * Tapping a tab label moves the pager to its index; the resulting onPageSelected then animates
     * the underline.
     */
    public class FragmentOnClickListener implements View.OnClickListener {
        private int index = 0;

        public FragmentOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
            setTextColor(index);
        }
    }


    private class MyFragmentOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Each case picks the underline's start and end x offsets from the previous index
            // currIndex and the new one; for a 1080 px screen, going from page 0 to 1 slides it
            // from 0 to 540.
            Animation animation = null;
            UpdaeFragmetState(arg0);
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two,
                                0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one,
                                0, 0);
                    } else if (currIndex == 2) {

                        animation = new TranslateAnimation(two,
                                one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0,
                                two, 0, 0);
                    } else if (currIndex == 1) {

                        animation = new TranslateAnimation(one,
                                two, 0, 0);
                    }
                    break;
            }
            // Updated only after the animation is chosen, because the start offset depends on the
            // old index.
            currIndex = arg0;
            // Fill-after keeps the underline at the end offset once the 300 ms animation finishes.
            animation.setFillAfter(true);
            animation.setDuration(300);
            setTextColor(arg0);
            record_bottom_line.startAnimation(animation);
            if (arg0 == 0) {
                isRightPage = false;
            } else {
                isRightPage = true;
            }

        }
    }

    /**
     * 更改view的状态
     */
    private void UpdaeFragmetState(int aiIndex) {
        // Each page must implement FragmentState, or the cast throws; only the fragment at aiIndex
        // is set true.
        for (int i = 0; i < fragmentList.size(); i++) {
            FragmentState state = (FragmentState) fragmentList.get(i);
            state.setFragment_state(i == aiIndex);
        }
    }

    private void setTextColor(int i) {
        // The selected tab turns red and the other dark grey; any index other than 0 or 1 leaves
        // both colors as they are.
        if (i == 0) {
            new_ernie_can_room.setTextColor(Color.RED);
            new_ernie_myroom.setTextColor(Color.parseColor("#323232"));
        } else if (i == 1) {
            new_ernie_can_room.setTextColor(Color.parseColor("#323232"));
            new_ernie_myroom.setTextColor(Color.RED);
        }
    }

    /**
     * 处理页面返回数据
     *
     * @param astrMessage
     * @param astrJson
     */
    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // Messages that arrive while the activity is not resumed are dropped, not queued.
        if (!IsResumed()) {
            return;
        }
        // Only the fragment on the visible page receives the message.
        if (isRightPage == true) {
            myRoomFragment.onMessage(astrMessage, astrJson);
        } else {
            choiceModel.onMessage(astrMessage, astrJson);
        }
    }

    String filePath = "";
    /**
     * Pixel size asked of QRCodeUtil for both sides of the square code.
     */
    private int QR_WIDTH = 500;
    private int QR_HEIGHT = 500;
    Bitmap lobitmap;

    private void InitQRImg() {
        // The file sits in the app's own files directory and is named after the phone number, so
        // each new code overwrites the last one.
        filePath = getFileRoot(NewErnie.this) + File.separator
                + "qr_" + UserDataMgr.getPhoneNumber() + ".jpg";

        Bitmap bitmap = null;
        File file = new File(filePath);
        //创建二维码 bitmap
        boolean success = QRCodeUtil.createQRImage(
                UserDataMgr.getGoUserInfo().p.userUrl, QR_WIDTH,
                QR_HEIGHT,
                BitmapFactory.decodeResource(getResources(),
                        com.easemob.easeui.R.drawable.ic_launcher), filePath);
        if (success) {

            bitmap = BitmapFactory.decodeFile(filePath);
            {

                // Kept in a field because the save and share handlers both read it after the
                // dialog closes.
                lobitmap = centerSquareScaleBitmap(bitmap);
                Drawable dr = new BitmapDrawable(lobitmap);
                mDialog = SweetAlertDialogUtil.sweetChoose(this, "", moSweetDlgListener, 1);
                mDialog.show();
                mDialog.setCloseBtnImg(R.drawable.close_btn);
                mDialog.setCustomImage(dr);
                mDialog.showCloseRelative(true);
                mDialog.showConfirmButton(true);
                mDialog.showCancelButton(true);
                mDialog.showContentText(false);
                mDialog.showCancelButton(false);
                mDialog.setConfirmText("保存");
                mDialog.setContentText("请保存您的二维码");
                mDialog.setCancelText("分享");
            }


        }


    }

    /**
     * Prefers the app-specific external directory when storage is mounted and the directory is
     * available, otherwise falls back to internal storage.
     */
    private String getFileRoot(Context context) {
        // 存储卡可用时优先使用应用的外部文件目录
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File extDir = context.getExternalFilesDir(null);
            if (extDir != null) {
                return extDir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    private Bitmap centerSquareScaleBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // 取边长（即正方形的边长）
        int size = widthOrg;

        // The square side is the source width, and this branch runs only when both sides are
        // larger than it.
        if (widthOrg > size && heightOrg > size) {
            int longer = Math.max(widthOrg, heightOrg);
            int shorter = Math.min(widthOrg, heightOrg);

            // 源图按中心裁剪后宽高（即最终描画图像的宽高）
            int widthFinal = widthOrg > heightOrg ? longer * size / shorter : size;
            int heightFinal = widthOrg > heightOrg ? size : longer * size / shorter;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap
                        .createScaledBitmap(bitmap, widthFinal, heightFinal, true);
            } catch (Exception e) {
                return null;
            }

            // Centers the crop window; in the 450x300 example the crop starts at x 75, y 0 and is
            // 300x300.
            int xTopLeft = (widthFinal - size) / 2;
            int yTopLeft = (heightFinal - size) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft,
                        yTopLeft, size, size);
                // The intermediate scaled bitmap is recycled once the crop has been made from it.
                scaledBitmap.recycle();
            } catch (Exception e) {
                result = null;
            }
        }

        return result;
    }

    /**
     * Click codes from the QR dialog: 1 saves the image, 2 opens the share popup with the URL and
     * lobitmap, 3 only closes.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlgListener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    saveQRImg();
                    moDlg.dismiss();
                    break;
                case 2:
                    moSharePopTool.shareQrCodeActivity(NewErnie.this, mView, UserDataMgr.getGoUserInfo().p.userUrl, lobitmap, "拍得利摇奖房间");
                    moDlg.dismiss();
                    break;
                case 3:
                    moDlg.dismiss();
                    break;
            }
        }
    };


    private void saveQRImg() {
        String subForder = SAVE_REAL_PATH;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        // The file name uses the user's mobile number, so saving again overwrites the earlier
        // copy.
        File myCaptureFile = new File(subForder, UserDataMgr.getGoUserInfo().p.user.mobile + "_二维码.JPEG");
        BufferedOutputStream bos = null;
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // Writes lobitmap as JPEG at quality 80; an IOException is only logged and the steps
            // below still run.
            lobitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Also inserts the image into the system gallery under the same name.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    myCaptureFile.getAbsolutePath(), UserDataMgr.getGoUserInfo().p.user.mobile + "_二维码.JPEG", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the file in the pdl folder so it shows up there as well.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
        // A second dialog confirms the save and lists both places to look.
        mDialog = SweetAlertDialogUtil.sweetChoose(this, "", moSweetDlg, 1);
        mDialog.show();
        mDialog.setCustomImage(cn.pedant.SweetAlert.R.drawable.fixed_head_img);
        mDialog.showCloseRelative(true);
        mDialog.showConfirmButton(true);
        mDialog.showCancelButton(false);
        mDialog.showContentText(false);
        mDialog.setConfirmText("确定");
        mDialog.setContentText("您可在相册或pdl文件夹下找到二维码图片");
    }

    /**
     * Both the confirm and close codes only dismiss the confirmation dialog.
     */
    private SweetAlertDialogUtil.SweetAlertDlgOnClick moSweetDlg = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    moDlg.dismiss();
                    break;
                case 3:
                    moDlg.dismiss();
                    break;
            }
        }
    };

    //处理返回结果，并转交给分享组件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BACKREFRESH && isRightPage) {
            myRoomFragment.setFragment_state(true);
        } else if (requestCode == CREATE_CODE && UserDataMgr.isCreateRoom() == true) {//成功创建房间
            InitQRImg();
            // The flag is cleared so a later result with the same code does not open the QR dialog
            // again.
            UserDataMgr.setIsCreateRoom(false);
        }

        // Every result is also forwarded to the share library, whichever branch ran above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
