/*
 * Shows a paged, pull-to-refresh list of rooms of one room type and opens or shares a room from
 * its row. onCreateView wires the list and asks for page 0. Pulling down resets the page and the
 * adapter, and pulling up moves to the next page; each path goes through RequestRoomList, which
 * sends a request tagged "3031". The reply returns in onMessage, which parses it and hands the
 * page to toAdapter. The shared fields mPage, up_down, adapter and mList carry state between the
 * request and its reply, so they must be set before RequestRoomList is called.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.CanUrlJump;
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
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.TimerUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CanEntryRoom extends FragmentBase implements FragmentState {
	private boolean mbSelState = false;

	View moPanel = null;
	private Activity context;
	private PullToRefreshListView can_entry_list;
	private MyAdapter<ernieUserRoomList> adapter;
	/**
	 * Zero-based page index sent with each request: pull-down and becoming visible reset it to 0,
	 * and each pull-up adds 1.
	 */
	private int mPage = 0;
	/**
	 * Read when the reply arrives: false means the page replaces the shown rows, true means it is
	 * appended.
	 */
	private boolean up_down = false;
	/**
	 * Sent as the roomType text, for example type 2 becomes "2".
	 */
	private int type = -1;
	private ResultCustomList moCustomList = null;
	private List<ernieUserRoomList> mList = new ArrayList<ResultCustomList.ernieUserRoomList>();
	private LinearLayout can_blank_bg;
	private View can_blank;
	private boolean fragment_state;


	SharePop moSharePopTool;

	public CanEntryRoom(Activity mContext, int type) {
		this.context = mContext;
		this.type = type;
	}

	View view;
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// View.inflate is static, so calling it through the still-null view field does not
		// dereference it.
		view = view.inflate(context, R.layout.activity_can_entry, null);
		moPanel = view;
		can_blank = view.findViewById(R.id.can_blank);
		can_entry_list = (PullToRefreshListView) view.findViewById(R.id.can_entry_list);
		can_blank.setVisibility(View.VISIBLE);
		can_blank_bg = ((LinearLayout) view.findViewById(R.id.can_blank_bg));
		// BOTH enables the pull-down refresh and the pull-up next page.
		can_entry_list.setMode(Mode.BOTH);
		can_entry_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing the adapter makes toAdapter build a fresh one, which also re-checks
				// whether the blank placeholder should show.
				adapter = null;
				up_down = false;
				mPage = 0;
				RequestRoomList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// After page 0 has loaded, the first pull-up asks for page 1 and its rows are
				// appended.
				up_down = true;
				mPage++;
				RequestRoomList();
			}
		});
		RequestRoomList();
		return view;
	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		// Only replies tagged "3031", the tag RequestRoomList sends, are handled; any other
		// message is ignored.
		if (astrMessage.equals("3031")) {
			moCustomList = NewOnce.gson().fromJson(astrJson, ResultCustomList.class);
			// mList now holds only this reply's page, not every row shown so far.
			mList = moCustomList.p.ernieUserRoomList;
			if (up_down) {
				toAdapter(false);
			} else {
				toAdapter(true);
			}
		}
	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}

	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}

	@Override
	public void setFragment_state(boolean fragment_state) {
		this.fragment_state = fragment_state;
		// Becoming visible reloads page 0 and replaces the list, like pulling down.
		if (this.fragment_state == true) {
			up_down = false;
			mPage = 0;
			RequestRoomList();
		}
	}

	private void RequestRoomList(){
		// The page size is fixed, so the server is asked for page mPage in batches of ten rooms.
		int pageSize = 10;
		int pageNow = mPage;
		RequestCustomList loPackage = new RequestCustomList();
		// The user id and token come from the stored login data on every request.
		loPackage.p.userId = String.valueOf(
				UserDataMgr.getGoUserInfo().p.user.id);
		loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loPackage.p.pageSize = pageSize;
		loPackage.p.page = pageNow;
		loPackage.p.roomType = type + "";
		loPackage.p.versionLottery = "version3_6";
		String json = NewOnce.newGson().toJson(loPackage);
		HttpMessageTool.GetInst().Request(
				"3031", json,
				"3031");
	}

	@Override
	public void onResume() {
		super.onResume();

		// Records an analytics event each time the fragment resumes.
		MobclickAgent.onEvent(context, "timeup_start");
		
		this.fragment_state = true;
		if ((adapter == null || adapter.getCount() == 0)
				&& isFragment_state()) {
			up_down = false;
			RequestRoomList();
		}
	}


	/**
	 * isDown true replaces the shown rows and false appends them. The first call with data builds
	 * the adapter instead, and only that first build decides between the blank placeholder and the
	 * list.
	 */
	public void toAdapter(final boolean isDown) {
		// A null list skips every step below, including ending the refresh.
		if (mList != null) {
			if (this.adapter == null) {
				// An empty first page hides the list and shows the blank background.
				if (mList.size() == 0) {
					can_blank_bg.setVisibility(View.VISIBLE);
					can_entry_list.setVisibility(View.GONE);
				} else {
					can_blank_bg.setVisibility(View.GONE);
					can_entry_list.setVisibility(View.VISIBLE);

				}
				this.adapter = new MyAdapter<ernieUserRoomList>(context,
						this.mList, R.layout.can_entry_item) {

					@Override
					public void convert(ViewHolder view, int position,
							final ernieUserRoomList item) {
						view.setText(R.id.entry_item_name, item.roomName);
						ImageView roomImg = (ImageView) view
								.getView(R.id.entry_item_img);
						ImageLoaderUtil.loadImage(item.roomLogoImg, roomImg);
						// Each row's creation time is formatted as "yyyy/MM/dd HH:mm:ss".
						view.setText(
								R.id.entry_item_time,
								TimerUtil.parseDateToString(
										item.createTime,
										"yyyy/MM/dd HH:mm:ss"));

						view.getView(R.id.can_item_ll).setTag(position);
						view.setText(R.id.entry_item_type, item.winningWays);
						view.setText(R.id.entry_item_address, item.awardAddress);
						
						view.setOnLongClick(R.id.can_item_ll, new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								moSharePopTool = new SharePop();

								
								moSharePopTool.shareOntimeActivity(context, moPanel, item.urlJump, item.roomLogoImg, item.roomName);
								// Returning true consumes the long press, so the row's click
								// does not also fire.
								return true;
							}
						});

						// A click opens CanUrlJump with the room's urlJump under the key "url".
						view.setOnclick(R.id.can_item_ll,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, CanUrlJump.class);
										Bundle bundle = new Bundle();
										bundle.putString("url", item.urlJump);
										intent.putExtras(bundle);
										context.startActivity(intent);
									}
								});
					};
				};
				can_entry_list.setAdapter(adapter);
			} else {
				if (isDown) {
					// upData is called for a refresh, AddData for a following page.
					this.adapter.upData(mList);
				} else {
					this.adapter.AddData(mList);
				}
			}
			adapter.notifyDataSetChanged();
			// Ends the pull gesture's refreshing state after the rows change.
			can_entry_list.onRefreshComplete();
		}
	}
}
