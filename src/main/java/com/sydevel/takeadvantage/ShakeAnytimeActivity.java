/*
 * Shows a list and a grid of generated placeholder entries inside the base activity's content
 * frame, with the page header hidden. initReplaceView inflates the layout, fills the two in-memory
 * lists and only then wires the views, because each adapter keeps the list it is given when it is
 * built. Both adapters write just the "title" value of each map into a shared row layout through
 * the ViewHolder pattern; the "Description" and "pic" values are stored but not read here. Tapping
 * a list row sets result code 1 with an empty Intent.
 */
package com.sydevel.takeadvantage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摇一摇页面
 */
public class ShakeAnytimeActivity extends HeadBaseActivity {

	RelativeLayout rl_shake_anytime;
	ListView classify_listview;
	GridView classify_gridview;

	ShakeAnytimeAdapter adapter;
	ShakeAnytimeAdapter1 adapter1;
	/**
	 * Row data for the list view; each map holds "title", "Description" and "pic" keys, and the
	 * adapters read only "title".
	 */
	List<Map<String, Object>> data;
	List<Map<String, Object>> data1;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void appHead(View view) {}

	@Override
	public void initReplaceView() {
		// 在这里初始化View
		FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
		// Inflated with a null parent and then added to the base content frame, so the page body
		// sits inside the layout that HeadBaseActivity supplies.
		View view = View.inflate(mContext, R.layout.activity_shake_anytime, null);
		base_content.addView(view);
		HeadVisible(false);// 隐藏头部
		// Must run before init(): the adapters are built from data and data1, which stay null
		// until this call.
		initDatas();
		init();

	}

	/**
	 * 初始化控件
	 * 
	 */
	private void init(){
		rl_shake_anytime = (RelativeLayout) findViewById(R.id.rl_shake_anytime);

		classify_listview = (ListView) findViewById(R.id.classify_listview);
		classify_gridview = (GridView) findViewById(R.id.classify_gridview);

		classify_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// Records result code 1 with an empty Intent; neither the tapped position nor the
				// row data is put into it.
				setResult(1,intent);
				
			}
		});

		// Both adapters are built here and attached to the list and grid views.
		adapter = new ShakeAnytimeAdapter(data);
		adapter1 = new ShakeAnytimeAdapter1(data1);
		classify_listview.setAdapter(adapter);
		classify_gridview.setAdapter(adapter1);
	}

	private void initDatas() {
		data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 100; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "标题" + i);
			map.put("Description", "描述描述" + i);
			map.put("pic", com.easemob.easeui.R.drawable.ic_launcher);
			data.add(map);
		}

		data1 = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 200; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "标题" + i);
			map.put("Description", "描述描述" + i);
			map.put("pic", com.easemob.easeui.R.drawable.ic_launcher);
			data1.add(map);
		}

	}

	/**
	 * Caches the title TextView of one row and is stored as the row view's tag, so a recycled row
	 * skips findViewById; both adapters share this holder.
	 */
	class ViewHolder {
		TextView tv_classify;
	}
	class ShakeAnytimeAdapter extends BaseAdapter {

		List<Map<String, Object>> data;

		private ShakeAnytimeAdapter(List<Map<String, Object>> data) {
			this.data = data;
		}

		@Override
		public int getCount() {

			// Row count follows the list size, so the list built in initDatas gives 100 rows.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The position doubles as the row id.
			return position;
		}

		/**
		 * A recycled convertView reuses its cached holder; the title text is written for every
		 * position, fresh or recycled.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = null;
			if (convertView != null) {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext, R.layout.classify_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_classify = (TextView) view.findViewById(R.id.tv_classify);
				view.setTag(viewHolder);
			}
			// Every map built in initDatas has a "title" key, e.g. "标题7" at index 7; a map without
			// it would throw a NullPointerException on toString().
			viewHolder.tv_classify.setText(data.get(position).get("title").toString());
			return view;
		}

	}

	class ShakeAnytimeAdapter1 extends BaseAdapter {

		List<Map<String, Object>> data1;

		private ShakeAnytimeAdapter1(List<Map<String, Object>> data) {
			this.data1 = data;
		}

		@Override
		public int getCount() {
			// Gives 200 rows for the grid list built in initDatas.
			return data1.size();
		}

		@Override
		public Object getItem(int position) {
			return data1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * As in ShakeAnytimeAdapter, every row gets its title set, fresh or recycled.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = null;
			if (convertView != null) {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext, R.layout.classify_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_classify = (TextView) view.findViewById(R.id.tv_classify);
				view.setTag(viewHolder);

			}
			// Reads the same "title" key as the list adapter, from the 200-entry grid list.
			viewHolder.tv_classify.setText(data1.get(position).get("title").toString());
			return view;
		}

	}
}
