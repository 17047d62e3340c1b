/*
 * Shows a content view in a focusable, wrap-content popup at window coordinates computed from the
 * anchor's position and the content's measured size. position() places the popup above or below
 * the anchor. If that would cross the window's top or the root view's bottom, the whole fallback
 * gravity is used instead, and it is not checked again. The horizontal alignment is then taken
 * from whichever gravity won, and the offsets are added last. realign() moves the popup only after
 * show() has put it on screen.
 */
package com.belvodex.im.utils.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup placed next to an anchor view. Its gravity combines a vertical side (ABOVE or BELOW)
 * and a horizontal alignment (START, CENTER or END); when the preferred gravity would leave the
 * screen, the fallback gravity is used.
 */
public class JerryTransformersTip extends PopupWindow {

    /**
     * These are bit flags combined with |, e.g. BELOW | CENTER = 0x90. Only ABOVE is tested for
     * the side, so any other value means below. END wins over CENTER, and with neither set the
     * popup aligns to the start.
     */
    public static final int ABOVE = 0x01;
    public static final int BELOW = 0x10;
    public static final int START = 0x40;
    public static final int CENTER = 0x80;
    public static final int END = 0x100;

    private final View anchor;
    private final int gravity;
    private final int fallbackGravity;
    private final int offsetX;
    private final int offsetY;
    private String tag;

    public JerryTransformersTip(View anchor, View content, int gravity, int fallbackGravity, int offsetX, int offsetY) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        this.gravity = gravity;
        this.fallbackGravity = fallbackGravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        setOutsideTouchable(true);
        // A background drawable together with outside touch lets taps outside close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public JerryTransformersTip show() {
        int[] pos = position();
        showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0], pos[1]);
        return this;
    }

    /** Places the popup again (after its content changed size). */
    public void realign() {
        if (isShowing()) {
            int[] pos = position();
            // -1 keeps the current width and height.
            update(pos[0], pos[1], -1, -1);
        }
    }

    public void dismissTip() {
        dismiss();
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private int[] position() {
        View content = getContentView();
        // Unspecified specs give the content's natural size, so wrap-content sizing is known
        // before showing.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int screenHeight = anchor.getRootView().getHeight();
        int y = place(gravity, loc[1], h);
        int g = gravity;
        // Example: anchor top at 40 with h = 100 under ABOVE gives y = -60, so the fallback (e.g.
        // BELOW) is used.
        if (y < 0 || (screenHeight > 0 && y + h > screenHeight)) {
            y = place(fallbackGravity, loc[1], h);
            g = fallbackGravity;
        }
        int x;
        if ((g & END) != 0) {
            x = loc[0] + anchor.getWidth() - w;
        } else if ((g & CENTER) != 0) {
            x = loc[0] + (anchor.getWidth() - w) / 2;
        } else {
            x = loc[0];
        }
        // Only x is clamped at 0; y can still be negative after offsetY.
        return new int[]{Math.max(0, x + offsetX), y + offsetY};
    }

    private int place(int g, int anchorTop, int h) {
        // Above puts the popup's top edge h pixels above the anchor; below puts it at the anchor's
        // bottom edge.
        return (g & ABOVE) != 0 ? anchorTop - h : anchorTop + anchor.getHeight();
    }
}
