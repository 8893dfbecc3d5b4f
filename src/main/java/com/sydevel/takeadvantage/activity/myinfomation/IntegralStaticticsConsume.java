package com.sydevel.takeadvantage.activity.myinfomation;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.AccountGoldAdapter;
import com.sydevel.takeadvantage.entity.request.RequestAccountGold;
import com.sydevel.takeadvantage.entity.result.ResultAccountGold;
import com.sydevel.takeadvantage.utils.HttpConnectTool;
import com.sydevel.takeadvantage.utils.IntentActivity;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费摘要
 */
public class IntegralStaticticsConsume extends Fragment implements View.OnClickListener {
    View view;// 相当于View xml
    Button gold_recharge_btn, withdrawals_btn;
    PullToRefreshListView list;
    AlertDialog dialog;
    LinearLayout ll_integral_addview;
    TextView totalConsum, totalGet, advertisementTask, surplusGold,
            yiYuan, exchangeGold, exchangeIntegral, withdrawalsGold, purchaseLock, applocationTask;
    /**
     * Index of the last page requested. It starts at 0 because onCreateView loads page 0, and each
     * pull from the end adds one. A page that fails sets it back to the page before.
     */
    int mPage;
    AccountGoldAdapter adpter;

    /**
     * Rows from every loaded page build up here in order. The adapter holds this same list, so new
     * rows show once it is notified.
     */
    private List<ResultAccountGold.GoldStatisticsRecordList> accountGoldJson = new ArrayList<ResultAccountGold.GoldStatisticsRecordList>();
    private ResultAccountGold resultaccountgold;
    String UserId, TokenId;

    /**
     * UserId and TokenId are only set here. The empty constructor lets the platform rebuild the
     * fragment.
     */
    public IntegralStaticticsConsume() {
    }

    public IntegralStaticticsConsume(String UserId, String TokenId) {
        this.UserId = UserId;
        this.TokenId = TokenId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout params on the root element are not
        // applied.
        this.view = inflater.inflate(R.layout.activity_account_gold, null);
        list = (PullToRefreshListView) view.findViewById(R.id.gold_list);

        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Only a pull from the end loads more, once, when it is pulled far enough to load
                // (the listener hears every state of the pull). The page is advanced and requested
                // at once, and onRefreshComplete is called before the reply comes back.
                switch (direction) {
                    case PULL_FROM_END:
                        if (state != PullToRefreshBase.State.RELEASE_TO_REFRESH)
                            break;
                        mPage++;
                        int page = mPage;
                        init(page);
                        list.onRefreshComplete();
                        break;
                    default:
                        break;
                }
            }
        });
        // The first page is loaded with index 0. Later pages use the value of mPage after it has
        // been increased. A view made again starts over from page 0 with a new adapter.
        mPage = 0;
        accountGoldJson.clear();
        adpter = null;
        init(0);
        return view;
    }


    /*********************************************
     * 流水账
     ********************************************/

    private void init(final int page) {
        RequestAccountGold accountGold = new RequestAccountGold();
        accountGold.p.userId = UserId;
        accountGold.p.tokenId = TokenId;
        accountGold.p.page = page;
        accountGold.p.pageSize = 10;
        String param = NewOnce.gson().toJson(accountGold);
        HttpConnectTool.update(param, getActivity(),
                new HttpConnectTool.ConnectListener() {

                    @Override
                    public void contectSuccess(String result) {
                        // An empty reply is ignored. When isTrue is false, IntentActivity.mIntent
                        // is called instead of touching the list.
                        if (!TextUtils.isEmpty(result)) {
                            resultaccountgold = NewOnce.gson().fromJson(
                                    result, ResultAccountGold.class);
                            if (resultaccountgold.p.isTrue) {
                                if (resultaccountgold.p.goldStatisticsRecordList.size() > 0) {
                                    for (int i = 0; i < resultaccountgold.p.goldStatisticsRecordList
                                            .size(); i++) {
                                        accountGoldJson
                                                .add(resultaccountgold.p.goldStatisticsRecordList
                                                        .get(i));
                                    }
                                    // The adapter is created on page 0, or by a later page that
                                    // comes back first.
                                    if (page == 0 || adpter == null) {
                                        if (adpter == null) {
                                            adpter = new AccountGoldAdapter(
                                                    getActivity(),
                                                    accountGoldJson);
                                            list.setAdapter(adpter);
                                        } else {
                                            adpter.notifyDataSetChanged();
                                        }
                                    } else {
                                        adpter.notifyDataSetChanged();
                                    }
                                    adpter.notifyDataSetChanged();
                                } else {
                                    // An empty page still creates the adapter if there is none, so
                                    // page 0 with no records still attaches an empty list.
                                    if (adpter == null) {
                                        adpter = new AccountGoldAdapter(
                                                getActivity(), accountGoldJson);
                                        list.setAdapter(adpter);
                                    } else {
                                        adpter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                IntentActivity.mIntent(getActivity());
                            }
                        }
                    }

                    @Override
                    public void contectStarted() {

                    }

                    @Override
                    public void contectFailed(String path, String request) {
                        // The failed page is asked for again by the next pull.
                        mPage = Math.min(mPage, page - 1);
                    }

                });
    }


    @Override
    public void onClick(View arg0) {
    }
}
