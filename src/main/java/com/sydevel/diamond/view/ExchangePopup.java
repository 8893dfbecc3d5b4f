/*
 * Shows a full-width popup with a non-scrolling grid that lists each good's kindname. Taps on grid
 * items go straight to the listener the caller passes in, so the caller handles the selection.
 * Releasing a touch above the content area dismisses the popup.
 */
package com.sydevel.diamond.view;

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

/**
 * 积分兑换类型选择框
 */
public class ExchangePopup extends PopupWindow {
    private List<ResultGoodsListNew.Good> mSecList;
    private View myExchangeWindow;
    private Context mContext;
    private NoScrollGridView noGridView;
    private int posi = -1;
    private MyAdapter<ResultGoodsListNew.Good> mAdapter;
    /**
     * The list is handed to the adapter as given; an Activity is needed for the inflater service
     * that builds the exchange_dialog layout.
     */
    public ExchangePopup(Activity context,
                         AdapterView.OnItemClickListener itemsOnclick,
                         List<ResultGoodsListNew.Good> list) {
        super(context);
        mSecList = list;
        mContext = context;

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myExchangeWindow = inflate.inflate(R.layout.exchange_dialog, null);
        this.setContentView(myExchangeWindow);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        noGridView = (NoScrollGridView) myExchangeWindow.findViewById(R.id.exchange_grid_dialog);
        findGridView(itemsOnclick);
        // The listener consumes every touch on the root view, and only an ACTION_UP above the top
        // edge of exchange_dialog_ll closes the popup. For example, with the content top at 400, a
        // release at y 120 dismisses it and a release at 500 does not.
        myExchangeWindow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击内容区域上方时关闭弹窗
                int height = myExchangeWindow.findViewById(R.id.exchange_dialog_ll).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        VoiceUtil.releaseScrollSound();
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    // 设置grid条目各种参数
    private void findGridView(final AdapterView.OnItemClickListener itemsOnclick) {

        // Each grid row inflates exchange_dialog_item and is bound through InitClassNode.
        mAdapter = new MyAdapter<ResultGoodsListNew.Good>(mContext, mSecList,R.layout.exchange_dialog_item) {

            @Override
            public void convert(ViewHolder aoHolder, int apiPosition,
                                ResultGoodsListNew.Good aoT) {

                InitClassNode(aoHolder.getConvertView(), aoT, apiPosition);
            }
        };

        noGridView.setAdapter(mAdapter);
        noGridView.setOnItemClickListener(itemsOnclick);
    }

    // 设置条目的类型名称
    private void InitClassNode(View aoView, ResultGoodsListNew.Good aoGood, int apiPosition) {

        // Each row that has a view is made visible and shows the good's kindname.
        if (aoView != null) {
            aoView.setVisibility(View.VISIBLE);
            TextView loView = (TextView) aoView.findViewById(R.id.child_type_dialog_name);
            loView.setText(aoGood.kindname);
        }
    }
}
