package com.taobao.gcanvas.plugin;

/**
 * GCanvas 插件
 */
public interface BasePlugin {
}
