/*
 * Callback interface that receives a vertical scroll position as oldScrollY.
 */
package com.luck.picture.lib.utils;

/**
 * 滚动监听
 */
public interface ScrollListener {
    void onScroll(int oldScrollY);
}
