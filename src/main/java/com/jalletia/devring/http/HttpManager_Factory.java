/*
 * Creates HttpManager objects for Dagger and fills four fields right after construction. The
 * progress interceptor, memory cache and HttpConfig are resolved eagerly inside get(). Retrofit is
 * stored as its Provider, so HttpManager can request it later and as often as it needs. The
 * HttpConfig it receives holds Lazy builders that defer their own work until used.
 */
package com.jalletia.devring.http;

import com.jalletia.devring.cache.support.MemoryCache;
import com.jalletia.devring.http.support.interceptor.HttpProgressInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpManager_Factory implements Factory<HttpManager> {

    private final Provider<HttpProgressInterceptor> mProgressInterceptorProvider;

    /**
     * Passed on as a Provider and never resolved here.
     */
    private final Provider<Retrofit> mProviderRetrofitProvider;

    private final Provider<MemoryCache> mMemoryCacheProvider;

    private final Provider<HttpConfig> mHttpConfigProvider;

    public HttpManager_Factory(
            Provider<HttpProgressInterceptor> mProgressInterceptorProvider,
            Provider<Retrofit> mProviderRetrofitProvider,
            Provider<MemoryCache> mMemoryCacheProvider,
            Provider<HttpConfig> mHttpConfigProvider) {
        this.mProgressInterceptorProvider = mProgressInterceptorProvider;
        this.mProviderRetrofitProvider = mProviderRetrofitProvider;
        this.mMemoryCacheProvider = mMemoryCacheProvider;
        this.mHttpConfigProvider = mHttpConfigProvider;
    }

    public static HttpManager_Factory create(
            Provider<HttpProgressInterceptor> mProgressInterceptorProvider,
            Provider<Retrofit> mProviderRetrofitProvider,
            Provider<MemoryCache> mMemoryCacheProvider,
            Provider<HttpConfig> mHttpConfigProvider) {
        return new HttpManager_Factory(mProgressInterceptorProvider, mProviderRetrofitProvider, mMemoryCacheProvider, mHttpConfigProvider);
    }

    /**
     * Returns a bare HttpManager with none of the four fields set.
     */
    public static HttpManager newHttpManager() {
        return new HttpManager();
    }

    @Override
    public HttpManager get() {
        HttpManager instance = new HttpManager();

        // Three providers are called here, so a failure while building the interceptor, cache or
        // config surfaces from this get() itself, before any instance is returned.
        HttpManager_MembersInjector.injectMProgressInterceptor(instance, mProgressInterceptorProvider.get());
        // Passing the provider rather than a Retrofit delays building Retrofit until HttpManager
        // asks for it. Whether each request yields a new Retrofit depends on the provider's scope.
        HttpManager_MembersInjector.injectMProviderRetrofit(instance, mProviderRetrofitProvider);
        HttpManager_MembersInjector.injectMMemoryCache(instance, mMemoryCacheProvider.get());
        HttpManager_MembersInjector.injectMHttpConfig(instance, mHttpConfigProvider.get());
        return instance;
    }
}
