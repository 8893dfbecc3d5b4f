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
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.DefultAddressRequest;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址：列出服务器上的收货地址（1031 默认地址），新增、编辑交给 ModifyAddressActivity（1026）。
 * extra "addtype"：1 查看与编辑；2 选择地址，点中一条即以结果码 6 返回
 * name、detailaddr、telephone、province、city、area 与 id（int）。
 */
public class MoreAddressCanRemoveActivity extends HeadBaseActivity {

	/** 选中地址时的结果码 */
	public static final int RESULT_ADDRESS = 6;
	private static final int TYPE_LIST = 1;
	private static final int TYPE_PICK = 2;

	private int miAddType = TYPE_LIST;
	private ListView moAddressList;
	private TextView moEmptyText;
	private Button moAddBtn;
	private MyAdapter<DefultAddressResult.receiveAddress> moAdapter;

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

		moAdapter = new MyAdapter<DefultAddressResult.receiveAddress>(mContext,
				new ArrayList<DefultAddressResult.receiveAddress>(), R.layout.more_address_item) {
			@Override
			public void convert(ViewHolder helper, int position, final DefultAddressResult.receiveAddress item) {
				helper.setText(R.id.more_address_item_name, item.name);
				helper.setText(R.id.more_address_item_phone, item.telephone);
				helper.setText(R.id.more_address_item_address, Text(item.province) + Text(item.city)
						+ Text(item.area) + Text(item.detailedAddress));
				helper.setVisibility(R.id.more_address_item_default, "2".equals(item.type) ? View.VISIBLE : View.GONE);
				helper.setOnclick(R.id.more_address_item_edit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OpenModify(item);
					}
				});
			}
		};
		moAddressList.setAdapter(moAdapter);
		moAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DefultAddressResult.receiveAddress loItem = moAdapter.getItem(position);
				if (miAddType == TYPE_PICK) {
					Intent loData = new Intent();
					loData.putExtra("name", loItem.name);
					loData.putExtra("detailaddr", loItem.detailedAddress);
					loData.putExtra("telephone", loItem.telephone);
					loData.putExtra("province", loItem.province);
					loData.putExtra("city", loItem.city);
					loData.putExtra("area", loItem.area);
					loData.putExtra("id", String_U.Sring2Int(loItem.id, 0));
					setResult(RESULT_ADDRESS, loData);
					CloseActivity();
				} else {
					OpenModify(loItem);
				}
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
		super.OnMessage(astrMessage, astrJson);
		if (astrMessage.equals("1031")) {
			DefultAddressResult loResult = NewOnce.newGson().fromJson(astrJson, DefultAddressResult.class);
			List<DefultAddressResult.receiveAddress> loList = new ArrayList<DefultAddressResult.receiveAddress>();
			if (loResult != null && loResult.p != null && loResult.p.receiveAddress != null) {
				loList.add(loResult.p.receiveAddress);
			}
			moAdapter.upData(loList);
			moEmptyText.setVisibility(loList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private void RequestAddress() {
		DefultAddressRequest loRequest = NewOnce.defultaddressrequest();
		loRequest.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		loRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		HttpMessageTool.GetInst().Request("1031", NewOnce.newGson().toJson(loRequest), "1031");
	}

	/** 编辑一条地址 */
	private void OpenModify(DefultAddressResult.receiveAddress aoItem) {
		Bundle loBundle = new Bundle();
		loBundle.putString("name", aoItem.name);
		loBundle.putString("detailedAddress", aoItem.detailedAddress);
		loBundle.putString("telephone", aoItem.telephone);
		loBundle.putString("province", aoItem.province);
		loBundle.putString("city", aoItem.city);
		loBundle.putString("area", aoItem.area);
		loBundle.putString("id", aoItem.id);
		loBundle.putString("postalCode", aoItem.postalCode);
		loBundle.putString("type", aoItem.type);
		OpenActivity(mContext, ModifyAddressActivity.class, loBundle);
	}

	private static String Text(String astrText) {
		return astrText == null ? "" : astrText;
	}
}
