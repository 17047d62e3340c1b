/*
 * A Toolbar subclass whose constructors all lead to the three-argument form with defStyleAttr 0,
 * plus a helper that reads the system status bar height in pixels and logs it in dp.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

public class CustomStatus extends Toolbar {

    public CustomStatus(Context context) {
        this(context, null);
    }

    public CustomStatus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getStatusHeight() {
        int result = 0;
        // The platform dimen is looked up by name, and an id of 0 means it was not found, so 0 is
        // returned. Example: 72 px at density 3 logs 24dp.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        Log.e("zq", "状态栏高度：" + (result/density) + "dp");
        return result;
    }
}
