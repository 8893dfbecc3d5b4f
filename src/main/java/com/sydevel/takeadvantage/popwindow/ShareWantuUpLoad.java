/*
 * Uploads grouped image files one at a time through WantuUtil while a full-screen popup shows a
 * progress bar, and replaces each local entry with the name it was uploaded under. showWantuPop
 * flattens the input into per-key lists, starts the first upload and shows the popup. Each upload
 * result is posted to a Handler, and onHandlerFinish then advances the shared indexes and starts
 * the next upload. The chain ends with onFinish carrying the renamed lists, or with Error after a
 * failed upload, an exception, a cancel or an outside tap; the popup is then closed and any later
 * results are ignored.
 */
package com.sydevel.takeadvantage.popwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.utils.WantuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通知上传进度工具
 * 
 */
public class ShareWantuUpLoad
{
	PopupWindow popupWindow;
	View mView = null;
	ProgressBar moProcess;
	TextView moTips; 		// 提示信息
	String mFileName;		// 上传时使用的文件名字
	
	/**
	 * The Handler is created without a Looper argument, so it delivers on the thread that built
	 * this object, and upload results reach onHandlerFinish there one at a time.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			onHandlerFinish(msg.arg1, (String) msg.obj);
		}
	};
	
	ShareWantuUpLoadListener moShareListener = null;			// 上传监听回调
	/**
	 * miKeyIndex picks the group in keys and miStartIndex the item within that group; both only
	 * move forward, in onHandlerFinish.
	 */
	int miStartIndex = 0;										// 对应下标
	int miKeyIndex = 0;
	/**
	 * Counts finished uploads; this is the value shown on the progress bar.
	 */
	int liProcess = 0;
	Map<String, List<String>> moImgList = new HashMap<String, List<String>>(); 
	List<String> keys = new ArrayList<String>();
	
	WantuUtil.WantuUtilListener moListener = new WantuUtil.WantuUtilListener()
	{
		
		@Override
		public void OnFinish(int type, String Error)
		{
			// 发送信息通知编辑界面
			Message msg = Message.obtain();
			msg.arg1 = type;
			msg.obj = Error;
			handler.sendMessage(msg);
			
		}
	};
	
	/**
	 * 所有srcMap放入moImgList中
	 */
	private void toList(Map<String, Map<String, String>> mImageMap)
	{
				
		// 对传入Image进行分组保存---> MoImgList
		Set<String> imagekeySet = mImageMap.keySet();
		int liTotal = 100;
		// For groups of 2 and 1 images this loop adds 3, so the bar's maximum is 103, while at
		// most 3 uploads ever advance it.
		for (String key : imagekeySet)
		{
			Map<String, String> childMap = mImageMap.get(key);
			Set<String> childKeySet = childMap.keySet();
			ArrayList<String> list = new ArrayList<String>();
			
			for (String childKey : childKeySet)
			{
				list.add(childMap.get(childKey));
			}			
			liTotal += list.size();			// 计算总长度
			moImgList.put(key, list);		// 添加记录
			// keys fixes the order in which groups are uploaded, following this map's key
			// iteration order.
			keys.add(key);					// 添加key记录
		}
		
		
		moProcess.setMax(liTotal);		// 设置总长度
	}
	
	private void closePop()
	{
		// 关闭显示窗口
		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * 处理上传返回
	 */
	private void onHandlerFinish(int type, String Error)
	{
		if (popupWindow == null)
		{// 已取消或已关闭
			return;
		}
		if (type != 0)
		{// 上传工具发现异常
			moShareListener.Error(Error);
			
			closePop();
			return;
		}
		
		liProcess++;
		moProcess.setProgress(liProcess);
		
		if (miKeyIndex >= keys.size())
		{// 下标溢出
			moShareListener.Error("list out size");
			closePop();
			return;
		}
		
		// Overwrites the item just uploaded with its generated name, so finished groups hold
		// remote names while later ones still hold local paths.
		List<String> loList = moImgList.get(keys.get(miKeyIndex));
		
			// 更新图片内容
		loList.set(miStartIndex, mFileName);
		miStartIndex++;

		if (loList.size() <= miStartIndex)
		{// 上传完该集合
			miKeyIndex++;
			if (miKeyIndex >= keys.size())
			{// 所有工作都结束了
				closePop();

				if (moShareListener != null)
					moShareListener.onFinish(moImgList);
				return ;
			}
			miStartIndex = 0;			// 下一组从头开始
		}
		
		// 上传文件
		StartUpload();
	}
	
	private void StartUpload()
	{
		// 上传文件
		try
		{
			// The name is android_gt_, then the time in ms, then the group and item indexes, as in
			// android_gt_<ms>_1_0 for the first item of the second group; mFileName keeps it until
			// that upload's result arrives.
			mFileName = "android_gt_" + System.currentTimeMillis() + "_" +miKeyIndex + "_" + miStartIndex;
			// An empty map or an empty group makes get throw here, and that exception is reported
			// through Error.
			WantuUtil.getInst().uploadFile(moImgList.get(keys.get(miKeyIndex)).get(miStartIndex), mFileName, moListener);
			
		}
		catch (Exception e)
		{
			moShareListener.Error(e.toString());
				
			closePop();
		}
	}
	
	/**
	 * 开始上传
	 * @param aoActivity
	 * @param aoRoot
	 * @param mImageMap
	 * @param aoListener
	 */
	public void showWantuPop(Activity aoActivity, View aoRoot, Map<String, Map<String, String>> mImageMap, ShareWantuUpLoadListener aoListener)
	{
		moShareListener = aoListener;
        mView = View.inflate(aoActivity, R.layout.activity_wantu_up, null);
        moProcess = (ProgressBar) mView.findViewById(R.id.wantu_share_progressBar);
        toList(mImageMap);
        
        // 开始上传
        StartUpload();
		// The popup is built after the first upload has started; when showWantuPop runs on the
		// Handler's thread, the result is only handled after this method returns, so popupWindow
		// is already set by then.
		popupWindow = new PopupWindow(
    			mView,  LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setTouchable(true);
		
		popupWindow.showAtLocation(aoRoot, Gravity.CENTER, 0, 0);
		
        // 设置点击外部消失
        mView.setOnTouchListener(new View.OnTouchListener()
        {
        	@Override
			public boolean onTouch(View v, MotionEvent event)
			{
			             
				int height = moProcess.getTop();
			    int left = moProcess.getLeft();
			    int bottom = moProcess.getBottom();
			    int right = moProcess.getRight();
			    int y = (int) event.getY();
			    int x = (int) event.getX();
			    // Only a finger lifted outside the progress bar's bounds cancels; every touch is
			    // consumed.
			    if (event.getAction() == MotionEvent.ACTION_UP)
			    {
			        if (y < height || y > bottom || x < left || x > right)
			        {
			        	moShareListener.Error("Cancel");
			            closePop();
			        }
			    }
			    return true;
			}
		});
	}
	
	
	public void closeWantuPop()
	{			
		// Reports Cancel before closing, so the listener hears of it even if the popup is already
		// gone.
		moShareListener.Error("Cancel");
		closePop();
	}
	
	public interface ShareWantuUpLoadListener
	{
		void Error(String astrError);
		void onFinish(Map<String, List<String>> aoImgList);
	}
	
}
