/*
 * Samples FPS, CPU and memory of the app on a dedicated HandlerThread and reports each value
 * through the shared TraceDataReporter, tagged with the active page's URI. start() enables the FPS
 * collector, creates the thread and posts this runnable. Each run() collects once and re-posts
 * itself after the beat interval while the running flag stays set. stop() clears the flag and
 * quits the thread. Whether sampling is allowed, and how long the interval is, are decided once in
 * the constructor from the TraceDebugPoint extension.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;

/**
 * native perf monitor
 *
 */
public class TraceDebugNativePerfMonitor implements Runnable {
    private static final String TAG = "AriverTraceDebug:" + TraceDebugNativePerfMonitor.class.getSimpleName();

    private App mApp;
    private TraceDataReporter mReporter;

    private CpuCollector mCpuCollector;
    private MemoryCollector mMemoryCollector;
    private FpsCollector mFpsCollector;

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /* collection interval, default 200ms */
    private long mBeatTime = 200L;
    /**
     * Stays false when no TraceDebugPoint exists, so start() then never begins sampling.
     */
    private boolean mEnabled;

    /**
     * Volatile because start() and stop() are called from another thread, while the handler thread
     * reads the flag in run().
     */
    private volatile boolean mRunningStatus;

    public TraceDebugNativePerfMonitor(App app, TraceDataReporter reporter) {
        this.mApp = app;
        this.mReporter = reporter;
        this.mCpuCollector = new CpuCollector();
        this.mMemoryCollector =
                app.getAppContext() != null ? new MemoryCollector(app.getAppContext().getContext()) : null;
        this.mFpsCollector = new FpsCollector();

        TraceDebugPoint point =
                ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (null != point) {
            mEnabled = !point.disableNativePerfCollector(app.getAppId());
            long designBeatTime = point.getNativePerfCollectorBeatTime();
            // The extension can only lengthen the interval: 100 keeps the default of 200 ms, while
            // 500 makes it 500 ms.
            if (designBeatTime > mBeatTime) {
                mBeatTime = designBeatTime;
            }
        }
    }

    public boolean isRunning(){
        return mRunningStatus;
    }

    public void start() {
        // Repeated calls while already running do nothing; a stopped monitor can be started again
        // with a new thread.
        if (mEnabled && !mRunningStatus) {
            mFpsCollector.enable();
            mHandlerThread = new HandlerThread("TraceDebugNativePerfMonitor");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            mHandler.post(this);
            mRunningStatus = true;
        }
    }

    public void stop() {
        if (mRunningStatus) {
            mFpsCollector.disable();
            // The flag is cleared before the thread quits, so a run() already in progress sees
            // false and does not post itself again.
            mRunningStatus = false;
            mHandlerThread.quit();
            mHandler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        collectFps();
        collectCpu();
        collectMemory();
        // The next cycle is posted only after all three collections finish, so the real period is
        // the collection time plus mBeatTime.
        if (mRunningStatus) {
            mHandler.postDelayed(this, mBeatTime);
        }
    }

    private void collectFps() {
        // get FPS
        int fps = mFpsCollector.getLiteProcessFps();
        // 这里不知道page，理论上应该取最近可见的page
        Page page = this.mApp.getActivePage();
        // 发送
        mReporter.sendFPS("", String.valueOf(fps), page == null ? "" : page.getPageURI());
    }

    private void collectMemory() {
        if (mMemoryCollector == null) {
            AppContext appContext = mApp.getAppContext();
            if (appContext != null) {
                mMemoryCollector = new MemoryCollector(appContext.getContext());
            }
        }
        if (mMemoryCollector != null) {
            String usedMemory = mMemoryCollector.getLiteProcessMemory();
            Page page = this.mApp.getActivePage();
            mReporter.sendMem("", usedMemory, page == null ? "" : page.getPageURI());
        }
    }

    private void collectCpu() {
        // A null CPU reading is skipped for this cycle and nothing is sent.
        String usageCpu = mCpuCollector.getCpuUsage();
        if (usageCpu != null) {
            Page page = this.mApp.getActivePage();
            mReporter.sendCpu("", usageCpu, page == null ? "" : page.getPageURI());
        }
    }
}
