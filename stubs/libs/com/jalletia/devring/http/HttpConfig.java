// Stand-in for the DevRing framework's HTTP settings (com.jalletia.devring), read when the
// OkHttpClient and Retrofit are built.
package com.jalletia.devring.http;

import java.io.File;
import java.util.Map;

import dagger.Lazy;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class HttpConfig {

    Lazy<OkHttpClient.Builder> mOkHttpClientBuilder;
    Lazy<Retrofit.Builder> mRetrofitBuilder;

    private String mBaseUrl;
    private int mConnectTimeout;
    private boolean mIsUseCookie;
    private boolean mIsCookiePersistent;
    private Map<String, String> mMapHeader;
    private boolean mIsUseCache;
    private File mCacheFolder;
    private boolean mIsUseLog;

    public HttpConfig setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    /**
     * In seconds.
     */
    public HttpConfig setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

    public HttpConfig setIsUseCookie(boolean isUseCookie) {
        mIsUseCookie = isUseCookie;
        return this;
    }

    public HttpConfig setIsCookiePersistent(boolean isCookiePersistent) {
        mIsCookiePersistent = isCookiePersistent;
        return this;
    }

    public HttpConfig setMapHeader(Map<String, String> mapHeader) {
        mMapHeader = mapHeader;
        return this;
    }

    public HttpConfig setIsUseCache(boolean isUseCache) {
        mIsUseCache = isUseCache;
        return this;
    }

    public HttpConfig setCacheFolder(File cacheFolder) {
        mCacheFolder = cacheFolder;
        return this;
    }

    public HttpConfig setIsUseLog(boolean isUseLog) {
        mIsUseLog = isUseLog;
        return this;
    }

    /**
     * The builder the framework's client is made from; interceptors added here before the client is
     * first used take part in every request.
     */
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return mOkHttpClientBuilder.get();
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public boolean isUseCookie() {
        return mIsUseCookie;
    }

    public boolean isCookiePersistent() {
        return mIsCookiePersistent;
    }

    public Map<String, String> getMapHeader() {
        return mMapHeader;
    }

    public boolean isUseCache() {
        return mIsUseCache;
    }

    public File getCacheFolder() {
        return mCacheFolder;
    }

    public boolean isUseLog() {
        return mIsUseLog;
    }
}
