/*
 * Wraps a HandlerThread as the render thread for the canvas view layer, offering normal, delayed,
 * front-of-queue and blocking posts. The thread is created in the constructor, but it is started,
 * and its Handler created, only by start. Posting methods check that the thread is alive, so tasks
 * sent before start or after the thread has ended are dropped. quit is itself posted, so tasks
 * already queued run before the looper stops.
 */
package com.alibaba.mobile.canvas.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.mobile.canvas.log.CLog;
import com.taobao.gcanvas.view.RenderThreadProxy;

public class CanvasRenderThreadWrap extends RenderThreadProxy {

    private HandlerThread handlerThread;
    private Handler mHandler;
    private String name;
    private String sessionId;
    private int waitTimeout = 2000;

    public CanvasRenderThreadWrap() {
        // Default name built from the identity hash code, so unnamed wrappers still get distinct
        // thread names.
        init("CRT_" + this.hashCode());
    }

    public CanvasRenderThreadWrap(String name) {
        init(name);
    }

    private void init(String name) {
        this.name = name;
        handlerThread = new HandlerThread(name);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void start() {
        // A second start while the thread is alive does nothing; getLooper waits until the new
        // thread has prepared its looper, so mHandler is ready when start returns.
        if (!handlerThread.isAlive()) {
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
    }

    public void postAtFront(Runnable runnable) {
        if (handlerThread.isAlive() && null != mHandler) {
            mHandler.postAtFrontOfQueue(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (handlerThread.isAlive() && null != mHandler) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }

    public void removeCallback(Runnable runnable) {
        if (handlerThread.isAlive() && null != mHandler) {
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public boolean isOnRenderThread() {
        return Looper.myLooper() == handlerThread.getLooper();
    }

    @Override
    public void post(Runnable runnable) {
        if (handlerThread.isAlive()) {
            mHandler.post(runnable);
        }
    }

    public void runBlocked(Runnable runnable) {
        // Delegates to the inherited run with blocking set to true; getBlockTimeout below supplies
        // the wait limit.
        run(runnable, true);
    }

    @Override
    protected int getBlockTimeout() {
        // Fixed at 2000 for every wrapper; there is no setter.
        return waitTimeout;
    }

    public void quit() {
        try {
            post(new Runnable() {
                @Override
                public void run() {
                    // quitSafely exists from API 18 and lets messages already due run first; older
                    // versions fall back to quit.
                    if (Build.VERSION.SDK_INT >= 18) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                    CLog.i("GCanvas", "CanvasRenderThread quit:" + this);
                }
            });
        } catch (Exception e) {
            // Any exception from posting the quit task is logged instead of reaching the caller.
            CLog.w("GCanvas", e);
        }
    }

    public String getName() {
        return name;
    }
}
