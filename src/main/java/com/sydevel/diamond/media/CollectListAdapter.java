/*
 * Binds collected items to list rows and keeps each row's checked state in a map keyed by
 * position. The constructor marks every position false, remove shifts those keys after a deletion,
 * and convert reads them to set the checkbox and its circle icon. The map is static, so building a
 * second adapter replaces it for every instance.
 */
package com.sydevel.diamond.media;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class CollectListAdapter<T> extends MyAdapter<MyCollEntity> {
	List<MyCollEntity> listData;
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Maps each position to the holder last bound there; binding a position again overwrites its
	 * entry.
	 */
	public HashMap<Integer, ViewHolder> show;
	Context context;
	public CollectListAdapter(Context context, List<MyCollEntity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.listData = mDatas ;
		isSelected = new HashMap<Integer, Boolean>();
		show = new HashMap<Integer, ViewHolder>();
		// 初始化数据
		this.context = context;
		initDate();
	}

	private void initDate(){
		// Example: three items give {0=false, 1=false, 2=false}. convert needs an entry for every
		// bound position, because a missing one unboxes null in setChecked.
		for (int i = 0; i < listData.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	
	public void remove(int position){
		// Removes the row from the list and shifts later isSelected keys down by one.
		listData.remove(position);
		// Example: with {0=false, 1=true, 2=false}, remove(0) leaves two items, copies key 1 to 0
		// and key 2 to 1, then drops key 2, giving {0=true, 1=false}.
		for (int i = position; i < listData.size(); i++) {
			getIsSelected().put(i, getIsSelected().get(i + 1));
		}
		getIsSelected().remove(listData.size());
	}
	
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		CollectListAdapter.isSelected = isSelected;
	}
	
	@Override
	public void convert(ViewHolder holder, final int position, MyCollEntity item) {
		// createtime must be a numeric string for Long.valueOf, and the formatted time must be at
		// least 11 characters long for the substrings below.
		String time = GetTimeUtil.GetTime(Long.valueOf(item.getCreatetime()));
		String time1 = time.substring(0, 11);
		String time2 = time.substring(11,time.length());
		View line = holder.getView(R.id.collect_video_undline);
		View img_1 = holder.getView(R.id.collect_video_img1);
		View img_2 = holder.getView(R.id.collect_video_img2);
		View img_3 = holder.getView(R.id.collect_video_img3);
		holder.setImageXutilBitmap(R.id.net_load_newsImg, item.getNewsthumbnail());
		show.put(position, holder);
		holder.getView(R.id.collect_video_item2).setVisibility(View.GONE);
		holder.getView(R.id.collect_video_play).setVisibility(View.VISIBLE);
		holder.getView(R.id.collect_video_right).setVisibility(View.VISIBLE);
		// MyCollectList.ISSHOW decides whether the left-hand checkbox column is shown.
		if (!MyCollectList.ISSHOW) {
			holder.getView(R.id.collect_video_left).setVisibility(View.GONE);
		}else{
			holder.getView(R.id.collect_video_left).setVisibility(View.VISIBLE);
		}
		final TextView collect_video_check1 = (TextView) holder.getView(R.id.collect_video_check1);
		final CheckBox cc = (CheckBox) holder.getView(R.id.collect_video_check);
		// The stored map decides the box, not the tap, so selection changes have to go through
		// getIsSelected().
		cc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 恢复为记录中的选中状态
				cc.setChecked(getIsSelected().get(position));
			}
		});
		cc.setChecked(getIsSelected().get(position));
		// The circle icon beside the box mirrors the checked state.
		if (cc.isChecked()) {
			collect_video_check1.setBackgroundResource(R.drawable.check_circle_2x);
		}else{
			collect_video_check1.setBackgroundResource(R.drawable.not_check_circle_2x);
		}
		
	}
}
