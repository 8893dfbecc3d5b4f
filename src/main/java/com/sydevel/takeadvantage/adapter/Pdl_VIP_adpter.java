/*
 * Shows one row per growth-policy entry. The level appears as text or as an icon, the show flag as
 * 无 or 有, sign with the 拍币 suffix, and answerLimit divided by 100 with the 金币 suffix. getView
 * reuses rows through a ViewHolder kept as the view's tag. It writes each field only for the
 * values it handles, so the other values keep whatever the reused view already shows.
 */
package com.sydevel.takeadvantage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.result.Pdl_vip_Result;
import com.sydevel.takeadvantage.utils.String_U;

import java.util.List;

public class Pdl_VIP_adpter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<Pdl_vip_Result.GrowthPolicy> list;

	public Pdl_VIP_adpter(Context context,
			List<Pdl_vip_Result.GrowthPolicy> list) {
		this.context = context;
		this.list = list;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.vipdatalayout, null);

			holder.answerLimit = (TextView) convertView
					.findViewById(R.id.answerLimit);

			holder.level = (TextView) convertView
					.findViewById(R.id.level);
			
			holder.sign = (TextView) convertView
					.findViewById(R.id.logins);
			holder.lock = (TextView) convertView
					.findViewById(R.id.recharge);
			holder.show = (TextView) convertView.findViewById(R.id.show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// level is compared as a string. For "0" the text reads 0级 and setBackgroundResource(0)
		// removes any icon; for "1" to "3" the text is cleared and a matching icon is set.
		if (list.get(position).level.equals("0")) {
			holder.level.setText("0级");
			holder.level.setBackgroundResource(0);
		}else if (list.get(position).level.equals("1")) {
			holder.level.setText("");
			holder.level.setBackgroundResource(R.drawable.vip_icon_one);
		}else if (list.get(position).level.equals("2")) {
			holder.level.setText("");
			holder.level.setBackgroundResource(R.drawable.vip_icon_two);
		}else if (list.get(position).level.equals("3")) {
			holder.level.setText("");
			holder.level.setBackgroundResource(R.drawable.vip_third);
		}
		if (list.get(position).show.equals("0")) {
			holder.show.setText("无");
		} else if (list.get(position).show.equals("1")) {
			holder.show.setText("有");
		}
		// A null sign or answerLimit leaves that label as it was on the reused view.
		if (list.get(position).sign != null) {
			holder.sign.setText(list.get(position).sign + "拍币");
		}

		if (list.get(position).answerLimit != null) {
			// answerLimit is parsed by String_U.Sring2Float with 0 as the second argument, then
			// divided by 100 as a float; if "250" parses to 250, the label reads 2.5金币.
			float money = String_U.Sring2Float(
					list.get(position).answerLimit, 0) / 100;
			holder.answerLimit.setText(money + "金币");
		}

		return convertView;
	}

	/**
	 * Views of one row, kept as the row view's tag.
	 */
	public final class ViewHolder {

		public TextView level;
		public TextView sign;
		public TextView answerLimit;
		public TextView lock;
		public TextView show;

	}

}
