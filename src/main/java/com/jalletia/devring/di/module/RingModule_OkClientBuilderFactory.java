/*
 * Hands out the OkHttpClient.Builder that RingModule.okClientBuilder() returns. Nothing is stored
 * here, so each get() calls the module again, and whether callers share one builder depends on
 * that module method.
 */
package com.jalletia.devring.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class RingModule_OkClientBuilderFactory implements Factory<OkHttpClient.Builder> {
    private final RingModule module;

    public RingModule_OkClientBuilderFactory(RingModule ringModule) {
        this.module = ringModule;
    }

    public static RingModule_OkClientBuilderFactory create(RingModule ringModule) {
        return new RingModule_OkClientBuilderFactory(ringModule);
    }

    /**
     * Static path to the same builder, where Preconditions throws NullPointerException if the
     * module yields null.
     */
    public static OkHttpClient.Builder proxyOkClientBuilder(RingModule ringModule) {
        OkHttpClient.Builder okClientBuilderProvides = ringModule.okClientBuilder();
        Preconditions.checkNotNullFromProvides(okClientBuilderProvides);
        return okClientBuilderProvides;
    }

    @Override
    public OkHttpClient.Builder get() {
        OkHttpClient.Builder okClientBuilderProvides = this.module.okClientBuilder();
        Preconditions.checkNotNullFromProvides(okClientBuilderProvides);
        return okClientBuilderProvides;
    }
}
