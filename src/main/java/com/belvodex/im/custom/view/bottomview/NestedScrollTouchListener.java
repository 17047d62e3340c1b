/*
 * Lets a ListView inside a bottom sheet decide whether its ancestors may intercept its touches.
 */
package com.belvodex.im.custom.view.bottomview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

public final class NestedScrollTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ListView listView = (ListView) view;
        int actionMasked = motionEvent.getActionMasked();
        // 0 and 2 are ACTION_DOWN and ACTION_MOVE: every ancestor up the chain receives the
        // helper's result as its disallow flag.
        if (actionMasked == 0 || actionMasked == 2) {
            boolean isListScrolledFromTop = BottomSheetListScrollHelper.isListScrolledFromTop(listView);
            for (ViewParent parent = listView.getParent(); parent != null; parent = parent.getParent()) {
                parent.requestDisallowInterceptTouchEvent(isListScrolledFromTop);
            }
        } else if (actionMasked == 1 || actionMasked == 3) {
            ViewParent parent = listView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the ListView handle the event normally.
        return false;
    }
}
