// Stand-in for the DevRing framework's main module (com.jalletia.devring): the OkHttp client and
// Retrofit built from HttpConfig, the caches, the image loader (Glide) and the event bus.
package com.jalletia.devring.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jalletia.devring.bus.EventBusManager;
import com.jalletia.devring.bus.support.IBusManager;
import com.jalletia.devring.cache.support.DiskCache;
import com.jalletia.devring.cache.support.MemoryCache;
import com.jalletia.devring.cache.support.SpCache;
import com.jalletia.devring.http.HttpConfig;
import com.jalletia.devring.http.support.body.ProgressListener;
import com.jalletia.devring.http.support.interceptor.HttpCacheInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpHeaderInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpLoggingInterceptor;
import com.jalletia.devring.http.support.interceptor.HttpProgressInterceptor;
import com.jalletia.devring.image.GlideManager;
import com.jalletia.devring.image.support.IImageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class RingModule {

    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    private volatile IBusManager mBusManager;

    public void setBusManager(IBusManager busManager) {
        mBusManager = busManager;
    }

    public IBusManager busManager(EventBusManager eventBusManager) {
        return mBusManager != null ? mBusManager : eventBusManager;
    }

    public ArrayMap<String, DiskCache> diskCaches() {
        return new ArrayMap<>();
    }

    public ArrayMap<String, SpCache> spCaches() {
        return new ArrayMap<>();
    }

    public MemoryCache memoryCache() {
        return new MemoryCache();
    }

    public HttpCacheInterceptor httpCacheInterceptor(Application application, HttpConfig httpConfig) {
        return new HttpCacheInterceptor(application, httpConfig);
    }

    public IImageManager imageManager() {
        return new GlideManager();
    }

    public ArrayMap<String, List<WeakReference<ProgressListener>>> listeners() {
        return new ArrayMap<>();
    }

    public OkHttpClient.Builder okClientBuilder() {
        return new OkHttpClient.Builder();
    }

    public Retrofit.Builder retrofitBuilder() {
        return new Retrofit.Builder();
    }

    public OkHttpClient okHttpClient(Application application, OkHttpClient.Builder builder, HttpConfig httpConfig,
                                     HttpLoggingInterceptor loggingInterceptor, HttpCacheInterceptor cacheInterceptor,
                                     HttpHeaderInterceptor headerInterceptor, HttpProgressInterceptor progressInterceptor) {
        if (httpConfig.getConnectTimeout() > 0) {
            builder.connectTimeout(httpConfig.getConnectTimeout(), TimeUnit.SECONDS);
        }
        // The framework's headers go first, so the app's own interceptors see and may change them.
        builder.interceptors().add(0, headerInterceptor);
        if (httpConfig.isUseCookie()) {
            builder.cookieJar(new RingCookieJar(application, httpConfig.isCookiePersistent()));
        }
        if (httpConfig.isUseCache() && httpConfig.getCacheFolder() != null) {
            builder.cache(new Cache(httpConfig.getCacheFolder(), HTTP_CACHE_SIZE));
            builder.addInterceptor(cacheInterceptor);
            builder.addNetworkInterceptor(cacheInterceptor);
        }
        if (httpConfig.isUseLog()) {
            builder.addInterceptor(loggingInterceptor);
        }
        builder.addNetworkInterceptor(progressInterceptor);
        return builder.build();
    }

    public Retrofit retrofit(Retrofit.Builder builder, OkHttpClient okHttpClient, HttpConfig httpConfig) {
        return builder.baseUrl(httpConfig.getBaseUrl()).client(okHttpClient).build();
    }

    /**
     * Keeps cookies per host; when persistent they are also written to SharedPreferences.
     */
    static final class RingCookieJar implements CookieJar {
        private final Map<String, List<Cookie>> cookies = new HashMap<>();
        private final SharedPreferences prefs;

        RingCookieJar(Context context, boolean persistent) {
            prefs = persistent ? context.getSharedPreferences("devring_cookies", Context.MODE_PRIVATE) : null;
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            List<Cookie> stored = load(url);
            for (Cookie cookie : list) {
                Iterator<Cookie> it = stored.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                stored.add(cookie);
            }
            if (prefs != null) {
                Set<String> lines = new HashSet<>();
                for (Cookie cookie : stored) {
                    lines.add(cookie.toString());
                }
                prefs.edit().putStringSet(url.host(), lines).apply();
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Iterator<Cookie> it = load(url).iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }

        private List<Cookie> load(HttpUrl url) {
            List<Cookie> stored = cookies.get(url.host());
            if (stored == null) {
                stored = new ArrayList<>();
                if (prefs != null) {
                    for (String line : prefs.getStringSet(url.host(), new HashSet<String>())) {
                        Cookie cookie = TextUtils.isEmpty(line) ? null : Cookie.parse(url, line);
                        if (cookie != null) {
                            stored.add(cookie);
                        }
                    }
                }
                cookies.put(url.host(), stored);
            }
            return stored;
        }
    }
}
