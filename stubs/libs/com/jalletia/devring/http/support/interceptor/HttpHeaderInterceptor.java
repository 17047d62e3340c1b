// Stand-in for the DevRing framework's header interceptor (com.jalletia.devring): adds the headers
// set with HttpConfig.setMapHeader() to every request.
package com.jalletia.devring.http.support.interceptor;

import com.jalletia.devring.http.HttpConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHeaderInterceptor implements Interceptor {

    private final HttpConfig mHttpConfig;

    public HttpHeaderInterceptor(HttpConfig httpConfig) {
        mHttpConfig = httpConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Map<String, String> headers = mHttpConfig.getMapHeader();
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(chain.request());
        }
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
