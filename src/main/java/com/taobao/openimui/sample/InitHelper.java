/*
 * Runs IM SDK setup only in the main process, in this order: custom settings, then initialization
 * through the login helper singleton, then SDK log output.
 */
package com.taobao.openimui.sample;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;

public class InitHelper {
    public static void initYWSDK(Application application){

        if(SysUtil.isMainProcess(application)){
            CustomSampleHelper.initCustom();
            LoginSampleHelper.getInstance().initSDK_Sample(application);
            YWAPI.enableSDKLogOutput(true);
        }

    }
}
