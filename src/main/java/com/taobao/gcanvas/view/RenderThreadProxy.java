/*
 * Lets callers run work on a render thread that a subclass defines through isOnRenderThread and
 * post. run executes the task inline when already on that thread and otherwise posts it. When
 * blocking, the caller waits on a Condition until the posted task signals or until the
 * getBlockTimeout limit passes. postFromNative sends a native runnable pointer down the same path.
 */
package com.taobao.gcanvas.view;

import com.alibaba.mobile.canvas.log.CLog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * OpenGL渲染线程代理
 */
public abstract class RenderThreadProxy {
    /**
     * Created lazily by initLockIfNot on the first run call.
     */
    private Lock lock;
    private Condition postCondition;

    /**
     * 渲染线程回调
     *
     * @return 是否是渲染线程
     */
    public abstract boolean isOnRenderThread();

    /**
     * 通过本方法将代码post到渲染线程
     *
     * @param runnable post的执行代码
     */
    public abstract void post(Runnable runnable);

    public void disposeFromNative() {
    }

    public void run(Runnable runnable) {
        run(runnable, false);
    }

    /**
     * On the render thread the runnable runs inline, so block has no effect there and no lock is
     * taken.
     */
    public void run(final Runnable runnable, final boolean block) {
        initLockIfNot();
        if (isOnRenderThread()) {
            runnable.run();
        } else {
            if (block) {
                //block
                lock.lock();
                try {
                post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                        unblock();
                    }
                });
                // The lock is held from post until await releases it, so the posted task cannot
                // signal before the caller waits; a positive getBlockTimeout bounds that
                // wait.
                block();
                } finally {
                    lock.unlock();
                }
            } else {
                post(runnable);
            }
        }
    }

    /**
     * wait超时时间，默认0
     *
     * @return 超时时间/ms,为0时永远block直到runnable执行完毕,否则wait超时时间
     */
    protected int getBlockTimeout() {
        return 0;
    }

    /**
     * The lock is reentrant: run already holds it, so this acquire nests, and await releases both
     * holds while waiting. After an interrupt or a timeout the call returns without knowing
     * whether the task ran.
     */
    protected void block() {
        try {
            lock.lock();
            int timeout = getBlockTimeout();
            if (timeout <= 0) {
                postCondition.await();
            } else {
                postCondition.await(timeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            CLog.w("GCanvas", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Signals at most one waiter; if nobody is waiting yet, the signal is not remembered.
     */
    protected void unblock() {
        try {
            lock.lock();
            postCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one lock and condition pair.
     */
    private synchronized void initLockIfNot() {
        if (lock == null) {
            lock = new ReentrantLock();
            postCondition = lock.newCondition();
        }
    }

    /**
     * java端把渲染事件post到渲染线程，c端可以直接执行本方法，代替run接口。
     *
     * @param nativeRunnablePointer native端ICanvasRunnable指针地址
     * @param block                 是否阻塞调用线程直到执行完毕
     */
    public void postFromNative(final long nativeRunnablePointer, boolean block) {
        // The pointer is passed unchanged to native code on the render thread, blocking the caller
        // only if block is true.
        run(new Runnable() {
            @Override
            public void run() {
                nExecNativeRunnable(nativeRunnablePointer);
            }
        }, block);
    }

    private static native void nExecNativeRunnable(long nativeRunnablePointer);
}
