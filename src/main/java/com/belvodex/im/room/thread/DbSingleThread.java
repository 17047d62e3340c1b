/*
 * Runs a subclass's doInBackground on a pool shared by every DbSingleThread and hands its result
 * to onPostExecute on the main thread. execute() queues the work, and dispatchResult/postResult
 * post the result through a Handler bound to the main looper. Each call to execute() queues one
 * more run of the same object.
 */
package com.belvodex.im.room.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class DbSingleThread<T> {

    /**
     * The queue is effectively unbounded, so the pool never starts more than its two core threads:
     * at most two jobs run at once, and jobs may finish in either order.
     */
    public final static ExecutorService dbExecutorService = new ThreadPoolExecutor(2, Integer.MAX_VALUE,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

    private final static Handler sHandler = new Handler(Looper.getMainLooper());

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public static void dispatchResult(DbSingleThread single, Object result) {
        single.postResult(result);
    }

    private void postResult(final T result) {
        // The result is captured in the posted Runnable, so onPostExecute runs on the main thread
        // after doInBackground has returned, never on a pool thread.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }

    public final void execute() {

        dbExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An Exception from doInBackground is printed, and onPostExecute then
                    // receives null.
                    dispatchResult(DbSingleThread.this, doInBackground());
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatchResult(DbSingleThread.this, null);
                }
            }
        });
    }
}
