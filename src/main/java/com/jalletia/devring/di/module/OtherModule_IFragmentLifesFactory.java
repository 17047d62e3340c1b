package com.jalletia.devring.di.module;

import androidx.collection.ArrayMap;

import com.jalletia.devring.base.fragment.IFragmentLife;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ArrayMap of IFragmentLife keyed by String; get() calls iFragmentLifes() on each request,
 * so callers share entries only if that method returns one object.
 */
public final class OtherModule_IFragmentLifesFactory implements Factory<ArrayMap<String, IFragmentLife>> {
    private final OtherModule module;

    public OtherModule_IFragmentLifesFactory(OtherModule module) {
        this.module = module;
    }

    public static OtherModule_IFragmentLifesFactory create(OtherModule module) {
        return new OtherModule_IFragmentLifesFactory(module);
    }

    public static ArrayMap<String, IFragmentLife> proxyIFragmentLifes(OtherModule otherModule) {
        ArrayMap<String, IFragmentLife> instance = otherModule.iFragmentLifes();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public ArrayMap<String, IFragmentLife> get() {
        ArrayMap<String, IFragmentLife> instance = module.iFragmentLifes();
        // A null from iFragmentLifes() fails here with NullPointerException.
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
