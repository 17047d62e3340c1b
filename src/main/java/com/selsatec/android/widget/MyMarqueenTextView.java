package com.selsatec.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text (such as a group notice) that scrolls as a marquee without needing focus.
 */
public class MyMarqueenTextView extends AppCompatTextView {

    public MyMarqueenTextView(Context context) {
        this(context, null);
    }

    public MyMarqueenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
