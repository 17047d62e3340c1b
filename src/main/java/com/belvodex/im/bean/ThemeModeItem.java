/*
 * Immutable, serializable pairing of a mode string, a title and an int icon resource id; all three
 * are final, set once in the constructor, and exposed through getters only.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class ThemeModeItem implements Serializable {
    private final String mode;
    private final String title;
    private final int iconResId;

    public ThemeModeItem(String mode, String title, int iconResId) {
        this.mode = mode;
        this.title = title;
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }
}
