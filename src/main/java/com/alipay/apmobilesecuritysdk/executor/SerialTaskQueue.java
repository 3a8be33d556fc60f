/*
 * Runs submitted Runnables one at a time, in submission order, on one background thread started on
 * demand. enqueue and TaskQueueWorker share the task list and the worker field under this object's
 * lock.
 */
package com.alipay.apmobilesecuritysdk.executor;

import java.util.LinkedList;

public final class SerialTaskQueue
{
    private static SerialTaskQueue instance;
    LinkedList<Runnable> tasks;
    Thread worker;

    static {
        SerialTaskQueue.instance = new SerialTaskQueue();
    }

    public SerialTaskQueue() {
        super();
        this.worker = null;
        this.tasks = new LinkedList<Runnable>();
    }

    public static SerialTaskQueue getInstance() {
        return SerialTaskQueue.instance;
    }

    public final synchronized void enqueue(final Runnable runnable) {
        this.tasks.add(runnable);
        // A thread is started only when no worker is recorded, so at most one worker drains the
        // list at a time.
        if (this.worker == null) {
            (this.worker = new Thread(new TaskQueueWorker(this))).start();
        }
    }
}
