// Stand-in for XPopup (com.lxj.xpopup): the options a popup is built with.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public SimpleCallback callback;
    public boolean hasStatusBar = true;
    public boolean hasStatusBarShadow;
    public boolean isRequestFocus = true;
    public boolean hasShadowBg = true;
    public View atView;
    public int offsetX;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    /** In px; 0 means no limit. */
    public int maxHeight;
}
