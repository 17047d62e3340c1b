package com.belvodex.im.adapter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * On each ACTION_DOWN, stores the raw screen x into the adapter's touchRawX and y into
 * touchRawY. Other actions leave both unchanged.
 */
public final class GroupInfoTouchListener implements View.OnTouchListener {


    public final GroupInfoMemeberAdapter adapter;

    /**
     * 构造
     *  @param adapter
     *
     */
    public GroupInfoTouchListener(GroupInfoMemeberAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventX = 0; // 获取x坐标
        int eventY = 0; // 获取y坐标
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  // 判断手势按下
            eventX = (int) event.getRawX();
            eventY = (int) event.getRawY();
            adapter.touchRawX = eventX;
            adapter.touchRawY = eventY;
        }
        Log.i("touch view", String.format("x轴：%s，y轴：%s", adapter.touchRawX, adapter.touchRawY));
        // Returning false lets the view still receive its normal click handling.
        return false; // 不拦截触摸事件
    }
}
