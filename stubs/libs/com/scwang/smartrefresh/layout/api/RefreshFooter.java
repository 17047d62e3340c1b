// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a view shown below the
// content while it is pulled up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * Called once when the footer is put in a layout.
     */
    void onInitialized(SmartRefreshLayout.RefreshKernelImpl kernel, int height, int maxDragHeight);

    /**
     * Called while the content moves: percent of the footer height, offset in px.
     */
    void onMoving(float percent, int offset, int height, int maxDragHeight, boolean isDragging);

    /**
     * Whether the footer wants horizontal drag positions (then given to onHorizontalDrag()).
     */
    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(int offsetX, float percentX, int maxDragOffsetX);

    /**
     * Called when the pull is let go far enough to load.
     */
    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when loading starts.
     */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when loading ends; returns how long (ms) the footer wants to stay before it hides.
     */
    int onFinish(SmartRefreshLayout layout, boolean success);

    /**
     * Tells the footer whether everything has been loaded; true when it shows that state.
     */
    boolean setNoMoreData(boolean noMoreData);
}
