/*
 * Hosts a FragmentAnytimeHot in base_framelayout2 and a FragmentAnytimeNew in base_framelayout1.
 * It relays messages to both children only while it is resumed and marked selected through
 * setFragment_state. onCreateView reuses children that the child fragment manager already holds at
 * those frame ids; otherwise it creates them and adds them with the host activity's intent extras
 * as arguments. Selecting the fragment calls Show on each child. The two stack methods slide the
 * frames horizontally by one screen width in opposite directions over 500 ms.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.FragmentBase;

public  class FragmentAnytimeBase extends FragmentBase implements FragmentState{

	FragmentAnytimeHot mAnytimeItem;
	FragmentAnytimeNew mAnytimeItemNew;

    ImageView toleft_button;
    ImageView toright_button;
    private View view;
    ViewPager viewPagerAnytime;
    /**
     * Set to the hot child in onCreateView.
     */
    FragmentBase moSubFrag = null;
    /**
     * Defaults to false, so messages are dropped until setFragment_state(true) is called.
     */
    boolean mbSelState;
    /**
     * Static, so it is shared across all instances.
     */
    static View moView = null;
    private RelativeLayout anytime_base;

    @Override
    public void onMessage(String astrMessage, String astrJson){
        if (isResumed()) {
        	// When not selected, a message reaches neither child.
        	if ( !isFragment_state()) {
        		return;
        	}
        	mAnytimeItem.onMessage(astrMessage, astrJson);
        	mAnytimeItemNew.onMessage(astrMessage, astrJson);
        }
    }

    @Override
    public boolean OnClick(View aoView) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_anytime_base, null);
        anytime_base = (RelativeLayout) view.findViewById(R.id.anytime_base);

		// A child restored by the child manager is reused; the cast expects this frame to hold a
		// FragmentAnytimeHot or nothing.
		mAnytimeItem = (FragmentAnytimeHot) getChildFragmentManager().findFragmentById(R.id.base_framelayout2);
		if (mAnytimeItem == null) {
		// Unlike FragmentAnyTimeShake, no AllShakeSet back-reference is passed to the children.
		mAnytimeItem = new FragmentAnytimeHot(getActivity());
        mAnytimeItem.setArguments(getActivity().getIntent().getExtras());
		// commit only schedules the add, so the child attaches after this method returns.
		getChildFragmentManager().beginTransaction().add(R.id.base_framelayout2, mAnytimeItem).commit();
		}
        mAnytimeItemNew = (FragmentAnytimeNew) getChildFragmentManager().findFragmentById(R.id.base_framelayout1);
        if (mAnytimeItemNew == null) {
        mAnytimeItemNew = new FragmentAnytimeNew(getActivity());
        mAnytimeItemNew.setArguments(getActivity().getIntent().getExtras());
        getChildFragmentManager().beginTransaction().add(R.id.base_framelayout1, mAnytimeItemNew).commit();
        }
        moSubFrag = mAnytimeItem;

        return view;
    }
    
    /**
     * Worked example with screenW = 720: base_framelayout2 goes from x = 0 to 720 and
     * base_framelayout1 goes from -720 to 0.
     */
    public void addFragmentToStackin() {
        DisplayMetrics dm = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;

        View imageView = view.findViewById(R.id.base_framelayout2);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView, "x", 0, screenW);
        anim2.setDuration(500);
        anim2.start();

        imageView = view.findViewById(R.id.base_framelayout1);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageView, "x", -1 * screenW, 0);
        anim1.setDuration(500);
        anim1.start();
    }

    /**
     * Reverse of addFragmentToStackin: base_framelayout2 comes back from screenW to 0 and
     * base_framelayout1 leaves from 0 to -screenW.
     */
    public void addFragmentToStackout() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        View imageView = view.findViewById(R.id.base_framelayout2);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView, "x",  screenW, 0);
        anim2.setDuration(500);
        anim2.start();

        imageView = view.findViewById(R.id.base_framelayout1);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageView, "x",  0,-1 * screenW );
        anim1.setDuration(500);
        anim1.start();

    }

	@Override
	public boolean isFragment_state() {
		return mbSelState;
	}

	@Override
	public void setFragment_state(boolean fragment_state) {
        mbSelState = fragment_state;
        // Only selection triggers Show, and deselecting leaves the children untouched; the null
        // checks cover a call made before onCreateView.
        if ( mbSelState ){
    		if(mAnytimeItem!=null){
    			mAnytimeItem.Show();
            }
            if(mAnytimeItemNew!=null){
            	mAnytimeItemNew.Show();
            }
        }
	}

    public static void SetHeadView(View aoView){
    	moView = aoView;
    }

    @Override
    public void onResume() {

        super.onResume();

    }

}
