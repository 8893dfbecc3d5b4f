/*
 * Shows the signed-in user's real-name verification status inside the shared header layout that
 * HeadBaseActivity supplies. initReplaceView inflates the content into base_content and binds the
 * views. getStatus then reads idcardVerify from UserDataMgr's cached user info and picks one of
 * three displays. The pending and approved displays show the masked ID number and the name. The
 * rejected display swaps in the failure layout with the server's error message and enables the
 * resubmit button, whose clicks arrive in onClick with the header buttons.
 */
package com.sydevel.takeadvantage.activity.personalcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.utils.AppManager;

public class IdentityCheck extends HeadBaseActivity {

    private ImageView examine_img;
    private TextView examine_text, failed_reason,apply_btn;
    private TextView real_name;
    private TextView id_card;
    private TextView examine_state;
    String idCard, subIdCard;
    private LinearLayout examine_layout,examine_failed_layout;

    /**
     * The back button and login_text only close the screen. Resubmit opens the certification form
     * and then closes this status page. The header's right button opens ErnieRecordActivity with
     * an int extra "prize" of 32.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            case R.id.login_text:
                CloseActivity();
                break;
            case R.id.apply_btn://重新提交
                OpenActivity(mContext, CertificattionActivity.class);
                CloseActivity();
                break;
            case R.id.btn_top_right://说明
                Bundle bundle = new Bundle();
                bundle.putInt("prize", 32);
                AppManager.getAppManager().OpenActivity(mContext, ErnieRecordActivity.class, bundle);
                break;
        }
    }

    /**
     * Sets up the shared header with a right button labelled 说明 (explanation), a visible back
     * button and the title 实名认证 (real-name verification). Both buttons route to onClick.
     */
    @Override
    public void appHead(View view) {
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("说明");
        btn_right.setOnClickListener(this);

        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        top_text.setText("实名认证");
    }

    /**
     * initViews must run before getStatus, because getStatus writes into the view fields that
     * initViews assigns.
     */
    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_identity_check, null);
        base_centent.addView(view);
        initViews();
        getStatus();
    }

    /**
     * By the texts each branch sets, 0 is under review, 1 is approved and 2 is rejected. Any other
     * value leaves the inflated defaults, with apply_btn still hidden.
     */
    private void getStatus() {
        int status=UserDataMgr.getGoUserInfo().p.idcardVerify.verifyStatus;
        switch (status)
        {
            case 0:
                examine_layout.setVisibility(View.VISIBLE);
                examine_failed_layout.setVisibility(View.GONE);
                idCard = UserDataMgr.getGoUserInfo().p.idcardVerify.idNo;
                // Keeps only the last four characters, so idNo must be non-null and at least four
                // long. For example, an 18-character number ending 1234 shows as fourteen
                // asterisks followed by 1234.
                subIdCard = idCard.substring(idCard.length() - 4, idCard.length());
                id_card.setText("**************" + subIdCard);
                real_name.setText(UserDataMgr.getGoUserInfo().p.idcardVerify.userName);
                examine_img.setBackgroundResource(R.drawable.examining);
                examine_text.setText("审核中，请您耐心等待...");
                examine_state.setText("审核中");
                break;
            case 1:
                examine_layout.setVisibility(View.VISIBLE);
                examine_failed_layout.setVisibility(View.GONE);
                idCard = UserDataMgr.getGoUserInfo().p.idcardVerify.idNo;
                subIdCard = idCard.substring(idCard.length() - 4, idCard.length());
                id_card.setText("**************" + subIdCard);
                real_name.setText(UserDataMgr.getGoUserInfo().p.idcardVerify.userName);
                examine_img.setBackgroundResource(R.drawable.examine_success);
                examine_text.setText("恭喜您，已经通过身份验证！！");
                examine_text.setTextColor(Color.parseColor("#f76e62"));
                examine_state.setText("已通过");
                break;
            case 2:
                // In the rejected state no name or ID is filled and examine_state is left
                // untouched. apply_btn is made visible and wired only here, so resubmission is
                // offered only after a rejection.
                examine_layout.setVisibility(View.GONE);
                examine_failed_layout.setVisibility(View.VISIBLE);
                examine_img.setBackgroundResource(R.drawable.examine_fail);
                examine_text.setText("对不起，您本次没有通过审核！");
                examine_text.setTextColor(Color.parseColor("#adacad"));
                failed_reason.setText(UserDataMgr.getGoUserInfo().p.idcardVerify.errorMsg);
                apply_btn.setVisibility(View.VISIBLE);
                apply_btn.setOnClickListener(this);
                break;
        }
    }

    private void initViews() {
        examine_img = (ImageView) $(R.id.examine_img);
        examine_text = (TextView) $(R.id.examine_text);
        failed_reason = (TextView) $(R.id.failed_reason);
        apply_btn=(TextView)$(R.id.apply_btn);
        // Hidden by default so that only the rejected branch of getStatus can reveal it.
        apply_btn.setVisibility(View.GONE);
        real_name = (TextView) $(R.id.real_name);
        id_card = (TextView) $(R.id.id_card);
        examine_state = (TextView) $(R.id.examine_state);
        examine_layout = (LinearLayout) $(R.id.examine_layout);
        examine_failed_layout=(LinearLayout)$(R.id.examine_failed_layout);
    }
}
