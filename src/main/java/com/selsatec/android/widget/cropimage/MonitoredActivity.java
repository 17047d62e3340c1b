/*
 * Extends BaseActivity so other objects can follow its lifecycle. A watcher adds a
 * LifeCycleListener to the public listeners list. Each overridden callback first runs the
 * superclass step, then calls the matching method on every listener in list order.
 * LifeCycleAdapter supplies empty bodies, so a watcher overrides only the events it needs.
 */
package com.selsatec.android.widget.cropimage;

import android.os.Bundle;

import com.selsatec.android.widget.BaseActivity;

import java.util.ArrayList;

public class MonitoredActivity extends BaseActivity {

    public static interface LifeCycleListener {
        public void onActivityCreated(MonitoredActivity activity);

        public void onActivityDestroyed(MonitoredActivity activity);

        public void onActivityPaused(MonitoredActivity activity);

        public void onActivityResumed(MonitoredActivity activity);

        public void onActivityStarted(MonitoredActivity activity);

        public void onActivityStopped(MonitoredActivity activity);
    }

    public static class LifeCycleAdapter implements LifeCycleListener {

        @Override
        public void onActivityCreated(MonitoredActivity activity) {
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
        }

        @Override
        public void onActivityPaused(MonitoredActivity activity) {
        }

        @Override
        public void onActivityResumed(MonitoredActivity activity) {
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
        }
    }

    /**
     * Shared and unsynchronized, and read during every dispatch. A listener that adds or removes
     * entries while it is being called makes the for-each loop throw
     * ConcurrentModificationException. Duplicates are not filtered, so a listener added twice
     * hears each event twice.
     */
    public final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited mActivity is null, the creation listeners are skipped entirely;
        // onDestroy makes the same check.
        if (mActivity == null) {
            return;
        }
        for (LifeCycleListener listener : listeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity == null) {
            return;
        }
        for (LifeCycleListener listener : listeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        for (LifeCycleListener listener : listeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        for (LifeCycleListener listener : listeners) {
            listener.onActivityStopped(this);
        }
    }

}
