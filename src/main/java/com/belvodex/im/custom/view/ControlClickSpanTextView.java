/*
 * Text view that keeps a long press from reaching its clickable spans, so holding a link does not
 * also open it. On ACTION_UP, a press held longer than 500 ms is consumed here and never reaches
 * normal TextView handling. The check runs only when linkIsResponseLongClick is false and the text
 * is Spannable with at least one ClickableSpan. Every other case goes straight to
 * super.onTouchEvent.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ControlClickSpanTextView extends AppCompatTextView {
    /**
     * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP.
     */
    public long touchDownTime;
    public boolean linkIsResponseLongClick = false;

    public ControlClickSpanTextView(Context context) {
        super(context);
    }

    public ControlClickSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlClickSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text == null) {
            return super.onTouchEvent(event);
        }
        if (!linkIsResponseLongClick) {
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                ClickableSpan[] click_span = sp.getSpans(0, end, ClickableSpan.class);
                if (click_span != null && click_span.length != 0) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Example: down at 1000 ms and up at 1600 ms gives 600 > 500, so the UP is
                        // consumed and the span's click does not fire. Up at 1400 ms falls through
                        // to super, and the span handles it.
                        if (System.currentTimeMillis() - touchDownTime > 500) {
                            return true;//此处便是在长按时执行的操作
                        }
                    }
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setLinkIsResponseLongClick(boolean linkIsResponseLongClick) {
        this.linkIsResponseLongClick = linkIsResponseLongClick;
    }
}
