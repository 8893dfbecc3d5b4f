/*
 * Shows the result screen after a correct answer and then closes both itself and the poster page
 * under it. initReplaceView reads the reward from the launching extras and shows the score or the
 * gold amount depending on type. It then shows or hides the share fragment and the record link
 * depending on extensionType. With extensionType 0 a Handler posts MyRunnable to close everything
 * after 3 seconds. The close button, the header back button and the hardware back key close the
 * screen at once. onActivityResult passes results on to the Umeng share SDK, which the share
 * fragment needs.
 */
package com.sydevel.takeadvantage.activity.earnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.TransactionRecordActivity;
import com.sydevel.takeadvantage.activity.DownloadService;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.fragment.FragmentSecondShare;
import com.sydevel.takeadvantage.utils.AppManager;
import com.umeng.socialize.UMShareAPI;

public class AnswerCompleteActivity extends HeadBaseActivity {

    private String type;
    private int scoreNum;
    private Double goldNum;
    private int extensionType;
    private TextView congratulate_text;
    private ImageView close_btn;
    private String title;
    private FrameLayout second_share_framelayout;
    private String logoUrl;
    FragmentSecondShare loFragmentSecondShare;
    private TextView watch_record;
    /**
     * mHandler and mRunnable drive the 3 second auto-close; mRunnable is only created when
     * extensionType is 0.
     */
    private Handler mHandler = new Handler();
    private MyRunnable mRunnable;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
            case R.id.btn_left:
                // Removing the pending close first keeps the delayed runnable from running
                // CloseActivity again after a manual close.
                mHandler.removeCallbacks(mRunnable);
                CloseActivity();
                EarnLoadWebViewActivity.CloseCurRoom();
                break;
            case R.id.watch_record:
                Bundle record = new Bundle();
                // Type "1" is the score reward, so the record list opens with 1; any other type
                // opens it with 2 for gold.
                if (type.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TransactionRecordActivity",1);
                    OpenActivity(this, TransactionRecordActivity.class,bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TransactionRecordActivity",2);
                    OpenActivity(this, TransactionRecordActivity.class,bundle);
                }
                break;

        }
    }

    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        title = getIntent().getExtras().getString("title", "");
        top_text.setText(title);
        top_text.setSingleLine();
        top_text.setEllipsize(TextUtils.TruncateAt.END);
        top_text.setMaxEms(10);
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_answer_complete, null);
        base_centent.addView(view);
        second_share_framelayout = (FrameLayout) findViewById(R.id.second_share_framelayout);
        watch_record = (TextView) findViewById(R.id.watch_record);
        watch_record.setTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
        watch_record.setOnClickListener(this);
        // Missing extras fall back to defaults, so a missing type becomes "" and takes the gold
        // branch below rather than throwing.
        type = getIntent().getExtras().getString("type", "");
        scoreNum = getIntent().getExtras().getInt("scoreNum", 0);
        goldNum = getIntent().getExtras().getDouble("goldNum", 0);
        logoUrl = getIntent().getExtras().getString("logoUrl", "");

        congratulate_text = (TextView) findViewById(R.id.congratulate_text);
        close_btn = (ImageView) findViewById(R.id.close_btn);
        close_btn.setOnClickListener(this);

        extensionType = getIntent().getExtras().getInt("extensionType", 0);
        // The shown amount follows type: scoreNum for "1", otherwise goldNum, which is a Double
        // and so prints with a decimal, e.g. 5.0.
        if (type.equals("1")) {
            congratulate_text.setText("答对啦！恭喜您赚取" + scoreNum + "拍币");
        } else {
            congratulate_text.setText("答对啦！恭喜您赚取" + goldNum + "金币");
        }
        // extensionType 0 means no share offer: the record link and share frame are hidden and the
        // screen closes itself; any other value shows the share fragment and stays open.
        if (extensionType == 0) {
            watch_record.setVisibility(View.GONE);
            second_share_framelayout.setVisibility(View.GONE);
        } else {
            watch_record.setVisibility(View.VISIBLE);
            second_share_framelayout.setVisibility(View.VISIBLE);
            InitFragment();
        }
        // DownloadService is started on every visit, whatever the reward type.
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        if (extensionType == 0) {
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    /**
     * The fragment gets the same extras this activity received, so it sees type, amounts and
     * logoUrl without a second lookup.
     */
    private void InitFragment() {
        FragmentSecondShare mFragmentSecondShare = new FragmentSecondShare();
        loFragmentSecondShare = mFragmentSecondShare;
        loFragmentSecondShare.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.second_share_framelayout, loFragmentSecondShare).commit();
    }

    /**
     * Closes this screen and asks EarnLoadWebViewActivity to finish, so the user returns past the
     * poster page.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            CloseActivity();
            EarnLoadWebViewActivity.CloseCurRoom();
        }
    }

    /**
     * Lets other screens finish any instance of this class through AppManager.
     */
    public static void CloseAnswer() {
        AppManager.getAppManager().finishActivity(AnswerCompleteActivity.class);
    }
    /**
     * Back is consumed here (returns true) so that the poster page under this screen is closed as
     * well; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloseActivity();
            EarnLoadWebViewActivity.CloseCurRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwarding to UMShareAPI lets the share SDK finish its login or share flow started from the
     * share fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
