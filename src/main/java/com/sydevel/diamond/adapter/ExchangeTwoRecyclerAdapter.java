/*
 * Backs a RecyclerView with one row per Good, each showing its kindname. At most one row is
 * marked, and its image is visible while every other row hides its image. setSeclection only
 * stores the marked index in clickTemp, so the mark moves only when rows are bound again. There is
 * no leading fixed row, so each position maps directly to the same list index.
 */
package com.sydevel.diamond.adapter;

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

public class ExchangeTwoRecyclerAdapter extends RecyclerView.Adapter<ExchangeTwoRecyclerAdapter.ViewHolder>
        implements AdapterView.OnItemClickListener {


    private LayoutInflater mInflater;
    private List<ResultGoodsListNew.Good> mDatas;
    private Context mContext;
    /**
     * -1 matches no position, so no row is marked at first.
     */
    private int clickTemp = -1;

    public ExchangeTwoRecyclerAdapter(Context context, List<ResultGoodsListNew.Good> datats) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datats;

    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public int getItemCount() {
        // mDatas must be non-null here; the row count equals the list size, so an empty list shows
        // nothing.
        return mDatas.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mTxt.setText(mDatas.get(position).kindname);
        // Both branches set visibility, so a recycled row never keeps an image shown for its
        // previous position.
        if (clickTemp == position) {
            holder.exchangeImg.setVisibility(View.VISIBLE);
        } else {
            // GONE also takes the image out of the layout, so unmarked rows do not reserve space
            // for it.
            holder.exchangeImg.setVisibility(View.GONE);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.exchange_list_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.exchange_item_text2);
        viewHolder.exchangeImg = (ImageView) view.findViewById(R.id.exchange_item2_iv);
        return viewHolder;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        TextView mTxt;
        ImageView exchangeImg;

    }


}
