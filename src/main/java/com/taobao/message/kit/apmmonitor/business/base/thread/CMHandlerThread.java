/*
 * HandlerThread that queues an "MP_HANDLE_THREAD_CT" count event, keyed by its thread name, each
 * time start is called, unless it was built with isMonitorThread set to true. The collector
 * creates its own worker thread with that flag. Without it, starting that worker would call back
 * into the collector while the collector is still creating it.
 */
package com.taobao.message.kit.apmmonitor.business.base.thread;

import android.os.HandlerThread;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;

/**
 * 需要监控Thread时使用
 *
 * 数量监控，监控thread的创建
 */
public class CMHandlerThread extends HandlerThread {

    /**
     * Defaults to false, so only the (String, boolean) constructor can switch reporting off.
     */
    private boolean isMonitorThread;

    public CMHandlerThread(String name) {
        super(name);
    }

    public CMHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public CMHandlerThread(String name, boolean isMonitorThread) {
        super(name);
        this.isMonitorThread = isMonitorThread;
    }

    @Override
    public synchronized void start() {
        collect();
        super.start();
    }

    private void collect() {
        if (!this.isMonitorThread) {
            CountCollector.getInstance().collect(new CountMonitorData("MP_HANDLE_THREAD_CT", getName(), getName()));
        }
    }

}
