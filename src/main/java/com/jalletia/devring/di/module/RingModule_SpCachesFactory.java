/*
 * Exposes a map from String keys to SpCache objects through a Dagger Factory, applying a null
 * check on both the instance path and the static path.
 */
package com.jalletia.devring.di.module;

import androidx.collection.ArrayMap;

import com.jalletia.devring.cache.support.SpCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ArrayMap<String, SpCache> from RingModule.spCaches(). No instance is held here, so every
 * get() calls the module again.
 */
public final class RingModule_SpCachesFactory implements Factory<ArrayMap<String, SpCache>> {
    private final RingModule module;

    public RingModule_SpCachesFactory(RingModule ringModule) {
        this.module = ringModule;
    }

    public static RingModule_SpCachesFactory create(RingModule ringModule) {
        return new RingModule_SpCachesFactory(ringModule);
    }

    /**
     * Static route to the same map for callers that hold only a RingModule. A null map throws
     * NullPointerException from the Preconditions check rather than reaching the caller.
     */
    public static ArrayMap<String, SpCache> proxySpCaches(RingModule ringModule) {
        ArrayMap<String, SpCache> spCachesProvides = ringModule.spCaches();
        Preconditions.checkNotNullFromProvides(spCachesProvides);
        return spCachesProvides;
    }

    @Override
    public ArrayMap<String, SpCache> get() {
        // Whether callers share one map or each receive a new one depends entirely on what
        // RingModule.spCaches() returns.
        ArrayMap<String, SpCache> spCachesProvides = this.module.spCaches();
        Preconditions.checkNotNullFromProvides(spCachesProvides);
        return spCachesProvides;
    }
}
