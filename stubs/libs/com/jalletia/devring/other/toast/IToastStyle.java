// Stand-in for the DevRing framework's toast look (com.jalletia.devring).
package com.jalletia.devring.other.toast;

public interface IToastStyle {
    int getBackgroundColor();

    int getTextColor();

    /**
     * Corner radius in dp.
     */
    int getCornerRadius();
}
