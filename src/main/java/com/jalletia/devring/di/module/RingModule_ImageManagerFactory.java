/*
 * Provides IImageManager by calling RingModule.imageManager() on each get(), with no arguments
 * from other providers, and rejects a null result through Preconditions.checkNotNull.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.image.support.IImageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RingModule_ImageManagerFactory implements Factory<IImageManager> {
    private final RingModule module;

    public RingModule_ImageManagerFactory(RingModule module) {
        this.module = module;
    }

    public static RingModule_ImageManagerFactory create(RingModule module) {
        return new RingModule_ImageManagerFactory(module);
    }

    /**
     * The same call and check as get(), but against the module passed in rather than the stored
     * one.
     */
    public static IImageManager proxyImageManager(RingModule ringModule) {
        IImageManager instance = ringModule.imageManager();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public IImageManager get() {
        IImageManager instance = module.imageManager();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
