package com.lanvevio.android.update.common;

/**
 * 渠道常量
 */
public class Constants {
	/** 默认渠道 */
	public static final String DEFAULT_CHANNEL = "official";
	/** 当前包的渠道 */
	public static final String CHANNEL = DEFAULT_CHANNEL;
	/** 应用市场渠道 */
	public static final String MARKET_CHANNEL = CHANNEL;
}
