/*
 * Thread that queues an "MP_THREAD_CT" count event just before it starts. The event uses the
 * caller-supplied dimen as its dimension and the thread name as its name.
 */
package com.taobao.message.kit.apmmonitor.business.base.thread;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;

/**
 * 需要监控Thread时使用
 *
 *
 * 数量监控，监控thread的创建
 */
public class CMThread extends Thread{

    private String dimen;

    public CMThread(Runnable target, String name, String dimen) {
        super(target, name);
        this.dimen = dimen;
    }

    @Override
    public synchronized void start() {
        // collect precedes super.start, so a second start call still queues an event before Thread
        // throws IllegalThreadStateException.
        collect();
        super.start();
    }

    private void collect(){
        CountCollector.getInstance().collect(new CountMonitorData("MP_THREAD_CT",dimen, getName()));
    }
}
