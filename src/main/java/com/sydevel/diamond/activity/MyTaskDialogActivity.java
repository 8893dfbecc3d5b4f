/*
 * Shows a task-completed dialog screen with an animated success tick and the task name. It adds
 * the task's reward to the stored user data when first created. Cancel just closes it, and confirm
 * opens TaskActivity from AppManager's current activity before closing. The reward comes from the
 * intent extras; score is used when positive, and gold is used only when score is not.
 */
package com.sydevel.diamond.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OptAnimationLoader;
import cn.pedant.SweetAlert.SuccessTickView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.mytask.TaskActivity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.LogUtil;

public class MyTaskDialogActivity extends Activity implements View.OnClickListener{

    private Animation mSuccessBowAnim;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private SuccessTickView mSuccessTick;
    private AnimationSet mSuccessLayoutAnimSet;

    private int awardScore;
    private float awardGold;
    private String taskName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        LogUtil.e("------------------------MyTaskDialogActivity");
        setContentView(R.layout.activity_task_complete);
        // With no intent, taskName stays null and both rewards stay 0, so no reward is applied.
        if (getIntent() != null){
            taskName = getIntent().getStringExtra("taskName");
            // A recreated dialog has already applied its reward, so it applies none again.
            awardScore = savedInstanceState == null ? getIntent().getIntExtra("awardScore", 0) : 0;
            // Follows the same recreation rule as the score on the line above.
            awardGold = savedInstanceState == null ? getIntent().getFloatExtra("awardGold", 0f) : 0f;
        }
        // Runs after the extras are read, because it both shows taskName and applies the rewards.
        initReplaceView();
    }
    /***
     * 初始化界面
     */
    private void initReplaceView() {
        TextView content_text = (TextView) findViewById(R.id.content_text);
        Button cancel_button = (Button) findViewById(R.id.cancel_button);
        Button confirm_button = (Button) findViewById(R.id.confirm_button);
        cancel_button.setOnClickListener(this);
        confirm_button.setOnClickListener(this);
        FrameLayout mSuccessFrame = (FrameLayout) findViewById(R.id.success_frame);
        mSuccessFrame.setVisibility(View.VISIBLE);
        mSuccessLeftMask = mSuccessFrame.findViewById(R.id.mask_left);
        mSuccessRightMask = mSuccessFrame.findViewById(R.id.mask_right);
        mSuccessTick = (SuccessTickView) mSuccessFrame.findViewById(R.id.success_tick);

        // The first two child animations of this set drive the left and right masks.
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getApplicationContext(), R.anim.success_mask_layout);
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getApplicationContext(), R.anim.success_bow_roate);

        mSuccessLeftMask.startAnimation(mSuccessLayoutAnimSet.getAnimations().get(0));
        mSuccessRightMask.startAnimation(mSuccessLayoutAnimSet.getAnimations().get(1));
        mSuccessTick.startTickAnim();
        // startAnimation replaces the right mask's running animation, so the bow animation takes
        // over that view.
        mSuccessRightMask.startAnimation(mSuccessBowAnim);

        // A null taskName would display as the text "null" before the suffix.
        content_text.setText(taskName+"完成");


        // Score wins over gold: awardScore 10 with awardGold 5 adds 10 to the score and leaves
        // gold unchanged.
        if (awardScore > 0){//赠送积分
            UserDataMgr.setUserInfo_Score(UserDataMgr.getUserScore() + awardScore);
        }else if (awardGold > 0){//赠送盈币
            // The gold is added to goldNum from the current user info, which must be present here.
            UserDataMgr.setUserInfo_Gold(UserDataMgr.getGoUserInfo().p.user.goldNum + awardGold);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_button:
                finish();
                break;
            case R.id.confirm_button:
                // TaskActivity is started from AppManager's current activity before this dialog
                // finishes.
                AppManager.getAppManager().OpenActivity(AppManager.getAppManager().currentActivity(), TaskActivity.class);
                finish();
                break;
        }
    }
}
