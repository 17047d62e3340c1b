// Stand-in for the DevRing framework's progress interceptor (com.jalletia.devring): reports the bytes
// read of each response body to the listeners registered for its URL.
package com.jalletia.devring.http.support.interceptor;

import androidx.collection.ArrayMap;

import com.jalletia.devring.http.support.body.ProgressListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class HttpProgressInterceptor implements Interceptor {

    private final ArrayMap<String, List<WeakReference<ProgressListener>>> mListeners;

    public HttpProgressInterceptor(ArrayMap<String, List<WeakReference<ProgressListener>>> listeners) {
        mListeners = listeners;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final String url = chain.request().url().toString();
        final List<WeakReference<ProgressListener>> listeners;
        synchronized (mListeners) {
            listeners = mListeners.get(url);
        }
        if (listeners == null || listeners.isEmpty() || response.body() == null) {
            return response;
        }
        final ResponseBody body = response.body();
        final long total = body.contentLength();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                if (n > 0) {
                    read += n;
                }
                for (WeakReference<ProgressListener> ref : new ArrayList<>(listeners)) {
                    ProgressListener listener = ref.get();
                    if (listener != null) {
                        listener.onProgress(url, read, total);
                    }
                }
                return n;
            }
        });
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }
}
