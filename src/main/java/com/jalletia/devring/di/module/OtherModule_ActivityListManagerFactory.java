/*
 * Provides the ActivityListManager that OtherModule.activityListManager() returns, calling it on
 * every get() and failing with a NullPointerException instead of handing out null.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.other.ActivityListManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtherModule_ActivityListManagerFactory implements Factory<ActivityListManager> {
    private final OtherModule module;

    public OtherModule_ActivityListManagerFactory(OtherModule module) {
        this.module = module;
    }

    public static OtherModule_ActivityListManagerFactory create(OtherModule module) {
        return new OtherModule_ActivityListManagerFactory(module);
    }

    /**
     * Static path for callers holding an OtherModule: the same call and null check as get(), with
     * no factory object involved.
     */
    public static ActivityListManager proxyActivityListManager(OtherModule otherModule) {
        ActivityListManager instance = otherModule.activityListManager();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public ActivityListManager get() {
        // Whether consumers share one ActivityListManager is decided by activityListManager(),
        // since nothing is kept here between calls.
        ActivityListManager instance = module.activityListManager();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
