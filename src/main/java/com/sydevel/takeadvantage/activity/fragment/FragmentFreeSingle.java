/*
 * Shows a paged list of rooms of one type and keeps it in step with server replies. Calling
 * setFragment_state(true) sends request 3019 for page mPage, with six rooms per page and this
 * fragment's type. The 3019 reply reaches onMessage, which parses it, caches it in UserDataMgr
 * under the type, and merges it into moList through intergraNewList. UpdateList drops rooms whose
 * ernieId is already present, and the adapter fills each row through InitHolderViewbyMySelf.
 * onPause and onResume flip fragment_state, so replies that arrive while the fragment is paused
 * are ignored.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.RequestRoomList;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest.Pramater;
import com.sydevel.takeadvantage.entity.result.ResultRoomList;
import com.sydevel.takeadvantage.entity.result.ResultRoomList.RoomInfo;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFreeSingle extends FragmentBase implements FragmentState {

	private View view;
	private Context context;
	private TextView join_room;
	private ImageView other_img, other_share, my_img, my_share;
	private MyAdapter<ResultRoomList.RoomInfo> adapter = null;
	int mPage = 0;
	String mstrEnterCode = "0";
	View moView = null;
	private boolean up_down = false;
	private boolean mbHasMyself = false;
	private TextView begin;
	private TextView room_man_num;
	private TextView join_man_num;
	private TextView room_content;
	private TextView room_name;
	private TextView room_name_other;
	private TextView room_explain;
	private String isEnroll;
	private int type;
	private boolean fragment_state;
	private List<ResultRoomList.RoomInfo> moList = new ArrayList<ResultRoomList.RoomInfo>();
	private ResultRoomList moResultRoomList = null;


	public FragmentFreeSingle() {

	}

	@SuppressLint("ValidFragment")
	public FragmentFreeSingle(Context mContext, int type) {
		this.context = mContext;
		this.type = type;
	}

	public boolean isFragment_state() {
		return fragment_state;
	}

	public void setFragment_state(boolean fragment_state) {
		this.fragment_state = fragment_state;
		// Turning the state on is what sends the room request; turning it off sends nothing.
		if (this.fragment_state) {
			RequestRoomList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag makes onMessage drop any 3019 reply that arrives while the fragment is
		// paused.
		fragment_state = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		fragment_state = true;
	}


	/**
	 * 设置头标题
	 * */
	public void SetHeadView(View aoView) {
		moView = aoView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_free_single, null);

		// Dropping the adapter means the next reply builds a new one around moList for this view,
		// instead of updating one made for an earlier view.
		adapter = null;

		return view;
	}

	void InitHolderViewbyMySelf(ViewHolder aoHelper, RoomInfo item, int position){
		View aoView = aoHelper.getView(R.id.free_single_room);
		// Rows are filled only from the first prize, and prizeVOList must not be null. A room with
		// an empty prize list leaves the recycled row as it was.
		if (!item.prizeVOList.isEmpty()) {
			my_img = (ImageView) aoView.findViewById(R.id.my_img);
			aoHelper.setText(R.id.goods_name,item.prizeVOList.get(0).prizeName);
			aoHelper.setText(R.id.goods_explain,item.prizeVOList.get(0).prizeExplain);
			//火热报名中，已报名更换头标志位
			if (item.isEnroll==1){
				aoHelper.setText(R.id.isEnroll,"火热报名中");
				aoHelper.setVisibility(R.id.join_success, View.GONE);
			}else if(item.isEnroll==2){
				aoHelper.setText(R.id.isEnroll,"已报名");
				aoHelper.setVisibility(R.id.join_success, View.VISIBLE);
			}
			aoHelper.setText(R.id.title_join_num,item.joinMaxNumber+"人参与购买，一人免单");
			// Prices arrive in hundredths and are divided as doubles, so 12345 shows as 123.45 and
			// 12300 shows as 123.0.
			aoHelper.setText(R.id.goods_price,"奖品市场价格: "+item.price/100.0+"金币");
			aoHelper.setText(R.id.goods_need_coin,item.procurePrice/100.0+"金币");
			aoHelper.setText(R.id.originator, item.shopName);
			aoHelper.setText(R.id.target_num, item.joinMaxNumber+"");
			aoHelper.setText(R.id.join_num, item.joinNumber+"");
			aoHelper.setImageBitmap(R.id.prize_img, item.prizeVOList.get(0).prizeImgUrl);
		}

	}

	public void intergraNewList(boolean isDown) {
		if (null == moList) {
			return;
		}
		// A refresh clears moList before merging, so the duplicate check in UpdateList then
		// applies only within the new response. When appending, rooms already shown are skipped.
		if (isDown) {
			moList.clear();
		}
		List<RoomInfo> loNewList = new ArrayList<RoomInfo>();
		// moResultRoomList must already be set; onMessage sets it before calling here.
		UpdateList(loNewList, moResultRoomList.p.roomList);
		// The first reply seeds moList and wraps it in a new adapter. Later replies pass only the
		// new rooms to the existing adapter, through upData for a refresh and AddData for an
		// append.
		if (adapter == null) {
			moList.addAll(loNewList);
			adapter = new MyAdapter<RoomInfo>(context, moList,
					R.layout.activity_free_single_item) {
				@Override
				public void convert(ViewHolder helper, int position,
									RoomInfo item) {
					InitHolderViewbyMySelf(helper, item, position);

				}
			};
			mItemClick();
		} else {
			if (isDown) {
				adapter.upData(loNewList);
			} else {
				adapter.AddData(loNewList);
			}
		}
		// 通知listView刷新
		adapter.notifyDataSetChanged();
	}
	
	public void mItemClick() {

	}

	@Override
	public void onMessage(String astrMessage, String astrJson) {
		if (!isFragment_state()) {
			return;
		}
		if (astrMessage.equals("3019")) {
			moResultRoomList = NewOnce.gson().fromJson(astrJson,
					ResultRoomList.class);
			UserDataMgr.setGoResultRoomList(type, moResultRoomList);
			mbHasMyself = false;
			// When up_down is set, the reply is appended as a further page; otherwise it replaces
			// the list.
			if (up_down) {
				intergraNewList(false);
			} else {
				intergraNewList(true);
			}
		}
	}

	@Override
	public boolean OnClick(View aoView) {
		return false;
	}
	/**
	 * 请求房间列表
	 */
	private void RequestRoomList() {
		int pageSize = 6;//每页请求数量
		int pageNow = mPage;//页码
		int roomType = type; // 房间类型
		RequestRoomList loPackage = new RequestRoomList();
		if (loPackage != null) {
			loPackage.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			loPackage.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			loPackage.p.pageSize = pageSize;
			loPackage.p.page = pageNow;
			loPackage.p.type = roomType;
			// onMessage matches this same code, 3019, when it handles the room-list reply.
			String json = NewOnce.newGson().toJson(loPackage);
			HttpMessageTool.GetInst().Request("3019", json,
					"3019");
		}

	}

	/**
	 * 请求摇奖结果
	 */
	private void RequestErnieInfo(int aiRoomID) {
		// Builds a request under code 3005 for the given room. It sends mstrEnterCode, which is
		// "0" unless changed, in the PhoneNumber field.
		Gson gson = NewOnce.gson();
		ShowPriceRequest showpricerequest = NewOnce.showpricerequest();
		Pramater p = showpricerequest.p;
		p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		p.PhoneNumber = mstrEnterCode;
		p.ernieId = "" + aiRoomID;
		String json = gson.toJson(showpricerequest);
		HttpMessageTool.GetInst().Request("3005", json,
				"3005");
	}

	/**
	 * 将当前列表中尚未包含的房间加入新列表
	 * */
	private void UpdateList(List<RoomInfo> aoNewList, List<RoomInfo> aoList) {
		// An empty response adds nothing. Otherwise the ids already in moList go into the map
		// first, and each response room is added at most once. Example: moList holds ids 5 and 7,
		// and the response holds 7, 9, 9; the new list then holds only 9.
		if (aoList.isEmpty()) {
			return;
		}
		Map<Integer, Integer> loHashKey = new HashMap<Integer, Integer>();
		for (int i = 0; i < moList.size(); i++) {
			loHashKey.put(moList.get(i).ernieId, 1);
		}
		for (int i = 0; i < aoList.size(); i++) {
			if (loHashKey.containsKey(aoList.get(i).ernieId)) {
				continue;
			}
			loHashKey.put(aoList.get(i).ernieId, 1);
			aoNewList.add(aoList.get(i));
		}
	}
}
