/*
 * A reusable prompt dialog with two layouts in one view tree: a title block with two lines and an
 * icon, or two lines of plain content text, each on a chosen background. Callers pick a style with
 * showTitleDlg or showImageDlg, then label and wire the buttons with setBtn1 and setBtn2. None of
 * these methods displays the dialog, so the caller still calls the Dialog's own show(). Every
 * setter returns the same instance so the calls can be chained.
 */
package com.sydevel.diamond.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;

/**
 * @explain 扫码提示弹出框，可显示标题样式或文字内容样式
 */

public class ScanCodeDlg extends Dialog {
    private RelativeLayout mRlTitleBg;
    private LinearLayout mLlTitle;
    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private ImageView mIvTitle;
    private final TextView mTvContent1;
    private final TextView mTvContent2;
    private Button mBtnScan1;
    private Button mBtnScan2;

    public ScanCodeDlg(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.scan_code_dlg);
        mRlTitleBg = (RelativeLayout) findViewById(R.id.rl_title_bg);
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title_content);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        mIvTitle = (ImageView) findViewById(R.id.iv_title);
        mTvContent1 = (TextView) findViewById(R.id.tv_content1);
        mTvContent2 = (TextView) findViewById(R.id.tv_content2);
        mBtnScan1 = (Button) findViewById(R.id.btn_scan1);
        mBtnScan2 = (Button) findViewById(R.id.btn_scan2);
        // Touching outside the window leaves the dialog open; the button handlers set in setBtn1
        // and setBtn2 dismiss it.
        setCanceledOnTouchOutside(false);
    }
    /**
     * Shows the title block and both buttons, with resourceId1 as the background drawable and
     * resourceId2 as the icon. Neither this method nor showImageDlg hides views the other made
     * visible, so calling both on one instance shows both styles.
     */
    public ScanCodeDlg showTitleDlg(int resourceId1, String title1,String title2,int resourceId2) {
        mRlTitleBg.setBackgroundResource(resourceId1);
        mLlTitle.setVisibility(View.VISIBLE);
        mTvTitle1.setText(title1);
        mTvTitle2.setText(title2);
        mIvTitle.setImageResource(resourceId2);
        mBtnScan1.setVisibility(View.VISIBLE);
        mBtnScan2.setVisibility(View.VISIBLE);
      return this;
    }
    /**
     * Shows the two content lines but only the first button; the second button keeps whatever
     * visibility it already had.
     */
    public ScanCodeDlg showImageDlg(int resourceId1, String content1, String content2) {
        mRlTitleBg.setBackgroundResource(resourceId1);
        mTvContent1.setVisibility(View.VISIBLE);
        mTvContent2.setVisibility(View.VISIBLE);
        mTvContent1.setText(content1);
        mTvContent2.setText(content2);
        mBtnScan1.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The handler dismisses first and then reports BUTTON_POSITIVE to the listener, so a null
     * listener leaves a button that only closes the dialog. Calling this again replaces the
     * earlier handler.
     */
    public ScanCodeDlg setBtn1(String Btn1, final DialogInterface.OnClickListener listener) {
        mBtnScan1.setText(Btn1);
        mBtnScan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(ScanCodeDlg.this, Dialog.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }

    /**
     * Works like setBtn1 but reports BUTTON_NEGATIVE, so one shared listener can tell the two
     * buttons apart by its which argument.
     */
    public ScanCodeDlg setBtn2(String Btn2, final DialogInterface.OnClickListener listener) {
        mBtnScan2.setText(Btn2);
        mBtnScan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(ScanCodeDlg.this, Dialog.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }

    /**
     * Exposes the buttons so callers can change them beyond the text and click handling set here.
     */
    public Button getBtnScan1() {
        return mBtnScan1;
    }

    public Button getBtnScan2() {
        return mBtnScan2;
    }

}
