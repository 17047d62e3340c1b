/*
 * Provides the HttpCacheInterceptor that RingModule.httpCacheInterceptor(...) builds from the
 * Application and the HttpConfig. Both inputs come through Providers held since construction, so
 * they are resolved only inside get(), and again on every call; the result from the module is
 * null-checked before it is returned.
 */
package com.jalletia.devring.di.module;

import android.app.Application;

import com.jalletia.devring.http.HttpConfig;
import com.jalletia.devring.http.support.interceptor.HttpCacheInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RingModule_HttpCacheInterceptorFactory implements Factory<HttpCacheInterceptor> {
    private final RingModule module;
    /**
     * Resolved first in get(), because Java evaluates method arguments left to right.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<HttpConfig> httpConfigProvider;

    public RingModule_HttpCacheInterceptorFactory(RingModule module,
                                                  Provider<Application> applicationProvider,
                                                  Provider<HttpConfig> httpConfigProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.httpConfigProvider = httpConfigProvider;
    }

    public static RingModule_HttpCacheInterceptorFactory create(RingModule module,
                                                                Provider<Application> applicationProvider,
                                                                Provider<HttpConfig> httpConfigProvider) {
        return new RingModule_HttpCacheInterceptorFactory(module, applicationProvider, httpConfigProvider);
    }

    /**
     * Takes a resolved Application and HttpConfig directly, skipping both Providers, with the same
     * null check on the interceptor.
     */
    public static HttpCacheInterceptor proxyHttpCacheInterceptor(RingModule ringModule, Application application, HttpConfig httpConfig) {
        HttpCacheInterceptor instance = ringModule.httpCacheInterceptor(application, httpConfig);
        Preconditions.checkNotNull(instance);
        return instance;
    }

    @Override
    public HttpCacheInterceptor get() {
        // If either provider throws, httpCacheInterceptor(...) is never called; a null interceptor
        // from the module ends in a NullPointerException.
        HttpCacheInterceptor instance = module.httpCacheInterceptor(applicationProvider.get(), httpConfigProvider.get());
        Preconditions.checkNotNull(instance);
        return instance;
    }
}
