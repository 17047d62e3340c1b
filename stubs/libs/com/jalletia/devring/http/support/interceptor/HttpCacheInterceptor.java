// Stand-in for the DevRing framework's cache interceptor (com.jalletia.devring): without a network,
// requests are answered from OkHttp's cache; answers are kept for the cache.
package com.jalletia.devring.http.support.interceptor;

import android.app.Application;

import com.jalletia.devring.http.HttpConfig;
import com.jalletia.devring.util.NetworkUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCacheInterceptor implements Interceptor {

    private static final int MAX_STALE_SECONDS = 7 * 24 * 60 * 60;

    private final Application mApplication;
    private final HttpConfig mHttpConfig;

    public HttpCacheInterceptor(Application application, HttpConfig httpConfig) {
        mApplication = application;
        mHttpConfig = httpConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean online = NetworkUtil.isNetWorkAvailable(mApplication);
        if (!online && mHttpConfig.isUseCache()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (online) {
            return response.newBuilder().removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=0").build();
        }
        return response.newBuilder().removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE_SECONDS).build();
    }
}
