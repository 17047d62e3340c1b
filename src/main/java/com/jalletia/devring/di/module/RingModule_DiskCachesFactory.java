/*
 * Hands out the String-keyed ArrayMap of DiskCache that RingModule.diskCaches() returns, checked
 * for null before it leaves the factory.
 */
package com.jalletia.devring.di.module;

import androidx.collection.ArrayMap;

import com.jalletia.devring.cache.support.DiskCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ArrayMap of DiskCache keyed by String; get() calls diskCaches() each time, so cache
 * sharing depends on that method.
 */
public final class RingModule_DiskCachesFactory implements Factory<ArrayMap<String, DiskCache>> {
    private final RingModule module;

    public RingModule_DiskCachesFactory(RingModule module) {
        this.module = module;
    }

    public static RingModule_DiskCachesFactory create(RingModule module) {
        return new RingModule_DiskCachesFactory(module);
    }

    /**
     * Static form for callers holding a RingModule; it repeats the call and null check of get()
     * but does not touch the module field.
     */
    public static ArrayMap<String, DiskCache> proxyDiskCaches(RingModule ringModule) {
        ArrayMap<String, DiskCache> instance = ringModule.diskCaches();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public ArrayMap<String, DiskCache> get() {
        // An empty map passes the check; only a null map makes checkNotNull throw.
        ArrayMap<String, DiskCache> instance = module.diskCaches();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
