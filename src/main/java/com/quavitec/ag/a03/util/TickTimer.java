/*
 * Countdown timer driven by Handler messages. start fixes an absolute finish time on the
 * elapsedRealtime clock and posts the first message. Each handled message then either calls onTick
 * with the time left and schedules the next tick, waits out a final partial interval, or calls
 * onFinish. Measuring against the fixed finish time keeps late callbacks from pushing the end time
 * back. The handler is built with the no-argument constructor, so it uses the looper of the thread
 * that creates the timer, and callbacks run there.
 */
package com.quavitec.ag.a03.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class TickTimer {

    private final long millisInFuture;

    private final long countdownInterval;

    /**
     * Absolute elapsedRealtime in milliseconds; written by start and read under the same lock in
     * handleMessage.
     */
    private long finishTimeMillis;

    /**
     * Read only before rescheduling after a tick; cancel also removes queued messages.
     */
    private boolean cancelled = false;

    private static final int MSG = 1;


    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    /**
     * Called from inside onTick, this removes nothing yet, but the cancelled flag stops the
     * reschedule that follows.
     */
    public final void cancel() {
        handler.removeMessages(MSG);
        cancelled = true;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized TickTimer start() {
        // A non-positive duration calls onFinish at once, on the calling thread, with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        finishTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        cancelled = false;
        return this;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TickTimer.this) {
                // For example, with 10000 ms and a 1000 ms interval: onTick(~10000), then ticks
                // about every second; once under 1000 ms remain, it waits out the rest without a
                // tick and then calls onFinish.
                final long millisLeft = finishTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // Measured from before onTick, so the callback's own run time is subtracted.
                    // With interval 1000, an onTick of 300 ms gives 700; one of 2300 ms gives
                    // -1300, which the loop below lifts to 700.
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

                    // skip ticks that were missed while onTick was running
                    while (delay < 0) delay += countdownInterval;

                    if (!cancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };

}
