/*
 * Clears the friend remark field when a touch is released over its end-side clear icon, and
 * consumes only that event.
 */
package com.belvodex.im.logic.sns;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class ClearDrawableTouchListener implements View.OnTouchListener {

    /* 好友备注页引用 */
    public final FriendRemarkActivity remarkActivity;

    public ClearDrawableTouchListener(FriendRemarkActivity activity) {
        remarkActivity = activity;
    }

    // 点击输入框右侧的清除图标时清空输入内容
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of the relative compound drawables is the end one; with none set, nothing is
            // cleared.
            Drawable drawable = remarkActivity.remarkEdit.getCompoundDrawablesRelative()[2];
            if (drawable != null) {
                int width = drawable.getBounds().width();
                // Example: a field 600 wide with end padding 20 and an icon 40 wide gives 540, so
                // a release at x 550 clears the text.
                int x = remarkActivity.remarkEdit.getWidth() - remarkActivity.remarkEdit.getPaddingEnd() - width;
                if (event.getX() > x) {
                    remarkActivity.remarkEdit.setText("");
                    return true;
                }
            }
        }
        return false;
    }
}
