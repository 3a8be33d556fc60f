/*
 * A lazily made singleton that owns one started worker thread for the life of the process, since
 * nothing here quits it.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The tools' two threads to run delayed work on: the main thread and one worker thread.
 */
public class HandlerManager {
    /**
     * volatile, so the unlocked first check never sees a half-built instance.
     */
    private static volatile HandlerManager sInstance;

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Handler mWorkerHandler;

    private HandlerManager() {
        HandlerThread thread = new HandlerThread("RVTools_worker");
        // Started before getLooper, which waits until the thread's looper is ready.
        thread.start();
        mWorkerHandler = new Handler(thread.getLooper());
    }

    public static HandlerManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two first
        // callers from both building one.
        if (sInstance == null) {
            synchronized (HandlerManager.class) {
                if (sInstance == null) {
                    sInstance = new HandlerManager();
                }
            }
        }
        return sInstance;
    }

    public void runOnUiThread(Runnable runnable, long delayInMills) {
        // Negative delays become zero, so a delay of -5 runs the task as soon as the queue reaches
        // it.
        mUiHandler.postDelayed(runnable, Math.max(0, delayInMills));
    }

    public void runOnWorkerThread(Runnable runnable, long delayInMills) {
        mWorkerHandler.postDelayed(runnable, Math.max(0, delayInMills));
    }
}
