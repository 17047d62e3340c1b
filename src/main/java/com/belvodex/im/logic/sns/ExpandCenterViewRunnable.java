/*
 * Widens the search page's custom title bar center view to match its parent, and skips the change
 * when the view or its layout params are absent.
 */
package com.belvodex.im.logic.sns;

import android.view.View;
import android.view.ViewGroup;

public final class ExpandCenterViewRunnable implements Runnable {

    /* 查询页引用 */
    public final SearchFriendActivity searchActivity;

    public ExpandCenterViewRunnable(SearchFriendActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final void run() {
        View contentView = searchActivity.searchTitleBar.getCenterCustomView();
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Setting the params again is what requests a new layout with the wider width.
                contentView.setLayoutParams(params);
            }
        }
    }
}
