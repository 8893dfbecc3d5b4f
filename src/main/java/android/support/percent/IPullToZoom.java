/*
 * Declares what a pull-to-zoom view exposes: its root view typed as T, its zoom and header views,
 * state flags, and setup from styled attributes.
 */
package android.support.percent;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public T getPullRootView();

    public View getZoomView();

    public View getHeaderView();

    public boolean isPullToZoomEnabled();

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isZooming();

    public void handleStyledAttributes(TypedArray typedArray);
}
