// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a view shown below the
// content while it is pulled up and loading more. The one-letter members are the names the app's
// footer implements (the short names of a minified build).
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
    void f(SmartRefreshLayout.RefreshKernelImpl kernel, int height, int maxDragHeight);

    /**
     * Called while the content moves: percent of the footer height, offset in px.
     */
    void b(float percent, int offset, int height, int maxDragHeight, boolean isDragging);

    /**
     * Whether the footer wants horizontal drag positions (then given to g()).
     */
    boolean c();

    void g(int offsetX, float percentX, int maxDragOffsetX);

    /**
     * Called when the pull is let go far enough to load.
     */
    void e(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when loading starts.
     */
    void d(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when loading ends; returns how long (ms) the footer wants to stay before it hides.
     */
    int h(SmartRefreshLayout layout, boolean success);

    /**
     * Tells the footer whether everything has been loaded; true when it shows that state.
     */
    boolean a(boolean noMoreData);
}
