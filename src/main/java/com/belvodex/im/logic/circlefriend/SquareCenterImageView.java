/*
 * Image view that always measures as a square whose side is the width it is given, ignoring the
 * height constraint.
 */
package com.belvodex.im.logic.circlefriend;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareCenterImageView extends AppCompatImageView {
    public SquareCenterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCenterImageView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) yields the spec size for AT_MOST or EXACTLY and 0 for
        // UNSPECIFIED. With width EXACTLY 300 and height AT_MOST 800, the width read back is 300.
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec), getDefaultSize(0,heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Square: height is forced to the measured width
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        // Both specs are now EXACTLY 300, so the image view's own measuring ends at 300×300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
