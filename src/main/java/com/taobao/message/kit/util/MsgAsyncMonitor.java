/*
 * Runs monitoring calls off the caller's thread. Every public method wraps its work in a task and
 * schedules it on one shared single-thread scheduled executor, which the static initializer
 * builds. The reporting methods first check that ConfigManager has a monitor adapter and queue
 * nothing if it has none. Otherwise the task passes the same arguments to the adapter when it
 * runs. Each overload without a delay passes 0, so its task runs as soon as the lone worker is
 * free, and tasks run one at a time.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MsgAsyncMonitor {
    /**
     * Single-thread scheduler shared by every method here; it is created once in the static block
     * and only read afterwards.
     */
    private static ScheduledExecutorService sPool;

    static {
        // Every thread gets the same name with suffix 0. The pool is capped at one thread, so at
        // most one such thread exists at a time, and a fresh one is made after an idle timeout.
        ThreadFactory threadFactory = new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                final String name = new StringBuilder("msg-async-monitor").append("-").append(0).toString();
                return new CMThread(r, name, "msg-async-monitor");
            }
        };
        // With one core thread and a maximum of one, scheduled tasks execute strictly one after
        // another, never in parallel.
        ScheduledThreadPoolExecutor excutor = new ScheduledThreadPoolExecutor(1, threadFactory);
        excutor.setMaximumPoolSize(1);
        // With core timeout allowed, the lone thread exits after 60 000 ms without work. The
        // factory creates a new one when the next task is scheduled, so an idle app keeps no
        // monitor thread alive.
        excutor.setKeepAliveTime(60000, TimeUnit.MILLISECONDS);
        // allowCoreThreadTimeOut throws IllegalArgumentException only when the keep-alive is not
        // positive. The error is just logged and the pool is still installed below, then with a
        // thread that does not time out.
        try {
            excutor.allowCoreThreadTimeOut(true);
        } catch (IllegalArgumentException e) {
            MessageLog.e("MsgAsyncMonitor", e.toString());
        }
        sPool = excutor;
    }

    /**
     * Runs the task on the monitor thread as soon as it is free. An exception thrown by the task
     * is held in the discarded future, so it never reaches the caller and does not stop the pool.
     */
    public static void doAsync(Runnable runnable){
        sPool.schedule(runnable,0,TimeUnit.MILLISECONDS);
    }

    /**
     * The delay is applied in milliseconds: sec = 1500 runs the task about 1.5 s later. Every
     * delaySec below is read the same way.
     */
    public static void doAsync(Runnable runnable,long sec){
        sPool.schedule(runnable,sec,TimeUnit.MILLISECONDS);

    }


    /**
     * Adapter presence is checked now, on the caller's thread. The task fetches the adapter from
     * ConfigManager again when it runs and hands over the same list references, so edits to the
     * lists made before it runs are what the adapter receives.
     */
    public static void register(final String module, final String monitorPoint, final List<String> dimensions, final List<String> measures, long delaySec) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConfigManager.getInstance().getMonitorAdapter().register(module, monitorPoint, dimensions, measures);
                }
            };
            sPool.schedule(runnable,delaySec,TimeUnit.MILLISECONDS);
        }
    }
    /**
     * Zero-delay form: queued behind any task already due and run as soon as the monitor thread is
     * free.
     */
    public static void register(final String module, final String monitorPoint, final List<String> dimensions, final List<String> measures) {
        register(module,monitorPoint,dimensions,measures,0);
    }
    /**
     * Same scheduling pattern for a stat record; both maps are captured by reference and read only
     * when the task runs.
     */
    public static void commitStat(final String module, final String monitorPoint, final Map<String, String> dimensionValues, final Map<String, Double> measureValues, long delaySec) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConfigManager.getInstance().getMonitorAdapter().commitStat(module, monitorPoint, dimensionValues, measureValues);
                }
            };
            sPool.schedule(runnable,delaySec,TimeUnit.MILLISECONDS);
        }
    }
    public static void commitStat(final String module, final String monitorPoint, final Map<String, String> dimensionValues, final Map<String, Double> measureValues) {
        commitStat(module,monitorPoint,dimensionValues,measureValues,0);
    }
    /**
     * Reports a success for the point after delaySec milliseconds; nothing is queued without an
     * adapter.
     */
    public static void commitSuccess(final String module, final String monitorPoint, long delaySec) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, monitorPoint);
                }
            };
            sPool.schedule(runnable,delaySec,TimeUnit.MILLISECONDS);
        }
    }
    public static void commitSuccess(final String module, final String monitorPoint) {
        commitSuccess(module,monitorPoint,0);
    }
    /**
     * Variant with arg, forwarded to the adapter's three-argument commitSuccess.
     */
    public static void commitSuccess(final String module, final String monitorPoint, final String arg, long delaySec) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(module, monitorPoint, arg);
                }
            };
            sPool.schedule(runnable,delaySec,TimeUnit.MILLISECONDS);
        }
    }
    public static void commitSuccess(final String module, final String monitorPoint, final String arg) {
        commitSuccess(module, monitorPoint, arg, 0);
    }
    /**
     * Error code and message are captured now and passed unchanged to the adapter when the task
     * runs.
     */
    public static void commitFail(final String module, final String monitorPoint, final String errorCode, final String errorMsg, long delaySec) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(module, monitorPoint, errorCode, errorMsg);
                }
            };
            sPool.schedule(runnable,delaySec,TimeUnit.MILLISECONDS);
        }
    }
    public static void commitFail(final String module, final String monitorPoint, final String errorCode, final String errorMsg) {
        commitFail(module,monitorPoint,errorCode,errorMsg,0);
    }

    /**
     * All five arguments are strings, so order matters: arg comes before errorCode and errorMsg,
     * unlike the four-argument form.
     */
    public static void commitFail(final String module, final String monitorPoint, final String arg, final String errorCode, final String errorMsg, long delaySec) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(module, monitorPoint, arg, errorCode, errorMsg);
                }
            };
            sPool.schedule(runnable,delaySec,TimeUnit.MILLISECONDS);
        }
    }
    public static void commitFail(final String module, final String monitorPoint, final String arg, final String errorCode, final String errorMsg) {
        commitFail(module,monitorPoint,arg,errorCode,errorMsg,0);
    }

    /**
     * The double parameter is copied into a final local because the anonymous Runnable may only
     * capture final (or, from Java 8, effectively final) locals.
     */
    public static void commitCount(final String module, final String monitorPoint, double value, long delaySec) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            final double value0 = value;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConfigManager.getInstance().getMonitorAdapter().commitCount(module, monitorPoint, value0);
                }
            };
            sPool.schedule(runnable,delaySec,TimeUnit.MILLISECONDS);
        }
    }
    public static void commitCount(final String module, final String monitorPoint, double value) {
        commitCount(module,monitorPoint,value,0);
    }

    /**
     * Counted variant with arg; it uses the same final copy of the value and the same millisecond
     * delay.
     */
    public static void commitCount(final String module, final String monitorPoint, final String arg, double value, long delaySec) {
        if(ConfigManager.getInstance().getMonitorAdapter()!=null){
            final double value0 = value;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ConfigManager.getInstance().getMonitorAdapter().commitCount(module, monitorPoint, arg, value0);
                }
            };
            sPool.schedule(runnable,delaySec,TimeUnit.MILLISECONDS);
        }
    }
    public static void commitCount(final String module, final String monitorPoint, final String arg, double value) {
        commitCount(module,monitorPoint,arg,value,0);
    }

}
