/*
 * Shows a grid of users who joined, one cell per entry. Each cell has the user's head image,
 * nickname, a join count and a join time. setData replaces the adapter's own list and triggers a
 * redraw, and getView builds every cell from that list by position.
 */
package com.sydevel.takeadvantage.RefreshScrollView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.result.JoinListResult;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.TimerUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	/**
	 * Owned copy of the entries, so later changes to a list passed to setData do not affect the
	 * grid.
	 */
	private List<JoinListResult.EnrollList> data = new ArrayList<JoinListResult.EnrollList>();
	Context context;
	public GridViewAdapter(Context context){
		this.context = context;
	}
	/**
	 * 给adapter设置数据以及刷新
	 * @param data
     */
	public void setData(List<JoinListResult.EnrollList> data){
		// Clears and refills the same list instead of swapping references, then notifies so the
		// grid re-queries getCount and getView.
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no views are recycled.
		View vi = LayoutInflater.from(context).inflate(R.layout.join_user_item, null);
		TextView join_num_time = (TextView) vi.findViewById(R.id.join_num_time);
		List<String> num_list = String_U.StringSplit(data.get(position).ernieCode,"*");
		// The count shown is the number of pieces from splitting ernieCode on "*", minus two; the
		// time is formatted as yyyy-MM-dd HH:mm:ss.
		join_num_time.setText("参与了"+(num_list.size()-2)+"次"+" "+TimerUtil.parseDateToString(data.get(position).joinBeginTime, "yyyy-MM-dd HH:mm:ss"));

		ImageView tmpHeadImg = (ImageView) vi.findViewById(R.id.user_head);
		// A null or empty head image URL falls back to the default head drawable.
		if(data.get(position).headImg !=null && !data.get(position).headImg.isEmpty()) {
			Glide.with(context).load(data.get(position).headImg).into(tmpHeadImg);
		}else{
			Glide.with(context).load(R.drawable.default_head).into(tmpHeadImg);
		}
		TextView user_name = (TextView) vi.findViewById(R.id.user_name);
		user_name.setText(data.get(position).nickName);

		return vi;
	}
}
