/*
 * Runs a named Android HandlerThread that starts itself and exposes a Handler bound to its looper.
 * It also offers a wrapper that keeps task exceptions from escaping, except in debuggable builds.
 */
package com.taobao.windmill.bridge;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.taobao.windmill.basic.BasicGlobalHolder;

public class WMLThread extends HandlerThread {
    private Handler mHandler;

    public WMLThread(String name) {
        super(name);
        // start must come before getLooper, which blocks until the thread's looper exists, so the
        // handler is ready when the constructor returns.
        start();
        mHandler = new Handler(getLooper());
    }

    @Override
    public boolean quit() {
        if (mHandler != null) {
            // Pending messages and callbacks are removed before the looper is told to quit.
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public static Runnable secure(Runnable runnable) {
        // Null is returned as is, and an already wrapped task is not wrapped again.
        if (runnable == null || runnable instanceof SafeRunnable) {
            return runnable;
        }

        return new SafeRunnable(runnable);
    }

    static class SafeRunnable implements Runnable {

        static final String TAG = "WMLSafeRunnable";

        final Runnable mTask;

        SafeRunnable(Runnable task) {
            mTask = task;
        }

        boolean isApkDebug() {
            boolean isDebug = false;
            try {
                // A missing context or any other failure counts as a non-debuggable build.
                isDebug = (BasicGlobalHolder.getContext().getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
            }
            return isDebug;
        }

        @Override
        public void run() {
            try {
                if (mTask != null) {
                    mTask.run();
                }
            } catch (Throwable e) {
                // Debuggable apps log and rethrow so the failure surfaces. Otherwise the throwable
                // is logged as a warning and swallowed.
                if (isApkDebug()) {
                    Log.e(TAG, "SafeRunnable run throw expection:" + e.getMessage());
                    throw e;
                } else {
                    Log.w(TAG, e);
                }
            }
        }
    }

}
