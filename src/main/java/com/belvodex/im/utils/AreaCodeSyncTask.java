/*
 * Holds the outcome of one area code sync in immutable fields. When run, it passes them unchanged
 * to AreaCodeSyncHelper.finishSync and adds no logic of its own.
 */
package com.belvodex.im.utils;

import android.app.Activity;

/**
 * 将一次同步的结果（进度框、错误文字、是否成功）转交给 AreaCodeSyncHelper.finishSync 的任务
 */
public final class AreaCodeSyncTask implements Runnable {
    public final boolean showProgress;
    public final Activity activity;
    public final String errText;
    public final AreaCodeSyncHelper.OnSyncFinishedListener listener;
    public final boolean fetchSucceeded;

    public AreaCodeSyncTask(Activity activity, boolean showProgress, AreaCodeSyncHelper.OnSyncFinishedListener listener, boolean fetchSucceeded, String errText) {
        this.showProgress = showProgress;
        this.activity = activity;
        this.errText = errText;
        this.listener = listener;
        this.fetchSucceeded = fetchSucceeded;
    }

    @Override
    public void run() {
        // The argument order differs from the constructor's, so check positions when changing
        // either signature: showProgress comes before activity here.
        AreaCodeSyncHelper.finishSync(showProgress, activity, errText, listener, fetchSucceeded);
    }
}
