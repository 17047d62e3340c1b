/*
 * Builds JSON payloads of device and build fields and hands them to a shared BlsLogClient through
 * static methods. basePayload produces the common fields, logError and logEvent add their own, and
 * push sends the result asynchronously; push reads the volatile client once and does nothing while
 * it is null. init records the application context a single time. installCrashHandler wraps the
 * default uncaught-exception handler so that a crash report is sent synchronously before the
 * previous handler runs.
 */
package com.belvodex.im.utils.bls;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * BLS 日志上报门面。
 * <p>
 * 当前 init 只保存应用上下文，不创建上报客户端，log* 调用为 no-op。
 */
public final class BlsLogger {
    private static final String TAG = "BlsLogger";

    /**
     * Guards init so that only the first call with a non-null context takes effect; later calls
     * are ignored even if they pass a different context.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    private static volatile BlsLogClient client;
    private static volatile Context appContext;
    /**
     * This is the handler that was in place before installCrashHandler ran. Crashes are forwarded
     * to it so its behavior still happens after the report.
     */
    private static Thread.UncaughtExceptionHandler previousHandler;

    private BlsLogger() {
    }

    private static JSONObject basePayload(String level) {
        JSONObject logData = new JSONObject();
        logData.put("@raw", level);
        logData.put("type", level);
        // Only "crash" and "error" map to level "error"; any other type, for example "event",
        // becomes "info".
        logData.put("level", "crash".equals(level) || "error".equals(level) ? "error" : "info");
        logData.put("ts", System.currentTimeMillis());
        logData.put("app_id", "com.babaoa.im");
        logData.put("app_version", "1.1.6");
        logData.put("version_code", 2026091201);
        logData.put("flavor", "local2");
        logData.put("build_type", "release");
        logData.put("sdk_int", Build.VERSION.SDK_INT);
        logData.put("brand", Build.BRAND);
        logData.put("model", Build.MODEL);

        // Read into a local once because the field is volatile and could change between the null
        // check and its use.
        Context ctx = appContext;
        if (ctx != null) {
            try {
                PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                if (pi != null) {
                    logData.put("package_version", pi.versionName);
                }
            } catch (Throwable ignored) {
            }
        }
        return logData;
    }

    public static void init(Context context) {
        // A null context returns before the flag is set, so a later call with a real context can
        // still initialize.
        if (context == null) {
            return;
        }
        if (!INITIALIZED.compareAndSet(false, true)) {
            return;
        }
        // Keeps the application context rather than the caller's, so a static field does not hold
        // on to a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();

        // 未配置 AK/SK：不创建上报客户端，也不安装崩溃处理器
        Log.i(TAG, "BLS disabled (missing bls.ak/bls.sk in local.properties)");
    }

    private static void installCrashHandler() {
        // Captured before the default is replaced so the handler chain can continue afterwards.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                JSONObject logData = basePayload("crash");
                logData.put("thread", thread != null ? thread.getName() : "");
                if (throwable != null) {
                    logData.put("error_type", throwable.getClass().getName());
                    logData.put("error_message", safe(throwable.getMessage()));
                    logData.put("stack", stackTrace(throwable));
                }
                // 在独立线程同步发送
                BlsLogClient c = client;
                if (c != null) {
                    String msg = logData.toJSONString();
                    long ts = System.currentTimeMillis();
                    CountDownLatch latch = new CountDownLatch(1);
                    final boolean[] ok = new boolean[]{false};
                    // Sending on a separate thread lets the handler bound its own wait with the
                    // latch, however the network call behaves.
                    new Thread(() -> {
                        try {
                            ok[0] = c.pushJsonSync(msg, ts, 3000);
                        } finally {
                            // countDown in finally releases the waiting handler even if
                            // pushJsonSync throws. The 3500 ms wait leaves 500 ms beyond the 3000
                            // ms call timeout.
                            latch.countDown();
                        }
                    }, "bls-crash-report").start();
                    // 最多等待 3.5 秒
                    latch.await(3500, TimeUnit.MILLISECONDS);
                }
            } catch (Throwable ignored) {
            }
            // This runs outside the try, so the previous handler is still reached even if building
            // or sending the report throws.
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        });
    }

    public static void logError(String tag, Throwable error) {
        JSONObject logData = basePayload("error");
        logData.put("error_tag", tag != null ? tag : "error");
        if (error != null) {
            logData.put("error_type", error.getClass().getName());
            logData.put("error_message", safe(error.getMessage()));
            logData.put("stack", stackTrace(error));
        }
        push(logData);
    }

    public static void logEvent(String eventName, Map<String, Object> data) {
        JSONObject logData = basePayload("event");
        logData.put("event", eventName != null ? eventName : "unknown");
        if (data != null) {
            for (Map.Entry<String, Object> it : data.entrySet()) {
                if (it.getKey() != null) {
                    // Entries are added after the base fields, so a key such as "ts" or "level" in
                    // data overwrites the base value; null keys are skipped.
                    logData.put(it.getKey(), it.getValue());
                }
            }
        }
        push(logData);
    }

    private static void push(JSONObject logData) {
        BlsLogClient c = client;
        if (c == null || logData == null) {
            return;
        }
        String message = logData.toJSONString();
        // This send timestamp is separate from the "ts" field set earlier in basePayload, so the
        // two can differ slightly.
        long ts = System.currentTimeMillis();
        // Each response is closed so its connection is released; failures are dropped without
        // retry or logging.
        c.pushJsonAsync(message, ts, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    private static String safe(String s) {
        return s == null ? "" : s;
    }

    private static String stackTrace(Throwable error) {
        StringWriter sw = new StringWriter();
        error.printStackTrace(new PrintWriter(sw));
        String s = sw.toString();
        // 过长截断至 8000 字符
        if (s.length() > 8000) {
            // Keeps the first 8000 characters, so a 9500-character trace loses its last 1500. The
            // exception line and top frames come first and are kept.
            s = s.substring(0, 8000);
        }
        return s;
    }
}
