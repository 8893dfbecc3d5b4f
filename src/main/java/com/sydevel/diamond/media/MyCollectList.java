/*
 * Shows the saved favorites and offers an edit mode for selecting and deleting them.
 * initReplaceView inflates the layout, creates the manager and loads the list, and onResume
 * reloads it and clears the selection each time. onClick turns button presses into numbered
 * actions for onEventMainThread: 1 shows the check column and bottom bar, 2 hides them, 3 selects
 * all and 4 clears the selection. The selection is held in selectId and in the adapter's static
 * position-to-checked map, and getCount mirrors its size on the delete button.
 */
package com.sydevel.diamond.media;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.revelation.VideoWebViewActivity;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCollectList extends HeadBaseActivity {
	/**
	 * Set true on entering edit mode and false on leaving it or on destroy. Because it is public
	 * static, it can be read without an instance.
	 */
	public static boolean ISSHOW = false;

	ListView listView;
	Button btn_selectAll;
	Button btn_deleteItem;

	List<MyCollEntity> MyCollEntitylist;
	/**
	 * Entries checked for deletion. They are matched against list items with equals.
	 */
	List<MyCollEntity> selectId = new ArrayList<MyCollEntity>();

	CollectListAdapter<MyCollEntity> mydapter;
	MyCollManage collManage;

	LinearLayout bottomShowHide;

	LinearLayout notdata;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			CloseActivity();
			break;

		case R.id.feedback:

			// The header button text doubles as the mode state: "编辑" means browsing and "取消" means
			// editing.
			if (feedback.getText() == "编辑") {

				feedback.setText("取消");
				ISSHOW = true;
				onEventMainThread(1);

			} else {

				feedback.setText("编辑");
				ISSHOW = false;
				onEventMainThread(2);

			}

			break;
		case R.id.btn_selectAll:

			if (String.valueOf(btn_selectAll.getText()).equals("全选")) {

				btn_selectAll.setText("取消全选");
				onEventMainThread(3);

			} else {

				btn_selectAll.setText("全选");
				onEventMainThread(4);

			}

			break;

		case R.id.btn_deleteItem:

			// For each selected entry, the loop scans the list, deletes the matching row from the
			// database by its _id, and drops the entry from the in-memory list.
			for (int j = 0; j < selectId.size(); j++) {

				for (int i = 0; i < MyCollEntitylist.size(); i++) {

					if (MyCollEntitylist.get(i).equals(selectId.get(j))) {
						collManage.deleteById(MyCollEntitylist.get(i).get_id());

						MyCollEntitylist.remove(i);

					}

				}
			}

			selectId.clear();
			getCount(selectId);
			// A new adapter is built over the trimmed list instead of only notifying the old one.
			mydapter =
					new CollectListAdapter<MyCollEntity>(mContext,
							MyCollEntitylist, R.layout.collect_item);
			listView.setAdapter(mydapter);

			dataChanged();

			break;

		default:
			break;
		}

	}

	public void onEventMainThread(Integer _id) {
		// Actions run only while the list has entries. Otherwise the edit controls and the header
		// button are hidden and the no-data view is shown.
		if (MyCollEntitylist.size() > 0) {
			switch (_id) {
			case 1:

				bottomShowHide.setVisibility(View.VISIBLE);

				for (int i = 0; i < MyCollEntitylist.size(); i++) {

					// show holds one ViewHolder per position. The loop reveals each row's check
					// column and its underline.
					mydapter.show.get(i).getView(R.id.collect_video_left)
							.setVisibility(View.VISIBLE);
					mydapter.show.get(i).getView(R.id.collect_video_undline)
							.setVisibility(View.VISIBLE);

				}

				break;
			case 2:

				bottomShowHide.setVisibility(View.GONE);

				for (int i = 0; i < MyCollEntitylist.size(); i++) {

					mydapter.show.get(i).getView(R.id.collect_video_left)
							.setVisibility(View.GONE);
					mydapter.show.get(i).getView(R.id.collect_video_undline)
							.setVisibility(View.GONE);

				}

				break;

			case 3:

				// Clearing every listed entry first keeps the next loop from adding duplicates.
				// For example, with one entry already selected out of three, selectId ends with
				// three items, not four.
				for (int i = 0; i < MyCollEntitylist.size(); i++) {

					selectId.remove(MyCollEntitylist.get(i));

				}

				for (int i = 0; i < MyCollEntitylist.size(); i++) {
					CollectListAdapter.getIsSelected().put(i, true);
					selectId.add(MyCollEntitylist.get(i));
				}

				getCount(selectId);
				dataChanged();

				break;

			case 4:

				for (int i = 0; i < MyCollEntitylist.size(); i++) {
					// Only positions currently marked true are unchecked and removed from
					// selectId.
					if ((Boolean) CollectListAdapter.getIsSelected().get(i)) {
						CollectListAdapter.getIsSelected().put(i, false);
						selectId.remove(MyCollEntitylist.get(i));

					}
				}

				getCount(selectId);
				dataChanged();

				break;

			default:
				break;
			}

		} else {

			for (int i = 0; i < MyCollEntitylist.size(); i++) {

				mydapter.show.get(i).getView(R.id.collect_video_left)
						.setVisibility(View.GONE);
				mydapter.show.get(i).getView(R.id.collect_video_undline)
						.setVisibility(View.GONE);

			}

			bottomShowHide.setVisibility(View.GONE);
			notdata.setVisibility(View.VISIBLE);
			feedback.setVisibility(View.GONE);
		}
	}

	@Override
	public void appHead(View view) {
		btn_left.setVisibility(View.VISIBLE);

		top_text.setVisibility(View.VISIBLE);
		top_text.setText("我的收藏");
		top_text.setTextSize(20);

		feedback.setText("编辑");
		feedback.setTextColor(Color.WHITE);
		feedback.setVisibility(View.VISIBLE);
		feedback.setOnClickListener(this);
		btn_left.setOnClickListener(this);

	}

	@Override
	public void initReplaceView() {

		FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
		View view =
				View.inflate(MyCollectList.this,
						R.layout.collect_list_layout, null);
		base_centent.addView(view);

		collManage = new MyCollManage(mContext);

		bottomShowHide = (LinearLayout) $(R.id.bottomShowHide);
		btn_selectAll = (Button) $(R.id.btn_selectAll);
		btn_deleteItem = (Button) $(R.id.btn_deleteItem);

		notdata = (LinearLayout) $(R.id.notdata);
		listView = (ListView) $(R.id.listView);
		MyCollEntitylist = new ArrayList<MyCollEntity>();

		requestData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// in edit mode a tap toggles the item's check box
				if (feedback.getText() == "取消") {
					// In edit mode, the row's check box is reached through the ViewHolder stored
					// as the view tag. Its new state is written to the static map, and the entity
					// is added to or removed from selectId to match.
					CheckBox cc =
							(CheckBox) ((ViewHolder) view.getTag())
									.getView(R.id.collect_video_check);
					cc.toggle();
					CollectListAdapter.getIsSelected().put(position, cc.isChecked());

					if (cc.isChecked()) {
						selectId.add(MyCollEntitylist.get(position));
					} else {

						selectId.remove(MyCollEntitylist.get(position));
					}

					getCount(selectId);
					dataChanged();

				} else if (feedback.getText() == "编辑") {

					// In browse mode, a tap opens the video page with the entry's id, url and
					// media id.
					Bundle bundleVedio = new Bundle();

					bundleVedio.putInt("NewsID", MyCollEntitylist.get(position)
							.getId());
					bundleVedio.putString("newsUrl",
							MyCollEntitylist.get(position).getNewsurl());
					bundleVedio.putInt("MediaId",
							MyCollEntitylist.get(position).getMediaid());

					OpenActivity(MyCollectList.this,
							VideoWebViewActivity.class, bundleVedio);

				}
			}

		});

		btn_selectAll.setOnClickListener(this);
		btn_deleteItem.setOnClickListener(this);
	}

	private void getCount(List<MyCollEntity> selectId) {

		// With three entries selected, the button reads "删除（3）".
		btn_deleteItem.setText("删除（" + selectId.size() + "）");
	};

	private void requestData() {
		// This replaces the list with a fresh query and binds a new adapter to it. An empty result
		// shows the no-data view and hides the header button.
		MyCollEntitylist = collManage.queryList();

		if (MyCollEntitylist.size() <= 0) {

			notdata.setVisibility(View.VISIBLE);
			feedback.setVisibility(View.GONE);

		}

		mydapter =
				new CollectListAdapter<MyCollEntity>(mContext,
						MyCollEntitylist, R.layout.collect_item);
		listView.setAdapter(mydapter);
	}

	private void dataChanged() {
		mydapter.notifyDataSetChanged();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Resetting the static flag lets a later instance start outside edit mode.
		ISSHOW = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so returning from the video page refreshes it. The
		// selection is emptied and the button count is reset to 0.
		requestData();

		selectId.clear();
		getCount(selectId);

	}

}
