// Stand-in for the DevRing framework's activity stack (com.jalletia.devring), kept by the framework's
// activity lifecycle callback.
package com.jalletia.devring.other;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityListManager {

    private final List<Activity> mActivityList = new ArrayList<>();

    public synchronized void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * The live list, oldest first.
     */
    public List<Activity> getActivityList() {
        return mActivityList;
    }

    /**
     * The most recently created activity still alive, or null.
     */
    public synchronized Activity getTopActivity() {
        return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
    }
}
