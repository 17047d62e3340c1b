/*
 * Supplies one IActivityLife by delegating to OtherModule.iActivityLife() whenever get() runs,
 * with a null check on the result, so a consumer receives either an object or a
 * NullPointerException.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.base.activity.IActivityLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the single IActivityLife from OtherModule; the keyed ArrayMap of IActivityLife comes from a
 * separate factory.
 */
public final class OtherModule_IActivityLifeFactory implements Factory<IActivityLife> {
    /**
     * Module held for get(); neither create(...) nor the constructor checks it.
     */
    private final OtherModule module;

    public OtherModule_IActivityLifeFactory(OtherModule module) {
        this.module = module;
    }

    public static OtherModule_IActivityLifeFactory create(OtherModule module) {
        return new OtherModule_IActivityLifeFactory(module);
    }

    /**
     * Static counterpart of get() for code that has an OtherModule but no factory.
     */
    public static IActivityLife proxyIActivityLife(OtherModule otherModule) {
        IActivityLife instance = otherModule.iActivityLife();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public IActivityLife get() {
        IActivityLife instance = module.iActivityLife();
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
