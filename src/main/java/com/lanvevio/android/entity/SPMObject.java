package com.lanvevio.android.entity;

/**
 * Static, so each value is shared across the whole process until some caller overwrites it.
 */
public class SPMObject extends BaseObject {
	/**
	 * 当前url的Source String "" if none
	 */
	public static String SOURCE = "";
	/**
	 * 用户识别入口Source String "" if none
	 */
	public static String ENTRY_SOURCE = "";
	/**
	 * 用于在切换webView和native页面时的识别 String "" if none
	 */
	public static String NATIVE_SOURCE = "";
}
