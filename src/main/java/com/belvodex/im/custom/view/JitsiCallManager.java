package com.belvodex.im.custom.view;

import android.text.method.LinkMovementMethod;

/**
 * The one movement method of the moments' like and comment lines: it lets the name links in
 * those lines take taps.
 */
public class JitsiCallManager extends LinkMovementMethod {

    private static JitsiCallManager instance;

    public static JitsiCallManager getInstance() {
        if (instance == null) {
            instance = new JitsiCallManager();
        }
        return instance;
    }
}
