/*
 * Runnable that branches on kind: 0 expects a HomeFragment payload and works on its search field,
 * and any other value passes the payload, cast to WebViewActivity, to WebViewActivity.onPostedRun.
 * The payload must match the kind, because run casts it without a check.
 */
package com.belvodex.im.logic.alarm;

import com.belvodex.im.logic.more.WebViewActivity;

public final class DelegatingRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public DelegatingRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // the search field's caret reset, posted when the field gains focus
                ((HomeFragment) this.payload).searchEditText.setSelection(0);
                return;
            default:
                WebViewActivity.onPostedRun((WebViewActivity) this.payload);
                return;
        }
    }
}
