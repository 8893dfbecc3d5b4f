/*
 * Supplies list rows that each show an account string and a name beside a radio button, and keeps
 * track of one selected row. getView inflates or reuses a row, binds the item at that position,
 * and records that row's holder in moHolders under the position. It checks the radio only when the
 * position equals miPreSel. setSel unchecks the holder recorded for the previous selection, stores
 * the new position, and checks the new row's holder if that row has been bound. The radios cannot
 * be clicked, so the selection changes only when the owner calls setSel.
 */
package com.sydevel.takeadvantage.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.result.GetNowAlipayAccountResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAlipayAccountAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mInflater;

    private List<GetNowAlipayAccountResult.UserAlipayList> list;
    /**
     * Position of the last row passed to setSel, or 0 (the first row, which the caller uses by
     * default) before any selection has been made.
     */
    private int miPreSel = 0;
    /**
     * Holder last bound for each position, filled by getView, so setSel can toggle radios of rows
     * already shown without rebinding them.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, ViewHolder> moHolders = new HashMap<Integer, ViewHolder>();


    public GetAlipayAccountAdapter(Activity context,
                                   List<GetNowAlipayAccountResult.UserAlipayList> list) {
        this.activity = context;
        this.list = list;

        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // General ListView optimization code.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.withdraw_alipay_item, null);
            holder.alipayAccount=(TextView) convertView.findViewById(R.id.with_telephoneNum);
            holder.name=(TextView) convertView.findViewById(R.id.with_userName);

            holder.radio=(RadioButton) convertView.findViewById(R.id.with_zfb_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The account text is set on every bind, so a recycled view shows its current row.
        holder.alipayAccount.setText(list.get(position).alipayAccount);
        holder.name.setText(list.get(position).name);

        // Recording the holder here is what lets setSel reach this row later; a position never
        // bound has no entry and setSel skips it.
        moHolders.put(position, holder);
        holder.radio.setId(position);
        // Taps on the radio do nothing, so its checked state follows only miPreSel and setSel.
        holder.radio.setClickable(false);
        // Each bind checks the radio only for the row last chosen through setSel.
        holder.radio.setChecked(position == miPreSel);
        return convertView;
    }

    // 设置RadioOption被选中，其他RadioOption不被选中
    @SuppressWarnings("deprecation")
    public void setSel(int aiPos) {
        // miPreSel starts at 0 and only ever takes values passed to setSel, so the else branch
        // runs only after a negative position was passed. Both branches check the new row; only
        // the first unchecks the old one. Example: with miPreSel 0, setSel(2) unchecks the holder
        // at 0, sets miPreSel to 2 and checks the holder at 2.
        if (miPreSel >= 0) {
            ViewHolder loHolder = moHolders.get(Integer.valueOf(miPreSel));
            if (loHolder != null)
                loHolder.radio.setChecked(false);

            miPreSel = aiPos;
            loHolder = moHolders.get(Integer.valueOf(aiPos));
            if (loHolder != null)
                loHolder.radio.setChecked(true);
        } else {
            ViewHolder loHolder = moHolders.get(Integer.valueOf(aiPos));
            miPreSel = aiPos;
            if (loHolder != null)
                loHolder.radio.setChecked(true);
        }
    }

    /**
     * Views of one row, kept as the row view's tag so a recycled view skips the findViewById
     * lookups.
     */
    public final class ViewHolder {
        public TextView alipayAccount;
        public TextView name;
        public RadioButton radio;

    }


}
