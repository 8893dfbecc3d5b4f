/*
 * Keeps moAddresses as the single list behind the adapter and refills it only from 1057 replies,
 * which are requested on each resume and after a successful 1058 delete. What a tap does depends
 * on addtype: picking returns the tapped address and closes, while listing opens the editor with
 * the address in a Bundle. A long press asks for confirmation and sends the delete, and the rows
 * change only when the reloaded list arrives.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.ModifyAddressActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.PrivateListingAdapter;
import com.sydevel.takeadvantage.entity.request.DeleteAddressRequest;
import com.sydevel.takeadvantage.entity.request.RequestAddress;
import com.sydevel.takeadvantage.entity.result.Address;
import com.sydevel.takeadvantage.entity.result.DeleteAddressResult;
import com.sydevel.takeadvantage.entity.result.ResultAddress;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址：列出服务器上的全部收货地址（1057），长按一条确认后删除（1058），
 * 新增、编辑交给 ModifyAddressActivity（1026）。
 * extra "addtype"：1 查看与编辑；2 选择地址，点中一条即以结果码 6 返回
 * name、detailaddr、telephone、province、city、area 与 id（int）。
 */
public class MoreAddressCanRemoveActivity extends HeadBaseActivity {

	/** 选中地址时的结果码 */
	public static final int RESULT_ADDRESS = 6;
	private static final int TYPE_LIST = 1;
	private static final int TYPE_PICK = 2;

	/**
	 * Listing is used when the extras or the key are missing, and any value other than 2 behaves
	 * as listing.
	 */
	private int miAddType = TYPE_LIST;
	private ListView moAddressList;
	private TextView moEmptyText;
	private Button moAddBtn;
	private PrivateListingAdapter moAdapter;
	private List<Address> moAddresses = new ArrayList<Address>();

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("收货地址");
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.activity_more_address, null);
		base_centent.addView(view);

		if (getIntent().getExtras() != null) {
			miAddType = getIntent().getExtras().getInt("addtype", TYPE_LIST);
		}
		moAddressList = (ListView) findViewById(R.id.more_address_lv);
		moEmptyText = (TextView) findViewById(R.id.more_address_empty);
		moAddBtn = (Button) findViewById(R.id.more_address_add);

		moAdapter = new PrivateListingAdapter(this);
		// moAddresses is handed over once here and afterwards only refilled in place, never
		// replaced.
		moAdapter.setmMessageItems(moAddresses);
		moAddressList.setAdapter(moAdapter);
		moAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Address loItem = moAddresses.get(position);
				if (miAddType == TYPE_PICK) {
					Intent loData = new Intent();
					loData.putExtra("name", loItem.name);
					loData.putExtra("detailaddr", loItem.detailedAddress);
					loData.putExtra("telephone", loItem.telephone);
					loData.putExtra("province", loItem.province);
					loData.putExtra("city", loItem.city);
					loData.putExtra("area", loItem.area);
					// The string id is converted with a fallback of 0.
					loData.putExtra("id", String_U.Sring2Int(loItem.id, 0));
					setResult(RESULT_ADDRESS, loData);
					CloseActivity();
				} else {
					OpenModify(loItem);
				}
			}
		});
		moAddressList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Taken before the dialog opens, so the delete uses the pressed row's id even if
				// the list reloads while the dialog is showing.
				final Address loItem = moAddresses.get(position);
				SweetAlertDialogUtil.sweetChoose(mContext, "删除该地址?", new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
					@Override
					public void onClick(int aiClick) {
						dimiss();
						if (aiClick == SweetAlertDialogUtil.CLICK_OK) {
							RemoveAddress(loItem.id);
						}
					}
				}, SweetAlertDialogUtil.MODEL_ALL).showCancelButton(true).show();
				// Returning true consumes the long press so no item click follows it.
				return true;
			}
		});
	}

	@Override
	protected void setOnClicks(View... views) {
		super.setOnClicks(moAddBtn);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页（含新增、编辑之后）重新取地址
		if (IsResumed()) {
			RequestAddress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;
		case R.id.more_address_add:
			// 不带地址打开即为新增
			OpenActivity(mContext, ModifyAddressActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		// The base class sees every message before this one handles its own codes.
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("1057")) {
			ResultAddress loResult = NewOnce.newGson().fromJson(astrJson, ResultAddress.class);
			// Cleared before refilling, so a reply with no addrList leaves no rows and shows the
			// empty text.
			moAddresses.clear();
			if (loResult.p.addrList != null) {
				moAddresses.addAll(loResult.p.addrList);
			}
			moAdapter.notifyDataSetChanged();
			moEmptyText.setVisibility(moAddresses.isEmpty() ? View.VISIBLE : View.GONE);
		} else if (astrMessage.equals("1058")) {
			DeleteAddressResult loResult = NewOnce.newGson().fromJson(astrJson, DeleteAddressResult.class);
			// 删除后重新取列表：去掉该条，删的是默认地址时也显示服务器新定的默认
			if (loResult.p.isSucce) {
				// A failed delete changes nothing on screen.
				RequestAddress();
			}
		}
	}

	private void RequestAddress() {
		RequestAddress loRequest = NewOnce.requestaddress();
		// The user id and token come from the cached login info, the same as for the delete
		// request.
		loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		HttpMessageTool.GetInst().Request("1057", NewOnce.newGson().toJson(loRequest), "1057");
	}

	private void RemoveAddress(String astrId) {
		DeleteAddressRequest loRequest = NewOnce.m_DeleteAddressRequest();
		loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		loRequest.p.id = astrId;
		HttpMessageTool.GetInst().Request("1058", NewOnce.newGson().toJson(loRequest), "1058");
	}

	/** 编辑一条地址 */
	private void OpenModify(Address aoItem) {
		Bundle loBundle = new Bundle();
		loBundle.putString("name", aoItem.name);
		loBundle.putString("detailedAddress", aoItem.detailedAddress);
		loBundle.putString("telephone", aoItem.telephone);
		loBundle.putString("province", aoItem.province);
		loBundle.putString("city", aoItem.city);
		loBundle.putString("area", aoItem.area);
		// Here id is passed as the raw string, unlike the int returned when picking.
		loBundle.putString("id", aoItem.id);
		loBundle.putString("postalCode", aoItem.postalCode);
		loBundle.putString("type", aoItem.type);
		OpenActivity(mContext, ModifyAddressActivity.class, loBundle);
	}
}
