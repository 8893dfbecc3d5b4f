/*
 * Resumes the phone-TV tab: on every resume it registers with its host activity and raises its
 * shown flag, both before BaseFragment's own onResume runs.
 */
package com.sydevel.diamond.activity.fragmentTab;

import com.sydevel.diamond.fragment.BaseFragment;

/**
 * 手机电视: the first tab of DiamondFirstActivity, BaseFragment's video news grid. When it is shown it
 * registers with DiamondFirstActivity (which passes it the "10001" replies and deselects it when
 * another tab is chosen) and, if it was not the selected page, asks for its news.
 */
public class FragmentPhone extends BaseFragment {

	@Override
	public void onResume() {
		((DiamondFirstActivity) getActivity()).RegFragmentBase(this);
		if (!isFragment_state()) {
			setFragment_state(true);
		}
		super.onResume();
	}
}
