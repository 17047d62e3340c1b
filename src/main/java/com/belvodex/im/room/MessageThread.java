/*
 * Runs subclass work off the main thread and hands the result back to it. execute queues a task on
 * the shared dbExecutorService; the task calls doInBackground, and deliverResult then posts
 * onPostExecute to the main Looper. If doInBackground throws, the stack trace is printed and
 * onPostExecute never runs.
 */
package com.belvodex.im.room;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class MessageThread<T> {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * A ThreadPoolExecutor adds threads past its 20 core threads only when the queue is full, and
     * this queue holds up to Integer.MAX_VALUE tasks.
     */
    public static final ExecutorService dbExecutorService =  new ThreadPoolExecutor(20,
            Integer.MAX_VALUE, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

    public static void deliverResult(MessageThread thread, Object result) {
        thread.postResult(result);
    }

    public abstract T doInBackground();

    public void onPostExecute(T result) {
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
                    deliverResult(MessageThread.this, doInBackground());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
