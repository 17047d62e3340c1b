// Stand-in for the RxJava face of the SNTP time library bundled in the DevRing framework
// (com.jalletia.devring.ntp): a builder whose initializeRx1() is a Single that reads the time.
package com.jalletia.devring.ntp;

import android.content.Context;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

import io.reactivex.Single;

public class TrueTimeRx extends TrueTime {

    private static final TrueTimeRx INSTANCE = new TrueTimeRx();

    private int mRetryCount = 1;

    public static TrueTimeRx build() {
        return INSTANCE;
    }

    /**
     * In milliseconds.
     */
    public TrueTimeRx withConnectionTimeout(int timeoutMs) {
        mConnectionTimeoutMs = timeoutMs;
        return this;
    }

    public TrueTimeRx withRetryCount(int retryCount) {
        mRetryCount = Math.max(1, retryCount);
        return this;
    }

    /**
     * Keeps each reading in SharedPreferences, so a reading survives an app restart (not a reboot).
     */
    public TrueTimeRx withSharedPreferencesCache(Context context) {
        setCache(new SharedPreferenceCacheImpl(context));
        return this;
    }

    public TrueTimeRx withLoggingEnabled(boolean enabled) {
        TrueLog.setLoggingEnabled(enabled);
        return this;
    }

    /**
     * Nothing is sent until the Single is subscribed; then up to the retry count of exchanges are
     * tried, and the Single gives the true time or the last error.
     */
    public Single<Date> initializeRx1(final String ntpHost) {
        return Single.fromCallable(new Callable<Date>() {
            @Override
            public Date call() throws Exception {
                IOException last = null;
                for (int i = 0; i < mRetryCount; i++) {
                    try {
                        requestTime(ntpHost);
                        return new Date(currentTime());
                    } catch (IOException e) {
                        last = e;
                        TrueLog.w("TrueTimeRx", "attempt " + (i + 1) + " failed: " + e.getMessage());
                    }
                }
                throw last;
            }
        });
    }
}
