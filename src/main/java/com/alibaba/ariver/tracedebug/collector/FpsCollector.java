/*
 * Estimates the UI frame rate by counting Choreographer frame callbacks on the main thread. enable
 * registers a callback that re-posts itself every frame and counts frames; once more than 200 ms
 * have passed since the window start, it stores the rate. disable clears the counters and removes
 * the callback. getLiteProcessFps returns the last stored rate, which is 60 until a window
 * completes.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.view.Choreographer;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.concurrent.TimeUnit;

public class FpsCollector {
    private static final String TAG = "AriverTraceDebug:" + FpsCollector.class.getSimpleName();
    private long mFrameStartTime = 0;
    private int mFramesRendered = 0;
    /**
     * Volatile because it is written on the main thread and may be read from others.
     */
    private volatile int mCurrentFps = 60;
    private int mInterval = 200;

    public int getLiteProcessFps() {
        return mCurrentFps;
    }

    public void enable() {
        // Posting, removal and counter updates all run on the main thread, so the unsynchronized
        // counters are touched from one thread only.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    try {
                        Choreographer.getInstance().postFrameCallback(frameCallback);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t.toString());
                    }
                }
            }
        });
    }

    public void disable() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Zeroing the start time makes the first frame after a later enable open a new
                // window instead of spanning the gap.
                mFrameStartTime = 0;
                mFramesRendered = 0;

                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    try {
                        Choreographer.getInstance().removeFrameCallback(frameCallback);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
            }
        });
    }

    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {

        @Override
        public void doFrame(long frameTimeNanos) {
            final long currentFrameTimeMillis = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);

            // A start time of 0 means no window is open; the first frame only sets the start and
            // is not counted.
            if (mFrameStartTime > 0) {
                final long timeSpan = currentFrameTimeMillis - mFrameStartTime;
                mFramesRendered ++;
                if (timeSpan > mInterval) { // 默认200ms 算一下FPS
                    // For example 13 frames over a 216 ms span give 13000 / 216 ≈ 60.2, truncated
                    // to 60.
                    double fps = (((double) (mFramesRendered * 1000)) / timeSpan);
                    mCurrentFps = (int) fps;
                    mFrameStartTime = currentFrameTimeMillis;
                    mFramesRendered = 0;
                }
            } else {
                mFrameStartTime = currentFrameTimeMillis;
            }

            if (android.os.Build.VERSION.SDK_INT >= 16) {
                try {
                    // Re-posting is needed because a frame callback fires once; without it,
                    // counting would stop after one frame.
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t.toString());
                }
            }
        }
    };

}
