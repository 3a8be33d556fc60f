package com.alibaba.mobile.canvas.plugin;

/**
 * 注册给 native 侧的插件
 */
public interface BasePlugin {
}
