package com.alibaba.mobile.canvas.plugin;

/**
 * 注册给 native 侧的默认工具插件
 */
public class DefaultUtilPlugin implements BasePlugin {
}
