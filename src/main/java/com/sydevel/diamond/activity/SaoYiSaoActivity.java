/*
 * Shows the scanned text passed in the "result" extra, lets the user type a verification code, and
 * sends both as request "10029". It also sends request "2009" on start and fills a grid with at
 * most two of the returned entries. Every reply comes back through OnMessage, keyed by the same id
 * that was sent. Tapping a grid entry sends "3005" with that entry's ernieId. The "3005" reply is
 * stored in UserDataMgr, sets the close flags there and opens TimeUpPrizesActivity for the first
 * prize.
 */
package com.sydevel.diamond.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydevel.diamond.R;
import com.sydevel.diamond.utils.ScanningRequest;
import com.sydevel.diamond.utils.ScanningResult;
import com.sydevel.diamond.view.NoGridview;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.AnytimeHotRequest;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.AnytimeHotResult;
import com.sydevel.takeadvantage.entity.result.ShowPriceResult;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaoYiSaoActivity extends HeadBaseActivity {

	private NoGridview saoGrid;
	private TextView erwei_code;
	private EditText sao_vrcode;
	private Button sao_commit;

	private String advertType;

	/**
	 * Raw text from the "result" extra, which is also copied into erwei_code.
	 */
	private String str;

	private boolean isClose = false;

	/**
	 * Set only by the listener installed in mItemClick.
	 */
	private int mPosition;

	/**
	 * Sent as ernieType in the "2009" request.
	 */
	public static final int EXCHANGE_PRIZE = 3;

	public static final int ANYTIME_HOT = 5;

	/**
	 * Rebuilt by toAdapter on every successful "2009" reply, so the grid has to be handed the new
	 * instance each time.
	 */
	private MyAdapter<AnytimeHotResult.ernieSerialNumberList> adapter = null;
	private ShowPriceResult loData;
	ScanningResult scanningResult;
	AnytimeHotResult mAnytimeHotResult;

	/**
	 * 创建HashMap对象
	 */
	Map<String, String> map = new HashMap<>();

	@Override
	public void appHead(View view) {

		// 0 is the value of View.VISIBLE.
		btn_left.setVisibility(0);
		btn_left.setImageResource(R.drawable.back_arrow);
		btn_left.setOnClickListener(this);
		top_text.setVisibility(0);
		top_text.setText("扫一扫");
		top_text.setTextColor(Color.WHITE);
		top_text.setTextSize(18);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_context = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(mContext, R.layout.activity_saoyisao, null);
		base_context.addView(view);

		saoGrid = (NoGridview) findViewById(R.id.sao_gridView);
		erwei_code = (TextView) findViewById(R.id.erwei_code);
		sao_vrcode = (EditText) findViewById(R.id.sao_vrcode);
		sao_commit = (Button) findViewById(R.id.sao_commit);
		sao_commit.setOnClickListener(this);
		sao_vrcode.setOnClickListener(this);

		str = getIntent().getStringExtra("result");
		erwei_code.setText(str);
		// The reply arrives asynchronously in OnMessage under "2009".
		RequestAnytimeHot();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.sao_commit:
				Commit();
				break;

			case R.id.btn_left:
				CloseActivity();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends nothing when the verification code is empty. qrCode is read back from the TextView,
	 * not from str, and userId comes from the diamond login result.
	 */
	private void Commit() {

		if (!TextUtils.isEmpty(sao_vrcode.getText().toString())) {
			ScanningRequest scanningRequest = new ScanningRequest();

			scanningRequest.p.userId = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
			scanningRequest.p.qrCode = erwei_code.getText().toString();
			scanningRequest.p.vryCode = sao_vrcode.getText().toString();
			String json = NewOnce.newGson().toJson(scanningRequest);
			// The same id is used as message and tag, so the reply is dispatched in OnMessage
			// under "10029".
			HttpMessageTool.GetInst().Request("10029", json, "10029");

		}
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		super.OnMessage(astrMessage, astrJson);

		// Replies are told apart only by their message id; any id not matched below is left to the
		// base class.
		if (astrMessage.equals("10029")) {

			Log.v("TAG", "扫一扫" + astrJson);
			if (!astrJson.isEmpty()) {

				scanningResult = NewOnce.gson().fromJson(astrJson, ScanningResult.class);

				// A non-empty errorMsg is shown as a toast, and no tips or coin are displayed.
				if (!TextUtils.isEmpty(scanningResult.p.errorMsg)) {

					ToastUtils.makeText(mContext, scanningResult.p.errorMsg, 1);
				} else {

					String lstrTips = scanningResult.p.tips;
					// The coin line is added only when the parsed coin value is above zero. For
					// example, "5" adds "…5拍币", while "0" leaves only the tips.
					if (String_U.Sring2Float(scanningResult.p.coin, 0) > 0) {
						lstrTips += "\n恭喜您获得" + scanningResult.p.coin + "拍币";
					}
					SweetAlertDialogUtil
							.sweetSuccess(mContext, "扫描结果", lstrTips, null, 0, 0)
							.show();
				}

			}
		} else if (astrMessage.equals("2009")) {
			mAnytimeHotResult = NewOnce.newGson().fromJson(astrJson, AnytimeHotResult.class);
			// When isTrue is false, the grid keeps whatever adapter it already had.
			if (mAnytimeHotResult.p.isTrue) {

				List<AnytimeHotResult.ernieSerialNumberList> listtemp = new ArrayList<>();

				// Caps the grid at two items. A list of 5 shows 2, a list of 1 shows 1, and an
				// empty list gives an empty adapter.
				int liCount = Math.min(
						mAnytimeHotResult.p.ernieSerialNumberList.size(), 2);
				for (int i = 0; i < liCount; i++) {
					listtemp.add(mAnytimeHotResult.p.ernieSerialNumberList.get(i));
				}

				// toAdapter replaces the adapter field, so setAdapter has to come after it to show
				// the new list.
				toAdapter(listtemp);
				saoGrid.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}
		} else if (astrMessage.equals("3005")) {
			// Replies that arrive while this screen is not resumed are dropped entirely, including
			// the UserDataMgr update.
			if (IsResumed()) {
				loData = NewOnce.newGson().fromJson(astrJson, ShowPriceResult.class);
				// Stored before the empty check, so an empty prize list still updates UserDataMgr
				// but opens nothing.
				UserDataMgr.SetShowPriceResult(loData);
				if (loData.p.prizeList.isEmpty()) {
					return;
				}

				Bundle bundle = new Bundle();

				bundle.putString("type", "20");
				// prizeList has at least one entry here; an empty list returns above.
				bundle.putString("prizeId", loData.p.prizeList.get(0).id);
				bundle.putString("eId", loData.p.prizeList.get(0).ernieId);
				bundle.putBoolean("byActivity", true);
				bundle.putBoolean("isAnyShake", false);
				// The close flag and the map are set before opening the next screen, so they are
				// already in place when it starts.
				UserDataMgr.setMsg_aaCloseNow(true); // 关闭Activity
				// map is a field and is reused, so each reply overwrites the previous values under
				// the same three keys.
				map.put("type", "20");
				map.put("prizeId", "" + loData.p.prizeList.get(0).id);
				map.put("ernieId", "" + loData.p.prizeList.get(0).ernieId);
				UserDataMgr.setClose(map);// 关闭Activity
				AppManager.getAppManager().OpenActivity(mContext,
						TimeUpPrizesActivity.class, bundle);
			}
		}
	}

	private void toAdapter(List<AnytimeHotResult.ernieSerialNumberList> aoList) {
		adapter = new MyAdapter<AnytimeHotResult.ernieSerialNumberList>(mContext, aoList,
				R.layout.activity_homepage_hot_item) {
			@Override
			public void convert(ViewHolder view, int position, AnytimeHotResult.ernieSerialNumberList item) {

				view.setVisibility(R.id.homepage_item_layout, View.VISIBLE);
				view.setText(R.id.prizeName, item.prizeName);
				// Prices are treated as hundredths: an enrollPrice of 1250 shows as "12.5金币".
				view.setText(R.id.gold, Double.valueOf(item.enrollPrice) / 100 + "金币");

				ImageView tmpHotImg = (ImageView) view.getView(R.id.prizeHotImg);
				ImageLoaderUtil.loadImage(item.prizeImg, tmpHotImg);

				TextView tmpPriceView = (TextView) view.getView(R.id.pointNum);
				view.setText(R.id.exchange_num, "已兑出" + item.prizeCount);
				view.setVisibility(R.id.exchange_num, View.VISIBLE);
				view.setVisibility(R.id.select_btn, View.GONE);
				// Draws the original price with a strike-through.
				tmpPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tmpPriceView.setText("￥" + Double.valueOf(item.price) / 100 + " ");
				view.setVisibility(R.id.compare_rl, View.GONE);
			}
		};

		// Reattached on each rebuild; the listener reads items through parent.getAdapter(), so it
		// always sees the current list.
		saoGrid.setOnItemClickListener(gridClickListener);
	}

	private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The item is looked up from the adapter at the tapped position, so it matches the
			// list that is currently shown.
			AnytimeHotResult.ernieSerialNumberList loListTop = (AnytimeHotResult.ernieSerialNumberList) parent
					.getAdapter().getItem(position);

			RequestErnieInfo(loListTop.ernieId);
		}
	};

	/**
	 * 点击ListView的item
	 */
	protected void mItemClick(int position) {
		// Replaces gridClickListener with a listener that also stores the tapped position in
		// mPosition before requesting that entry's details.
		saoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				mPosition = position;
				AnytimeHotResult.ernieSerialNumberList loList = (AnytimeHotResult.ernieSerialNumberList) parent
						.getAdapter().getItem(position);

				RequestErnieInfo(Integer.valueOf(loList.ernieId));
			}
		});
	}

	protected void RequestAnytimeHot() {

		AnytimeHotRequest mAnytimeHotRequest = new AnytimeHotRequest();

		if (mAnytimeHotRequest != null) {

			// Both values come from UserDataMgr.getGoUserInfo(), which must already be set when
			// this runs.
			mAnytimeHotRequest.p.userId = String.valueOf(UserDataMgr.getGoUserInfo().p.user.id);
			mAnytimeHotRequest.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
			mAnytimeHotRequest.p.ernieType = EXCHANGE_PRIZE;

			String json = NewOnce.newGson().toJson(mAnytimeHotRequest);
			HttpMessageTool.GetInst().Request("2009", json, "2009");
		}

	}

	/**
	 * Sent as PhoneNumber in every "3005" request.
	 */
	private String mstrEnterCode = "0";

	private void RequestErnieInfo(int aiRoomID) {


		Gson gson = NewOnce.gson();

		// The request object comes from NewOnce, and all four parameter fields are overwritten
		// before serialising.
		ShowPriceRequest showPriceRequest = NewOnce.showpricerequest();

		ShowPriceRequest.Pramater paramter = showPriceRequest.p;
		paramter.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
		paramter.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		paramter.PhoneNumber = mstrEnterCode;
		paramter.ernieId = "" + aiRoomID;

		String json = gson.toJson(showPriceRequest);
		// The reply is handled in OnMessage under "3005".
		HttpMessageTool.GetInst().Request("3005", json, "3005");
	}


}
