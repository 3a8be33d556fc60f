/*
 * Delivers system vsync ticks to a set of native handles, using Choreographer on a dedicated
 * HandlerThread. The first startListenVsync creates that thread and posts a frame callback. Each
 * doFrame passes the frame time to every handle and reposts itself while listening is on. When the
 * last handle is removed, the callback is removed, the thread is quit and the flag is cleared. The
 * handle set is guarded by the instance lock, and the flag is volatile because doFrame reads it on
 * the vsync thread without taking the lock.
 */
package com.alibaba.mobile.canvas.plugin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Choreographer;

import com.alibaba.mobile.canvas.log.CLog;

import java.util.HashSet;
import java.util.Set;

public class DefaultRuntimeVsyncPlugin extends RuntimeVsyncPlugin {

    private volatile boolean isListenningVsync = false;
    private Set<Long> listenHandles = new HashSet<Long>();

    private HandlerThread handlerThread;
    private Handler handler;

    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            dispatchVsync(frameTimeNanos);
            // Choreographer frame callbacks fire once, so the callback must be posted again for
            // each following frame.
            if (isListenningVsync) {
                scheduleNextFrame();
            }
        }
    };

    /**
     * Synchronized so iteration cannot overlap with start or stop changing the set from another
     * thread.
     */
    private synchronized void dispatchVsync(long frameTimeNanos) {
        for (Long ref : listenHandles) {
            nativeOnVsync(ref, frameTimeNanos);
        }
    }

    @Override
    public synchronized void startListenVsync(long handle) {
        boolean first = false;
        // first is true only when the set was empty before this add; adding a handle that is
        // already present does not change the set.
        if (listenHandles.size() <= 0) {
            first = true;
        }
        listenHandles.add(handle);
        if (!isListenningVsync) {
            isListenningVsync = true;
            if (first) {
                CLog.i("GCanvas", "DefaultVsyncPlugin: start listen system vsync");
                createVsyncThread();
                scheduleNextFrame();
            }
        }
    }

    @Override
    public synchronized void stopListenVsync(long handle) {
        // Comparing Long to long unboxes the value. The loop breaks right after remove because
        // continuing to iterate a HashSet after removing from it would throw
        // ConcurrentModificationException.
        for (Long ref : listenHandles) {
            if (ref == handle) {
                listenHandles.remove(ref);
                break;
            }
        }
        if (isListenningVsync) {
            if (listenHandles.size() <= 0) {
                CLog.i("GCanvas", "DefaultVsyncPlugin: stop listen system vsync");
                // The removal is posted to the vsync thread before quitSafely, which still runs
                // messages already queued, so the callback removal happens before the looper
                // stops.
                cancelNextFrame();
                quitVsyncThread();
                isListenningVsync = false;
            }
        }
    }

    private void createVsyncThread() {
        if (null == handlerThread) {
            handlerThread = new HandlerThread("CanvasVsync");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    @SuppressLint("NewApi")
    private void quitVsyncThread() {
        try {
            if (null != handlerThread) {
                // quitSafely needs API 18, hence the SuppressLint; any exception is logged rather
                // than thrown to the caller.
                handlerThread.quitSafely();
                handlerThread = null;
                handler = null;
            }
        } catch (Exception e) {
            CLog.w("GCanvas", e);
        }
    }

    // Runs directly when already on the vsync thread, otherwise posts to it.
    private void handleRunnable(final Runnable runnable) {
        // When no vsync thread exists (handler is null), the runnable is silently dropped.
        if (handler != null && Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    private void scheduleNextFrame() {
        handleRunnable(new Runnable() {
            @Override
            public void run() {
                // Choreographer.getInstance is per looper thread, so calling it here ties frame
                // callbacks to the vsync thread rather than the caller's thread.
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
        });
    }

    private void cancelNextFrame() {
        handleRunnable(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().removeFrameCallback(frameCallback);
            }
        });
    }
}
