/*
 * Hosts two child fragments in one inflated layout: a FragmentAnytimeHot in base_framelayout2 and
 * a FragmentAnytimeNew in base_framelayout1. While this fragment is resumed, every incoming
 * message goes to both children. onCreateView creates the children or reattaches existing ones,
 * gives each a back-reference through AllShakeSet, and calls Show on both. addFragmentToStackin
 * and addFragmentToStackout slide the two frames one screen width in opposite directions. Its
 * FragmentState methods report false and ignore updates.
 */
package com.sydevel.takeadvantage.activity.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydevel.diamond.R;
import com.sydevel.takeadvantage.activity.FragmentBase;

/**
 * 随时摇大厅基座
 *
 */
public  class FragmentAnyTimeShake extends FragmentBase implements FragmentState{

	/**
	 * Assigned in onCreateView; onMessage dereferences both children and relies on the view having
	 * been created before the fragment resumes.
	 */
	private FragmentAnytimeHot mAnytimeItem;
	private FragmentAnytimeNew mAnytimeItemNew;
    private View view;
    /**
     * Set only by the one-argument constructor; the framework recreates fragments through the
     * no-argument constructor, which leaves this null.
     */
    private Activity context;
    private ViewPager viewPagerAnytime;
    private ImageView toleft_button;
    private ImageView toright_button;
    /**
     * Static, so it is shared by every instance of this class.
     */
    private static View moView = null;

    public FragmentAnyTimeShake(){
    };

    public FragmentAnyTimeShake(Activity mContext) {
        this.context = mContext;
    }

    @Override
    public boolean isFragment_state() {
        // Always false, and setFragment_state ignores its argument, so callers never see this
        // fragment as selected.
        return false;
    }

    @Override
    public void setFragment_state(boolean fragment_state) {

    }

    @Override
    public void onMessage(String astrMessage, String astrJson){
        // Messages that arrive while paused or stopped are dropped, not queued; the hot child
        // receives each one before the new child.
        if (isResumed()) {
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

		// Both children are added through the child fragment manager, so they are removed with this
		// fragment, and ones already present are reused instead of being added again.
		Fragment loHot = getChildFragmentManager().findFragmentById(R.id.base_framelayout2);
		// The child manager may already hold a restored child at this frame; instanceof also
		// rejects null, which sends control to the creating branch.
		if (loHot instanceof FragmentAnytimeHot) {
			mAnytimeItem = (FragmentAnytimeHot) loHot;
			mAnytimeItem.AllShakeSet(this);
		} else {
		mAnytimeItem = new FragmentAnytimeHot(getActivity(),"tabPage");
        mAnytimeItem.AllShakeSet(this);
        // The host activity's intent extras become the child's arguments, so getActivity() must be
        // non-null here.
        mAnytimeItem.setArguments(getActivity().getIntent().getExtras());
		// commit only schedules the add, so the child attaches after onCreateView returns.
		getChildFragmentManager().beginTransaction().add(R.id.base_framelayout2, mAnytimeItem).commit();
		}

		Fragment loNew = getChildFragmentManager().findFragmentById(R.id.base_framelayout1);
		if (loNew instanceof FragmentAnytimeNew) {
			mAnytimeItemNew = (FragmentAnytimeNew) loNew;
			mAnytimeItemNew.AllShakeSet(this);
		} else {
		mAnytimeItemNew = new FragmentAnytimeNew(getActivity(),"tabPage");
        mAnytimeItemNew.AllShakeSet(this);
        mAnytimeItemNew.setArguments(getActivity().getIntent().getExtras());
        getChildFragmentManager().beginTransaction().add(R.id.base_framelayout1, mAnytimeItemNew).commit();
		}

        // Both children were assigned above, so these checks always pass.
        if(mAnytimeItem!=null){
            mAnytimeItem.Show();
        }
        if(mAnytimeItemNew!=null){
            mAnytimeItemNew.Show();
        }

        return view;
    }

    /**
     * Worked example with screenW = 1080: base_framelayout2 moves from x = 0 to 1080 (off the
     * right edge), and base_framelayout1 moves from -1080 to 0, both over 500 ms.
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
     * Reverse of addFragmentToStackin, with screenW = 1080: base_framelayout2 returns from 1080 to
     * 0 and base_framelayout1 leaves from 0 to -1080.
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

}
