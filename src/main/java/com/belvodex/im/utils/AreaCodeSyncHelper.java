/*
 * Downloads the world dialing-code list with an HttpUtil POST and writes it into the Room AreaCode
 * table. The outcome is reported through reportSyncFinished, which dismisses the optional progress
 * dialog, shows any error text as a toast and then calls the listener. Each branch of the response
 * callback (error, empty or unusable response, insert success, insert failure) ends in one report;
 * onStart does nothing.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.AreaCode;
import com.jalletia.devring.other.toast.RingToast;

import java.util.ArrayList;

/** 世界区号同步：拉列表并写入本地 Room。 */
public final class AreaCodeSyncHelper {

    private AreaCodeSyncHelper() {
    }

    public interface OnSyncFinishedListener {
        void onFinished(boolean fetchSucceeded);
    }

    public static void fetchWorldPhoneCodesToDb(Activity activity, boolean showProgress,
            OnSyncFinishedListener onSyncFinished) {
        // The dialog is shown only when an activity is given, and finishSync uses the same
        // condition to dismiss it, so showing and dismissing stay paired.
        if (showProgress && activity != null) {
            DialogProgressUtils.getInstance().showProgressDialog(activity);
        }
        ParamMap parammap = new ParamMap();
        HttpUtil.addPostRequest(ApiUrls.worldPhoneCodeUrl, parammap, new DataCallBack<ArrayList<AreaCode>>() {
            @Override
            public void onErrors(String msg, boolean shouldReLogin) {
                reportSyncFinished(activity, showProgress, onSyncFinished, false, msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArrayList<AreaCode> beanList) {
                // A null activity counts as failure because the database is opened through its
                // application context. An empty list also counts as failure, with a null errText,
                // so no toast is shown.
                if (activity == null || beanList == null || beanList.isEmpty()) {
                    reportSyncFinished(activity, showProgress, onSyncFinished, false, null);
                    return;
                }
                try {
                    DbSingleton.getInstance(activity.getApplicationContext()).getDb().getAreaCodeDao()
                            .insertAll(beanList);
                    reportSyncFinished(activity, showProgress, onSyncFinished, true, null);
                } catch (Exception e) {
                    // An insert exception is reported as failure, and its message is shown as a
                    // toast when non-empty.
                    reportSyncFinished(activity, showProgress, onSyncFinished, false, e.getMessage());
                }
            }
        }, activity);
    }

    /**
     * Runs in order: dismiss the dialog, toast the error, then call the listener, so the listener
     * runs after the dialog is gone. The toast needs both an activity and non-empty text.
     */
    static void finishSync(boolean showProgress, Activity activity, String errText,
            OnSyncFinishedListener onSyncFinished, boolean success) {
        if (showProgress && activity != null) {
            DialogProgressUtils.getInstance().dismissProgressDialog();
        }
        if (activity != null && !TextUtils.isEmpty(errText)) {
            RingToast.show(errText);
        }
        if (onSyncFinished != null) {
            onSyncFinished.onFinished(success);
        }
    }

    /**
     * 有 Activity 时在 UI 线程回调 {@link OnSyncFinishedListener}，否则在当前线程直接回调。
     */
    private static void reportSyncFinished(Activity activity, boolean showProgress,
                                         OnSyncFinishedListener onSyncFinished, boolean fetchSucceeded, String errText) {
        // Wrapping the steps in one Runnable lets the same sequence run either on the UI thread or
        // inline.
        final Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                finishSync(showProgress, activity, errText, onSyncFinished, fetchSucceeded);
            }
        };
        if (activity != null) {
            // Posting to the UI thread makes the dialog, toast and listener run on the main thread
            // whatever thread the response arrived on.
            activity.runOnUiThread(dispatch);
        } else {
            dispatch.run();
        }
    }
}
