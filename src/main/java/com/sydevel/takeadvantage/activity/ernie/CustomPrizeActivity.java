/*
 * Lists the current user's draw records in a paged pull-to-refresh list, ten records per page.
 * initReplaceView builds the views and sends the first request. initPrizeData sends request "3024"
 * for page mPage with type "5", and OnMessage handles the reply with the same tag. A null adapter
 * marks a fresh load: the list is rebuilt without repeated winningRecordId values and a new
 * adapter is created. A non-null adapter means a pull-up, and updateAdapter appends only the
 * records not yet shown. Pulling down resets mPage and clears the adapter, which decides the
 * branch the next reply takes.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.request.MyPrizeDatasRequest;
import com.sydevel.takeadvantage.entity.result.MyPrizeDatasResult;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPrizeActivity extends HeadBaseActivity{

	MyAdapter<MyPrizeDatasResult.MyPrizeList> adapter;
	PullToRefreshListView mListView;
	TextView tv_no_datas;
	ImageView img_no_datas;
	Button btn_no_datas;

	/**
	 * The same request object is reused for every call; only its fields change between pages.
	 */
	MyPrizeDatasRequest request = NewOnce.newMyPrizeDatasRequest();
	/**
	 * Replaced by each reply, so the row code in toAdapter reads expiration from whichever reply
	 * arrived last.
	 */
	MyPrizeDatasResult result = NewOnce.newMyPrizeDatasResult();
	/**
	 * Holds the deduplicated rows of the last fresh load and is the data list handed to the
	 * adapter.
	 */
	List<MyPrizeDatasResult.MyPrizeList> prizeList;
	String tokenId;
	String userId;
	/**
	 * 上拉下拉刷新的时候分页
	 */
	int mPage = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void appHead(View view) {
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("自建摇奖记录");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void initReplaceView() {
		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view = View.inflate(this, R.layout.my_prize_fragment, null);
		base_centent.addView(view);
		// Puts the content below the view with id head, which requires a RelativeLayout parent.
		RelativeLayout.LayoutParams s=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		s.addRule(RelativeLayout.BELOW, R.id.head);
		base_centent.setLayoutParams(s);
		img_no_datas = (ImageView) view.findViewById(R.id.img_no_datas);
		img_no_datas.setVisibility(View.GONE);
		tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas);
		tv_no_datas.setVisibility(View.GONE);
		btn_no_datas = (Button) view.findViewById(R.id.btn_no_datas);
		btn_no_datas.setVisibility(View.GONE);
		btn_no_datas.setOnClickListener(this);
		mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					//下拉刷新
					mPage = 0;
					// Clearing the adapter makes the next reply take the fresh-load branch in
					// OnMessage.
					adapter = null;
					//走网络
					initPrizeData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉刷新
				mPage = prizeList.size() / 10;
				//走网络
				initPrizeData();
			}
		});
		userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		prizeList = new ArrayList<MyPrizeDatasResult.MyPrizeList>();
		initPrizeData();
	}

	private void initPrizeData() {
		// The user and token are read from UserDataMgr on every call, not from the userId and
		// tokenId fields.
		request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
		request.p.userId = ""+UserDataMgr.getGoUserInfo().p.user.id;
		request.p.page = mPage;
		request.p.pageSize = 10;
		request.p.type = "5";
		String jsonStr = NewOnce.newGson().toJson(request);
		HttpMessageTool.GetInst().Request("3024", jsonStr, "3024");
	}

	@Override
	public void OnMessage(String astrMessage, String astrJson) {
		if(astrMessage.equals("3024")){
			// A reply whose isTrue is false only ends the refresh animation.
			result = NewOnce.newGson().fromJson(astrJson, MyPrizeDatasResult.class);

			if(result.p.isTrue){
				if(adapter == null){
					prizeList.clear();
					// Used as a set: the first record with each winningRecordId is kept in server
					// order and later repeats are dropped. For example, ids A, B, A give rows A,
					// B.
					Map<String, Integer> loHasKey = new HashMap<String, Integer>();

					for(int i=0;i<result.p.winPrizeList.size();i++)
					{
						String lstrOrderId = result.p.winPrizeList.get(i).winningRecordId;
						if(!loHasKey.containsKey(lstrOrderId))
						{
							loHasKey.put(lstrOrderId, 1);
							prizeList.add(result.p.winPrizeList.get(i));
						}
					}
					UserDataMgr.setGoMyPrizeDatasResult(result);
					// The empty-state views depend on the raw reply size; the adapter is still
					// attached below, with an empty list.
					if(result.p.winPrizeList.size() == 0){
						mListView.setVisibility(View.GONE);
						img_no_datas.setVisibility(View.VISIBLE);
						tv_no_datas.setVisibility(View.VISIBLE);
						btn_no_datas.setVisibility(View.VISIBLE);
					}
					//走转换器
					toAdapter();
					mListView.setAdapter(adapter);
					// The refresh indicator is ended 1.5 s later by FinishRefresh, not at once.
					new FinishRefresh().execute();
					adapter.refresh(prizeList);
				}else{

					updateAdapter();
				}

			}else{
				mListView.onRefreshComplete();
			}
		}
	}
	
	private void toAdapter() {
		adapter = new MyAdapter<MyPrizeDatasResult.MyPrizeList>(this, prizeList, R.layout.myprize_item) {
			@Override
			public void convert(ViewHolder view, final int position, final MyPrizeDatasResult.MyPrizeList item) {
			
				// The parsed price is divided by 100 before it is shown; 0 is passed as the second
				// argument of Sring2Float.
				view.setText(R.id.tv_market_price, "市场价:￥" + String_U.Sring2Float(item.price, 0) / 100);
				
				view.setImageBitmap(R.id.tv_prize_img, item.prizeImg);
				// Rows are reused, so the views hidden for type "2" are shown again for other
				// types. Unknown types keep the old label.
				if (item.ernieType.equals("1")) {
					view.setText(R.id.tv_ernie_type, "官方房间");
					view.setTextColor(R.id.tv_ernie_type, R.color.black);
					view.setTextColor(R.id.tv_which_time, R.color.black);

				}
				// Type "2" swaps the price, the buttons and the bottom layout for up_layout, which
				// shows the room name.
				if (item.ernieType.equals("2")) {
					view.setText(R.id.tv_ernie_type, "自建摇房间");
					view.setTextColor(R.id.tv_ernie_type, R.color.black);
					view.setTextColor(R.id.tv_which_time, R.color.black);
					//隐
					view.setVisibility(R.id.cancel_prize_btn, View.INVISIBLE);
					view.setVisibility(R.id.confirm_prize_btn, View.INVISIBLE);
					view.setVisibility(R.id.bottom_layout, View.GONE);
					view.setVisibility(R.id.tv_market_price, View.INVISIBLE);
					view.setVisibility(R.id.myprize_nextbtn, View.INVISIBLE);
					//显
					view.setVisibility(R.id.up_layout, View.VISIBLE);
					view.setText(R.id.room_name,item.roomName);
				} else {
					view.setVisibility(R.id.cancel_prize_btn, View.VISIBLE);
					view.setVisibility(R.id.confirm_prize_btn, View.VISIBLE);
					view.setVisibility(R.id.bottom_layout, View.VISIBLE);
					view.setVisibility(R.id.tv_market_price, View.VISIBLE);
					view.setVisibility(R.id.myprize_nextbtn, View.VISIBLE);
					view.setVisibility(R.id.up_layout, View.GONE);
				}
				// Types "3" to "7" change only the label and its colour; the visibility of the
				// views was already set by the if/else above.
				if (item.ernieType.equals("3")) {
					view.setText(R.id.tv_ernie_type, "随时摇房间");
					view.setTextColor(R.id.tv_ernie_type, R.color.black);
					view.setTextColor(R.id.tv_which_time, R.color.black);
				}
				if (item.ernieType.equals("4")) {
					view.setText(R.id.tv_ernie_type, "到点摇房间");
					view.setTextColor(R.id.tv_ernie_type, getResources().getColor(R.color.tv_type4_color));
					view.setTextColor(R.id.tv_which_time, getResources().getColor(R.color.tv_type4_color));
				}
				if (item.ernieType.equals("5")) {
					view.setText(R.id.tv_ernie_type, "用户随时摇房间");
					view.setTextColor(R.id.tv_ernie_type, getResources().getColor(R.color.tv_type56_color));
					view.setTextColor(R.id.tv_which_time, getResources().getColor(R.color.tv_type56_color));
				}
				if (item.ernieType.equals("6")) {
					view.setText(R.id.tv_ernie_type, "用户到点摇房间");
					view.setTextColor(R.id.tv_ernie_type, getResources().getColor(R.color.tv_type56_color));
					view.setTextColor(R.id.tv_which_time, getResources().getColor(R.color.tv_type56_color));
				}
				if (item.ernieType.equals("7")) {
					view.setText(R.id.tv_ernie_type, "摇免单房间");
					view.setTextColor(R.id.tv_ernie_type, getResources().getColor(R.color.tv_type7_color));
					view.setTextColor(R.id.tv_which_time, getResources().getColor(R.color.tv_type7_color));
				}
				
				view.setText(R.id.tv_which_time, "(第"+item.periods+"期)");
				// Type "2" rows show roomDescription as the name; all other types show prizeName.
				if (item.ernieType.equals("2")) {
					view.setText(R.id.tv_prize_name, item.roomDescription);
				}else{
					view.setText(R.id.tv_prize_name, item.prizeName);
				}
				//设置按钮的tag
				view.getView(R.id.cancel_prize_btn).setTag(position);
				view.getView(R.id.confirm_prize_btn).setTag(position);


				
				//奖品等级
				switch (Integer.parseInt(item.grade)) {
					case 1:
						view.setText(R.id.tv_prize_level, "奖品等级: 一等奖");
						break;
					case 2:
						view.setText(R.id.tv_prize_level, "奖品等级: 二等奖");
						break;
					case 3:
						view.setText(R.id.tv_prize_level, "奖品等级: 三等奖");
						break;
					case 4:
						view.setText(R.id.tv_prize_level, "奖品等级: 四等奖");
						break;
					case 5:
						view.setText(R.id.tv_prize_level, "奖品等级: 五等奖");
						break;
				}
				
				//转换为日期格式
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// winTime is epoch milliseconds as text; it is formatted to local time at second
				// precision, then parsed back into a Timestamp.
				String str = sf.format(Long.parseLong(item.winTime));
				//有效期系统如果给的是15那么过期的时间还就必须要将 14天加上
				//如果中奖时间是7月21号14点14分14秒 那么7月21号还算是14天而未到第15天
				//所以有效期给的15天期设置的那么中奖的时间应该是加上的有效期减一
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Timestamp time = Timestamp.valueOf(str);
				
				//奖池有效期过期时间
				long tmpDate = time.getTime() + (result.p.expiration - 1) * 24 * 60 * 60 * 1000;
				dateFormat.format(tmpDate);
				
				view.setText(R.id.tv_get_prize_time, "获奖时间: " + str);

				// An isAward of "1" shows the prize as collected and "2" as not collected; any
				// other value keeps the reused row's text.
				if ("1".equals(item.isAward)) {
					view.setText(R.id.tv_prize_state, "奖品状态: "+ "已领奖");
				}else if("2".equals(item.isAward)){
					view.setText(R.id.tv_prize_state, "奖品状态: "+ "未领奖");
				}
				
				//设置按钮的字体颜色
				view.setTextColor(R.id.cancel_prize_btn, 0xffffffff);
				view.setTextColor(R.id.confirm_prize_btn, 0xffffffff);
				
			}

		
		};
	}

	/**
	 * Waits 1.5 s on a background thread, then ends the refresh on the UI thread in onPostExecute;
	 * an interrupt only ends the wait early.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Appends the records from the latest reply whose winningRecordId is not already in the
	 * adapter, then ends the refresh at once.
	 */
	private void updateAdapter()
	{
		//新有的
		List<MyPrizeDatasResult.MyPrizeList> newList = new ArrayList<MyPrizeDatasResult.MyPrizeList>();
		Map<String, Integer> prizeKey = new HashMap<String, Integer>();
		//陈旧的
		for(int i=0;i<adapter.getCount();i++)
		{
			// The stored value is never read; only the set of keys matters.
			prizeKey.put(adapter.getItem(i).winningRecordId, 0);
		}

		for(int i=0;i<result.p.winPrizeList.size();i++)
		{
			//如果这个ID在列表不存在，那么就是新的
			if(!prizeKey.containsKey(result.p.winPrizeList.get(i).winningRecordId))
			{
				newList.add(result.p.winPrizeList.get(i));
			}
		}

		adapter.AddData(newList);
		adapter.notifyDataSetChanged();

		mListView.onRefreshComplete();
	}
}
