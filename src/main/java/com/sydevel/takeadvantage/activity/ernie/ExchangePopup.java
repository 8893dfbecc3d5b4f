/*
 * A pop-up window that lists goods kinds in a grid that does not scroll, one cell per list entry
 * showing its kindname. The caller supplies the list and the item-click listener, and the grid
 * calls that listener directly. Releasing a touch above the top of the content block plays the
 * scroll-sound release and closes the window.
 */
package com.sydevel.takeadvantage.activity.ernie;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.widget.NoScrollGridView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.result.ResultGoodsListNew;
import com.sydevel.takeadvantage.utils.VoiceUtil;

import java.util.List;

public class ExchangePopup extends PopupWindow {
    private View myExchangeWindow;
    private Context mContext;
    private NoScrollGridView noGridView;
    private List<ResultGoodsListNew.Good> mSecList;
    private MyAdapter<ResultGoodsListNew.Good> mAdapter;
    private int posi = -1;
    /**
     * The list is used as the adapter data, so later changes to it appear in the grid only after
     * the adapter refreshes.
     */
    public ExchangePopup(Activity context, AdapterView.OnItemClickListener itemsOnclick, List<ResultGoodsListNew.Good> list) {
        super(context);
        mSecList = list;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件 
        myExchangeWindow  = inflater.inflate(R.layout.exchange_dialog, null);
        // 设置弹出窗体的宽和高 
        setContentView(myExchangeWindow);
        // Full screen width and only as tall as its content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        noGridView = (NoScrollGridView) myExchangeWindow.findViewById(R.id.exchange_grid_dialog);
        findGridView(itemsOnclick);
        // 点击内容区域上方时关闭弹窗
        myExchangeWindow.setOnTouchListener(new View.OnTouchListener() {
  
            @Override
            public boolean onTouch(View v, MotionEvent event) {
  
                // y is measured on the window root, so any touch released above the content
                // block's top edge counts as outside and closes the pop-up.
                int height = myExchangeWindow.findViewById(R.id.exchange_dialog_ll).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        VoiceUtil.releaseScrollSound();
                        ExchangePopup.this.dismiss();
                    }
                }
                // Returns true for every touch, so the root consumes all events it receives.
                return true;
            }
        });
        
    } 
  
    /**
     * Each cell is bound through InitClassNode with its Good.
     */
    private void findGridView(AdapterView.OnItemClickListener itemsOnclick) {
        mAdapter = new MyAdapter<ResultGoodsListNew.Good>(mContext, mSecList, R.layout.exchange_dialog_item) {
            @Override
            public void convert(final ViewHolder view, final int position, final ResultGoodsListNew.Good item) {
                InitClassNode(view.getConvertView(), item, position);
            }
        };
        noGridView.setAdapter(mAdapter);
        noGridView.setOnItemClickListener(itemsOnclick);
    }
    
    /**
     * Makes the cell visible and shows the kind name.
     */
    private void InitClassNode(View aoView,ResultGoodsListNew.Good aoGood, int aiNode){
        if (aoView != null) {
            aoView.setVisibility(View.VISIBLE);
            TextView loView = (TextView) aoView.findViewById(R.id.child_type_dialog_name);
            loView.setText(aoGood.kindname);
        }
    }
    
}
