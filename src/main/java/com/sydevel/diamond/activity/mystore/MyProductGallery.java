/*
 * Shows the product list passed in the "yitianjia" intent extra as swipe-to-reveal rows and lets
 * the user delete entries. onCreate reads the list, and initReplaceView copies each DiamondGoods
 * into a MessageItem for the adapter. mList and mMessageItem are kept index-aligned, so a row
 * position maps to the same product in both. Confirming a delete removes the entry from both lists
 * and sends the remaining product ids in a "10024" request; a message with that key sets
 * isDeleted. On back, the remaining list is returned as the activity result only when isDeleted is
 * set.
 */
package com.sydevel.diamond.activity.mystore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.DiamondGoodsDetails;
import com.sydevel.diamond.bean.DiamondGoods;
import com.sydevel.diamond.utils.ChangeGoodsRequest;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.ImageLoaderUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.String_U;
import com.sydevel.takeadvantage.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的烟品库
 *
 */
public class MyProductGallery extends HeadBaseActivity implements SlideView.OnSlideListener, AdapterView.OnItemClickListener {
    private ListViewCompat mCompatList;
    /**
     * The row last reported as slid open; onSlide shrinks it when a different row slides.
     */
    private SlideView mSlideView;
    private List<MessageItem> mMessageItem = new ArrayList<MessageItem>();
    private List<DiamondGoods> mList;
    private SlideAdapter slideAdapter;
    private boolean isDeleted = false;//判断是否有删除商品
    List<Data> datas;


    @Override
    public void onSlide(View view, int status) {
        // Closing the previously open row whenever another row reports a slide keeps at most one
        // row open at a time.
        if (mSlideView != null && mSlideView != view) {
            mSlideView.shrink();
        }
        // 2: the item has been slid open
        if (status == 2) {
            mSlideView = (SlideView) view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // initReplaceView then installs a second listener on the same list, which replaces this
        // one as its click handler.
        Log.e("TAG", "onItemClick position=" + position);
    }

    @Override
    public void appHead(View view) {
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setImageResource(R.drawable.back_arrow);
        btn_left.setOnClickListener(this);
        top_text.setVisibility(View.VISIBLE);
        top_text.setText("我的烟品库");

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<DiamondGoods>();
        // getExtras() must not be null here; if the "yitianjia" extra is absent, mList becomes
        // null, which initReplaceView checks.
        mList = (List<DiamondGoods>) getIntent().getExtras().getSerializable("yitianjia");
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_centent = (FrameLayout) findViewById(R.id.base_content);
        View view = View.inflate(this, R.layout.activtiy_product_gallery, null);
        base_centent.addView(view);


        mCompatList = (ListViewCompat) findViewById(R.id.gallery_list_compat);
        slideAdapter = new SlideAdapter();


        // With a null or empty list, no adapter is set and the list shows nothing.
        if (mList != null && mList.size() != 0) {

            // One MessageItem is built per product in the same order, which keeps positions in
            // mMessageItem aligned with mList.
            for (int i = 0; i < mList.size(); i++) {
                MessageItem item = new MessageItem();
                item.icon = mList.get(i).mallShowsImg;
                item.name = mList.get(i).mallName;
                item.price = mList.get(i).price;
                mMessageItem.add(item);
            }

            mCompatList.setAdapter(slideAdapter);
            mCompatList.setOnItemClickListener(this);
        }

        mCompatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position is used directly as an mList index, which depends on that
                // alignment; the product id goes to DiamondGoodsDetails under "id".
                Bundle mBundle = new Bundle();
                mBundle.putInt("id", mList.get(position).id);
                OpenActivity(mContext, DiamondGoodsDetails.class,mBundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // The result is set only after a "10024" message has arrived; otherwise the
                // activity closes without calling setResult.
                if(isDeleted){
                    Intent intent = new Intent();
                    // mList here reflects every local removal made through the delete dialog.
                    intent.putExtra("resultData", (Serializable) mList);
                    intent.putExtra("isDeleted", true);
                    setResult(Activity.RESULT_OK, intent);
                }
                CloseActivity();
                break;
            default:
                break;
        }
    }

    private class SlideAdapter extends BaseAdapter {

        /**
         * Taken from the activity when the adapter is constructed.
         */
        private LayoutInflater mInflater = getLayoutInflater();

        @Override
        public int getCount() {
            return mMessageItem.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are the SlideView wrappers built below, so the cast holds and the
            // holder is stored as the wrapper's tag.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            if (slideView == null) {
                // The row layout is inflated without a parent and then wrapped in a SlideView,
                // which provides the swipe behavior.
                View itemView = mInflater.inflate(R.layout.gallery_list_item, null);

                slideView = new SlideView(MyProductGallery.this);
                slideView.setContentView(itemView);

                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(MyProductGallery.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            MessageItem item = mMessageItem.get(position);
            // Linking the view to the item and shrinking it closes any open state left on a
            // recycled row.
            item.slideView = slideView;
            item.slideView.shrink();
            ImageLoaderUtil.loadImage(item.icon, holder.icon);
            holder.name.setText(item.name);
            // The stored price string is converted by String_U.Sring2Float and divided by 100; if
            // it converts to 1250, the row reads 市场零售价: 12.5元.
            String tmpPrice = "市场零售价: " + String_U.Sring2Float(item.price, 0) / 100.0F + "元";
            // cutIndex 6 covers the five-character label plus the colon, so these show gray while
            // the space and amount show red.
            holder.price.setText(mBuilder(tmpPrice, 6, true));
            holder.deletHoler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured from this getView call, so the dialog acts on the row's
                    // position when it was bound.
                    dialog(position);
                }
            });
            return slideView;
        }

    }

    /**
     * Grays characters [0, cutIndex) and reds the rest when isRedAndGray is true; otherwise the
     * whole text is red. cutIndex must lie within 0..text.length(), or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder mBuilder(String text, int cutIndex, boolean isRedAndGray) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#9a9a9a"));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        if (isRedAndGray) {
            builder.setSpan(graySpan, 0, cutIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(redSpan, cutIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(redSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    public class MessageItem {
        public String icon;
        public String name;
        public String price;
        /**
         * The row view last bound to this item, set in getView.
         */
        public SlideView slideView;
    }

    private static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView price;
        /**
         * The slide_holder view; a click on it opens the delete dialog for that row.
         */
        public ViewGroup deletHoler;


        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.gallery_product_img);
            name = (TextView) view.findViewById(R.id.gallery_product_name);
            price = (TextView) view.findViewById(R.id.gallery_product_price);
            deletHoler = (ViewGroup) view.findViewById(R.id.slide_holder);
        }
    }


    public void initData() {
        ChangeGoodsRequest changeGoodsRequest = new ChangeGoodsRequest();
        // Needs a login result from UserDataMgr; the role id is sent as the userId string.
        changeGoodsRequest.p.userId = String.valueOf(UserDataMgr.getGoDiamondLoginResult().p.role.id);
        // mallId is rebuilt from the current mList on every call, so it lists only the products
        // that remain.
        mallId = new int[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            mallId[i] = mList.get(i).id;
        }
        changeGoodsRequest.p.mallId = mallId;
        String json = NewOnce.newGson().toJson(changeGoodsRequest);
        // "10024" is passed twice, and OnMessage compares astrMessage against the same string.
        HttpMessageTool.GetInst().Request("10024", json, "10024");
    }


    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        // Any message with that key sets isDeleted; astrJson is not examined.
        if (astrMessage.equals("10024")) {
            ToastUtils.makeText(mContext, "删除成功", Toast.LENGTH_SHORT);
            isDeleted = true;
        }
    }

    //	删除提示对话框
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mList must shrink before initData so the request leaves out the deleted product;
                // both lists are removed at the same position to stay aligned.
                mList.remove(position);
                initData();
                mMessageItem.remove(position);
                slideAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private int[] slotIds;
    private int[] mallId;

    public class Data {
        int id;
        int number;

        public Data(int number) {
            this.number = number;
        }
    }


    private void removeList(List<String> list, String dataId) {
        // Removes every element equal to dataId through the iterator, which avoids the
        // ConcurrentModificationException that list.remove inside a for-each loop would throw; a
        // null element makes equals throw NullPointerException.
        Iterator<String> itor = list.iterator();
        while (itor.hasNext()) {
            String key = itor.next();
            if (key.equals(dataId)) {
                itor.remove();
            }
        }
    }

}
