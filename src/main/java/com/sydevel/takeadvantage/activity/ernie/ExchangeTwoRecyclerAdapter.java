/*
 * Adapter for the second-level kind list: one row per goods kind with no extra row. The caller
 * marks the selected row with setSeclection, and that row shows a marker image.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;

import java.util.List;

public class ExchangeTwoRecyclerAdapter extends RecyclerView.Adapter<ExchangeTwoRecyclerAdapter.ViewHolder> implements AdapterView.OnItemClickListener {
    /**
     * Takes effect at the next bind; nothing here calls notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    /**
     * 确定是否被选
     */
    private int clickTemp = -1;
    private LayoutInflater mInflater;
    private List<ResultGoodsListNew.Good> mDatas;
    private Context mContext;

    public ExchangeTwoRecyclerAdapter(Context context, List<ResultGoodsListNew.Good> datats)
    {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount() {
        // Row i maps directly to kind i, unlike the first-level adapter's shifted rows.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        holder.mTxt.setText(mDatas.get(i).kindname);
        // The marker is hidden with GONE on every other row because recycled holders may still
        // show it.
        if (clickTemp == i) {
            holder.exchangeImg.setVisibility(View.VISIBLE);
        } else {
            holder.exchangeImg.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.exchange_list_item2,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.exchange_item_text2);
        // Both views are looked up once per holder and reused on every bind.
        viewHolder.exchangeImg = (ImageView) view.findViewById(R.id.exchange_item2_iv);
        return viewHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView mTxt;
        ImageView exchangeImg;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }

    }
}
