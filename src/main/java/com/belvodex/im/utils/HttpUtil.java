/*
 * Builds OkHttp GET or form POST requests and runs each one as a single-shot RxJava Observable.
 * The call executes synchronously on an io thread, and the body text or an HttpException reaches
 * callBack on the main thread. resolve turns paths into full addresses before the request is
 * built, and destroyed supplies the signal that ends the stream early for lifecycle owners.
 */
package com.belvodex.im.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belvodex.im.MyApplication;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.jalletia.devring.DevRing;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Sends the app's HTTP requests on the framework's OkHttp client (which carries the auth and host
 * interceptor) and hands the raw body to a DataCallBack on the main thread. A relative url is
 * resolved against ApiUrls.apiRoot; POST parameters go as a form. When owner is a LifecycleOwner
 * (an activity or fragment), the callback is dropped once the owner is destroyed.
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    public static void addPostRequest(String url, Map<String, ?> params, DataCallBack<?> callBack, Object owner) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or value are skipped; other values are sent through
                // String.valueOf, so an Integer 5 becomes "5".
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = new Request.Builder().url(resolve(url)).post(form.build()).build();
        enqueue(request, callBack, owner);
    }

    public static void addGetRequest(String url, DataCallBack<?> callBack, Object owner) {
        Request request = new Request.Builder().url(resolve(url)).get().build();
        enqueue(request, callBack, owner);
    }

    /**
     * Opens url (for example the update download address) in the device's browser.
     */
    public static void goWebLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The start comes from the application context rather than an activity, and Android
        // rejects activity starts from a non-activity context without a new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String root = ApiUrls.apiRoot.endsWith("/") ? ApiUrls.apiRoot : ApiUrls.apiRoot + "/";
        return root + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static void enqueue(final Request request, DataCallBack<?> callBack, Object owner) {
        Observable<String> call = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Response response = DevRing.ringComponent().okHttpClient().newCall(request).execute();
                ResponseBody body = response.body();
                // The body is read before the status check because it can be read only once. The
                // error branch rebuilds a fresh body from the saved text, so the HttpException
                // still carries the server's error payload and content type.
                String text = body == null ? "" : body.string();
                if (!response.isSuccessful()) {
                    MediaType type = body == null ? null : body.contentType();
                    throw new HttpException(retrofit2.Response.error(response.code(), ResponseBody.create(type, text)));
                }
                return text;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (owner instanceof LifecycleOwner) {
            // When destroyed emits, takeUntil completes the stream, so callBack receives no result
            // once ON_DESTROY has fired.
            call = call.takeUntil(destroyed(((LifecycleOwner) owner).getLifecycle()));
        }
        call.subscribe(callBack);
    }

    private static Observable<Boolean> destroyed(final Lifecycle lifecycle) {
        // Subscribing and unsubscribing happen on the main thread because androidx Lifecycle
        // observers must be added and removed there.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final LifecycleEventObserver observer = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            emitter.onNext(Boolean.TRUE);
                        }
                    }
                };
                lifecycle.addObserver(observer);
                // Removes the observer when takeUntil disposes this source, whether the request
                // finished first or the owner was destroyed, so the lifecycle does not keep the
                // emitter alive.
                emitter.setCancellable(() -> lifecycle.removeObserver(observer));
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
    }
}
