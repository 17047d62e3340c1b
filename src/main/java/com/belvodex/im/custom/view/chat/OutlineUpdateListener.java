package com.belvodex.im.custom.view.chat;

import android.view.View;

/**
 * Recomputes a view's outline when its size changes, so a rounded clip follows the new bounds.
 */
class OutlineUpdateListener implements View.OnLayoutChangeListener {

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            v.invalidateOutline();
        }
    }
}
