/*
 * Supplies one IFragmentLife by calling OtherModule.iFragmentLife() whenever get() runs, and stops
 * with a NullPointerException if that call returns null.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.base.fragment.IFragmentLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the single IFragmentLife from OtherModule; the keyed ArrayMap of IFragmentLife comes from a
 * separate factory.
 */
public final class OtherModule_IFragmentLifeFactory implements Factory<IFragmentLife> {
    private final OtherModule module;

    public OtherModule_IFragmentLifeFactory(OtherModule module) {
        this.module = module;
    }

    public static OtherModule_IFragmentLifeFactory create(OtherModule module) {
        return new OtherModule_IFragmentLifeFactory(module);
    }

    /**
     * The same call and null check as get(), but on the module passed in, so no factory object is
     * needed.
     */
    public static IFragmentLife proxyIFragmentLife(OtherModule otherModule) {
        IFragmentLife instance = otherModule.iFragmentLife();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public IFragmentLife get() {
        // Nothing is cached between calls, so whether two consumers get one IFragmentLife depends
        // on iFragmentLife().
        IFragmentLife instance = module.iFragmentLife();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
