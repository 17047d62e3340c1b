/*
 * Draws a single-colour rounded box with a downward triangular pointer centred under it, filling
 * the drawable's bounds. The padding it reports keeps a view's content inside the box and clear of
 * the pointer.
 */
package com.belvodex.im.utils.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.belvodex.im.R;

/**
 * Background of the small "copy" bubble: a rounded box with a pointer at the bottom centre.
 */
public class CopyChatIdBubbleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float arrow;
    private final Path path = new Path();

    public CopyChatIdBubbleDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Both sizes are 6dp in pixels, e.g. 18px each at density 3.
        radius = 6 * density;
        arrow = 6 * density;
        paint.setColor(ContextCompat.getColor(context, R.color.copy_bubble_background));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The box stops arrow pixels above the bottom of the bounds, leaving that strip for the
        // pointer.
        RectF box = new RectF(b.left, b.top, b.right, b.bottom - arrow);
        canvas.drawRoundRect(box, radius, radius, paint);
        float cx = b.exactCenterX();
        path.reset();
        // The triangle's base is 2 * arrow wide and lies on the box's bottom edge, and its tip
        // touches the bottom of the bounds.
        path.moveTo(cx - arrow, box.bottom);
        path.lineTo(cx + arrow, box.bottom);
        path.lineTo(cx, b.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        int p = (int) radius;
        // Bottom padding also covers the pointer strip, e.g. 18, 18, 18, 36 at density 3.
        padding.set(p, p, p, p + (int) arrow);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners and the area beside the pointer are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
