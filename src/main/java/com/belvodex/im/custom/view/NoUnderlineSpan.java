/*
 * Underline span whose draw-state update turns the paint's underline off instead of on.
 */
package com.belvodex.im.custom.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
