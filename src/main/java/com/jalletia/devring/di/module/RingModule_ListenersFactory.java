/*
 * Hands out the String-keyed map of ProgressListener lists from RingModule; get() and the static
 * proxyListeners both return whatever listeners() gives, after a null check. Nothing is stored
 * here, so code that registers listeners and code that reads them see the same entries only if
 * listeners() returns one map.
 */
package com.jalletia.devring.di.module;

import androidx.collection.ArrayMap;

import com.jalletia.devring.http.support.body.ProgressListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Supplies the ArrayMap of ProgressListener lists keyed by String; each list holds WeakReference
 * entries, so holding the value does not keep listeners alive.
 */
public final class RingModule_ListenersFactory implements Factory<ArrayMap<String, List<WeakReference<ProgressListener>>>> {
    private final RingModule module;

    public RingModule_ListenersFactory(RingModule module) {
        this.module = module;
    }

    public static RingModule_ListenersFactory create(RingModule module) {
        return new RingModule_ListenersFactory(module);
    }

    /**
     * Static route for code that holds a RingModule but no factory instance.
     */
    public static ArrayMap<String, List<WeakReference<ProgressListener>>> proxyListeners(RingModule ringModule) {
        ArrayMap<String, List<WeakReference<ProgressListener>>> instance = ringModule.listeners();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public ArrayMap<String, List<WeakReference<ProgressListener>>> get() {
        // An empty map is returned as is; only a null map is rejected, with a
        // NullPointerException.
        ArrayMap<String, List<WeakReference<ProgressListener>>> instance = module.listeners();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
