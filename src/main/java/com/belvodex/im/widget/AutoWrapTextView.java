/*
 * Adds nothing to AppCompatTextView: each of the three constructors only forwards to its
 * superclass counterpart, so the view can be built in code or inflated from XML with or without a
 * default style.
 */
package com.belvodex.im.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AutoWrapTextView  extends AppCompatTextView {

    public AutoWrapTextView(@NonNull Context context) {
        super(context);
    }

    public AutoWrapTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
