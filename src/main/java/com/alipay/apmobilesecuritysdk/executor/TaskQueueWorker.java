/*
 * Drains a SerialTaskQueue's task list from the head and runs each task outside the lock. When it
 * stops, it clears the queue's worker field so that the next enqueue starts a fresh thread.
 */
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
        // Set when the empty-list exit has already cleared worker, so the finally block does not
        // take the lock a second time.
        boolean released = false;
        try {
            Process.setThreadPriority(0);
            // The task list is read here while holding the queue's lock, the same lock enqueue
            // adds to it under.
            while (true) {
                final Runnable element;
                synchronized (this.queue) {
                    if (this.queue.tasks.isEmpty()) {
                        // Clearing worker in the same locked block as the empty check means any
                        // enqueue that follows sees null and starts a new worker.
                        this.queue.worker = null;
                        released = true;
                        break;
                    }
                    element = this.queue.tasks.get(0);
                    this.queue.tasks.remove(0);
                }
                if (element != null) {
                    // Runs outside the lock so enqueue is not blocked meanwhile; an exception
                    // thrown here ends the loop, and later tasks wait until the next enqueue
                    // starts a worker.
                    element.run();
                }
            }
        }
        catch (Exception ex) {}
        finally {
            if (!released) {
                synchronized (this.queue) {
                    this.queue.worker = null;
                }
            }
        }
    }
}
