/*
 * Draws progress as three pieces in one row: a reached bar, the "N%" label right after it, and an
 * unreached bar that fills the rest. setProgress clamps the value and redraws. onMeasure takes the
 * full width offered and derives the height from the text size. onDraw computes every position
 * from the current size, padding and label width, so nothing is cached between frames.
 */
package com.belvodex.im.custom.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvodex.im.R;

/**
 * A horizontal progress bar (0 to 100) with its percentage written at the end of the reached
 * part.
 */
public class NumberProgressBar extends View {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(ContextCompat.getColor(context, R.color.progress_reached));
        unreachedPaint.setColor(ContextCompat.getColor(context, R.color.progress_unreached));
        textPaint.setColor(ContextCompat.getColor(context, R.color.progress_reached));
        // 12 scaled by the screen density; at density 2 the text is 24 px, which then sets the
        // bar's height and thickness.
        textPaint.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected, so 150 shows 100% and -5 shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1.5 times the text size plus vertical padding; at 24 px text and no padding the wanted
        // height is 36 px, which the parent's spec may still change.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // The space left for the bars after the label and 8 px of gaps (4 before and 4 after the
        // label) are taken out, so the label always fits inside the view.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 8;
        float centerY = getHeight() / 2f;
        float barHeight = textPaint.getTextSize() / 4f;
        // With 200 px of bar space and progress 25, the reached part ends 50 px right of the left
        // padding.
        float reachedEnd = left + width * progress / 100f;
        canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        // Half of descent plus ascent is negative, so subtracting it moves the baseline down and
        // centres the glyphs on centerY.
        canvas.drawText(text, reachedEnd + 4, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // The unreached bar starts 4 px after the label and always ends at the right padding, so
        // at 100% its width is zero.
        canvas.drawRect(reachedEnd + textWidth + 8, centerY - barHeight / 2, left + width + textWidth + 8,
                centerY + barHeight / 2, unreachedPaint);
    }
}
