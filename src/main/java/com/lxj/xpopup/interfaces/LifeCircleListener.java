/*
 * Callback interface for three user actions; one of them receives an ImageView.
 */
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface LifeCircleListener {
    void goDetail();
    void dianzan(ImageView view);
    void pinlun();
}
