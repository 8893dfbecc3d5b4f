/*
 * Feeds a FancyCoverFlow with template images from UserDataMgr.getcModelResult().p.templateList,
 * reducing every position modulo the list size so the templates repeat. getCoverFlowItem reuses or
 * builds an ImageView and tags it with the template URL. It then starts a new thread per call,
 * which downloads the bitmap through returnBitmap and posts it back to the view. The fields
 * imageView, Url and bitMapThread are overwritten on every call.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydevel.takeadvantage.FancyCoverFlow.FancyCoverFlow;
import com.sydevel.takeadvantage.FancyCoverFlow.FancyCoverFlowAdapter;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.utils.AppManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageAdapter extends FancyCoverFlowAdapter {
	
 
 	ImageView imageView=null;
 	Thread bitMapThread=null;
 	@Override
    public int getCount() {
 		// Reported as effectively unlimited so the flow can keep scrolling; every index is reduced
 		// modulo the list size. An empty list reports no items.
 		if (UserDataMgr.getcModelResult().p.templateList.isEmpty()) {
 			return 0;
 		}
 		return Integer.MAX_VALUE;
    }

    @Override
    public String getItem(int i) {
        // For example, with 3 templates, position 7 gives 7 % 3 = 1, which is the second
        // template's image URL.
        return UserDataMgr.getcModelResult().p.templateList.get(i % UserDataMgr.getcModelResult().p.templateList.size()).templateImg;
    }

    @Override
    public long getItemId(int i) {
        return i % UserDataMgr.getcModelResult().p.templateList.size();
    }

    @Override
    public View getCoverFlowItem(int firstVisiblePosition, View reuseableView, ViewGroup viewGroup) {
        if (reuseableView != null) {
            imageView = (ImageView) reuseableView;
        } else {
        	imageView = new ImageView(viewGroup.getContext());
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        	// New views are sized to the screen divided by 1.9, then truncated: a 1080x1920
        	// display gives 568x1010.
        	int ScreenHeight = AppManager.getAppManager().currentActivity().getWindowManager().getDefaultDisplay().getHeight();
        	int ScreenWidth = AppManager.getAppManager().currentActivity().getWindowManager().getDefaultDisplay().getWidth();
        	imageView.setLayoutParams((new FancyCoverFlow.LayoutParams((int)(ScreenWidth/1.9), (int)(ScreenHeight/1.9))));
        }

        Url=UserDataMgr.getcModelResult().p.templateList.get(firstVisiblePosition%UserDataMgr.getcModelResult().p.templateList.size()).templateImg;  
        
        // load the image off the UI thread, then set it on the UI thread
        final ImageView targetView = imageView;
        final String targetUrl = Url;
        // The tag marks which URL the view currently belongs to. A recycled view gets a new tag on
        // its next binding, so a slower download for the earlier position no longer matches and is
        // dropped.
        targetView.setTag(targetUrl);
        bitMapThread=new Thread(new Runnable() {
        	
        	@Override
        	public void run() {
        		final Bitmap bitmap=returnBitmap(targetUrl);
        		 
        		targetView.post(new Runnable() {
        			@Override
        			public void run() {
        				if (targetUrl == targetView.getTag()) {
        					targetView.setImageBitmap(bitmap);
        				}
        			}
        		});
        	}
		});
        
        bitMapThread.start();
        // The view is returned at once; its bitmap is set when the download finishes.
        return imageView;
    }
    String Url;
    /**
     * Returns null when the URL is malformed or when the connection or read throws. decodeStream
     * can also give null for data it cannot decode, and the view then receives a null bitmap.
     */
    private Bitmap returnBitmap(String url) { 
    	URL fileUrl = null; 
    	Bitmap bitmap = null; 
    	try { 
	    	fileUrl = new URL(url); 
	    } catch (MalformedURLException e) {     
	    	e.printStackTrace(); 
	    	return bitmap; 
	    } 
	    
	    try { 
	    	HttpURLConnection conn = (HttpURLConnection)fileUrl.openConnection(); 
	    	conn.setDoInput(true); 
	    	conn.connect(); 
	    	InputStream is = conn.getInputStream(); 
	    	bitmap = BitmapFactory.decodeStream(is); 
	    	is.close();
	    	  
	    } catch (IOException e) { 
	    	e.printStackTrace(); 
	    }
		return bitmap; 
	} 	
}
