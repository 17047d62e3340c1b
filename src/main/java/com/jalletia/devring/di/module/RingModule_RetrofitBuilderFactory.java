/*
 * Gives out the Retrofit.Builder from RingModule.retrofitBuilder(). With no stored instance, every
 * get() calls the module method again, and a null from it fails the check instead of being
 * returned.
 */
package com.jalletia.devring.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RingModule_RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
    private final RingModule module;

    public RingModule_RetrofitBuilderFactory(RingModule ringModule) {
        this.module = ringModule;
    }

    public static RingModule_RetrofitBuilderFactory create(RingModule ringModule) {
        return new RingModule_RetrofitBuilderFactory(ringModule);
    }

    /**
     * Lets a caller get the same builder straight from a RingModule, with the same null check as
     * get().
     */
    public static Retrofit.Builder proxyRetrofitBuilder(RingModule ringModule) {
        Retrofit.Builder retrofitBuilderProvides = ringModule.retrofitBuilder();
        Preconditions.checkNotNullFromProvides(retrofitBuilderProvides);
        return retrofitBuilderProvides;
    }

    @Override
    public Retrofit.Builder get() {
        Retrofit.Builder retrofitBuilderProvides = this.module.retrofitBuilder();
        Preconditions.checkNotNullFromProvides(retrofitBuilderProvides);
        return retrofitBuilderProvides;
    }
}
