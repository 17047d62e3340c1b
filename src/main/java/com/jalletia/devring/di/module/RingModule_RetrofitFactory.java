/*
 * Produces the Retrofit instance by feeding a Retrofit.Builder, the OkHttpClient and HttpConfig
 * into RingModule.retrofit(). Each get() resolves all three Providers and calls the module again,
 * so any sharing of the client or of Retrofit across calls comes from how those Providers are
 * scoped. A null result from either path throws rather than returning.
 */
package com.jalletia.devring.di.module;

import com.jalletia.devring.http.HttpConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RingModule_RetrofitFactory implements Factory<Retrofit> {
    private final Provider<Retrofit.Builder> builderProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final RingModule module;

    /**
     * Arguments come in the order module, builder, client, config, which matches the module method
     * and not the field order above.
     */
    public RingModule_RetrofitFactory(RingModule ringModule, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<HttpConfig> httpConfigProvider) {
        this.module = ringModule;
        this.builderProvider = builderProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.httpConfigProvider = httpConfigProvider;
    }

    public static RingModule_RetrofitFactory create(RingModule ringModule, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<HttpConfig> httpConfigProvider) {
        return new RingModule_RetrofitFactory(ringModule, builderProvider, okHttpClientProvider, httpConfigProvider);
    }

    public static Retrofit proxyRetrofit(RingModule ringModule, Retrofit.Builder retrofitBuilder, OkHttpClient okHttpClient, HttpConfig httpConfig) {
        Retrofit retrofitProvides = ringModule.retrofit(retrofitBuilder, okHttpClient, httpConfig);
        Preconditions.checkNotNullFromProvides(retrofitProvides);
        return retrofitProvides;
    }

    @Override
    public Retrofit get() {
        // The three Providers are read in the order builder, client, config on every call, and
        // this factory never caches the result.
        Retrofit retrofitProvides = this.module.retrofit(this.builderProvider.get(), this.okHttpClientProvider.get(), this.httpConfigProvider.get());
        Preconditions.checkNotNullFromProvides(retrofitProvides);
        return retrofitProvides;
    }
}
