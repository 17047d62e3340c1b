/*
 * Applies one status-bar setup to an ImmersionBar: the given view is marked as title bar, the
 * status bar is made transparent, and init is called after both settings.
 */
package com.belvodex.im.logic.alarm;

import com.selsatec.android.widget.CustomStatus;
import com.gyf.immersionbar.ImmersionBar;

public final class ImmersionBarHelper {
    public static void setupStatusBar(ImmersionBar immersionBar, CustomStatus statusBar) {
        immersionBar.titleBar(statusBar);
        immersionBar.transparentStatusBar();
        immersionBar.init();
    }
}
