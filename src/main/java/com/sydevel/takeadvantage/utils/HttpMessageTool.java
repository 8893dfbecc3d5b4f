/*
 * Sends HTTP requests keyed by a message ID and reports each response over a local broadcast.
 * Request drops an ID that already has a busy task; otherwise it takes an idle HttpTask from a
 * shared pool and hands it to HttpConnectTool. Each response runs through CheckError. A clean
 * response goes to HttpMessageFactory and is broadcast with the caller's callback message, while
 * an error response is broadcast as "HttpMsgError" with its code. A context must be passed to the
 * constructor before GetInst returns an instance, and counts set by AbortMsgError silence error
 * dialogs for an ID.
 */
package com.sydevel.takeadvantage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.activity.DiamondLoginActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.httpHandler.HttpMessageFactory;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//按消息ID发送网络请求，结果通过本地广播回调
public class HttpMessageTool {
		
	/**
	 * Pooled request holder whose mbIsUsing flag marks it busy until Recycle clears it; as an
	 * inner class it reads and writes the outer moCentext and mstrErrorcode.
	 */
	class HttpTask 
		implements HttpConnectTool.ConnectListener
	{
		public String mstrMessageID="";
		public String moJsonStr="";
		public String moCBMessage="";
		public Boolean mbIsUsing=false;
		
		public LocalBroadcastManager moLocalBroadCast=null;	
		
		public HttpTask(){
			
		}
		
		/**
		 * Returns true when the text has no errorCode, and also when the code's description is
		 * empty; code 90, or any code with a description, returns false.
		 */
		private boolean CheckError(String aHttpMsg) {
			boolean ibRet = true;
			String lstrSub;
			int liPos = 0;
			liPos = aHttpMsg.indexOf("errorCode");
			if (liPos < 0) {
				ibRet = true;
			} else {
				// Skips the 11 characters of errorCode plus the two that follow it, then takes
				// everything up to the next comma as the code. If no comma follows, the code
				// ends at the closing brace or at the end of the text.
				lstrSub = aHttpMsg.substring(liPos + 11);
				liPos = lstrSub.indexOf(",");
				if (liPos < 0)
					liPos = lstrSub.indexOf("}");
				if (liPos < 0)
					liPos = lstrSub.length();
				lstrSub = lstrSub.substring(0, liPos);
				String lError = PullErrorParser.getInst().getErrorDesc(lstrSub);
				// Kept on the outer object so the error broadcast in DoSuccess can send it.
				mstrErrorcode = lstrSub;
				if (mstrErrorcode.equals("90")) {
					Activity loAt = AppManager.getAppManager().currentActivity();
					// With no activity, or when already on the login screen, the response just
					// fails without a redirect.
					if(loAt ==null ||loAt.getClass().equals(DiamondLoginActivity.class))
					{
						ibRet = false;
					}
					else
					{
						//防止多次弹出
						int liTagnum = UserDataMgr.getTagNum();
						// The tag number is set to 1 right after the redirect, so later code-90
						// responses fail quietly while it stays at 1 or more.
						if(liTagnum < 1)
						{
							//关闭当前activity，打开登陆activity
							ToastUtils.makeText(moCentext, "由于您长时间未操作，为保护您的帐号安全，请您重新登录", 1);
					    	AppManager.getAppManager().finishActivity();
					    	Bundle bundle = new Bundle();
							bundle.putInt("1", 1);
					 	    AppManager.getAppManager().OpenActivity(moCentext ,DiamondLoginActivity.class, bundle);
					 	    UserDataMgr.setTagNum(1);//让该方法只被执行一次
						}
						ibRet = false;
					}
				} else {
					SweetAlertDialogUtil.SweetAlertDlgOnClick ld = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

						@Override
						public void onClick(int aiClickIndex) {
							switch (aiClickIndex) {
							case 1:
								if (moSDlg != null) {
									moSDlg.dismiss();
									moSDlg = null;
								}
								break;
							}
						}
					};
					if (false == lError.isEmpty()) {
						// Each suppressed error uses up one count; a count of 2 becomes 1, and a
						// count of 1 removes the entry.
						Integer loAbortTimes = moAbortError.get(mstrMessageID);
						if(loAbortTimes != null && loAbortTimes > 0)
						{
							loAbortTimes = loAbortTimes - 1;
							if(loAbortTimes<=0)
								moAbortError.remove(mstrMessageID);
							else
								moAbortError.put(mstrMessageID, loAbortTimes);
							ibRet = false;
						}
						else
						{
							Activity loAt = AppManager.getAppManager()
									.currentActivity();
		
							if (loAt != null && loAt.isFinishing())
								ibRet = false;//嗯，为了防止自动退出了界面还在弹窗
							else			
							{	
								moSDlg = SweetAlertDialogUtil.sweetError(loAt, "错误",lError, null, 1);
								if (moSDlg != null) {
									// For codes 6, 3 and 4 the dialog is built and stored but not
									// shown.
									if(!lstrSub.equals("6") && !lstrSub.equals("3") && !lstrSub.equals("4"))
										moSDlg.show();
								}
								ibRet = false;
							}
						}
					}
				}
			}
			return ibRet;
		}
		private void DoSuccess(String result) {
			LogUtil.i("ret  " + result);
			if(CheckError(result)){
				HttpMessageFactory.GetInst().HandlerMessage(mstrMessageID, result);
				if (moLocalBroadCast != null) {
					Intent intent = new Intent("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST");
		        	intent.putExtra("message", moCBMessage);
		        	intent.putExtra("json", result);
		        	moLocalBroadCast.sendBroadcast(intent);
				}
				
				// A clean response also uses up one count, so a count covers the next response
				// whichever way it ends.
				Integer loAbortTimes = moAbortError.get(mstrMessageID);
				if(loAbortTimes != null && loAbortTimes > 0)
				{
					loAbortTimes = loAbortTimes - 1;
					if(loAbortTimes<=0)
						moAbortError.remove(mstrMessageID);
					else
						moAbortError.put(mstrMessageID, loAbortTimes);
				}
				Recycle();
			}
			else
			{
				Intent intent = new Intent("com.jsjy.broadcasttest.LOCAL_HTTP_BROADCAST");
	        	intent.putExtra("message", "HttpMsgError");
	        	intent.putExtra("errorCode", mstrErrorcode);
	        	intent.putExtra("json", result);
	        	moLocalBroadCast.sendBroadcast(intent);
	        	Recycle();
			}
		}

		/**
		 * Frees the task for reuse; its message ID stays, but FindMsg only matches busy tasks.
		 */
		public void Recycle()
		{
			mbIsUsing = false;
			moJsonStr = "";
		}
		
		@Override
		public void contectStarted() {
			
		}

		@Override
		public void contectSuccess(String rspmsg) {
			DoSuccess(rspmsg);
		}

		@Override
		public void contectFailed(String errorid, String msg) {
			// A failed connection only frees the task and sends no broadcast.
			Recycle();
		}
	}
	
	private static HttpMessageTool goHMTInst = null;
	/**
	 * Shared by all instances; tasks are added but never removed.
	 */
	private static List<HttpTask> moList=new ArrayList<HttpTask>();
	private static Map<String, Class> moProMap= new HashMap<String, Class>();
	private static SweetAlertDialog moSDlg = null;
	/**
	 * Message ID to number of coming errors whose dialog is skipped.
	 */
	private static Map<String,Integer> moAbortError = new HashMap<String,Integer>();//自动忽略错误的次数
	private Context moCentext=null;
	private LocalBroadcastManager moLocalBroadCast=null;
	private String mstrErrorcode = "";
	
	/**
	 * A null context returns early, leaving any earlier instance in place for GetInst.
	 */
	public HttpMessageTool(Context aoContext)
	{
		if(aoContext == null)
		{
			LogUtil.e("HttpMessageTool init Failed !");
			return ;
		}
		moCentext=aoContext;
		Init();
		HttpMessageTool.goHMTInst=this;
		moLocalBroadCast = LocalBroadcastManager.getInstance(moCentext);
	}
	/**
	 * Each call adds one; two calls for the same ID skip two error dialogs.
	 */
	public static void AbortMsgError(String astrMsgId)
	{
		Integer loTimes = moAbortError.get(astrMsgId);
		if(loTimes==null)
			moAbortError.put(astrMsgId, 1);
		else
			moAbortError.put(astrMsgId, loTimes + 1);
	}
	private void SendCBMessage(String astrMsg)
	{
		if(moLocalBroadCast!=null)
		{
			Intent loMessage=new Intent(astrMsg);
			moLocalBroadCast.sendBroadcast(loMessage);
		}
	}
	/**
	 * Reuses the first idle task, or appends a new one that is wired to this instance's broadcast
	 * manager.
	 */
	public HttpTask GetTask()
	{
		HttpTask loRet=null;
		
		for(int i=0;i<moList.size();i++)
		{
			if(moList.get(i).mbIsUsing==false)
			{
				loRet=moList.get(i);
				break;
			}
		}
		if(loRet==null)
		{
			loRet=(HttpTask) new HttpTask();
			loRet.moLocalBroadCast=moLocalBroadCast;
			moList.add(loRet);
		}
		
		return loRet;
	}
	/**
	 * Returns the most recently constructed instance, or null with an error log if none exists.
	 */
	public static HttpMessageTool GetInst()
	{
		if(goHMTInst==null)
		{
			LogUtil.e("HttpMessageTool ins\u2018t init  !");
			return null;
		}
		else
			return goHMTInst;
	}
	
	private void Init()
	{
		
	}
	private boolean FindMsg(String astrMsg)
	{
		for(int i=0;i<moList.size();i++)
		{
			if(moList.get(i).mbIsUsing==true&&moList.get(i).mstrMessageID.equals(astrMsg))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * While an earlier request for the same ID is still busy, a new one is silently dropped.
	 */
	public void Request(String aMessageID,String aJsonStr,String aCBMessage)
	{
		
		if(FindMsg(aMessageID)==false)
		 {
			 HttpTask loTask=GetTask();
			 loTask.mstrMessageID=aMessageID;
			 loTask.moCBMessage=aCBMessage;
			 loTask.mbIsUsing=true;
			 
			try {
				 loTask.moJsonStr = aJsonStr;
				 LogUtil.i("request "+aJsonStr);
				 // IDs above 10000, such as 10001, go through updateDMS; IDs of 10000 and below
				 // use update, which also gets the ID.
				 if(String_U.Sring2Int(aMessageID, 0)>10000)
				  {
					 HttpConnectTool.updateDMS(loTask.moJsonStr, loTask);
				 }
				 else
					 HttpConnectTool.update(loTask.moJsonStr, loTask,aMessageID);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i("request failed" + aJsonStr);
			}
		 }
	}
}
