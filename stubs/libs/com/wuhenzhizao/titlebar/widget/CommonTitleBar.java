// Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar), which no registry serves: a title bar with
// a left, a centre and a right slot, each holding the layout named by app:leftCustomView,
// app:centerCustomView and app:rightCustomView; a centre text (app:centerText) shows when no centre
// layout is given. With app:fillStatusBar="true" a strip of the status bar's height sits on top.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.im.R;

public class CommonTitleBar extends RelativeLayout {

    private static final int BAR_HEIGHT_DP = 48;

    private final View mStatusBar;
    private final RelativeLayout mBar;
    private final FrameLayout mLeftView;
    private final FrameLayout mCenterView;
    private final FrameLayout mRightView;
    private final TextView mCenterText;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Only these attributes are read. The library also lets each slot use a built-in type
        // (text, image button, or a search field in the centre), and it offers a bar colour and a
        // bottom line. Here a side slot shows nothing unless a custom layout is named, and the
        // centre shows only its text or its custom layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        boolean fillStatusBar = a.getBoolean(R.styleable.CommonTitleBar_fillStatusBar, false);
        int statusBarColor = a.getColor(R.styleable.CommonTitleBar_statusBarColor, Color.TRANSPARENT);
        int leftLayout = a.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0);
        int centerLayout = a.getResourceId(R.styleable.CommonTitleBar_centerCustomView, 0);
        int rightLayout = a.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0);
        CharSequence centerText = a.getText(R.styleable.CommonTitleBar_centerText);
        int centerTextColor = a.getColor(R.styleable.CommonTitleBar_centerTextColor, context.getColor(R.color.styler_title_text));
        a.recycle();

        mStatusBar = new View(context);
        mStatusBar.setId(View.generateViewId());
        mStatusBar.setBackgroundColor(statusBarColor);
        int statusBarHeight = 0;
        if (fillStatusBar) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        addView(mStatusBar, new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight));

        mBar = new RelativeLayout(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BAR_HEIGHT_DP * density));
        barParams.addRule(BELOW, mStatusBar.getId());
        addView(mBar, barParams);

        mLeftView = addSlot(context, ALIGN_PARENT_START);
        mLeftView.setMinimumWidth((int) (BAR_HEIGHT_DP * density));
        mRightView = addSlot(context, ALIGN_PARENT_END);

        mCenterText = new TextView(context);
        mCenterText.setSingleLine(true);
        mCenterText.setEllipsize(TextUtils.TruncateAt.END);
        mCenterText.setGravity(Gravity.CENTER);
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mCenterText.setTypeface(Typeface.DEFAULT_BOLD);
        mCenterText.setTextColor(centerTextColor);
        mCenterText.setText(centerText);
        mCenterText.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        mBar.addView(mCenterText, textParams);

        mCenterView = addSlot(context, CENTER_IN_PARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        if (leftLayout != 0) {
            inflater.inflate(leftLayout, mLeftView, true);
        }
        if (rightLayout != 0) {
            inflater.inflate(rightLayout, mRightView, true);
        }
        if (centerLayout != 0) {
            inflater.inflate(centerLayout, mCenterView, true);
            mCenterText.setVisibility(GONE);
        }
    }

    /**
     * A slot of the bar as high as the bar, placed by the given rule, that holds a custom view.
     */
    private FrameLayout addSlot(Context context, int rule) {
        FrameLayout slot = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        mBar.addView(slot, params);
        return slot;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is shared out: the status strip keeps its height, the bar gets the rest.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            ViewGroup.LayoutParams params = mBar.getLayoutParams();
            params.height = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                    - getPaddingBottom() - mStatusBar.getLayoutParams().height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TextView getCenterTextView() {
        return mCenterText;
    }

    public ViewGroup getLeftCustomView() {
        return mLeftView;
    }

    public ViewGroup getCenterCustomView() {
        return mCenterView;
    }

    public ViewGroup getRightCustomView() {
        return mRightView;
    }

    /**
     * Colours the status strip (shown with app:fillStatusBar="true").
     */
    public void setStatusBarColor(int color) {
        mStatusBar.setBackgroundColor(color);
    }
}
