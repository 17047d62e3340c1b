package com.belvodex.im.base;

import android.content.Context;

/**
 * Base of the request helpers: the context they show dialogs and start screens from, and the
 * owner (activity or fragment) their requests are tied to, which defaults to the context.
 */
public abstract class BaseAsyc {

    protected Context mContext;
    protected Object lifecycleEmitter;

    public BaseAsyc(Context context) {
        this(context, context);
    }

    public BaseAsyc(Context context, Object lifecycleEmitter) {
        this.mContext = context;
        this.lifecycleEmitter = lifecycleEmitter;
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }
}
