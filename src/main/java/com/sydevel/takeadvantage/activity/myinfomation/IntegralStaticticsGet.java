/*
 * Shows a pull-to-refresh list of score statistics records, fetched ten per page. onCreateView
 * binds an adapter to the shared alist and loads page 0; a pull from the end raises mPage and a
 * pull down resets it to 0, and each then calls initView. initView turns the request into JSON
 * with Gson and sends it through HttpConnectTool. On success the callback clears alist when mPage
 * is 0, appends the records and refreshes the adapter; on failure it winds mPage back so the next
 * pull asks for the lost page again.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAccountAdapter;
import com.sydevel.takeadvantage.entity.request.RequestAccountIntegral;
import com.sydevel.takeadvantage.entity.result.ResultAccountIntegral;
import com.sydevel.takeadvantage.utils.HttpConnectTool;
import com.sydevel.takeadvantage.utils.IntentActivity;
import com.sydevel.takeadvantage.utils.LogUtil;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取摘要
 */
@SuppressLint("NewApi")
public class IntegralStaticticsGet extends Fragment implements View.OnClickListener{
    View view;// 相当于View xml
    Button exchange;
    PullToRefreshListView mListView;
    TextView remainIntegral ,advertisementTask,applationTask,integralErnie,totalGain,inviteTask,systemPresent,yiYuanErnie;
    /**
     * Index of the page last requested: initView sends it, the pull handlers change it, and
     * contectFailed lowers it.
     */
    int mPage;
    LinearLayout ll_integral_addview;
    EditText edit_count;

    TextView loginSign,exchangeConsumeIntegral,totalConsume,exchangeBtn,goldExchange;

    MyAccountAdapter  adapter;
    /**
     * Rows shown by the adapter; each reply appends up to ten here, and a page-0 reply empties it
     * first.
     */
    List<ResultAccountIntegral.ScoreStatisticsRecord> alist = new ArrayList<ResultAccountIntegral.ScoreStatisticsRecord>();

    private ResultAccountIntegral resultAccountIntegral = null;
    AlertDialog dialog1, dialog2;

    String UserId, TokenId;
    ResultAccountIntegral.ScoreStatistics scoreStatistics;

    /**
     * The ids are only set here. The empty constructor lets the platform rebuild the fragment.
     */
    public IntegralStaticticsGet() {
    }

    public IntegralStaticticsGet(String UserId,String TokenId) {
        this.UserId = UserId;
        this.TokenId = TokenId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.activity_account_integral, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.integral_list);
        // The adapter is attached before any data arrives, over the same alist that replies fill,
        // so later notifyDataSetChanged calls are enough to show new rows.
        adapter = new MyAccountAdapter(getActivity(), alist);
        mListView.setAdapter(adapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 0: its reply replaces the rows shown.
                mPage = 0;
                initView();
                // The refresh indicator is closed as soon as the request is sent, not when the
                // reply arrives.
                mListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the end asks for the next page, for example page 1 after the first
                // load.
                mPage++;
                initView();
                mListView.onRefreshComplete();
            }

        });
        // The first page (0) is loaded when the view is made.
        mPage = 0;
        initView();
        return view;
    }

    /*********************************************
     * 流水账
     ********************************************/


    private void initView() {
        RequestAccountIntegral accountIntegral = new RequestAccountIntegral();
        accountIntegral.p.userId = UserId;
        accountIntegral.p.tokenId = TokenId;
        accountIntegral.p.page = mPage;
        accountIntegral.p.pageSize = 10;
        // The request object, carrying the page and a pageSize of 10, becomes the JSON string
        // handed to HttpConnectTool.update.
        String gsonString = NewOnce.gson().toJson(accountIntegral);
        HttpConnectTool.update(gsonString, getActivity().getApplicationContext(),
                new HttpConnectTool.ConnectListener() {

                    @Override
                    public void contectSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            resultAccountIntegral = NewOnce.gson().fromJson(result, ResultAccountIntegral.class);
                            if (resultAccountIntegral.p.isTrue) {
                                // mPage is read when the reply arrives; on page 0 the old rows are
                                // dropped, so a pull down replaces the list instead of adding to
                                // it.
                                if (mPage == 0)
                                    alist.clear();
                                if (resultAccountIntegral.p.scoreStatisticsRecord.size() > 0) {
                                    for (int i = 0; i < resultAccountIntegral.p.scoreStatisticsRecord
                                            .size(); i++) {
                                        alist.add(resultAccountIntegral.p.scoreStatisticsRecord.get(i));

                                    }
                                    // Because onCreateView already set an adapter, these branches
                                    // normally just notify it; a new adapter is made only if the
                                    // field is null.
                                    if (mPage == 0) {
                                        if (adapter == null) {

                                            adapter = new MyAccountAdapter(getActivity(), alist);
                                            mListView.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                    adapter.notifyDataSetChanged();

                                } else {
                                    // An empty page adds nothing, but after a page-0 clear the
                                    // notify still empties the shown list.
                                    if (adapter == null) {
                                        adapter = new MyAccountAdapter(getActivity(), alist);
                                        mListView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                        LogUtil.d("////////////////");
                                    }
                                }

                            } else {
                                // When the reply's isTrue flag is false, the list is left
                                // untouched and the hosting activity is passed to
                                // IntentActivity.mIntent.
                                IntentActivity.mIntent(getActivity());
                            }


                        }

                    }


                    @Override
                    public void contectStarted() {

                    }

                    // A failure winds mPage back to one below the page that failed: if page 2
                    // fails, min(2, 1) gives 1 and the next pull up sends 2 again; a failed page 0
                    // leaves -1, so the next pull up sends 0.
                    @Override
                    public void contectFailed(String path, String request) {
                        // The failed page is asked for again by the next pull.
                        mPage = Math.min(mPage, accountIntegral.p.page - 1);
                    }
                });
    }

    @Override
    public void onClick(View arg0) {
    }

}
