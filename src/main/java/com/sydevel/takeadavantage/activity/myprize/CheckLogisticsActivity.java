/*
 * An empty logistics screen: each HeadBaseActivity hook is overridden with an empty body, so it
 * adds no views or behaviour.
 */
package com.sydevel.takeadavantage.activity.myprize;

import android.view.View;

import com.sydevel.takeadvantage.activity.HeadBaseActivity;

/**
 * @explain 查看物流
 */
public class CheckLogisticsActivity extends HeadBaseActivity {



    @Override
    public void onClick(View view) {

    }

    @Override
    public void appHead(View view) {

    }

    @Override
    public void initReplaceView() {

    }
}
