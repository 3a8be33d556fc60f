/*
 * Builds a V8 worker that reports two moments to an optional listener: the end of construction,
 * posted to the worker handler, and bridge readiness, which is delivered through the public
 * AlipayJSBridgeReady. Whenever an app is present, the user agent carries the active page's system
 * info appended to the base string. A preload flag is stored only for callers to set and read;
 * nothing in this class acts on it.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;

import java.util.List;

/**
 * The V8 worker Triver runs a mini app's worker script in (the non-JSI one). A preloaded worker is made before
 * its app starts; the listener is told when the worker is set up and when its JS bridge is ready.
 */
public class TRV8Worker extends V8Worker {
    /**
     * May be null, in which case both callbacks are skipped.
     */
    private final V8WorkerInitListener mInitListener;
    private boolean preload = false;

    public interface V8WorkerInitListener {
        void onInitFinished(TRV8Worker v8Worker);

        void onJSBridgeReady(TRV8Worker v8Worker);
    }

    public TRV8Worker(App app, String userAgent, List<PluginModel> plugins, HandlerThread handlerThread,
                      V8WorkerInitListener initListener) {
        // The base class gets null as its last argument; this class keeps its own listener
        // instead.
        super(app, userAgent, plugins, handlerThread, null);
        mInitListener = initListener;
        if (mInitListener != null) {
            // Posted rather than called directly, so onInitFinished runs later from the worker
            // handler's queue instead of inside the constructor.
            getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    mInitListener.onInitFinished(TRV8Worker.this);
                }
            });
        }
    }

    @Override
    public String getUserAgent() {
        if (getApp() != null) {
            // Appended on every call, so the text follows whichever page is active at that moment;
            // without an app the base string is returned unchanged.
            return super.getUserAgent() + "', systemInfo: '" + SystemInfoUtil.getSystemInfoInner(getApp().getActivePage());
        }
        return super.getUserAgent();
    }

    /** The engine says when the bridge is ready (the worker's own signal is not used). */
    @Override
    public void onAlipayJSBridgeReady() {
    }

    public void AlipayJSBridgeReady() {
        // The base ready handling runs before the listener is told, so the listener always sees a
        // worker whose bridge handling has already run.
        super.onAlipayJSBridgeReady();
        if (mInitListener != null) {
            mInitListener.onJSBridgeReady(this);
        }
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isPreload() {
        return preload;
    }
}
