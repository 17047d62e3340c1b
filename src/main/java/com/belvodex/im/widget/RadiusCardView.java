/*
 * Card that clips its children to a rounded rectangle with a separate radius per corner, read from
 * layout attributes. The constructor zeroes CardView's own radius and swaps in a plain background,
 * so only the clip in dispatchDraw shapes the corners. With all four radii at zero it draws
 * without any clip.
 */
package com.belvodex.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.belvodex.im.R;

/**
 * 圆角cardview
 */
public class RadiusCardView extends CardView {

    /**
     * Radii are in pixels, converted by getDimension from the layout values, and unset corners are
     * 0.
     */
    public final float topLeftRadius;
    public final float topRightRadius;
    public final float bottomRightRadius;
    public final float bottomLeftRadius;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setRadius(0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        topLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_topLeftRadius, 0);
        topRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_topRightRadius, 0);
        bottomRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_bottomRightRadius, 0);;
        bottomLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_bottomLeftRadius, 0);;
        typedArray.recycle();

        setBackground(new ColorDrawable());
    }

    /**
     * getDrawingRect follows the scroll offset, so the rectangle lines up with what the canvas
     * shows.
     */
    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        //判断圆角是否大于0
        boolean isDp = topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0;
        if (isDp) {
            //绘制被切图
            canvas.save();
            Path path = new Path();
            // Four x/y radius pairs, starting top-left and going clockwise, as addRoundRect
            // expects; topLeftRadius 16 with the rest 0 rounds only that corner.
            float[] floats = new float[]{
                    topLeftRadius, topLeftRadius,//左上角
                    topRightRadius, topRightRadius,//右上角
                    bottomRightRadius, bottomRightRadius,//右下角
                    bottomLeftRadius, bottomLeftRadius //左下角
            };
            path.addRoundRect(getRectF(), floats, Path.Direction.CW);
            // The clip applies only to the children drawn by super.dispatchDraw, and the restore
            // afterwards keeps it from reaching later drawing.
            canvas.clipPath(path);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            //没有圆角，直接绘制即可
            super.dispatchDraw(canvas);
        }
    }
}
