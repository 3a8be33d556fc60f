package com.lanvevio.android.update.common;

/**
 * 调试开关
 */
public class DebugConfig {
	public static final boolean DEBUG = false;
}
