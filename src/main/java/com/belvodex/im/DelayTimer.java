/*
 * Runs one-second countdowns keyed by an ID and forwards the subscription, each tick, and the
 * completion or error to a CountDownListener stored under that ID in the shared listeners map. The
 * single instance owns that map, and startCountDown adds no listener to it. Each callback looks
 * the ID up again, so events for an ID with no listener are dropped.
 */
package com.belvodex.im;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;


// 基于发射器take的方式
public final class DelayTimer {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile DelayTimer instance;//单例模式

    public final HashMap listeners = new HashMap();

    public static DelayTimer getInstance() {
        if (instance == null) {
            synchronized (DelayTimer.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new DelayTimer();
                }
            }
        }
        return instance;
    }

    /**
     * 开启倒计时
     *
     * @param second 秒
     * @param gid    群ID,也可以用其他的，保证全局唯一即可
     */
    public final void startCountDown(int second, String gid) {
        // 如果是小于0的数，设值0
        if (second < 0) {
            // Clamping keeps take(second + 1) at least 1, since take with a negative count throws.
            second = 0;
        }

        // interval emits 0, 1, 2 … at once and then once a second, and take keeps second + 1 of
        // them; e.g. 3 gives four ticks over about three seconds, then onComplete, all delivered
        // on the main thread.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).map(new ContactSortMapping(second)).take(second + 1).doOnSubscribe(d -> {
            if (getListener(gid) != null) {
                getListener(gid).doOnSubscribe();
            }
        }).subscribe(new Observer<Long>() {

            @Override
            public void onError(Throwable ex) {
                if (getListener(gid) != null) {
                    getListener(gid).onError();
                }

            }

            @Override
            public void onComplete() {
                if (getListener(gid) != null) {
                    getListener(gid).onComplete();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Long t) {
                if (getListener(gid) != null) {
                    getListener(gid).onNext(t);
                }
            }
        });
    }

    public final CountDownListener getListener(String gid) {
        return (CountDownListener) this.listeners.get(gid);
    }

    public interface CountDownListener {
        void doOnSubscribe();

        void onComplete();

        void onNext(Long aLong);

        void onError();
    }
}
