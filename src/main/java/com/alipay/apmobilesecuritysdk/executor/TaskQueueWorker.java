package com.alipay.apmobilesecuritysdk.executor;

import android.os.Process;

final class TaskQueueWorker implements Runnable
{
    final SerialTaskQueue queue;

    TaskQueueWorker(final SerialTaskQueue instance) {
        super();
        this.queue = instance;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(0);
            // The task list is read here without holding the queue's lock, while enqueue adds to
            // it under that lock.
            while (!this.queue.tasks.isEmpty()) {
                final Runnable element = this.queue.tasks.get(0);
                // The task is removed before it runs, so a task that throws is not run again.
                this.queue.tasks.remove(0);
                if (element != null) {
                    element.run();
                }
            }
        }
        catch (Exception ex) {}
        finally {
            // Clearing the reference lets the next enqueue start a fresh worker.
            this.queue.worker = null;
        }
    }
}
