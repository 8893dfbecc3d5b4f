/*
 * Contract for reading and setting a fragment's boolean state flag.
 */
package com.sydevel.takeadvantage.activity.fragment;

public interface FragmentState {
    public boolean isFragment_state();

    public void setFragment_state(boolean fragment_state);
}
