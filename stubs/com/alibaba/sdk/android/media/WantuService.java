/*
 * Stand-in for Alibaba media's (Wantu) WantuService. There is no media cloud here: an upload copies
 * the file or bytes into the app's files dir, under wantu/<options dir>/<alias, else the file's own
 * name or the name given>, on a worker thread, then reports to the listener from that thread:
 * onUploading, then onUploadComplete, or onUploadFailed when
 * the copy cannot be made. upload returns the task id at once. The token is not checked. HTTP DNS
 * has nothing to do without a network; enableLog writes each upload to the device log (tag "Wantu").
 */
package com.alibaba.sdk.android.media;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WantuService {
	private static final String TAG = "Wantu";
	private static WantuService goInst = null;
	private static boolean gbLog = false;
	private static boolean gbHttpDns = false;

	private final ExecutorService moWorker = Executors.newSingleThreadExecutor();
	private Context moContext;

	private WantuService() {
	}

	public static void enableHttpDNS() {
		gbHttpDns = true;
	}

	public static void enableLog() {
		gbLog = true;
	}

	public static synchronized WantuService getInstance() {
		if (goInst == null) {
			goInst = new WantuService();
		}
		return goInst;
	}

	public void asyncInit(Context aoContext) {
		moContext = aoContext.getApplicationContext() != null ? aoContext.getApplicationContext() : aoContext;
	}

	public String upload(final File aoFile, final UploadOptions aoOptions, final UploadListener aoListener,
			String astrToken) {
		final String lstrName = aoOptions.getAliases() != null ? aoOptions.getAliases() : aoFile.getName();
		return start(lstrName, aoOptions, aoListener, new Source() {
			@Override
			public InputStream open() throws IOException {
				return new FileInputStream(aoFile);
			}
		});
	}

	public String upload(final byte[] aaData, String astrName, UploadOptions aoOptions, UploadListener aoListener,
			String astrToken) {
		final String lstrName = aoOptions.getAliases() != null ? aoOptions.getAliases() : astrName;
		return start(lstrName, aoOptions, aoListener, new Source() {
			@Override
			public InputStream open() {
				return new java.io.ByteArrayInputStream(aaData);
			}
		});
	}

	private interface Source {
		InputStream open() throws IOException;
	}

	private String start(final String astrName, UploadOptions aoOptions, final UploadListener aoListener,
			final Source aoSource) {
		final UploadTask loTask = new UploadTask(UUID.randomUUID().toString());
		final String lstrDir = aoOptions.getDir() == null ? "" : aoOptions.getDir();
		moWorker.execute(new Runnable() {
			@Override
			public void run() {
				if (aoListener != null) {
					aoListener.onUploading(loTask);
				}
				try {
					File loDir = new File(new File(moContext.getFilesDir(), "wantu"), lstrDir);
					if (!loDir.isDirectory() && !loDir.mkdirs()) {
						throw new IOException("cannot make " + loDir);
					}
					File loCopy = new File(loDir, astrName);
					copy(aoSource, loCopy);
					String lstrStored = (lstrDir.endsWith("/") ? lstrDir : lstrDir + "/") + astrName;
					if (gbLog) {
						Log.d(TAG, "stored " + lstrStored + " at " + loCopy);
					}
				} catch (IOException e) {
					if (gbLog) {
						Log.d(TAG, "upload failed: " + e);
					}
					if (aoListener != null) {
						aoListener.onUploadFailed(loTask, new FailReason(e.toString()));
					}
					return;
				}
				if (aoListener != null) {
					aoListener.onUploadComplete(loTask);
				}
			}
		});
		return loTask.getTaskId();
	}

	private static void copy(Source aoSource, File aoTarget) throws IOException {
		InputStream loIn = aoSource.open();
		try {
			OutputStream loOut = new FileOutputStream(aoTarget);
			try {
				byte[] laBuffer = new byte[8192];
				int liRead;
				while ((liRead = loIn.read(laBuffer)) != -1) {
					loOut.write(laBuffer, 0, liRead);
				}
			} finally {
				loOut.close();
			}
		} finally {
			loIn.close();
		}
	}
}
