/*
 * Runs outgoing operation requests and arbitrary runnables one at a time on a single background
 * looper thread, sending each request as JSON through the websocket wrapper when its connection is
 * open. The scheduled send time of the most recent request actually sent is kept in an AtomicLong
 * so any thread can read it. Once quit() runs, both dispatch paths drop new work and the looper
 * stops, and nothing here restarts it.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.OperationRequest;

import java.util.concurrent.atomic.AtomicLong;

@Keep
class RequestDispatcher {

    private static final String TAG = "RVTools_dispatcher";
    /**
     * Started in the constructor; its looper backs mHandler, so every posted task runs on this one
     * thread in post order.
     */
    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");
    private Handler mHandler;
    private WebSocketWrapper mClient;
    /**
     * Volatile so a quit() made on one thread is seen by callers dispatching from others.
     */
    private volatile boolean mIsQuit;
    /**
     * Holds the elapsedRealtime-based time at which the last sent request was due; 0 before any
     * send and after quit().
     */
    private AtomicLong mLastMsgSendTime;

    RequestDispatcher(WebSocketWrapper client) {
        // Must start before getLooper(), which returns null for a thread that has not been
        // started.
        mHandlerThread.start();
        mClient = client;
        mHandler = new Handler(mHandlerThread.getLooper());
        mIsQuit = false;
        mLastMsgSendTime = new AtomicLong(0);
    }

    void dispatchRequest(OperationRequest request) {
        dispatchRequest(request, 0);
    }

    /**
     * dispatch a request
     * @param request the request will dispatched to the thread
     * @param delay message execution delay
     */
    void dispatchRequest(final OperationRequest request, long delay) {
        // The quit check comes first, so a null request after quit() is logged and ignored instead
        // of throwing.
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }

        if (request == null) {
            throw new NullPointerException("request is null");
        }

        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }

        // A negative delay is clamped to 0 so the recorded send time never falls before the
        // dispatch time.
        if (delay < 0) {
            delay = 0;
        }
        // Taken on the caller's thread when the request is dispatched, e.g. 10000 ms elapsed plus
        // a 500 ms delay gives 10500, the due time rather than the moment run() actually fires.
        final long lastMsgSendTime = SystemClock.elapsedRealtime() + delay;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The connection may close during the delay, so it is checked again here; the
                // request is then dropped and the timestamp is left unchanged.
                if (mClient == null || !mClient.isConnectionOpened()) {
                    RVLogger.d( "client is null or connection is closed");
                    return;
                }
                // Set before sending, so a send that throws still updates the timestamp.
                mLastMsgSendTime.set(lastMsgSendTime);
                try {
                    mClient.sendMessage(request.toJSONString());
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, "send message error", throwable);
                } finally {
                    // Recycled after every send attempt, successful or not, so callers must not
                    // reuse a request once it has reached this point.
                    request.recycle();
                }
            }
        }, delay);
    }

    boolean isQuit() {
        return mIsQuit;
    }

    long getLastMsgSendTime() {
        return mLastMsgSendTime.get();
    }

    /**
     * Same guards as dispatchRequest, but the runnable runs with no connection check and a
     * negative delay is passed to postDelayed unchanged.
     */
    void dispatchRunnable(final Runnable runnable, long delay) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }

        if (runnable == null) {
            throw new NullPointerException("runnable is null");
        }

        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }

        mHandler.postDelayed(runnable, delay);
    }

    void dispatchRunnable(Runnable runnable) {
        dispatchRunnable(runnable, 0L);
    }

    /**
     * Removes only pending posts of this exact instance; a task already running is not stopped.
     */
    void removeRunnable(Runnable runnable) {
        if (null != runnable) {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * HandlerThread.quit() discards any tasks still queued, so delayed requests that were not yet
     * sent are lost.
     */
    void quit() {
        // reset
        mLastMsgSendTime.set(0);
        mIsQuit = true;
        mHandlerThread.quit();
        mHandlerThread.quit();
    }

    /**
     * True only while a client exists, its connection is open and quit() has not run.
     */
    boolean canDispatchRequest(){
        return mClient != null && mClient.isConnectionOpened() && !isQuit();
    }
}
