package com.sydevel.takeadvantage.activity.widget;

import android.view.View;

/**
 * Two entry points, so the empty view can skip or go through the owner.
 */
public interface EmptyViewMethodAccessor {

    // Sets the empty view directly on the wrapped list view
    void setEmptyViewInternal(View emptyView);

    // Sets the empty view through the owning pull-to-refresh view
    void setEmptyView(View emptyView);
}
