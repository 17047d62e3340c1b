/*
 * Serial worker for this class alone: execute() queues doInBackground on a single-thread pool, and
 * a successful result reaches onPostExecute on the main thread via a main-looper Handler. Each
 * subclass instance shares the one static executor, so jobs complete in submission order.
 */
package com.belvodex.im.room.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class RosterSingleThread<T> {

    /**
     * With a core size of one and an unbounded queue, a single thread handles every job.
     */
    public final static ExecutorService dbExecutorService = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

    private final static Handler sHandler = new Handler(Looper.getMainLooper());

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public static void dispatchResult(RosterSingleThread single, Object result) {
        single.postResult(result);
    }

    private void postResult(final T result) {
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
                    dispatchResult(RosterSingleThread.this, doInBackground());
                } catch (Exception e) {
                    // After an exception onPostExecute is skipped, so callers waiting on it get no
                    // signal.
                    e.printStackTrace();
                }
            }
        });
    }
}
