/*
 * Shows the "more" tab as a grid of five entries and opens a screen for each tap. onCreateView
 * inflates the grid and registers the fragment as the click listener of every entry, and onClick
 * chooses the target screen by view id. The framework hooks onMessage and OnClick do nothing here,
 * with OnClick returning false.
 */
package com.sydevel.diamond.activity.fragmentTab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydevel.diamond.R;
import com.sydevel.diamond.activity.revelation.RevelationActivity;
import com.sydevel.diamond.map.BaiduMapActivity;
import com.sydevel.diamond.officialsay.OfficialsayActivity;
import com.sydevel.takeadvantage.activity.FragmentBase;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.utils.AppManager;

public class FragmentMore extends FragmentBase implements View.OnClickListener {

    private LinearLayout Official_btn;
    private LinearLayout Diamond_btn;
    private LinearLayout Smoke_btn;
    private LinearLayout Broke_btn;
    private LinearLayout My_Address;
    /**
     * Extras for the screen being opened; a fresh Bundle is made on each tap that needs one, so
     * values from an earlier tap never carry over.
     */
    Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moregridlayout, null);
        Official_btn = (LinearLayout) view.findViewById(R.id.Official_btn);
        Broke_btn = (LinearLayout) view.findViewById(R.id.Broke_btn);
        Diamond_btn = (LinearLayout) view.findViewById(R.id.Diamond_btn);
        Smoke_btn = (LinearLayout) view.findViewById(R.id.Smoke_btn);
        My_Address = (LinearLayout) view.findViewById(R.id.My_Address);
        Official_btn.setOnClickListener(this);
        Broke_btn.setOnClickListener(this);
        Diamond_btn.setOnClickListener(this);
        Smoke_btn.setOnClickListener(this);
        My_Address.setOnClickListener(this);
        return view;
    }

    @Override
    public void onMessage(String astrMessage, String astrJson) {
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // There is no default branch, so clicks from any other view are ignored.
        switch (v.getId()) {
            // OfficialsayActivity serves two entries, told apart by "type": 1 here and 2 for the
            // smoke entry below.
            case R.id.Official_btn:// 官方说
                bundle = new Bundle();
                bundle.putInt("type", 1);
                AppManager.getAppManager().OpenActivity(getActivity(),
                        OfficialsayActivity.class, bundle);
                break;
            case R.id.Broke_btn:// 爆料
                AppManager.getAppManager().OpenActivity(getActivity(),
                        RevelationActivity.class);
                break;
            case R.id.Diamond_btn:// 拍砖
                bundle = new Bundle();
                // ErnieRecordActivity is opened with the fixed extra prize 41; the Broke and
                // My_Address entries open their screens without extras.
                bundle.putInt("prize", 41);
                AppManager.getAppManager().OpenActivity(getActivity(),
                        ErnieRecordActivity.class, bundle);
                break;
            case R.id.Smoke_btn:// 拍烟
                bundle = new Bundle();
                bundle.putInt("type", 2);
                AppManager.getAppManager().OpenActivity(getActivity(),
                        OfficialsayActivity.class, bundle);
                break;
            case R.id.My_Address:
                    AppManager.getAppManager().OpenActivity(getActivity(),
                            BaiduMapActivity.class);
                break;
        }
    }

}
