/*
 * Shows one list row per Diamondactivity entry, with its name and image. Tapping the row's inner
 * layout opens CenterItemDetails and passes along the entry's url. Rows are recycled: a ViewHolder
 * is built once per inflated view and stored as its tag. Later getView calls reuse that holder and
 * only rebind the text, image and click handler. The adapter keeps the caller's list by reference,
 * and a null list gives zero rows.
 */
package com.sydevel.diamond.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.mystore.CenterItemDetails;
import com.sydevel.diamond.bean.Diamondactivity;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;

import java.util.List;

public class CenterListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Diamondactivity> list;
    private LayoutInflater mInflater;

    public CenterListAdapter(Context context, List<Diamondactivity> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range or
        // list.get throws.
        return list == null || list.size() == 0 ? null : list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    public View getView(final int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; the holder caches the three child
            // views so findViewById runs once per row view.
            convertView = mInflater.inflate(R.layout.center_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.center_list_img);
            holder.title = (TextView) convertView.findViewById(R.id.center_list_title);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.center_list_ll);
            convertView.setTag(holder);
        }
        // This works for new and recycled views alike, because every view created above carries a
        // holder tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.title.setText(list.get(i).name);
        ImageLoaderUtil.loadImage(list.get(i).image, holder.img);
        // Each bind replaces the previous listener, so a recycled row opens the url of its current
        // position i and not the one it showed before.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CenterItemDetails.class);
                Bundle bundle = new Bundle();
                // The url travels in the extras bundle under the key "url".
                bundle.putString("url", list.get(i).url);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public ImageView img;
        public TextView title;
        public LinearLayout linear;
    }
}
