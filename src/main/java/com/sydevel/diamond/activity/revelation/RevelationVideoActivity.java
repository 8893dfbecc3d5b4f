/*
 * Lets the user post a recorded video with a text description, and lets vertical drags on the
 * screen's right edge change the music volume. initReplaceView reads the video path and cover
 * image from the intent extras and inflates the form into the base content frame. A send tap,
 * allowed only with the protocol box ticked, disables both send controls and calls
 * RequestRevelationSend. That method posts a description-only request tagged "10004". OnMessage
 * receives the reply: on success it uploads the video file against the returned id, and on failure
 * it re-enables the controls. Touch events go to a GestureDetector whose scroll callback calls
 * onVolumeSlide, and endGesture hides the overlay after the finger lifts.
 */
package com.sydevel.diamond.activity.revelation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondBaseActivity;
import com.sydevel.diamond.tools.UploadFileUtil;
import com.sydevel.diamond.utils.RevelationSendMsgRequest;
import com.sydevel.diamond.utils.RevelationSendMsgResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.utils.EmojiUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RevelationVideoActivity extends DiamondBaseActivity {



    private LinearLayout btn_back_linear;
    private LinearLayout send_layout;
    Bitmap bitmap;
    private TextView cancel_btn;
    private Button send_btn;
    private EditText et_flaunt_prize;
    private ImageView img_flaunt_prize_1;
    private ImageView img_flaunt_prize_2;
    private ImageView img_flaunt_prize_3;
    private FrameLayout photo_layout;
    private CheckBox chose_btn;
    private CheckBox protocol_chose_btn;
    private TextView user_protocol;
    private AudioManager mAudioManager;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static final int PHOTORESULT = 2;// 结果
    private View view;
    private String path;
    private int newsId;
    private String videoUrl;
    private String videoImg;
    private int mediaId;
    private int mMaxVolume;
    private int mVolume = -1;            //音量
    private float mBrightness = -1f;    //亮度
    private boolean stretch_flag = true;
    private View mVolumeBrightnessLayout;
    private GestureDetector mGestureDetector;
    private ImageView mOperationBg;
    private ImageView mOperationPercent;
    private FrameLayout ll;
    public static final int NONE = 0;
    SweetAlertDialog sad;

    /**
     * Dialog callback: click code 1 dismisses sad, and every other code is ignored.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClick = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

        @Override
        public void onClick(int aiClick) {
            switch (aiClick) {
                case 1:
                    sad.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private static final int PHOTOHRAPH = 1;// 拍照

    private static final int PHOTOZOOM = 3;// 缩放

    /**
     * send_layout and send_btn share one path. Both are made unclickable before the request goes
     * out, so repeated taps cannot send twice. RequestRevelationSend restores them on an emoji
     * rejection, and OnMessage restores them on a failed reply. Clicks on the back layout and the
     * two check boxes reach the default case and do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                CloseActivity();
                break;
            case R.id.user_protocol:
                Bundle bundle = new Bundle();
                bundle.putInt("prize", 42);
                OpenActivity(mContext, ErnieRecordActivity.class, bundle);
                break;
            case R.id.send_layout:
            case R.id.send_btn:
                if (protocol_chose_btn.isChecked()) {
                    send_btn.setClickable(false);
                    send_layout.setClickable(false);
                    RequestRevelationSend();
                } else {
                    ToastUtils.makeText(this, "请确认已阅读用户协议", Toast.LENGTH_LONG);
                }

                break;
            default:
                break;
        }
    }

    private String et_flaunt_prizeStr = "";

    /**
     * Builds the request's p fields from the trimmed description and the cached login and profile
     * results, then sends it as JSON. No media URL is sent yet, because the video is uploaded only
     * after the server returns an id.
     */
    public void RequestRevelationSend() {
        RevelationSendMsgRequest mSendMsgRequest = new RevelationSendMsgRequest();
        et_flaunt_prizeStr = et_flaunt_prize.getText().toString().trim();
        // Rejecting the text must undo the clickability change made in onClick, or the user could
        // never send again.
        if (EmojiUtil.containsEmoji(et_flaunt_prizeStr)) {
            send_btn.setClickable(true);
            send_layout.setClickable(true);
            ToastUtils.makeText(this, "不允许表情发布", Toast.LENGTH_LONG);
        } else {
            mSendMsgRequest.p.description = et_flaunt_prizeStr;
            // A missing login result sends user id 0 rather than failing.
            if (UserDataMgr.getGoDiamondLoginResult() != null) {
                mSendMsgRequest.p
                        .userId = UserDataMgr.getGoDiamondLoginResult().p.role.id;
            } else {
                mSendMsgRequest.p.userId = 0;
            }
            // The user name falls back to a fixed placeholder when there is no login or the name
            // is null or empty.
            if (UserDataMgr.getGoDiamondLoginResult() != null && UserDataMgr.getGoDiamondLoginResult().p.role.username != null && !UserDataMgr.getGoDiamondLoginResult().p.role.username.isEmpty()) {
                mSendMsgRequest.p.userName = UserDataMgr.getGoDiamondLoginResult().p.role.username;
            } else {
                mSendMsgRequest.p.userName = "未设置";
            }
            // The head URL is taken first from the profile result, even if that value is empty,
            // then from the login role's headurl, and otherwise set to "".
            if (UserDataMgr.getMyInfoMationResult() != null) {
                mSendMsgRequest.p.headUrl = UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl;
            } else {
                if (UserDataMgr.getGoDiamondLoginResult() != null && UserDataMgr.getGoDiamondLoginResult().p.role.headurl != null && !UserDataMgr.getGoDiamondLoginResult().p.role.headurl.isEmpty()) {
                    mSendMsgRequest.p.headUrl = UserDataMgr.getGoDiamondLoginResult().p.role.headurl;
                } else {
                    mSendMsgRequest.p.headUrl = "";
                }
            }

            mSendMsgRequest.p.mediaImgUrl = "";

            mSendMsgRequest.p.type = 0;
            String gsonStr = NewOnce.newGson().toJson(mSendMsgRequest);
            // The reply comes back through OnMessage with the same "10004" tag, which is how it is
            // matched there.
            HttpMessageTool.GetInst().Request(
                    "10004", gsonStr, "10004");
        }

    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        if (astrMessage.equals("10004")) {
            RevelationSendMsgResult mSendMsgResult = NewOnce.newGson().fromJson(astrJson, RevelationSendMsgResult.class);
            if (mSendMsgResult.p.isTrue) {
                // Uploads path (the "output" extra) as a "video" under the post id from the reply,
                // with videoImg as the cover. The user id is sent as a string, "0" when not logged
                // in. On success the send controls stay disabled.
                UploadFileUtil.uploadFile(mContext, (UserDataMgr.getGoDiamondLoginResult() != null ? UserDataMgr.getGoDiamondLoginResult().p.role.id : 0) + "", path, "video", mSendMsgResult.p.id, 0, videoImg);

            } else {
                send_btn.setClickable(true);
                send_layout.setClickable(true);
            }
        }
    }

    @Override
    public void initReplaceView() {
        // The layout is added to the base activity's content frame instead of being set with
        // setContentView.
        FrameLayout base_content = (FrameLayout) findViewById(R.id.diamond_base_content);
        view = View.inflate(this,
                R.layout.activity_revelation_send_video, null);
        base_content.addView(view);
        Intent intent = this.getIntent();
        TextView textView = (TextView) findViewById(R.id.top_text);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The maximum music volume scales the drag fraction in onVolumeSlide.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        intent.getExtras();
        // The extras must be non-null. "output" is the video file that is later uploaded, and the
        // "videoUrl" extra is kept as the cover image.
        videoUrl = getIntent().getExtras().getString("output");
        videoImg = getIntent().getExtras().getString("videoUrl");
        // initViews copies videoUrl into path and finds views inside view, so it must run after
        // both are set.
        initViews();
        textView.setText("我要爆料");
    }

    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // mVolume == -1 marks the first slide event of a gesture, and endGesture resets it to -1.
        // The volume is read once at the start, so each percent is measured against the starting
        // volume instead of building up.
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;

            mOperationBg.setImageResource(R.drawable.video_volumn_bg);
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        // Example with max 15 and a start volume of 7: percent 0.2 gives 3 + 7 = 10, and percent
        // -0.6 gives -9 + 7 = -2, which is clamped to 0.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // The bar width is full width times index divided by max, with the multiply done first so
        // integer division keeps precision. A full width of 200 at index 10 of 15 gives 133.
        lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / mMaxVolume;
        mOperationPercent.setLayoutParams(lp);
    }

    private void initViews() {
        btn_back_linear = (LinearLayout) view.findViewById(R.id.btn_back_linear);
        send_layout = (LinearLayout) view.findViewById(R.id.send_layout);
        cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
        send_btn = (Button) view.findViewById(R.id.send_btn);
        et_flaunt_prize = (EditText) view.findViewById(R.id.et_flaunt_prize);
        photo_layout = (FrameLayout) view.findViewById(R.id.ll_flaunt_prize);
        chose_btn = (CheckBox) view.findViewById(R.id.chose_btn);
        protocol_chose_btn = (CheckBox) view
                .findViewById(R.id.protocol_chose_btn);
        // The protocol box starts unticked, so sending needs an explicit tick.
        protocol_chose_btn.setChecked(false);
        user_protocol = (TextView) view.findViewById(R.id.user_protocol);
        user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        btn_back_linear.setOnClickListener(this);
        send_layout.setOnClickListener(this);

        cancel_btn.setOnClickListener(this);
        send_btn.setOnClickListener(this);
        chose_btn.setOnClickListener(this);
        protocol_chose_btn.setOnClickListener(this);
        user_protocol.setOnClickListener(this);
        mVolumeBrightnessLayout = view.findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) view.findViewById(R.id.operation_bg);
        mOperationPercent = (ImageView) view.findViewById(R.id.operation_percent);
        path = videoUrl;
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
    }

    /**
     * Any message hides the volume overlay; endGesture posts what = 0 with a delay.
     */
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (mGestureDetector == null) {
            ToastUtils.makeText(this, "请检查网络连接", Toast.LENGTH_LONG);
            result = false;
        } else if (!mGestureDetector.onTouchEvent(event)) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    endGesture();
                    break;
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * e1 is the gesture's down event, and only drags that start in the right fifth of the
         * window change the volume. The fraction is the drop from the down Y to the current raw Y
         * over the window height, so an upward drag is positive. With height 1000, down at 600 and
         * now at 400, it is 0.2.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            float mOldX = e1.getX();
            float mOldY = e1.getY();
            int y = (int) e2.getRawY();
            Display disp = getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();
            LogUtil.e("devuser", "y:" + y + " oldy:" + mOldX);

            if (mOldX > windowWidth * 4.0 / 5)// 右侧滑动

                onVolumeSlide((mOldY - y) / windowHeight);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Resetting the sentinels makes the next gesture re-read the system volume.
     */
    private void endGesture() {
        mVolume = -1;
        mBrightness = -1f;

        // 隐藏
        mDismissHandler.removeMessages(0);
        // Pending hides are removed first, so the overlay disappears only once, 500 ms after the
        // last lift.
        mDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Holds an image string, a bitmap and a position, where -1 means no position was assigned.
     */
    class PhotoInfo {
        String mstrImg;
        Bitmap moBitMap;
        int miPos = -1;
    }

    List<PhotoInfo> moPhotoList = new ArrayList<PhotoInfo>();
    String imgStr = "";
    int flag = 1;


}
