package com.lanvevio.android.update.common;

/**
 * 小能客服SDK配置
 */
public class NtalkerConfig {
	public static final boolean ENABLED = true;
	public static final String SITE_ID = "YOUR_NTALKER_SITE_ID";
	public static final String SDK_KEY = "YOUR_NTALKER_SDK_KEY";
}
