/*
 * Supplies the MemoryCache that RingModule.memoryCache() returns through a Dagger Factory. get()
 * keeps no instance, so each call asks the module again, and a null result is rejected rather than
 * handed on.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.cache.support.MemoryCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RingModule_MemoryCacheFactory implements Factory<MemoryCache> {
    private final RingModule module;

    public RingModule_MemoryCacheFactory(RingModule ringModule) {
        this.module = ringModule;
    }

    public static RingModule_MemoryCacheFactory create(RingModule ringModule) {
        return new RingModule_MemoryCacheFactory(ringModule);
    }

    /**
     * Gives the same lookup as get() without needing a factory instance, and a null from the
     * module throws instead of being returned.
     */
    public static MemoryCache proxyMemoryCache(RingModule ringModule) {
        MemoryCache memoryCacheProvides = ringModule.memoryCache();
        Preconditions.checkNotNullFromProvides(memoryCacheProvides);
        return memoryCacheProvides;
    }

    @Override
    public MemoryCache get() {
        MemoryCache memoryCacheProvides = this.module.memoryCache();
        Preconditions.checkNotNullFromProvides(memoryCacheProvides);
        return memoryCacheProvides;
    }
}
