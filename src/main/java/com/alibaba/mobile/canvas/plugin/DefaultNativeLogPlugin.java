package com.alibaba.mobile.canvas.plugin;

/**
 * 注册给 native 侧的默认日志插件
 */
public class DefaultNativeLogPlugin implements BasePlugin {
}
