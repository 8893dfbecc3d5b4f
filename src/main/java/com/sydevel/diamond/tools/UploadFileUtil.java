/*
 * Uploads a recorded video or voice clip for a disclosure as a multipart POST built with xUtils.
 * uploadFile stores the context in the static mContext and picks the endpoint and fields from
 * uploadFlag. uploadMethod then sends the request. On success or failure it finishes an activity,
 * shows a toast and updates the revelation screens' load flags. The callback fires after the call
 * returns, so uploadMethod copies mContext at the moment the request is made.
 */
package com.sydevel.diamond.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.sydevel.diamond.activity.revelation.RevelationActivity;
import com.sydevel.diamond.activity.revelation.RevelationMineActivity;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class UploadFileUtil {

    /**
     * Shared by all calls. The toasts read its value when the callback fires, and a later
     * uploadFile call can replace that value first.
     */
    static Context mContext;

    public static void uploadFile(Context context, String userId, String path, String uploadFlag, int discloseId, int voiceLength, String videoImg) {
        mContext = context;
        String uploadHost = null;
        RequestParams params = new RequestParams();
        // equals is called on uploadFlag, so it must not be null. A flag other than "video" or
        // "voice" leaves uploadHost null and params empty, and both are still passed to
        // uploadMethod.
        if (uploadFlag.equals("video")) {
            uploadHost = Constant.DMS_URL + "/UploadVideo";
            params.addBodyParameter("userId", userId);
            // The video branch sends two files: the clip at path and a cover image at videoImg.
            // voiceLength is not sent in this branch.
            params.addBodyParameter("video", new File(path));
            // Numbers are sent as text; for example, discloseId 42 becomes "42".
            params.addBodyParameter("discloseId", discloseId + "");
            params.addBodyParameter("picture", new File(videoImg));

        } else if (uploadFlag.equals("voice")) {
            uploadHost = Constant.DMS_URL + "/UploadAudioFrequency";
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("voice", new File(path));
            params.addBodyParameter("discloseId", discloseId + "");
            // Only the voice branch sends voiceLength; videoImg is not used here.
            params.addBodyParameter("voiceLength", voiceLength + "");
        }
        uploadMethod(params, uploadHost);
    }

    /**
     * method describe： 上传文件操作（上传音频，视频）
     */

    public static void uploadMethod(RequestParams params, String uploadHost) {
        HttpUtils http = new HttpUtils();
        // Captured when the request is made, so the callback finishes this call's activity even if
        // a later uploadFile replaces mContext.
        final Context uploadContext = mContext;
        http.send(HttpRequest.HttpMethod.POST,
                uploadHost,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The activity that started the upload is finished; without one, the top activity is.
                        if (uploadContext instanceof Activity) {
                            ((Activity) uploadContext).finish();
                        } else {
                            AppManager.getAppManager().currentActivity().finish();
                        }
                        // The toast uses the static mContext as it is at callback time, not
                        // uploadContext.
                        ToastUtils.makeText(mContext, "发布成功", Toast.LENGTH_SHORT);
                        // Success sets only RevelationMineActivity's flag; RevelationActivity's
                        // flag is left as it was.
                        RevelationMineActivity.setLoadState(true);
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Logs the library's exception code and message before the screen closes.
                        Log.i("uploadlog-fail", error.getExceptionCode() + ":" + msg);
                        // The same activity is closed on failure as well, and both revelation
                        // screens are marked as not loaded.
                        if (uploadContext instanceof Activity) {
                            ((Activity) uploadContext).finish();
                        } else {
                            AppManager.getAppManager().currentActivity().finish();
                        }
                        ToastUtils.makeText(mContext, "发布失败", Toast.LENGTH_SHORT);
                        RevelationActivity.setLoadState(false);
                        RevelationMineActivity.setLoadState(false);

                    }
                }
        );
    }
}
