/*
 * Serves as one page of the group screen. Its content view is inflated once in the two-argument
 * constructor, with the layout chosen by the page number, and onCreateView hands back that
 * prebuilt view. For page 1, onCreate fills a pull-to-refresh list with fixed sample strings
 * through MyAdapter. The message and click callbacks do nothing.
 */
package com.sydevel.diamond.activity.mystore;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;

import java.util.Arrays;

public class MyGroup_I_Fragment extends FragmentBase implements View.OnClickListener{
    /**
     * Defaults to 1; the two-argument constructor overwrites it with the caller's value.
     */
    int page = 1;
    Context mContext;
    View view;
    PullToRefreshListView pullToRefreshListView;
    MyAdapter<String> myAdapter;

    /**
     * The no-argument constructor leaves view null, so onCreateView returns null and initView1
     * is skipped. This happens, for example, when the system recreates the fragment.
     */
    public MyGroup_I_Fragment() {
        super();
    }


    public MyGroup_I_Fragment(MyGroup_I_Activity myGroup_i_activity, int i) {
        super();
        mContext = myGroup_i_activity;
        page = i;
        // Any value other than 1 gets the create_group_activity layout.
        if (i == 1) {
            view = View.inflate(myGroup_i_activity, R.layout.activity_exchange_listview, null);
        }  else {
            view = View.inflate(myGroup_i_activity, R.layout.create_group_activity, null);
        }

    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The view check covers the no-argument constructor path, where page stays 1 but nothing
        // was inflated.
        if(page == 1 && view != null) {
            initView1();
        }

    }

    private void initView1() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.exchange_listview);
        // Each row uses the mygroup_fragment layout, and convert writes the row's string into
        // group_title.
        myAdapter = new MyAdapter<String>(mContext, Arrays.asList("qqqqqq", "aaaaaaaa", "eeeeeee", "vvvvvvv", "qqqqqq", "aaaaaaaa", "eeeeeee", "vvvvvvv"), R.layout.mygroup_fragment) {
            @Override
            public void convert(ViewHolder view, int position, String item) {
                view.setText(R.id.group_title,item);
            }
        };
        pullToRefreshListView.setAdapter(myAdapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The inflater and container are not used; every call returns the same view object built
        // in the constructor.
        return view;
    }


    @Override
    public boolean OnClick(View aoView) {
        // Returns false for every view.
        return false;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {


    }

    @Override
    public void onClick(View v) {

    }

}
