package com.jalletia.devring.di.module;

import androidx.collection.e_2;

import com.jalletia.devring.base.activity.IActivityLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the e_2 of IActivityLife keyed by String; get() calls iActivityLifes() on each request,
 * so callers share entries only if that method returns one object.
 */
public final class OtherModule_IActivityLifesFactory implements Factory<e_2<String, IActivityLife>> {
    private final OtherModule module;

    public OtherModule_IActivityLifesFactory(OtherModule module) {
        this.module = module;
    }

    public static OtherModule_IActivityLifesFactory create(OtherModule module) {
        return new OtherModule_IActivityLifesFactory(module);
    }

    public static e_2<String, IActivityLife> proxyIActivityLifes(OtherModule otherModule) {
        e_2<String, IActivityLife> instance = otherModule.iActivityLifes();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public e_2<String, IActivityLife> get() {
        e_2<String, IActivityLife> instance = module.iActivityLifes();
        // A null from iActivityLifes() fails here with NullPointerException.
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
