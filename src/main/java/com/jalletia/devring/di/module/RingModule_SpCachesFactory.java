package com.jalletia.devring.di.module;

import androidx.collection.e_2;

import com.jalletia.devring.cache.support.SpCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies e_2<String, SpCache> from RingModule.spCaches(). No instance is held here, so every
 * get() calls the module again.
 */
public final class RingModule_SpCachesFactory implements Factory<e_2<String, SpCache>> {
    private final RingModule module;

    public RingModule_SpCachesFactory(RingModule ringModule) {
        this.module = ringModule;
    }

    public static RingModule_SpCachesFactory create(RingModule ringModule) {
        return new RingModule_SpCachesFactory(ringModule);
    }

    /**
     * Static path for a module already in hand. Keep its steps matching get().
     */
    public static e_2<String, SpCache> proxySpCaches(RingModule ringModule) {
        e_2<String, SpCache> spCachesProvides = ringModule.spCaches();
        Preconditions.a(spCachesProvides);
        return spCachesProvides;
    }

    @Override
    public e_2<String, SpCache> get() {
        e_2<String, SpCache> spCachesProvides = this.module.spCaches();
        Preconditions.a(spCachesProvides);
        return spCachesProvides;
    }
}
