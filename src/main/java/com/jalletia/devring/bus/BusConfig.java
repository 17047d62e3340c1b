/*
 * Holds an optional EventBus subscriber index and a flag saying whether to use it; each setter
 * returns the same object so calls can be chained.
 */
package com.jalletia.devring.bus;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class BusConfig {
    private SubscriberInfoIndex mIndex;
    private boolean mIsUseIndex;

    public SubscriberInfoIndex getIndex() {
        return mIndex;
    }

    public boolean isUseIndex() {
        return mIsUseIndex;
    }

    public BusConfig setIndex(SubscriberInfoIndex index) {
        mIndex = index;
        return this;
    }

    public BusConfig setIsUseIndex(boolean isUseIndex) {
        mIsUseIndex = isUseIndex;
        return this;
    }
}
