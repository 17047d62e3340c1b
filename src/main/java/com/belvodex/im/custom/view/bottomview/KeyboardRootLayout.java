package com.belvodex.im.custom.view.bottomview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root layout of a chat screen: it watches the soft keyboard and tells the input bar that
 * registered with it (ChatBottomView.setSoftKeyboardStateHelper) when the keyboard opens or closes.
 */
public class KeyboardRootLayout extends SoftKeyboardSizeWatchLayout {

    public KeyboardRootLayout(Context context) {
        super(context);
    }

    public KeyboardRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
