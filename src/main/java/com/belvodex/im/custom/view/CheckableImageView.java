/*
 * Image view that keeps a checked flag and exposes it two ways: as the state_checked entry in its
 * drawable state, so selector drawables can react to it, and through an accessibility delegate
 * that marks the node checkable and reports the flag. setChecked is where the flag changes. On a
 * real change it calls refreshDrawableState, which makes the framework call onCreateDrawableState
 * again, and it sends a content-changed accessibility event. toggle inverts the flag through
 * setChecked.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class CheckableImageView extends AppCompatImageView implements Checkable {
    /**
     * One-entry state array that is merged into the drawable state while the view is checked.
     */
    public static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    public boolean checked;


    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The delegate reads isChecked when each event or node is built, so accessibility sees the
        // flag as it is at that moment, not as it was at construction.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                event.setChecked(isChecked());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.unwrap().setCheckable(true);
                info.unwrap().setChecked(isChecked());
            }
        });
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final int[] onCreateDrawableState(final int extraSpace) {
        final int[] drawableState;
        if (checked) {
            // One extra slot is asked of the superclass because mergeDrawableStates writes the
            // checked state into that reserved space of the returned array.
            drawableState = mergeDrawableStates(super.onCreateDrawableState(extraSpace + 1), CHECKED_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    @Override
    public void setChecked(final boolean checked) {
        // A call with the current value returns here without redrawing or sending an accessibility
        // event.
        if (this.checked != checked) {
            this.checked = checked;

            refreshDrawableState();

            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }
}
