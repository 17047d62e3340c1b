/*
 * Forwards log calls to android.util.Log only while a single static flag is on. The flag starts
 * false, so nothing is logged until setLoggingEnabled(true) is called. Because the flag is static,
 * one call switches logging for every caller in the process.
 */
package com.jalletia.devring.ntp;

import android.util.Log;

/**
 * 简单的日志管理类，可整体开启或关闭。
 */
@SuppressWarnings("unused")
class TrueLog {
    /**
     * All members are static, so callers never need an instance.
     */
    public TrueLog() {
    }

    /**
     * Read by every logging method on each call; changing it affects later calls immediately.
     */
    private static boolean LOGGING_ENABLED = false;

    /**
     * Applies to the whole process, not to a single tag or caller.
     */
    public static void setLoggingEnabled(boolean loggingEnabled) {
        TrueLog.LOGGING_ENABLED = loggingEnabled;
    }

    /**
     * @see Log#e(String, String)
     */
    public static void e(String tag, String msg) {
        // When disabled the message is dropped without reaching Log, although callers still build
        // the message string.
        if (LOGGING_ENABLED) {
            Log.e(tag, msg);
        }
    }

    /**
     * @see Log#e(String, String, Throwable)
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (LOGGING_ENABLED) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * @see Log#w(String, String)
     */
    public static void w(String tag, String msg) {
        if (LOGGING_ENABLED) {
            Log.w(tag, msg);
        }
    }

    /**
     * @see Log#w(String, String, Throwable)
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (LOGGING_ENABLED) {
            Log.w(tag, msg, tr);
        }
    }

    /**
     * @see Log#wtf(String, String)
     */
    public static void wtf(String tag, String msg) {
        if (LOGGING_ENABLED) {
            Log.wtf(tag, msg);
        }
    }

    /**
     * @see Log#wtf(String, String, Throwable)
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        if (LOGGING_ENABLED) {
            Log.wtf(tag, msg, tr);
        }
    }

    /**
     * @see Log#d(String, String)
     */
    public static void d(String tag, String message) {
        if (LOGGING_ENABLED) {
            Log.d(tag, message);
        }
    }

    /**
     * @see Log#v(String, String)
     */
    public static void v(String tag, String message) {
        if (LOGGING_ENABLED) {
            Log.v(tag, message);
        }
    }

    /**
     * @see Log#i(String, String)
     */
    public static void i(String tag, String message) {
        if (LOGGING_ENABLED) {
            Log.i(tag, message);
        }
    }

}
