/*
 * Abstract Handler that calls fireRun once after a configurable delay, starting the countdown as
 * soon as it is built; start restarts the countdown and stop cancels it.
 */
package com.selsatec.android;

import android.os.Handler;

public abstract class DelayedHandler extends Handler {
    private Runnable runnable = new Runnable() {
        @Override 
        public void run() {
            DelayedHandler.this.fireRun();
        }
    };
    private int delayTimeWithMillisecond = 0;

    public abstract void fireRun();

    public DelayedHandler(int delayTimeWithMillisecond) {
        this.delayTimeWithMillisecond = delayTimeWithMillisecond;
        // fireRun only runs after the delay, on this handler's looper, never inside the
        // constructor.
        start();
    }

    public int getDelayTimeWithMillisecond() {
        return this.delayTimeWithMillisecond;
    }

    /**
     * Affects only the next start; an already pending run keeps its old time.
     */
    public void setDelayTimeWithMillisecond(int delayTimeWithMillisecond) {
        this.delayTimeWithMillisecond = delayTimeWithMillisecond;
    }

    public void start() {
        // Cancelling first makes repeated starts debounce: with a 500 ms delay, starts at 0 and
        // 300 ms give a single fireRun near 800 ms.
        stop();
        postDelayed(this.runnable, this.delayTimeWithMillisecond);
    }

    public void stop() {
        removeCallbacks(this.runnable);
    }

}
