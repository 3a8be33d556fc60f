/*
 * Static entry point that forwards a trace map to whichever trace plugin the plugin manager
 * returns at call time, registered or default.
 */
package com.alibaba.mobile.canvas.trace;

import com.alibaba.mobile.canvas.plugin.CanvasPluginManager;
import com.alibaba.mobile.canvas.plugin.CanvasTracePlugin;

import java.util.Map;

public class CTrace {

    public static void trace(Map<String, Object> dump) {
        getTraceImpl().trace(dump);
    }

    private static CanvasTracePlugin getTraceImpl() {
        return CanvasPluginManager.getInstance().getTracePlugin();
    }
}
