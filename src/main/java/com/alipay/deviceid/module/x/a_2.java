/*
 * Declares native entry points whose library the static initializer loads when the class is
 * initialized, before any of them can run; each instance keeps the Context given to its
 * constructor.
 */
package com.alipay.deviceid.module.x;

import android.content.Context;

import java.util.Map;

public final class a_2 {
    private c_2 b = c_2.a();
    private int c = 4;
    private Context a;

    static {
        loader.NativeLibraryLoader.load();
    }

    public a_2(Context context) {
        this.a = context;
    }

    public static native String a(Context context, String value);

    private native o_2 b(Map<String, String> params);

    public final native int a(Map<String, String> params);
}
