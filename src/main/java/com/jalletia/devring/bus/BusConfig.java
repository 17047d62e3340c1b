package com.jalletia.devring.bus;

import g1.b_2;

public class BusConfig {
    private b_2 mIndex;
    private boolean mIsUseIndex;

    public b_2 getIndex() {
        return mIndex;
    }

    public boolean isUseIndex() {
        return mIsUseIndex;
    }

    /**
     * Setters return this so calls can chain; until set, the index is null and isUseIndex is
     * false.
     */
    public BusConfig setIndex(b_2 index) {
        mIndex = index;
        return this;
    }

    public BusConfig setIsUseIndex(boolean isUseIndex) {
        mIsUseIndex = isUseIndex;
        return this;
    }
}
