/*
 * Downloads a list of URLs one at a time on a background thread, giving each response body to that
 * task's callback and then handing all processed tasks to a single finish callback. Start hands
 * the list to a worker thread, which takes tasks from its head, records success or an error on
 * each, and moves it to the finished list.
 */
package com.sydevel.takeadvantage.utils;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpDownLoadTool {
	/**
	 * One download job; mbIsSuccess stays true unless Error is called.
	 */
	public static class DLTask {
		public String mstrUrl = "";
		public DownLoadTaskCB moDownLoadCB = null;
		public Boolean mbIsSuccess = true;
		public String mstrError = "";
		public void Error(String astrError) {
			mbIsSuccess = false;
			mstrError = astrError;
		}
	}
	
	public static abstract class DownLoadTaskCB {
		public abstract boolean onFinish(String astrJson);
	}
	public static abstract class DownLoadTaskFinishCB {
		public abstract boolean onFinish(List<DLTask> aoTaskList);
	}
	
	List<DLTask> moTaskList = null;
	
	/**
	 * Filled by the worker in processing order and cleared by each accepted Start.
	 */
	List<DLTask> moTaskListFinsh = new ArrayList<>();
	DownLoadTaskFinishCB moFinishCB = null;
	
	public HttpDownLoadTool(DownLoadTaskFinishCB aoFinishCB) {
		moFinishCB = aoFinishCB;
	}
	
	
	public void Finish() {
		if (moFinishCB != null) {
			moFinishCB.onFinish(moTaskListFinsh);
		}
	}
	
	/**
	 * Refuses while the current list still has entries. The passed list is emptied in place as
	 * tasks complete, so the caller's list ends empty.
	 */
	public Boolean Start(List<DLTask> aoList) {
		if (moTaskList != null && !moTaskList.isEmpty()) {
			return false;
		}
		moTaskList = aoList;
		moTaskListFinsh.clear();
		MyTread loThread = new MyTread();
		loThread.start();
		return true;
	}
	
	

	public class MyTread extends Thread {
		public void run() {
			Looper.prepare();
			// Download the queued tasks one by one, moving each into the finished list
			while (true) {
				if (moTaskList == null || moTaskList.isEmpty()) {
					break;
				}
				
				// Added before the request, so failed tasks are reported to the finish callback
				// too.
				moTaskListFinsh.add(moTaskList.get(0));
				
				URL loUrl;
				try {
					loUrl = new URL(moTaskList.get(0).mstrUrl);
					HttpURLConnection loConn = (HttpURLConnection) loUrl.openConnection();
					loConn.setRequestMethod("GET");  
					loConn.setConnectTimeout(5000);
					int code = loConn.getResponseCode();
					// Any other status, including other 2xx codes, is stored as an error, e.g.
					// "code = 404".
					if(code == 200){
						InputStream in = loConn.getInputStream();
						String json = StreamUtils.parserInputStream(in);
						if (moTaskList.get(0).moDownLoadCB != null) {
							moTaskList.get(0).moDownLoadCB.onFinish(json);
						}
					}else{
						moTaskList.get(0).Error("code = "+code);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					moTaskList.get(0).Error(e.toString());
				} catch (SocketTimeoutException e) {  
					e.printStackTrace(); 
					moTaskList.get(0).Error(e.toString());
				} catch (IOException e) {
					e.printStackTrace();
					moTaskList.get(0).Error(e.toString());
				}  
				moTaskList.remove(0);
			}
			// Runs on this worker thread, not the thread that called Start.
			Finish();
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
