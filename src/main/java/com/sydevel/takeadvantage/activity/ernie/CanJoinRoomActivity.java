/*
 * Shows a paged, pull-to-refresh list of rooms fetched with request "3031" (roomType "2", pageSize
 * 10). A pull-down resets the page to 0 and drops the adapter, so the next reply rebuilds the
 * list. A pull-up raises the page so the reply is appended. OnMessage parses the reply into mList
 * and hands it to toAdapter, which creates MyAdapter or updates it and always ends the refresh. A
 * tap on a row opens ErnieRecordActivity with the room's jump URL. A long press stores the row
 * position in mPosition and opens a dialog whose callback, onClickShare, shares that row.
 * onActivityResult forwards results to UMShareAPI for the share flow.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase.Mode;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase.OnRefreshListener2;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestCustomList;
import com.sydevel.takeadvantage.entity.result.ResultCustomList;
import com.sydevel.takeadvantage.entity.result.ResultCustomList.ernieUserRoomList;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class CanJoinRoomActivity extends HeadBaseActivity {

	private PullToRefreshListView room_listview;
	/**
	 * false means the reply replaces the list (first load or pull-down); true means it is appended
	 * (pull-up).
	 */
	private boolean canJoin_up_down = false;//默认下拉
	/**
	 * Zero-based page index sent with each request; the first load uses 0.
	 */
	private int moPage = 0;
	private MyAdapter<ernieUserRoomList> mAdapter = null;
	private ResultCustomList moCanJoinList = null;
	private List<ernieUserRoomList> mList = new ArrayList<>();
	private SharePop moSharePopTool;
	private View moPanel;
	private SweetAlertDialog sad;
	/**
	 * Position of the last long-pressed row, read later by onClickShare.
	 */
	private int mPosition = 0;
	
	@Override
	public void appHead(View view) {
		btn_right.setVisibility(View.GONE);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("摇客");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			CloseActivity();
			break;
		}
	}
	
	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.my_room_listview, null);	
		base_centent.addView(view);
		moPanel = view;
		room_listview = (PullToRefreshListView) $(R.id.room_listview);
		// BOTH enables both the pull-down and the pull-up gestures handled below.
		room_listview.setMode(Mode.BOTH);
		room_listview.setVisibility(View.VISIBLE);
		room_listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With the adapter cleared, toAdapter builds a new one from the reply, so the old
				// rows are replaced rather than merged.
				mAdapter = null;
				canJoin_up_down=false;
				moPage = 0;
				RequestCanJoinRoomList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				canJoin_up_down=true;
				// The page is raised before the request so it asks for the next page.
				moPage++;
				RequestCanJoinRoomList();
			}
		});
		// The initial load uses page 0 with canJoin_up_down false.
		this.RequestCanJoinRoomList();
	}
	
	private void RequestCanJoinRoomList() {

		int la = 10;
		int basePage = moPage;
		RequestCustomList loPackage = new RequestCustomList();
		// User id and token are taken from the logged-in user held by UserDataMgr.
		loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
		loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loPackage.p.pageSize = la;
		loPackage.p.page = basePage;
		loPackage.p.roomType = "2";
		loPackage.p.versionLottery = "version3_6";
		String lstrJson = NewOnce.newGson().toJson(loPackage);
		HttpMessageTool.GetInst().Request("3031", lstrJson, "3031");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("3031")) 
		{
		    moCanJoinList = (ResultCustomList) NewOnce.gson().fromJson(astrJson, ResultCustomList.class);
		    // If the reply has no room list, mList is null and toAdapter only ends the
		    // refresh.
		    mList = moCanJoinList.p.ernieUserRoomList;
		    // The flag from the last gesture picks replace or append; the initial load and
		    // pull-downs pass true.
		    if (canJoin_up_down) 
		    {
				toAdapter(false);
			    }else{
				toAdapter(true);
			    }
		}
	}
	
	private void toAdapter(boolean isDown){
		if (mList != null) 
		{
			if (mAdapter == null) 
			{
				// Created on the first reply and on the first reply after each pull-down, bound to
				// that reply's list.
				mAdapter = new MyAdapter<ernieUserRoomList>(mContext, mList, R.layout.my_room_item) {
					@Override
					public void convert(ViewHolder view, int position,final ernieUserRoomList item) {
						view.setText(R.id.room_name, item.roomName);
						ImageView roomImg = (ImageView) view.getView(R.id.room_img);
						ImageLoaderUtil.loadImage(item.roomLogoImg, roomImg);
						
						// Both times go through Long.valueOf and TimerUtil with the pattern
						// yyyy/MM/dd HH:mm:ss and are joined with "-".
						String beginTime = TimerUtil.parseDateToString(Long.valueOf(item.beginTime), "yyyy/MM/dd HH:mm:ss");
						String endTime = TimerUtil.parseDateToString(Long.valueOf(item.endTime), "yyyy/MM/dd HH:mm:ss");
						view.setText(R.id.room_time, beginTime + "-" + endTime);
						// The row's position is stored as its tag on every bind, so the long-press
						// listener reads the current position even when views are reused.
						view.getView(R.id.room_rl).setTag(position);
						view.setText(R.id.look_num, item.templateName);
						view.setText(R.id.partake_num, item.companyName);
						// States 0, 1 and 2 map to the not started, in progress and ended labels
						// and backgrounds; any other value sets neither.
						if (item.state == 0) 
						{
							view.setText(R.id.room_state, "未开始");
							view.setBackgroundResource(R.id.room_state, R.drawable.my_room_red_bg);
						}
						else if (item.state == 1) 
						{
							view.setText(R.id.room_state, "进行中");
							view.setBackgroundResource(R.id.room_state, R.drawable.green_background);
						}
						else if (item.state == 2) 
						{
							view.setText(R.id.room_state, "已结束");
							view.setBackgroundResource(R.id.room_state, R.drawable.gray_background);
						}
						
						view.setOnLongClick(R.id.room_rl, new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// Saves the position for onClickShare, which looks the item up
								// again through mAdapter.getItem.
								mPosition = (int) v.getTag();
								sad = SweetAlertDialogUtil.sweetChoose(mContext,"", onClickShare , 1);
								sad.show();
								sad.showContentText(true);
								sad.setContentText("分享房间");
								sad.showCancelButton(true);
								sad.setCancelText("取消");
								sad.setConfirmText("分享",-1);
								sad.setCustomImage(R.drawable.delete_msg_dialog);
								// Returning true consumes the long press, so the row's click
								// handler does not also fire.
								return true;
							}
						});
						
						view.getView(R.id.room_rl).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putInt("prize", 49);
								// The tapped row's urlJump gets the current user id and
								// userFrom=100 appended before it is passed as tmpUrl.
								bundle.putString("tmpUrl", item.urlJump + "&uteUserPdlId=" + UserDataMgr.getGoUserInfo().p.user.id + "&userFrom=100");
								AppManager.getAppManager().OpenActivity(mContext, ErnieRecordActivity.class, bundle);
							}
						});
					}
				};
				room_listview.setAdapter(mAdapter);
			}else {
				if (isDown) 
				{
					// On the replace path the list view is made visible only when the reply has at
					// least one room.
					if (mList.size() != 0) 
					{
						room_listview.setVisibility(View.VISIBLE);
					}
					mAdapter.upData(mList);
				}else {
					// Appends the page to the rows already shown.
					mAdapter.AddData(mList);
				}
			}
			// Runs only when a list arrived, after any of the create, replace or append paths.
			mAdapter.notifyDataSetChanged();
		}
		// Called even when mList is null, so the pull indicator always stops.
		room_listview.onRefreshComplete();
	}
	
	// sweetAlert分享事件回调
		SweetAlertDialogUtil.SweetAlertDlgOnClick onClickShare = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {

			@Override
			public void onClick(int aiClickID) {
				// ID 1 shares the room at mPosition and closes the dialog; ID 2 only closes it.
				switch (aiClickID) {
				case 1:
					moSharePopTool = new SharePop();
					moSharePopTool.shareShakeRoomActivity(CanJoinRoomActivity.this, moPanel, ((ernieUserRoomList) mAdapter.getItem(mPosition)).urlJump, 
							((ernieUserRoomList) mAdapter.getItem(mPosition)).roomLogoImg, 
							((ernieUserRoomList) mAdapter.getItem(mPosition)).roomName, 
							((ernieUserRoomList) mAdapter.getItem(mPosition)).companyName);
					sad.dismiss();
					break;
				case 2:
					sad.dismiss();
					break;
				}
			}
		};
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the share SDK so it can complete a share started from this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}
}
