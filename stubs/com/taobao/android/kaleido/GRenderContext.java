// Stand-in for the Kaleido GPU render SDK's GRenderContext: the render thread's context. With no GL render
// pipeline, queued work runs on a plain render thread when a render is requested.
package com.taobao.android.kaleido;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class GRenderContext {
    private final List<Runnable> pending = new ArrayList<>();
    private Handler handler;

    public synchronized void runOnDraw(Runnable runnable) {
        pending.add(runnable);
    }

    public synchronized void requestRender() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("GRenderContext");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        final List<Runnable> work = new ArrayList<>(pending);
        pending.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : work) {
                    r.run();
                }
            }
        });
    }
}
