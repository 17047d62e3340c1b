/*
 * A ViewFlipper that pages through its children with horizontal flings. Every touch event is fed
 * to a GestureDetector that uses this view as its listener. A fling whose horizontal travel passes
 * a fixed threshold flips to the next or previous child with slide animations. Only onFling acts;
 * the other gesture callbacks return false or do nothing. When the detector reports a handled
 * gesture, the event becomes a cancel before normal dispatch continues.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.belvodex.im.R;

public class ViewFlipperEx extends ViewFlipper implements GestureDetector.OnGestureListener {

    /**
     * Created in the two-argument constructor; dispatchTouchEvent and onTouchEvent both call it,
     * so it must exist before any touch arrives.
     */
    public GestureDetector gestureDetector = null;

    /**
     * Animations are set before showNext because ViewFlipper plays whatever in/out animations are
     * current at the switch; left slides mark forward paging.
     */
    public final void flipToNext() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.widget_viewflipperex_push_left_in));

        setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.widget_viewflipperex_push_left_out));

        showNext();
    }

    public final void flipToPrevious() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.widget_viewflipperex_push_right_in));

        setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.widget_viewflipperex_push_right_out));

        showPrevious();
    }

    /**
     * Minimum horizontal travel, in view-coordinate pixels between the down event and the fling
     * end, that counts as a page swipe.
     */
    private final static int FLING_MIN_DISTANCE = 120;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // forbidden ViewFlipper internal logic;
        if (this.gestureDetector.onTouchEvent(ev)) {
            // Among the callbacks here, only onFling reports handling. Children and ViewFlipper's
            // own logic then receive a cancel instead of the raw event.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent downEvt, MotionEvent currentEvt,
            float velocityX, float velocityY) {
        float downX = downEvt.getX();
        float curX = currentEvt.getX();

        // downX - curX is positive for a right-to-left swipe. Down at 400 and end at 250 gives 150
        // > 120, so the next child shows; down at 250 and end at 400 gives -150, so the previous
        // child shows.
        if ((downX - curX) > FLING_MIN_DISTANCE) {
            flipToNext();
            return true;
        }

        if ((downX - curX) < -FLING_MIN_DISTANCE) {
            flipToPrevious();
        }

        // Returned even when the travel stays within ±120 and nothing flips, so every fling is
        // reported as handled and its event becomes a cancel.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent me) {
        return this.gestureDetector.onTouchEvent(me);
    }

    public ViewFlipperEx(Context context) {
        this(context, null);
    }

    public ViewFlipperEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both constructors end here, so the detector exists before any touch event can be
        // dispatched.
        this.gestureDetector = new GestureDetector(this);
    }
}
