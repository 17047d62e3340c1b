/*
 * Extends WebView so that each of its three constructors passes the given context through
 * getFixedContext before handing it to the WebView constructor.
 */
package com.belvodex.im.logic.more;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MWebView extends WebView {
    public MWebView(Context context) {
        super(getFixedContext(context));
    }

    /**
     * Returns its argument unchanged, so WebView receives exactly the context the caller gave.
     */
    public static Context getFixedContext(Context context) {
        return context;
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }
}
