/*
 * Backs a RecyclerView of text tabs. Position 0 is a fixed label, and each later position shows
 * the kindname of the Good at index position − 1. setSeclection stores one highlighted position in
 * clickTemp. onBindViewHolder paints that row with a red pressed background and white text, and
 * paints every other row white with a color resource for its text. The setter does not refresh
 * anything, so the highlight moves only when rows are bound again.
 */
package com.sydevel.diamond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;

import java.util.List;

public class ExchangeRecyclerViewAdapter extends RecyclerView.Adapter<ExchangeRecyclerViewAdapter.ViewHolder>
        implements AdapterView.OnItemClickListener {

    private LayoutInflater mInflater;
    private List<ResultGoodsListNew.Good> mDatas;
    private Context mContext;
    /**
     * -1 matches no position, so no row is highlighted until setSeclection is called.
     */
    private int clickTemp = -1;

    public ExchangeRecyclerViewAdapter(Context context, List<ResultGoodsListNew.Good> datats) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datats;
        mContext = context;

    }

    public void setSeclection(int position) {
        clickTemp = position;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the fixed label at position 0, so three goods give four rows.
        return mDatas.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (position == 0) {
            holder.mTxt.setText("精选");
        } else {
            // Shifts by one to skip the label: position 1 shows mDatas.get(0).
            holder.mTxt.setText(mDatas.get(position - 1).kindname);
        }
        if (clickTemp == position) {
            holder.mTxt.setBackgroundResource(R.drawable.exchange_press_red);
            holder.mTxt.setTextColor(0xFFFFFFFF);
            // performClick runs on every bind of the highlighted row, so any click listener set on
            // this text view fires again each time that row is rebound.
            holder.mTxt.performClick();
        } else {
            // Non-selected rows reset both background and text color, so a recycled view that was
            // highlighted loses its highlight.
            holder.mTxt.setBackgroundColor(0xFFFFFFFF);
            holder.mTxt.setTextColor(mContext.getResources().getColor(R.color.exchange_textview));
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.exchange_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.exchange_item_text);
        return viewHolder;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }

        TextView mTxt;

    }

}
