// Stand-in for the DevRing framework's logging interceptor (com.jalletia.devring): logs each request
// and its answer through RingLog.
package com.jalletia.devring.http.support.interceptor;

import com.jalletia.devring.other.RingLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "DevRingHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        RingLog.d(TAG, "--> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            RingLog.e(TAG, "<-- failed " + request.url(), e);
            throw e;
        }
        RingLog.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
