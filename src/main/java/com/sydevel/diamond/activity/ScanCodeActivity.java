/*
 * A screen with a scan icon. A tap first checks the camera by opening and releasing it, then
 * either starts MipcaActivityCapture or shows a dialog that can send the user to system settings.
 * The screen registers on AppBus when its view is built and unregisters in onDestroy. While
 * registered, a ScanCodeData event opens VerificationScanCode with the scanned text under
 * "scanCode". Pressing back twice within two seconds closes all activities.
 */
package com.sydevel.diamond.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.diamond.bean.ScanCodeData;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.qr_codescan.MipcaActivityCapture;
import com.sydevel.takeadvantage.utils.AppBus;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.squareup.otto.Subscribe;

public class ScanCodeActivity extends HeadBaseActivity {

    private long mExitTime;
    SweetAlertDialog sad;
    /**
     * Choice 1 opens system settings and then dismisses the dialog, choice 2 only dismisses it,
     * and any other value does nothing. sad is assigned in onClick before the dialog is shown, so
     * it is set by the time this runs.
     */
    SweetAlertDialogUtil.SweetAlertDlgOnClick onClickSad = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
        @Override
        public void onClick ( int aiClick ) {
            switch ( aiClick ) {
                case 1:
                    Intent intent = new Intent("android.settings.SETTINGS");
                    mContext.startActivity(intent );
                    sad.dismiss();
                    break;
                case 2:
                    sad.dismiss();
                    break;

            }
        }
    };

    @Override
    public void appHead ( View view ) {
        top_text.setVisibility(View.VISIBLE);
        top_text.setText(getResources().getString(R.string.scan_code));
    }

    @Override
    public void initReplaceView () {
        // Registration starts delivery of ScanCodeData to scanCodeEvent; it is paired with the
        // unregister in onDestroy.
        AppBus.getInstance().register(this);
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activity_scan_code, null);
        base_content.addView(view);
        ImageView ivScan = (ImageView) findViewById(R.id.iv_scan);
        ivScan.setOnClickListener(this);
    }

    @Override
    public void onClick ( View view ) {
        switch ( view.getId() ) {
            case R.id.iv_scan:
                // The camera is checked on each tap, so a permission granted in settings takes
                // effect on the next tap.
                if ( isCameraUseable() == true ) {
                    OpenActivity(this, MipcaActivityCapture.class);
                } else {
                    sad = SweetAlertDialogUtil.sweetChoose(this,
                            "相机权限已关闭,去开启(设置-权限管理)", onClickSad, 2);
                    sad.show();

                    // These settings are applied after show().
                    sad.setCustomImage(R.drawable.fixed_head_img);
                    sad.showContentText(true);
                    sad.showCancelButton(true);
                }
                break;
        }
    }

    //在需要开启相机的地方
    public boolean isCameraUseable () {
        // Camera.open() throws when the camera is busy or not permitted, and returns null when
        // there is no back-facing camera. The getParameters call then fails, and the catch turns
        // either case into false.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch ( Exception e ) {
            canUse = false;
        }
        if ( mCamera != null ) {
            try {
                // The camera is released straight away so the capture screen can open it again.
                mCamera.release();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        return canUse;
    }

    @Subscribe
    public void scanCodeEvent ( ScanCodeData data ) {
        String scanStr = data.getScanStr();
        Bundle bundle = new Bundle();
        bundle.putString("scanCode", scanStr);
        // Opened with the scanned text so the code can be checked there.
        OpenActivity(this, VerificationScanCode.class, bundle);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    /**
     * 按两次退出程序
     */
    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            // With the first press at 10000 ms, the difference from the initial 0 is over 2000, so
            // a toast is shown and mExitTime becomes 10000. A second press at 11500 gives 1500, so
            // every activity is finished.
            if ( System.currentTimeMillis() - mExitTime > 2000 ) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                AppManager.finishAllActivity2();
            }
            return true;
        } else if ( keyCode == KeyEvent.KEYCODE_MENU ) {
            // The menu key is consumed and does nothing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
