/*
 * Keeps the clock calibrated against an NTP server through TrueTimeRx by running a polling task on
 * a Handler. The shared instance comes from getInstance, and initNtp must run before start because
 * the task reads the stored context. The start method queues the task, which checks the network,
 * sets the in-progress flag and subscribes to a TrueTimeRx initialization on an IO thread, with
 * results delivered on the main thread. On failure or without network it requeues after
 * AUTO_RE_SYNC_TIME; on success it cancels everything and requeues after 30 minutes, so polling
 * continues until stop is called.
 */
package com.jalletia.devring.ntp;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalletia.devring.util.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>描述：ntp自动校准时间管理类</p>
 */
public class NtpSync {

    private static final String TAG = NtpSync.class.getSimpleName();

    private Context context;
    /**
     * True only while an NTP request is in flight; start refuses to queue the task while it is
     * set, which prevents overlapping requests.
     */
    private AtomicBoolean autoSyncTime = new AtomicBoolean(false);//校准时间是否在进行中 true：是 false:否
    /**
     * Delay in milliseconds used both for retries and for start(false).
     */
    public static long AUTO_RE_SYNC_TIME = 1500;//多少毫秒自动进行重新校准
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one.
     */
    private Handler handler = new Handler();
    /**
     * Current subscription, kept so that stop can cancel a request still in flight.
     */
    private Disposable disposable;

    public boolean hasRefershing() {
        return autoSyncTime.get();
    }

    public static NtpSync getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The JVM initializes this class on the first getInstance call, which creates exactly one
     * NtpSync without explicit locking.
     */
    public static class LazyHolder {
        static final NtpSync INSTANCE = new NtpSync();

        private LazyHolder() {
        }
    }

    /**
     * Stores the context used by the polling task and starts a TrueTimeRx initialization with the
     * same settings as each poll.
     */
    public void initNtp(Context context){
        this.context = context;
        TrueTimeRx.build()
                .withConnectionTimeout(20428)
                .withRetryCount(100)
                .withSharedPreferencesCache(context)
                .withLoggingEnabled(true)
                .initializeRx1("ntp1.aliyun.com");
    }

    /**
     * 轮询校验系统时间定时器
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtil.isNetWorkAvailable(context)) {
                // Marks the request as in flight before subscribing, so that a concurrent start
                // does nothing.
                autoSyncTime.compareAndSet(false, true);
                disposable = TrueTimeRx.build()
                        .withConnectionTimeout(20428)
                        .withRetryCount(100)
                        .withSharedPreferencesCache(context)
                        .withLoggingEnabled(true)
                        .initializeRx1("ntp1.aliyun.com")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<Date>() {
                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "something went wrong when trying to initializeRx TrueTime", e);
                                //失败重试
                                autoSyncTime.compareAndSet(true, false);
                                // The flag was cleared just before this call, so start passes its
                                // guard and queues a retry after 1500 ms.
                                start(false);
                            }

                            @Override
                            public void onSuccess(Date date) {
                                Log.e(TAG, "Success initialized TrueTime :" + date.toString());
                                autoSyncTime.compareAndSet(true, false);
                                //校验成功，释放继续静默监听
                                if (!autoSyncTime.get()) {
                                    // Clears queued callbacks and disposes the finished
                                    // subscription before the next poll is queued 1,800,000 ms (30
                                    // minutes) later.
                                    stop();
                                    handler.postDelayed(runnable, 1000 * 60 * 30);
                                }
                            }
                        });
            } else {
                Log.e(TAG, "no network");
                // Without network the task keeps requeuing itself every 1500 ms until the network
                // returns.
                start(false);
            }
        }
    };

    //ntp自动校验系统时间
    public boolean isAutoReLoginRunning() {
        return autoSyncTime.get();
    }

    /**
     * ntp自动校验系统时间 启动轮询时间校验
     *
     * @param nowImmer 是否立即执行检查
     */
    public void start(boolean nowImmer) {
        if (!autoSyncTime.get()) {
            // Removes any already queued run, so at most one pending task exists after this call.
            stop();
            long delayed = nowImmer ? 0 : AUTO_RE_SYNC_TIME;
            handler.postDelayed(runnable, delayed);
        }
    }

    /**
     * ntp自动校验系统时间 停止轮询时间校验
     */
    public void stop() {
        // Passing null removes every callback and message on this handler, not only this runnable.
        handler.removeCallbacksAndMessages(null);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        autoSyncTime.set(false);
    }

}
