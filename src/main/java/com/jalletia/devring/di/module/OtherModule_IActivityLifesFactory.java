package com.jalletia.devring.di.module;

import androidx.collection.ArrayMap;

import com.jalletia.devring.base.activity.IActivityLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ArrayMap of IActivityLife keyed by String; get() calls iActivityLifes() on each request,
 * so callers share entries only if that method returns one object.
 */
public final class OtherModule_IActivityLifesFactory implements Factory<ArrayMap<String, IActivityLife>> {
    private final OtherModule module;

    public OtherModule_IActivityLifesFactory(OtherModule module) {
        this.module = module;
    }

    public static OtherModule_IActivityLifesFactory create(OtherModule module) {
        return new OtherModule_IActivityLifesFactory(module);
    }

    public static ArrayMap<String, IActivityLife> proxyIActivityLifes(OtherModule otherModule) {
        ArrayMap<String, IActivityLife> instance = otherModule.iActivityLifes();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public ArrayMap<String, IActivityLife> get() {
        ArrayMap<String, IActivityLife> instance = module.iActivityLifes();
        // A null from iActivityLifes() fails here with NullPointerException.
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
