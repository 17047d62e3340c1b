package com.belvodex.im.utils;

import android.app.Activity;

/**
 * 将同步参数转交给 AreaCodeSyncHelper 的任务
 */
public final class AreaCodeSyncTask implements Runnable {
    public final boolean forceSync;
    public final Activity activity;
    public final String areaCode;
    public final AreaCodeSyncHelper.OnSyncFinishedListener listener;
    public final boolean showToast;

    public AreaCodeSyncTask(Activity activity, boolean forceSync, AreaCodeSyncHelper.OnSyncFinishedListener listener, boolean showToast, String areaCode) {
        this.forceSync = forceSync;
        this.activity = activity;
        this.areaCode = areaCode;
        this.listener = listener;
        this.showToast = showToast;
    }

    @Override
    public void run() {
        // Every field is fixed at construction, so run forwards exactly the values captured when
        // the task was created, however late it executes.
        AreaCodeSyncHelper.finishSync(forceSync, activity, areaCode, listener, showToast);
    }
}
