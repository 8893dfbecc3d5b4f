/*
 * Binds paibi statement records to account_record_item rows, the same layout as the gold
 * statement. convert fills in the time and the amount without its sign.
 */
package com.sydevel.takeadvantage.adapter;

import android.content.Context;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.result.ResultAccountIntegral;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Paibi (points) statement rows: the time of each record and "<type><amount>拍币", the amount
 * without its sign (the type says whether it was got or spent). The adapter shows the caller's
 * list itself, so records the caller adds show after notifyDataSetChanged.
 */
public class MyAccountAdapter extends MyAdapter<ResultAccountIntegral.ScoreStatisticsRecord> {

	private final SimpleDateFormat moTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public MyAccountAdapter(Context context, List<ResultAccountIntegral.ScoreStatisticsRecord> aoList) {
		super(context, aoList, R.layout.account_record_item);
	}

	@Override
	public void convert(ViewHolder helper, int position, ResultAccountIntegral.ScoreStatisticsRecord item) {
		// DateFormat.format accepts a Date or a Number. Any other type throws
		// IllegalArgumentException.
		helper.setText(R.id.tv_time, moTimeFormat.format(item.createTime));
		// A missing amount shows as 0.
		String lstrNum = item.num != null ? item.num : "0";
		if (lstrNum.startsWith("-")) {
			// For example, "-30" shows as "30". Positive values are shown as given.
			lstrNum = lstrNum.substring(1);
		}
		helper.setText(R.id.tv_type, item.typeName + lstrNum + "拍币");
	}
}
