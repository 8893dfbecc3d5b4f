/*
 * Builds the banner list from the movie result held by the user data manager. Each top-list item
 * becomes a new ad entry carrying that item's title and thumbnail URL, in the same order.
 */
package com.sydevel.diamond.tools;

import com.sydevel.diamond.media.MoviesResult;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.AdDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:由已获取的数据生成Banner列表
 *
 */
public class BannerTools {
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	public static List<AdDomain> getBannerAd(){
		List<AdDomain> adList=new ArrayList<AdDomain>();
		List<MoviesResult.topList> mList;
		mList=UserDataMgr.getGoMoviesResult().p.topList;
		// A null or empty top list returns the new empty list.
		if(mList!=null){
			if(mList.size()>0){
				for (int i = 0; i < mList.size(); i++) {
					AdDomain adDomain = new AdDomain();
					adDomain.setTitle(mList.get(i).newstitle);
					adDomain.setImgUrl(mList.get(i).newsthumbnail);
					adList.add(adDomain);
				}//结束循环
			}else{
				adList.clear();
			}
		}
		return adList;
	}
}
