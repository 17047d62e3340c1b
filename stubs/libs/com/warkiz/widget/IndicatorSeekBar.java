// Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry serves: a seek bar from 0 to
// 100 whose thumb snaps to app:isb_ticks_count evenly spaced ticks (none: it moves freely).
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvodex.im.R;

public class IndicatorSeekBar extends View {

    private static final float MAX = 100f;

    private final int mTicksCount;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private float mProgress;
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the tick count is read from the layout. The library also takes isb_max, isb_min,
        // isb_progress and colour attributes, but here the range is always 0 to 100 and the track
        // and thumb colours are fixed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        mTicksCount = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mTrackPaint.setColor(0xFF9E9E9E);
        mTrackPaint.setStrokeWidth(2 * density);
        mThumbPaint.setColor(0xFF1E6FD9);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    /**
     * 0 to 100; snapped to the nearest tick when there are ticks.
     */
    public void setProgress(float progress) {
        mProgress = snap(Math.max(0, Math.min(MAX, progress)));
        invalidate();
    }

    private float tickStep() {
        return mTicksCount > 1 ? MAX / (mTicksCount - 1) : 0;
    }

    private float snap(float progress) {
        float step = tickStep();
        return step > 0 ? Math.round(progress / step) * step : progress;
    }

    private int thumbPosition() {
        float step = tickStep();
        return step > 0 ? Math.round(mProgress / step) : 0;
    }

    private float trackStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackLength() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(trackStart(), y, trackStart() + trackLength(), y, mTrackPaint);
        for (int i = 0; i < mTicksCount; i++) {
            canvas.drawCircle(trackStart() + trackLength() * i / Math.max(1, mTicksCount - 1), y, mThumbRadius / 4, mTrackPaint);
        }
        canvas.drawCircle(trackStart() + trackLength() * mProgress / MAX, y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(event.getX());
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float progress = snap(Math.max(0, Math.min(MAX, (x - trackStart()) / trackLength() * MAX)));
        if (progress == mProgress) {
            return;
        }
        mProgress = progress;
        invalidate();
        if (mListener != null) {
            SeekParams params = new SeekParams(this);
            params.progressFloat = mProgress;
            params.thumbPosition = thumbPosition();
            mListener.onSeeking(params);
        }
    }
}
