/*
 * Lists addresses, showing each entry's name, phone and detailed address, with a flag image
 * visible only for entries of type "2". The caller supplies the list through setmMessageItems,
 * which stores the caller's own list reference. getCount turns a null list into an empty one, so
 * the view then sees zero rows. Rows are reused through a ViewHolder kept as the view's tag.
 */
package com.sydevel.takeadvantage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.entity.request.DeleteAddressRequest;
import com.sydevel.takeadvantage.entity.result.Address;
import com.sydevel.takeadvantage.entity.result.DeleteAddressResult;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

public class PrivateListingAdapter extends BaseAdapter {
	
    Activity mContext;
    LayoutInflater mInflater;
    DeleteAddressRequest deleteAddressRequest = NewOnce.m_DeleteAddressRequest();
    DeleteAddressResult deleteAddressResult = NewOnce.m_DeleteAddressResult();
    List<Address> mMessagesItems = new ArrayList<Address>();
    
    public PrivateListingAdapter(Activity context){
    	mContext = context;
    	mInflater = LayoutInflater.from(context);
    	
    }
    
    /**
     * Stores the reference without copying, so later changes to addrList show through; the view
     * redraws after notifyDataSetChanged.
     */
    public  void setmMessageItems(List<Address> addrList){
    	mMessagesItems = addrList;
    }
    
    public int getCount(){
    	// A null list is replaced by an empty list, so the count is 0 and getItem works on a list
    	// object.
    	if (mMessagesItems == null) {
    		mMessagesItems = new ArrayList<Address>();
		}
    	return mMessagesItems.size();
    }
	@Override
	public Object getItem(int position) {
		return mMessagesItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This new holder is used only when a view is inflated; for a reused view it is replaced
		// by the holder taken from the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_address_lv_item, null);
			holder.name_tv=(TextView) convertView.findViewById(R.id.more_address_lv_item_name_tv);
			holder.phone_tv=(TextView) convertView.findViewById(R.id.more_address_lv_item_phonenum_tv);
			holder.address_tv=(TextView) convertView.findViewById(R.id.more_address_lv_item_address);
			holder.default_img = (ImageView) convertView.findViewById(R.id.more_address_lv_item_deflt_img);
			holder.item_ll=(LinearLayout) convertView.findViewById(R.id.more_address_lv_item_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Address item = mMessagesItems.get(position);

		holder.name_tv.setText(item.name);
		holder.phone_tv.setText(item.telephone);
		holder.address_tv.setText(item.detailedAddress);

        // type "2" makes the flag visible; any other value hides it with INVISIBLE, which keeps
        // its space in the row layout.
        if (item.type.equals("2")) {
        	holder.default_img.setVisibility(View.VISIBLE);
		}else{
			holder.default_img.setVisibility(View.INVISIBLE);
		}
        // The flag image changes only when isChecked is true; when it is false the image the view
        // already has stays.
        if (item.isChecked) {
        	holder.default_img.setImageResource(R.drawable.detail_address_flag);
		}
		return convertView;
	}

	/**
	 * Views of one row, kept as the row view's tag.
	 */
	class ViewHolder {
		TextView name_tv;
		TextView phone_tv;
		TextView default_tv;
		TextView address_tv;
		TextView item_right_txt;
		ImageView default_img;
		ImageView rubbish_img;
		ImageView write_btn;
		LinearLayout item_ll;
	}

}
