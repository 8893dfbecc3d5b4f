/*
 * Shows a paged list of enrollments, each a mobile number and join time, for the ernie id passed
 * in the intent extras. The first page comes from the JoinListResult already stored in
 * UserDataMgr. Pulling down reloads page 0 and pulling up asks for the next page, both by sending
 * code 3047. OnMessage stores each reply in UserDataMgr, and toAdapter then builds a fresh
 * adapter, replaces its data or appends to it, depending on the pull direction held in up_down.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.JoinListRequest;
import com.sydevel.takeadvantage.entity.result.JoinListResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinListActivity extends HeadBaseActivity {
	 
	private PullToRefreshListView joinListView;
	private MyAdapter<JoinListResult.EnrollList> adapter ;
	/**
	 * True after a pull-up and false after a pull-down. OnMessage reads it to choose between
	 * appending and rebuilding.
	 */
	private boolean up_down=false;
	/**
	 * A zero-based page index: after two pull-ups from the start it is 2.
	 */
	private int mPage=0;
	private int userLotteryErnieId=0;
	
	
	@Override
	public void appHead(View view) {
		// enrollCount may be null in the cached result, and the title then shows 0.
		if(UserDataMgr.getJoinListResult().p.enrollCount==null){
			top_text.setText("参与名单(0)");
		}else{
			top_text.setText("参与名单("+UserDataMgr.getJoinListResult().p.enrollCount+")");
		}
		
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		 case R.id.btn_left:
			 CloseActivity();
			 break;
		default:
			break;
		}
	}
	
	 
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.my_room_listview, null);
		base_centent.addView(view);
		
		userLotteryErnieId=getIntent().getExtras().getInt("ernieId", 0);
		joinListView = (PullToRefreshListView) findViewById(R.id.room_listview);
		joinListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		
		joinListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the adapter makes the reply build a new one, which drops the rows of
				// earlier pages.
				adapter=null;
				up_down=false;
				mPage=0;
				RequestJoinList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				up_down=true;
				mPage++;
				RequestJoinList();
				
			}
		});
		
		/******************数据**********************/
		adapter=null;
		toAdapter(false);
		joinListView.setAdapter(adapter);
		 
		
		
	}
	
	private List<JoinListResult.EnrollList> moList=new ArrayList<JoinListResult.EnrollList>();
	private void toAdapter(boolean isDown) {
		moList=UserDataMgr.getJoinListResult().p.enrollList;
		if(moList!=null){
			//上下拉刷新
			if(adapter==null){
				// The list is hidden when a freshly built adapter has no rows. After a pull-up its
				// visibility is left as it was.
				if(moList.size()==0){
					joinListView.setVisibility(View.GONE);
				}else{
					joinListView.setVisibility(View.VISIBLE);
				}
				adapter=new MyAdapter<JoinListResult.EnrollList>(mContext, moList,R.layout.join_list_item) {
				@Override
					public void convert(ViewHolder view, int position, JoinListResult.EnrollList item) {
						view.setText(R.id.user_phone, item.mobile);
						view.setText(R.id.join_time, TimerUtil.parseDateToString(item.createTime, "yyyy-MM-dd HH:mm:ss"));
					 }
				};
				
				joinListView.setAdapter(adapter);
			}else {
				if(isDown){//下拉刷新
					adapter.upData(moList);
					if(adapter.getCount()==0){
						joinListView.setVisibility(View.GONE);
					}else{
						joinListView.setVisibility(View.VISIBLE);
					}
				}else{//上拉加载
					// moList now holds only the newest page, so appending it adds just that page's
					// rows.
					adapter.AddData(moList);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void RequestJoinList(){
		JoinListRequest req=new JoinListRequest();
		req.p.userId=UserDataMgr.getGoUserInfo().p.user.id+"";
		req.p.tokenId=UserDataMgr.getGoUserInfo().p.tokenId;
		req.p.ernieId=userLotteryErnieId;
		req.p.page=mPage;
		req.p.pageSize=10;
		req.p.type=1;
		
		String json = NewOnce.newGson().toJson(req);
		HttpMessageTool.GetInst().Request("3047", json, "3047");
	}
	
	
	@SuppressLint("UseSparseArrays")
	private void UpdateList(List<JoinListResult.EnrollList> aoNewList, List<JoinListResult.EnrollList> aoList) {
		// Adds to aoNewList each item of aoList whose id is neither in moList nor earlier in
		// aoList. For moList ids {1,2} and aoList ids {2,3,3}, it adds one item, id 3. An empty
		// aoList leaves aoNewList untouched.
		if (!aoList.isEmpty()) {
			Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
			for (int i = 0; i < moList.size(); i++) {
				loHashKey.put(moList.get(i).id, 1);
			}
			for (int i = 0; i < aoList.size(); i++) {
				if (!loHashKey.containsKey(aoList.get(i).id)) {
					loHashKey.put(aoList.get(i).id, 1);
					aoNewList.add(aoList.get(i));
				}
			}
		}
	}
	
	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// A reply that arrives while the screen is not resumed is dropped, and the refresh
		// indicator is not completed for it.
		if(!IsResumed()||!astrMessage.equals("3047")){
			return;
		}
		JoinListResult joinListResult=NewOnce.gson().fromJson(astrJson,JoinListResult.class);
		UserDataMgr.setJoinListResult(joinListResult);
		if(up_down){//上拉加载
			toAdapter(false);
		}else{//下拉刷新
			toAdapter(true);
			// The title count is refreshed only on a pull-down reply.
			top_text.setText("参与名单("+UserDataMgr.getJoinListResult().p.enrollCount+")");
		}
		if(!up_down){
			joinListView.setAdapter(adapter);
		}
		// Ends the pull indicator for either direction.
		joinListView.onRefreshComplete();
	}
}
