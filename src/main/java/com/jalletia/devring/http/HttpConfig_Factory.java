/*
 * Builds HttpConfig objects for Dagger: get() constructs an instance, then hands it the
 * OkHttpClient and Retrofit builder providers, each wrapped by DoubleCheck.lazy so a builder is
 * requested only on the first Lazy.get() and then reused. The fields are set through the static
 * helpers of HttpConfig_MembersInjector.
 */
package com.jalletia.devring.http;

import dagger.internal.DoubleCheck;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpConfig_Factory implements Factory<HttpConfig> {

    private final Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider;

    private final Provider<Retrofit.Builder> mRetrofitBuilderProvider;

    public HttpConfig_Factory(
            Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider,
            Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
        this.mOkHttpClientBuilderProvider = mOkHttpClientBuilderProvider;
        this.mRetrofitBuilderProvider = mRetrofitBuilderProvider;
    }

    public static HttpConfig_Factory create(
            Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider,
            Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
        return new HttpConfig_Factory(mOkHttpClientBuilderProvider, mRetrofitBuilderProvider);
    }

    /**
     * Performs no injection, so the builder fields stay as the HttpConfig constructor leaves them.
     */
    public static HttpConfig newHttpConfig() {
        return new HttpConfig();
    }

    @Override
    public HttpConfig get() {
        // Injection happens after construction, so the HttpConfig constructor cannot use either
        // builder.
        HttpConfig instance = new HttpConfig();
        HttpConfig_MembersInjector.injectMOkHttpClientBuilder(instance, DoubleCheck.lazy(mOkHttpClientBuilderProvider));
        HttpConfig_MembersInjector.injectMRetrofitBuilder(instance, DoubleCheck.lazy(mRetrofitBuilderProvider));
        return instance;
    }
}
