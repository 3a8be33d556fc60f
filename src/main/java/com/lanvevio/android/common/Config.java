/*
 * Compile-time switch; GlobalSetting uses it to choose an http or https prefix.
 */
package com.lanvevio.android.common;

/**
 * 编译配置: 调试包 (可切换服务器, 以 http 访问所选服务器)
 */
public class Config {
    public static final boolean DEBUG = true;
}
