/*
 * Wraps an image-upload SDK behind a lazily created singleton. initAlibabaSDK fills the shared
 * static wantuService, either uploadFile overload then sends a file or byte array into "/goldtask"
 * with the token from Constant, and createListener maps the SDK's outcome to OnFinish codes 0
 * (complete), 1 (failed) or 2 (cancelled). Each upload overwrites the instance's mTaskId and
 * moWantuListener. A static helper also grabs one video frame as a Bitmap.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;

import java.io.File;
import java.io.FileDescriptor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WantuUtil {
    private static  WantuUtil goInst = null;
    static final String TAG = "Utils";
    public static final String DIRECTORY;

    static {
        String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .toString();
        // Computed once at class load, as the public DCIM folder plus "/Camera".
        DIRECTORY = DCIM + "/Camera";
    }

    public static final ExecutorService SERVICE = Executors.newCachedThreadPool();
    public static WantuService wantuService;
    public UploadListener mListener;
    public String mTaskId;
    public static final String NAMESPACE = "media.example";

    WantuUtilListener moWantuListener;

    public static WantuUtil getInst() {
        // Created on the first call; every later call returns that same instance.
        if(goInst == null) {
            goInst = new WantuUtil();
        }
        return  goInst;
    }

    /**
     * filePath takes priority, and fd is read only when filePath is null; timeUs is in
     * microseconds, and null is returned whenever the source or frame cannot be read, since every
     * Throwable is swallowed.
     */
    public static Bitmap createVideoThumbnail(String filePath, FileDescriptor fd, long timeUs) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (filePath != null) {
                retriever.setDataSource(filePath);
            } else {
                retriever.setDataSource(fd);
            }
            bitmap = retriever.getFrameAtTime(timeUs);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (Throwable ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // Runs in finally, so the retriever is freed on both the success and the failure
                // paths.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    public interface WantuUtilListener {
        public void OnFinish(int result, String info);
    }

    /**
     * Uploads a file by path into the "/goldtask" directory under the alias imgName.
     * initAlibabaSDK must run first, or wantuService is still null.
     */
    public void uploadFile(String imgPath, String imgName, WantuUtilListener callback) {

        // A null or empty path, or a file that does not exist, returns without uploading and
        // without ever calling callback.
        if (!TextUtils.isEmpty(imgPath)) {
            moWantuListener = callback;
            File uploadFile = new File(imgPath);
            try {
                if (!uploadFile.exists()) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            String token = Constant.WANTU_TOKEN;
            UploadOptions otp = new UploadOptions.Builder()
                    .dir("/goldtask")
                    .aliases(imgName)
                    .build();
            // Stores the SDK's task id; the listener clears it on completion or cancel but leaves
            // it set after a failure.
            mTaskId = wantuService.upload(uploadFile, otp, createListener(callback), token);
        }
    }

    public void uploadFile(byte[] imgBtye, String imgName, WantuUtilListener callback) {

        // A null or zero-length array is ignored with no callback; unlike the path overload,
        // imgName is passed as the upload name rather than as an alias.
        if (imgBtye != null && imgBtye.length > 0) {
            moWantuListener = callback;
            String token = Constant.WANTU_TOKEN;
            UploadOptions otp = new UploadOptions.Builder().dir("/goldtask")
                    .build();
            mTaskId = wantuService.upload(imgBtye, imgName, otp, createListener(callback), token);
        }
    }

    public void initAlibabaSDK(Context context) {
        WantuService.enableHttpDNS();
        WantuService.enableLog();

        // Assigns the static field, so one initialisation serves every uploadFile call.
        wantuService = WantuService.getInstance();
        wantuService.asyncInit(context);

        WantuService.enableLog();
    }

    /** Each upload gets its own listener, which reports to that upload's callback. */
    private UploadListener createListener(final WantuUtilListener callback) {
        return new UploadListener() {

            //成功上传
            public void onUploadComplete(UploadTask task) {
                // callback must be non-null, because each outcome is reported through it.
                callback.OnFinish(0, "OK");
                mTaskId = null;
            }
            //上传失败
            @Override
            public void onUploadFailed(UploadTask task, FailReason failReason) {
                callback.OnFinish(1, failReason.toString());
            }
            //上传中
            @Override
            public void onUploading(UploadTask task) {
            }

            // onUploading is left empty, so no progress reaches callback; only the three final
            // outcomes do.
            @Override
            public void onUploadCancelled(UploadTask task) {
                callback.OnFinish(2, "Cancel");
                mTaskId = null;
            }
        };
    }
}
