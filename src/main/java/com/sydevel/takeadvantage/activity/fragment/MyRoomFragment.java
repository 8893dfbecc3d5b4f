/*
 * Shows a fixed page inflated from my_room_fragment and does nothing else: it reports itself
 * inactive through FragmentState, keeps nothing when set, and ignores messages and clicks.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.FragmentBase;

public class MyRoomFragment extends FragmentBase implements FragmentState
{
    View view;
    Activity mContext;

    /**
     * The layout is inflated with this Activity, or with getActivity() when it is null.
     */
    public MyRoomFragment(Activity act) {
        mContext = act;
    }

    public MyRoomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        view = View.inflate(mContext, R.layout.my_room_fragment, null);
        return view;
    }

    @Override
    public boolean isFragment_state()
    {
        // Returns false whatever setFragment_state received, since the setter stores nothing.
        return false;
    }

    @Override
    public void setFragment_state(boolean fragment_state)
    {

    }

    @Override
    public void onMessage(String rsp, String result)
    {

    }

    @Override
    public boolean OnClick(View v)
    {
        // Returns false for every view.
        return false;
    }

}
