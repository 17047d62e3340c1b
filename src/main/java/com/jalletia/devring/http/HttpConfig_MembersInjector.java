/*
 * Fills the two Lazy builder fields of an HttpConfig that already exists. This happens either
 * through injectMembers with the stored providers, or through the static inject methods that
 * HttpConfig_Factory also calls. Both paths wrap each provider with DoubleCheck.lazy, so each
 * builder is fetched once per Lazy, on first use.
 */
package com.jalletia.devring.http;

import dagger.Lazy;
import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;

public final class HttpConfig_MembersInjector implements MembersInjector<HttpConfig> {

    private final Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider;

    private final Provider<Retrofit.Builder> mRetrofitBuilderProvider;

    public HttpConfig_MembersInjector(
            Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider,
            Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
        this.mOkHttpClientBuilderProvider = mOkHttpClientBuilderProvider;
        this.mRetrofitBuilderProvider = mRetrofitBuilderProvider;
    }

    public static MembersInjector<HttpConfig> create(
            Provider<OkHttpClient.Builder> mOkHttpClientBuilderProvider,
            Provider<Retrofit.Builder> mRetrofitBuilderProvider) {
        return new HttpConfig_MembersInjector(mOkHttpClientBuilderProvider, mRetrofitBuilderProvider);
    }

    /**
     * Plain field assignment that overwrites any earlier value, so the field must be reachable
     * from this package.
     */
    public static void injectMOkHttpClientBuilder(HttpConfig instance, Lazy<OkHttpClient.Builder> mOkHttpClientBuilder) {
        instance.mOkHttpClientBuilder = mOkHttpClientBuilder;
    }

    public static void injectMRetrofitBuilder(HttpConfig instance, Lazy<Retrofit.Builder> mRetrofitBuilder) {
        instance.mRetrofitBuilder = mRetrofitBuilder;
    }

    @Override
    public void injectMembers(HttpConfig instance) {
        // A fresh Lazy is made on every call, so two injected HttpConfig objects share a builder
        // only if the provider itself returns the same one.
        injectMOkHttpClientBuilder(instance, DoubleCheck.lazy(mOkHttpClientBuilderProvider));
        injectMRetrofitBuilder(instance, DoubleCheck.lazy(mRetrofitBuilderProvider));
    }
}
