/*
 * Each call takes one dump as a map from names to values.
 */
package com.alibaba.mobile.canvas.plugin;

import java.util.Map;

/**
 * Canvas 埋点插件
 */
public interface CanvasTracePlugin {
    void trace(Map<String, Object> dump);
}
