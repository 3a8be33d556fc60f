/*
 * Subclasses put their work in runSafe; run is final, so the catch cannot be bypassed.
 */
package com.taobao.android.camera;

/**
 * 捕获异常的 Runnable：runSafe 抛出的异常交给 onError
 */
public abstract class RunnableEx implements Runnable {

    @Override
    public final void run() {
        try {
            runSafe();
        } catch (Throwable e) {
            onError(e);
        }
    }

    public abstract void runSafe();

    public void onError(Throwable e) {
        // By default the trace is only printed; override to react.
        e.printStackTrace();
    }
}
