// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): what the classic header and
// footer share, a line of text that tells the state and the style the layout moves them in.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class ClassicsView extends LinearLayout {

    protected final TextView mTitleText;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    protected ClassicsView(Context context, int titleRes) {
        super(context);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setText(titleRes);
        addView(mTitleText);
    }

    public void setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
    }

    public View getView() {
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }
}
