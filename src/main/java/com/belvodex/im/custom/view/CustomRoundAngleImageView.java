/*
 * Image view whose onLayout records the laid-out size and whose onDraw uses that size to limit
 * drawing to a curved-corner shape before the image is drawn.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// Clips the image to a rectangle with rounded corners.
public class CustomRoundAngleImageView extends AppCompatImageView {

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Set in onLayout. Both stay 0 until the first layout, so any draw before then skips the clip.
     */
    public float viewWidth;
    public float viewHeight;

    @Override
    public final void onDraw(Canvas canvas) {
        if(viewWidth >= 12.0F && viewHeight > 12.0F) {
            // Each corner is a quadratic curve that uses the true corner as its control point and
            // ends 12 pixels along each edge. For a 100x60 view, the top edge runs from x=12 to
            // x=88.
            Path path = new Path();
            path.moveTo(12.0F, 0f);
            path.lineTo(viewWidth - 12.0F, 0f);
            path.quadTo(viewWidth, 0, viewWidth, 12.0F);// 第一个参数是控制点 第二个是终点
            path.lineTo(viewWidth, viewHeight - 12.0F);
            path.quadTo(viewWidth, viewHeight, viewWidth - 12.0F, viewHeight);
            path.lineTo(12.0F, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - 12.0F);
            path.lineTo(0, 12.0F);
            path.quadTo(0, 0, 12.0F, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

}
