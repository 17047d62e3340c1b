/*
 * Injects dependencies into an HttpManager that was constructed elsewhere, using the four
 * providers captured at creation. injectMembers resolves the interceptor, memory cache and
 * HttpConfig immediately, and assigns the Retrofit provider unresolved. The static inject methods
 * each set one field and are shared with HttpManager_Factory, so both paths leave the same field
 * state.
 */
package com.jalletia.devring.http;

import com.jalletia.devring.cache.support.MemoryCache;
import com.jalletia.devring.http.support.interceptor.HttpProgressInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpManager_MembersInjector implements MembersInjector<HttpManager> {

    /**
     * Resolved on every injectMembers call, so each injected HttpManager gets whatever the
     * provider returns at that time.
     */
    private final Provider<HttpProgressInterceptor> mProgressInterceptorProvider;

    private final Provider<Retrofit> mProviderRetrofitProvider;

    private final Provider<MemoryCache> mMemoryCacheProvider;

    private final Provider<HttpConfig> mHttpConfigProvider;

    public HttpManager_MembersInjector(
            Provider<HttpProgressInterceptor> mProgressInterceptorProvider,
            Provider<Retrofit> mProviderRetrofitProvider,
            Provider<MemoryCache> mMemoryCacheProvider,
            Provider<HttpConfig> mHttpConfigProvider) {
        this.mProgressInterceptorProvider = mProgressInterceptorProvider;
        this.mProviderRetrofitProvider = mProviderRetrofitProvider;
        this.mMemoryCacheProvider = mMemoryCacheProvider;
        this.mHttpConfigProvider = mHttpConfigProvider;
    }

    public static MembersInjector<HttpManager> create(
            Provider<HttpProgressInterceptor> mProgressInterceptorProvider,
            Provider<Retrofit> mProviderRetrofitProvider,
            Provider<MemoryCache> mMemoryCacheProvider,
            Provider<HttpConfig> mHttpConfigProvider) {
        return new HttpManager_MembersInjector(mProgressInterceptorProvider, mProviderRetrofitProvider, mMemoryCacheProvider, mHttpConfigProvider);
    }

    public static void injectMProgressInterceptor(HttpManager instance, HttpProgressInterceptor mProgressInterceptor) {
        instance.mProgressInterceptor = mProgressInterceptor;
    }

    /**
     * Stores the provider itself, so HttpManager decides when Retrofit is built.
     */
    public static void injectMProviderRetrofit(HttpManager instance, Provider<Retrofit> mProviderRetrofit) {
        instance.mProviderRetrofit = mProviderRetrofit;
    }

    public static void injectMMemoryCache(HttpManager instance, MemoryCache mMemoryCache) {
        instance.mMemoryCache = mMemoryCache;
    }

    public static void injectMHttpConfig(HttpManager instance, HttpConfig mHttpConfig) {
        instance.mHttpConfig = mHttpConfig;
    }

    /**
     * Steps run in this order, so a provider that throws leaves the earlier fields assigned and
     * the later ones unchanged.
     */
    @Override
    public void injectMembers(HttpManager instance) {
        injectMProgressInterceptor(instance, mProgressInterceptorProvider.get());
        injectMProviderRetrofit(instance, mProviderRetrofitProvider);
        injectMMemoryCache(instance, mMemoryCacheProvider.get());
        injectMHttpConfig(instance, mHttpConfigProvider.get());
    }
}
