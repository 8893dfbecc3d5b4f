/*
 * Takes the scanned code from the "scanCode" extra and lets the user type a verification code on
 * the on-screen VirtualKeyboardView, with the system keyboard suppressed. The header's feedback
 * button sends both as request "10029". The reply either shows an error dialog, or credits the
 * coin to the stored score or gold by cointype and shows a success dialog. The success dialog's
 * button opens ZxingWebActivity with the result and closes this screen. A TextWatcher greys out
 * the feedback button while the field is empty.
 */
package com.sydevel.diamond.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.utils.ScanningRequest;
import com.sydevel.diamond.utils.ScanningResult;
import com.sydevel.diamond.view.ScanCodeDlg;
import com.sydevel.diamond.view.VirtualKeyboardView;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class VerificationScanCode extends HeadBaseActivity {

    /**
     * Stays null when the intent has no extras, and is "" when the extras lack "scanCode".
     */
    private String mScanCode;
    private VirtualKeyboardView virtualKeyboardView;
    private GridView gridView;
    private Animation enterAnim;
    private Animation exitAnim;
    private EditText mEtCode;
    /**
     * Key labels indexed by grid position; read in onItemClickListener under "name".
     */
    private ArrayList<Map<String, String>> valueList;
    private ScanningResult scanningResult;

    @Override
    public void appHead ( View view ) {
        // login_text acts as a cancel button, and feedback as the submit button that starts out
        // grey.
        login_text.setVisibility(View.VISIBLE);
        login_text.setText(getResources().getString(R.string.cancel));
        login_text.setOnClickListener(this);
        feedback.setVisibility(View.VISIBLE);
        feedback.setText(getResources().getString(R.string.verification));
        feedback.setTextColor(getResources().getColor(R.color.lightgray));
        feedback.setOnClickListener(this);
    }

    @Override
    public void initReplaceView () {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.verification_scan_code, null);
        base_content.addView(view);
        initAnim();
        mEtCode = (EditText) findViewById(R.id.et_code);
        virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
        // initKeyBoard reads mEtCode, so it must be assigned before the keyboard is set up.
        virtualKeyboardView.startAnimation(enterAnim);
        initKeyBoard();
        // Fetched after initKeyBoard and before any key can be tapped, because the click handler
        // reads it.
        valueList = virtualKeyboardView.getValueList();
        if ( getIntent().getExtras() != null ) {
            mScanCode = getIntent().getExtras().getString("scanCode", "");
        }
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged ( CharSequence s, int start, int before, int count ) {
                // The button is grey and not clickable when the field is empty, and white and
                // clickable as soon as it has text.
                if ( TextUtils.isEmpty(mEtCode.getText().toString()) ) {
                    feedback.setTextColor(getResources().getColor(R.color.lightgray));
                    feedback.setClickable(false);
                } else {
                    feedback.setTextColor(Color.WHITE);
                    feedback.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged ( Editable s ) {

            }
        });
    }

    @Override
    public void onClick ( View view ) {
        switch ( view.getId() ) {
            case R.id.login_text:
                CloseActivity();
                break;
            case R.id.feedback:
                // requestCode sends nothing for empty text, whatever state the button is in.
                requestCode();
                break;
        }
    }

    @Override
    public void OnMessage ( String astrMessage, String astrJson ) {
        super.OnMessage(astrMessage, astrJson);

        if ( astrMessage.equals("10029") ) {
            if ( !astrJson.isEmpty() ) {
                scanningResult = NewOnce.gson().fromJson(astrJson, ScanningResult.class);
                // A non-empty errorMsg shows only the failure dialog; its button does nothing
                // beyond closing it.
                if ( !TextUtils.isEmpty(scanningResult.p.errorMsg) ) {
                    String errorMsg = scanningResult.p.errorMsg;
                    ScanCodeDlg errorDlg = new ScanCodeDlg(mContext);
                    errorDlg.showImageDlg(R.drawable.dlg_failed, "非常遗憾", errorMsg);
                    errorDlg.setBtn1("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick ( DialogInterface dialog, int which ) {

                        }
                    });
                    errorDlg.show();
                } else {
                    // The coin is applied only when it parses above zero. cointype 1 adds it to
                    // the score as an int (score 100 plus coin "20" gives 120). cointype 2 adds it
                    // to gold as a float, and any other type changes nothing locally.
                    if (String_U.Sring2Float(scanningResult.p.coin, 0) > 0) {
                        int scoreNum = UserDataMgr.getUserScore();
                        double userGold = UserDataMgr.getUserGold();
                        if ( scanningResult.p.cointype == 1 ) {
                            int scoreCoin = String_U.Sring2Int(scanningResult.p.coin, 0);
                            UserDataMgr.setUserInfo_Score(scoreNum + scoreCoin);
                        } else if ( scanningResult.p.cointype == 2 ) {
                            double goldCoin = String_U.Sring2Float(scanningResult.p.coin, 0);
                            UserDataMgr.setUserInfo_Gold(userGold + goldCoin);
                        }
                    }
                   // The success dialog is shown even when no coin was credited.
                   ScanCodeDlg passDlg = new ScanCodeDlg(mContext);
                    passDlg.showImageDlg(R.drawable.dlg_pass, "恭喜您", scanningResult.p.tips);
                    passDlg.setBtn1("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick ( DialogInterface dialog, int which ) {
                            // The bundle reads the scanningResult field when the button is
                            // clicked, so it holds the most recent reply.
                            Bundle bundle = new Bundle();
                            bundle.putString("img", scanningResult.p.img);
                            bundle.putInt("coinType", scanningResult.p.cointype);
                            bundle.putString("coin", scanningResult.p.coin);
                            OpenActivity(mContext, ZxingWebActivity.class, bundle);
                            // The result screen opens first, then this screen closes, so the user
                            // does not return to the code entry.
                            CloseActivity();
                        }
                    });
                    passDlg.show();
                }
            }
        }
    }

    private void requestCode () {
        String etCode = mEtCode.getText().toString();
        if ( !TextUtils.isEmpty(etCode) ) {
            ScanningRequest scanningRequest = new ScanningRequest();
            scanningRequest.p.userId = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
            // Sent together with the typed code. mScanCode may be null or "" if the extra was
            // missing.
            scanningRequest.p.qrCode = mScanCode;
            scanningRequest.p.vryCode = etCode;
            String json = NewOnce.newGson().toJson(scanningRequest);
            HttpMessageTool.GetInst().Request("10029", json, "10029");
        }
    }

    private void initAnim () {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    private void initKeyBoard () {
        // At SDK level 10 or lower, input type TYPE_NULL stops the soft keyboard. Above that, the
        // window hides it and setShowSoftInputOnFocus(false) is called through reflection.
        if ( Build.VERSION.SDK_INT <= 10 ) {
            mEtCode.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mEtCode, false);
            } catch ( Exception e ) {
                // A reflection failure is only printed, and keyboard setup carries on.
                e.printStackTrace();
            }
        }
        gridView = virtualKeyboardView.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick ( AdapterView<?> adapterView, View view, int position, long id ) {
            // Positions 0–8 and 10 append that key's label, and 9 does the same in its own branch.
            // Position 11 removes the last character, so "12" becomes "1", and higher positions do
            // nothing. Each edit trims the current text first and puts the cursor at the end.
            if ( position < 11 && position != 9 ) {    //点击0~9按钮
                String amount = mEtCode.getText().toString().trim();
                amount = amount + valueList.get(position).get("name");
                mEtCode.setText(amount);
                Editable ea = mEtCode.getText();
                mEtCode.setSelection(ea.length());
            } else {
                if ( position == 9 ) {
                    String amount = mEtCode.getText().toString().trim();
                    amount = amount + valueList.get(position).get("name");
                    mEtCode.setText(amount);
                    Editable ea = mEtCode.getText();
                    mEtCode.setSelection(ea.length());
                }
                if ( position == 11 ) {      //点击退格键
                    String amount = mEtCode.getText().toString().trim();
                    // Backspace on an empty field leaves it unchanged.
                    if ( amount.length() > 0 ) {
                        amount = amount.substring(0, amount.length() - 1);
                        mEtCode.setText(amount);
                        Editable ea = mEtCode.getText();
                        mEtCode.setSelection(ea.length());
                    }
                }
            }
        }
    };
}
