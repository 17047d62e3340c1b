/*
 * Builds the OkHttpClient by passing seven injected values into RingModule.okHttpClient(): the
 * Application, a builder, HttpConfig and four interceptors. The factory keeps only Providers, so
 * every get() resolves all seven afresh and calls the module again, and any reuse of the client
 * comes from scoping outside this class. The static proxy takes values that are already resolved,
 * for callers that skip the Provider layer, and both paths reject a null client.
 */
package com.jalletia.devring.di.module;

import android.app.Application;

import com.jalletia.devring.http.HttpConfig;
import com.jalletia.devring.http.support.interceptor.HttpCacheInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpHeaderInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpLoggingInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpProgressInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RingModule_OkHttpClientFactory implements Factory<OkHttpClient> {
    /**
     * Fields are declared in a different order from the constructor's parameters, and only the
     * constructor and create() order matter to callers.
     */
    private final Provider<OkHttpClient.Builder> builderProvider;
    private final Provider<HttpCacheInterceptor> cacheInterceptorProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<HttpHeaderInterceptor> headerInterceptorProvider;
    private final Provider<HttpConfig> httpConfigProvider;
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private final Provider<HttpProgressInterceptor> progressInterceptorProvider;
    private final RingModule module;

    /**
     * Parameters must arrive as module, application, builder, config, then the logging, cache,
     * header and progress interceptors. Every Provider has a distinct type, so a wrong order fails
     * to compile rather than miswiring silently.
     */
    public RingModule_OkHttpClientFactory(RingModule ringModule,
                                          Provider<Application> applicationProvider,
                                          Provider<OkHttpClient.Builder> builderProvider,
                                          Provider<HttpConfig> httpConfigProvider,
                                          Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
                                          Provider<HttpCacheInterceptor> cacheInterceptorProvider,
                                          Provider<HttpHeaderInterceptor> headerInterceptorProvider,
                                          Provider<HttpProgressInterceptor> progressInterceptorProvider) {
        this.module = ringModule;
        this.applicationProvider = applicationProvider;
        this.builderProvider = builderProvider;
        this.httpConfigProvider = httpConfigProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.cacheInterceptorProvider = cacheInterceptorProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
        this.progressInterceptorProvider = progressInterceptorProvider;
    }

    /**
     * Static counterpart of the constructor, taking arguments in the identical order.
     */
    public static RingModule_OkHttpClientFactory create(RingModule ringModule, Provider<Application> applicationProvider, Provider<OkHttpClient.Builder> builderProvider, Provider<HttpConfig> httpConfigProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<HttpCacheInterceptor> cacheInterceptorProvider, Provider<HttpHeaderInterceptor> headerInterceptorProvider, Provider<HttpProgressInterceptor> progressInterceptorProvider) {
        return new RingModule_OkHttpClientFactory(ringModule, applicationProvider, builderProvider, httpConfigProvider, loggingInterceptorProvider, cacheInterceptorProvider, headerInterceptorProvider, progressInterceptorProvider);
    }

    /**
     * Takes concrete values rather than Providers and forwards them unchanged, in the same order,
     * to the module method.
     */
    public static OkHttpClient proxyOkHttpClient(RingModule ringModule, Application application, OkHttpClient.Builder okHttpBuilder, HttpConfig httpConfig, HttpLoggingInterceptor loggingInterceptor, HttpCacheInterceptor cacheInterceptor, HttpHeaderInterceptor headerInterceptor, HttpProgressInterceptor progressInterceptor) {
        OkHttpClient okHttpClientProvides = ringModule.okHttpClient(application, okHttpBuilder, httpConfig, loggingInterceptor, cacheInterceptor, headerInterceptor, progressInterceptor);
        Preconditions.checkNotNullFromProvides(okHttpClientProvides);
        return okHttpClientProvides;
    }

    @Override
    public OkHttpClient get() {
        // Each Provider is queried once, in the module method's parameter order. Whether the
        // builder and interceptors are fresh or shared per call is decided by those Providers, not
        // here.
        OkHttpClient okHttpClientProvides = this.module.okHttpClient(this.applicationProvider.get(), this.builderProvider.get(), this.httpConfigProvider.get(), this.loggingInterceptorProvider.get(), this.cacheInterceptorProvider.get(), this.headerInterceptorProvider.get(), this.progressInterceptorProvider.get());
        Preconditions.checkNotNullFromProvides(okHttpClientProvides);
        return okHttpClientProvides;
    }
}
