/*
 * Counts down on a java.util.Timer whose background runs post message 1 to a Handler, so onTick
 * and onFinish run on the Handler's thread. start schedules a fresh timer firing after
 * delayMillis, then every intervalMillis; the handler subtracts intervalMillis under the object's
 * lock, calling onTick or, at zero, onFinish then cancel.
 */
package com.lanvevio.android.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer TimerTask的替代类
 *
 */
public abstract class CountdownTimer extends TimerTask {

    private Timer timer = new Timer();
    private TimerTask task;
    private boolean cancelled = false;
    private long remainingMillis;
    private final long totalMillis;
    private final long intervalMillis;
    private final long delayMillis;

    public CountdownTimer(long totalMillis, long delayMillis,
                          long intervalMillis) {
        this.totalMillis = totalMillis;
        this.delayMillis = delayMillis;
        this.intervalMillis = intervalMillis;
    }

    /**
     * 取消任务，并移除尚未处理的倒计时消息
     *
     */
    @Override
    public final synchronized boolean cancel() {
        cancelled = true;
        handler.removeMessages(1);
        timer.cancel();
        // Bitwise | evaluates both cancels, so neither is skipped; the result is true if either
        // succeeded.
        return super.cancel() | (task != null && task.cancel());
    }

    /**
     * 开始倒计时，启动定时任务
     */
    public final synchronized CountdownTimer start() {
        cancelled = false;
        if (totalMillis <= 0) {
            timer.cancel();
            // A nonpositive total finishes at once on the calling thread, with nothing scheduled.
            onFinish();
        } else {
            remainingMillis = totalMillis;
            // A cancelled Timer or a once-scheduled TimerTask cannot be scheduled again, so each
            // start makes a fresh pair.
            timer.cancel();
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    CountdownTimer.this.run();
                }
            };
            timer.schedule(task, delayMillis, intervalMillis);
        }
        return this;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                // A timer run racing with cancel can post after removeMessages, so this flag drops
                // such messages.
                if (cancelled) {
                    return;
                }

                // With total 3000 and interval 1000, ticks report 2000 and 1000, then the third
                // message reaches 0 and finishes.
                remainingMillis = remainingMillis - intervalMillis;
                if (remainingMillis <= 0) {
                    onFinish();
                    cancel();
                } else {
                    onTick(remainingMillis);
                }
            }
        }
    };

    @Override
    public void run() {
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * 定时回调
     *
     * @param millisUntilFinished 倒计时剩余时间，单位为毫秒
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 倒计时完毕时回调
     *
     */
    public abstract void onFinish();
}
