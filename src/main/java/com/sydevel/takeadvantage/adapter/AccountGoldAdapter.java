/*
 * Binds gold statement records to account_record_item rows. The row layout, the list and getView
 * come from MyAdapter. convert fills in the time and the labelled amount.
 */
package com.sydevel.takeadvantage.adapter;

import android.content.Context;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.result.ResultAccountGold;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Gold statement rows: the time of each record and "<type><amount>金币". Amounts are kept in
 * hundredths of a gold coin (250 shows as 2.5). The adapter shows the caller's list itself, so
 * records the caller adds show after notifyDataSetChanged.
 */
public class AccountGoldAdapter extends MyAdapter<ResultAccountGold.GoldStatisticsRecordList> {

	/**
	 * One formatter per adapter, used only from convert. SimpleDateFormat is not thread-safe.
	 */
	private final SimpleDateFormat moTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public AccountGoldAdapter(Context context, List<ResultAccountGold.GoldStatisticsRecordList> aoList) {
		super(context, aoList, R.layout.account_record_item);
	}

	@Override
	public void convert(ViewHolder helper, int position, ResultAccountGold.GoldStatisticsRecordList item) {
		// createTime is a string of epoch milliseconds.
		long llTime = Long.parseLong(item.createTime);
		helper.setText(R.id.tv_time, moTimeFormat.format(llTime));
		// For example, num 250 gives 2.5, shown as "<type>2.5金币".
		double ldGold = item.num / 100d;
		helper.setText(R.id.tv_type, item.typeName + ldGold + "金币");
	}
}
