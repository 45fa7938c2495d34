package org.telvolin.store.ycm.android.ads.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: onTick every interval with the
 * time left and the percent of the time gone, then onFinish.
 */
public abstract class AdCountdownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private long stopTime;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        public void run() {
            // The time left is recomputed from elapsedRealtime on each tick, so a late tick does
            // not stretch the countdown and deep sleep still counts.
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // running is cleared before onFinish, so onFinish may call start() to count down
                // again.
                running = false;
                millisLeft = 0;
                onFinish();
                return;
            }
            millisLeft = left;
            // Percent of the time gone: 10000 in all with 2500 left gives 75. A total of 0
            // finishes above before this division.
            onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
            // The last delay is cut to the time left, so onFinish comes on time instead of up to
            // an interval late.
            handler.postDelayed(this, Math.min(countDownInterval, left));
        }
    };

    public AdCountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisLeft = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    /** Starts the countdown from its full time. */
    public final synchronized void start() {
        // onTick and onFinish run on the main thread whatever thread calls start.
        millisLeft = millisInFuture;
        resume();
    }

    public final synchronized void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Stops the countdown, keeping the time left. */
    public final synchronized void pause() {
        if (running) {
            // Clamped at 0, so a resume after the end finishes at once.
            millisLeft = Math.max(0, stopTime - SystemClock.elapsedRealtime());
            cancel();
        }
    }

    /** Goes on with the time left. */
    public final synchronized void resume() {
        if (!running) {
            running = true;
            stopTime = SystemClock.elapsedRealtime() + millisLeft;
            handler.post(tick);
        }
    }
}
