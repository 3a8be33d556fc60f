/*
 * Keeps one process-wide registry of the log and trace plugins used by the canvas code. When no
 * plugin has been registered, it falls back to built-in implementations that write to Android's
 * Log. Native plugins are not stored here; each is handed by name straight to a native
 * registration call. Registration and lookup of the log and trace plugins share the instance lock,
 * so a reader sees either the registered plugin or the default, never a half-set field.
 */
package com.alibaba.mobile.canvas.plugin;

import android.util.Log;

import java.util.Map;

public class CanvasPluginManager {

    private static CanvasPluginManager instance;

    private CanvasLogPlugin logPlugin;
    private CanvasLogPlugin defaultLogPlugin = new CanvasLogPlugin() {
        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void w(String tag, Throwable tr) {
            Log.w(tag, tr);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, Throwable tr) {
            // Only tr.getMessage() is passed on, so this overload logs no stack trace, while the
            // warn overload above passes the Throwable itself to Log.
            Log.e(tag, tr.getMessage());
        }
    };

    private CanvasTracePlugin tracePlugin;
    private CanvasTracePlugin defaultTracePlugin = new CanvasTracePlugin() {
        @Override
        public void trace(Map<String, Object> dump) {
            // Prints the whole map through its toString, so trace data still reaches logcat when
            // no real tracer is registered.
            Log.i("GCanvas", "<<<<<< dump tracer, please register a TracePlugin >>>>>>\n" + dump);
        }
    };


    /**
     * Created lazily; the method is synchronized on the class, so concurrent first calls still
     * create only one instance.
     */
    synchronized public static CanvasPluginManager getInstance() {
        if (null == instance) {
            instance = new CanvasPluginManager();
        }
        return instance;
    }

    /**
     * Registers the four built-in native plugins under fixed names, one native call each.
     */
    synchronized public void registerDefaultNativePlugins() {
        registerNativePlugin("Log", new DefaultNativeLogPlugin());
        registerNativePlugin("Trace", new DefaultNativeTracePlugin());
        registerNativePlugin("RuntimeVsync", new DefaultRuntimeVsyncPlugin());
        registerNativePlugin("Util", new DefaultUtilPlugin());
    }

    private CanvasPluginManager() {
    }

    /**
     * Passing null brings back the default plugin, because getLogPlugin falls back whenever the
     * field is null.
     */
    synchronized public void registerLogPlugin(CanvasLogPlugin logPlugin) {
        this.logPlugin = logPlugin;
    }

    synchronized public CanvasLogPlugin getLogPlugin() {
        CanvasLogPlugin p = logPlugin;
        if (null == p) {
            p = defaultLogPlugin;
        }
        return p;
    }

    synchronized public void registerTracePlugin(CanvasTracePlugin tracePlugin) {
        this.tracePlugin = tracePlugin;
    }

    synchronized public CanvasTracePlugin getTracePlugin() {
        CanvasTracePlugin p = tracePlugin;
        if (null == p) {
            p = defaultTracePlugin;
        }
        return p;
    }

    /**
     * Not synchronized; it forwards straight to the native registry without touching this object's
     * state.
     */
    public void registerNativePlugin(String pluginName, BasePlugin plugin) {
        nRegisterPlugin(pluginName, plugin);
    }

    private native static void nRegisterPlugin(String pluginName, BasePlugin plugin);

}
