/*
 * Keeps a keyboard height for a layout and hands it to the subclass through
 * onKeyboardHeightChanged. The constructor sets the height from a density-based default, or from a
 * positive value stored in default shared preferences under DEF_KEYBOARDHEIGHT. onFinishInflate
 * reports that height once. After setSoftKeyboardStateHelper registers this layout with a
 * SoftKeyboardSizeWatchLayout, the height is reported again each time the keyboard opens at a
 * different height.
 */
package com.belvodex.im.custom.view.bottomview;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.LinkedList;

public abstract class AutoHeightLayout extends RelativeLayout implements SoftKeyboardSizeWatchLayout.SoftKeyboardStateListener {


    public int keyboardHeight;
    public boolean keyboardShowing = false;

    public SoftKeyboardSizeWatchLayout softKeyboardLayout;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 默认键盘高度为 280dp
        if (BottomViewHelper.defaultKeyboardHeight < 0) {
            // The default is computed only while the shared value is negative; at density 3.0 this
            // gives (int)(840 + 0.5) = 840 px.
            BottomViewHelper.defaultKeyboardHeight = (int) (context.getResources().getDisplayMetrics().density * 280.0f + 0.5f);
        }
        //从本地获取键盘高度
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int savedHeight = sharedPreferences.getInt("DEF_KEYBOARDHEIGHT", 0);
        // A stored height replaces the default only when it is positive and different; a missing
        // key reads as 0 and keeps the default.
        BottomViewHelper.defaultKeyboardHeight = savedHeight <= 0 || BottomViewHelper.defaultKeyboardHeight == savedHeight ? BottomViewHelper.defaultKeyboardHeight : savedHeight;
        keyboardHeight = BottomViewHelper.defaultKeyboardHeight;

    }


    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        onKeyboardHeightChanged(keyboardHeight);
    }

    /**
     * 隐藏键盘时回调
     * 键盘监听回调事件
     */
    @Override
    public void onSoftKeyboardClosed(int softKeyboardHeight) {
        keyboardShowing = false;
    }

    /**
     * 显示键盘时回调
     * 键盘监听回调事件
     */
    @Override
    public void onSoftKeyboardOpened(int softKeyboardHeight) {
        keyboardShowing = true;
        // The subclass is told only about real changes, so reopening the keyboard at the same
        // height triggers nothing.
        if (keyboardHeight != softKeyboardHeight) {
            keyboardHeight = softKeyboardHeight;
            onKeyboardHeightChanged(keyboardHeight);
        }

    }

    /**
     * keyboardHeight改变时触发此方法
     */
    public abstract void onKeyboardHeightChanged(int keyboardHeight);

    /**
     * 设置键盘监听
     */
    public void setSoftKeyboardStateHelper(SoftKeyboardSizeWatchLayout softKeyboardStateHelper) {
        // Only the first helper is kept and later calls do nothing, so this layout is added to the
        // listener list once.
        if (this.softKeyboardLayout == null) {
            this.softKeyboardLayout = softKeyboardStateHelper;
            if (softKeyboardLayout.keyboardListeners == null) {
                softKeyboardLayout.keyboardListeners = new LinkedList<>();
            }
            softKeyboardLayout.keyboardListeners.add(this);
            // Copied from the helper so the flag is correct even if the keyboard was already open
            // at registration.
            keyboardShowing = softKeyboardLayout.softKeyboardOpened;
        }
    }

}
