package com.alibaba.mobile.canvas.plugin;

/**
 * 注册给 native 侧的默认埋点插件
 */
public class DefaultNativeTracePlugin implements BasePlugin {
}
