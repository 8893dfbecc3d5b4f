/*
 * Adapter for the first-level kind list: row 0 is a fixed label and rows after it show the goods
 * kinds shifted by one. The caller marks the selected row with setSeclection; that row is drawn
 * red with white text, and its text view is clicked again each time it binds.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;

import java.util.List;

public class ExchangeRecyclerViewAdapter extends RecyclerView.Adapter<ExchangeRecyclerViewAdapter.ViewHolder> implements AdapterView.OnItemClickListener {
    private LayoutInflater mInflater;
    private List<ResultGoodsListNew.Good> mDatas;
    /**
     * Takes effect at the next bind; nothing here calls notifyDataSetChanged.
     */
    public void setSeclection(int position){
        clickTemp = position;
    }
    /**
     * 确定是否被选
     */
    private int clickTemp = -1;
    private Context mContext;

    public ExchangeRecyclerViewAdapter(Context context, List<ResultGoodsListNew.Good> datats)
    {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // One extra row for the fixed label: three kinds give four rows.
        return mDatas.size()+1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        if (i==0){
            holder.mTxt.setText("精选");
        }else
            holder.mTxt.setText(mDatas.get(i -1).kindname);
        if (clickTemp == i) {
            holder.mTxt.setBackgroundResource(R.drawable.exchange_press_red);
            holder.mTxt.setTextColor(Color.WHITE);
            // Fires any click listener set on the text each time the selected row is bound.
            holder.mTxt.performClick();
        } else {
            // Unselected styling is set explicitly because recycled holders may still carry the
            // selected look.
            holder.mTxt.setBackgroundColor(Color.WHITE);
            holder.mTxt.setTextColor(mContext.getResources().getColor(R.color.exchange_textview));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.exchange_list_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // mTxt is filled here, not in the ViewHolder constructor.
        viewHolder.mTxt = (TextView) view.findViewById(R.id.exchange_item_text);
        return viewHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView mTxt;
        public ViewHolder(View itemView)
        {
            super(itemView);
        }

    }
}
