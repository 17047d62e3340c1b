/*
 * Lets a ListView inside a scrolling container, such as a bottom sheet, keep its own drags once it
 * has scrolled away from its top. attachScrollHandling installs a touch listener and a scroll
 * listener. On every non-idle scroll state, isListScrolledFromTop decides what every ancestor is
 * told about intercepting touches.
 */
package com.belvodex.im.custom.view.bottomview;

import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 解决 BottomSheetDialog 等嵌套滚动容器与 ListView 的滑动冲突。
 */
public final class BottomSheetListScrollHelper {

    /**
     * 给 ListView 绑定嵌套滚动处理逻辑。
     *
     * @param listView 需要处理的 ListView
     */
    public static void attachScrollHandling(ListView listView) {
        if (listView == null) return;

        // ★ 1. 设置 Touch 事件拦截
        listView.setOnTouchListener(new NestedScrollTouchListener());

        // ★ 2. 设置滚动状态监听 —— 列表离开顶部时禁止父容器拦截 Touch
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 不需要在此处处理
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The idle state is skipped, so the last decision made while scrolling stays in
                // effect until the next scroll starts.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    boolean scrolledFromTop = isListScrolledFromTop(view);
                    ViewParent parent = view.getParent();
                    // Every ancestor up to the root gets the same flag: true while the list is
                    // away from its top, and false at the top so the container can drag again.
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(scrolledFromTop);
                        parent = parent.getParent();
                    }
                }
            }
        });
    }

    /**
     * 判断 ListView 是否已离开顶部（第一项不再完全可见）。
     *
     * @param listView 要检查的 ListView
     * @return true 表示列表已离开顶部，禁止父容器拦截；
     *         false 表示列表在顶部或无内容，允许父容器拦截
     */
    public static boolean isListScrolledFromTop(AbsListView listView) {
        if (listView.getChildCount() == 0) return false;
        // Any first visible row past index 0 means the list has left the top, with no need to look
        // at child offsets.
        if (listView.getFirstVisiblePosition() > 0) return true;
        View firstChild = listView.getChildAt(0);
        // Example: with paddingTop 8, a first row whose top is at 3 has been pushed up 5 px, so
        // this returns true; at 8 it returns false.
        return firstChild != null && firstChild.getTop() < listView.getPaddingTop();
    }
}
