package com.selsatec.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's live activities, in creation order (AppWatchForeAndBack keeps the stack), and the
 * exits and restarts that act on all of them.
 */
public final class AppActivityStack {

    public static Stack<Activity> activityStack;
    private static AppActivityStack instance;

    private AppActivityStack() {
    }

    public static synchronized AppActivityStack getInstance() {
        if (instance == null) {
            instance = new AppActivityStack();
        }
        return instance;
    }

    /** Finishes every live activity of the given class. */
    public static void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /** Finishes every live activity; the app's process stays. */
    public void exitApp() {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /** Finishes every live activity, then ends the process. */
    public void exitApp(Context context) {
        exitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Restarts the task at the app's entry screen so every screen is built again (after a change
     * of text size or language).
     */
    public void reload(Activity from) {
        Intent intent = from.getPackageManager().getLaunchIntentForPackage(from.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
    }
}
