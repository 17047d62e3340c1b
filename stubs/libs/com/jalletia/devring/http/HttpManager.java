// Stand-in for the DevRing framework's HTTP manager (com.jalletia.devring).
package com.jalletia.devring.http;

import com.jalletia.devring.cache.support.MemoryCache;
import com.jalletia.devring.http.support.interceptor.HttpProgressInterceptor;

import javax.inject.Provider;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class HttpManager {

    HttpProgressInterceptor mProgressInterceptor;
    Provider<Retrofit> mProviderRetrofit;
    MemoryCache mMemoryCache;
    HttpConfig mHttpConfig;

    /**
     * Cancels every running and queued request, drops pooled connections and cached services.
     */
    public void shutdownService() {
        Call.Factory factory = mProviderRetrofit.get().callFactory();
        if (factory instanceof OkHttpClient) {
            OkHttpClient client = (OkHttpClient) factory;
            client.dispatcher().cancelAll();
            client.connectionPool().evictAll();
        }
        mMemoryCache.evictAll();
    }
}
