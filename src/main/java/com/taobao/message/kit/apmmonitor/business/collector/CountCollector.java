/*
 * Singleton that moves count events off the caller's thread. collect posts each CountMonitorData
 * to one background handler thread. There the event goes to CTMonitorChain unless CTConfiger
 * reports the monitor closed. The thread and its Handler are static, shared by all callers, and
 * created on the first collect under double-checked locking on the class. Any Throwable raised
 * during setup or posting is logged and swallowed, so collect itself never throws to the monitored
 * code.
 */
package com.taobao.message.kit.apmmonitor.business.collector;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.message.kit.apmmonitor.business.CTMonitorChain;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMHandlerThread;
import com.taobao.message.kit.apmmonitor.business.config.CTConfiger;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.IEventCollector;
import com.taobao.message.kit.util.MessageLog;

/**
 *
 *
 * 内部实现的时候带有线程监控，避免在被监控线程创建的时候事件上报会把创建该线程也被监控上形成死循环
 *
 */

public class CountCollector implements IEventCollector<CountMonitorData> {

    /**
     * Written only inside the synchronized block in collect, and read afterwards without a lock.
     */
    private static HandlerThread sHandlerThread;
    private static Handler sHandler;

    private CountCollector() {
    }

    /**
     * Holder defers creating the instance until getInstance first loads this class, and class
     * initialization runs that creation once.
     */
    private static class Holder {
        private static CountCollector instance = new CountCollector();
    }

    public static CountCollector getInstance() {
        return Holder.instance;
    }

    @Override
    public void collect(final CountMonitorData monitorData) {
        try {
            if (sHandler == null) {
                synchronized (CountCollector.class) {
                    if (sHandler == null) {
                        // The true flag stops this thread's start from calling collect. Otherwise
                        // the same thread would re-enter the reentrant lock with sHandler still
                        // null and recurse without end.
                        sHandlerThread = new CMHandlerThread("CountCollectorThread", true);
                        sHandlerThread.start();
                        // getLooper waits until the new thread has prepared its Looper, so the
                        // Handler is bound to a running queue.
                        sHandler = new Handler(sHandlerThread.getLooper());
                    }
                }
            }
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The switch is checked when each event runs on the worker thread, not when it
                    // was posted, so a config change also affects events already queued.
                    if (!CTConfiger.getInstance().closeCTMonitor()) {
                        CTMonitorChain.get().excute(monitorData);
                    }

                }
            });
        } catch (Throwable t) {
            MessageLog.e(t.toString());
        }
    }

}
