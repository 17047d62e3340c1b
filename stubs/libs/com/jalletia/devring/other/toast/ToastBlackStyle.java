// Stand-in for the DevRing framework's dark toast look (com.jalletia.devring): light text on a dark
// rounded plate.
package com.jalletia.devring.other.toast;

public class ToastBlackStyle implements IToastStyle {

    @Override
    public int getBackgroundColor() {
        return 0xCC000000;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getCornerRadius() {
        return 8;
    }
}
