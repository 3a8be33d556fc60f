/*
 * Routes log lines either to Android's Log or to the TLog adapter, as chosen by the volatile
 * isUseTLog flag that setUseTLog sets. Each level method prefixes the tag with PRE_TAG and builds
 * the message from optional text plus key-value varargs through buildLogMsg. The Throwable
 * overloads hand the exception to whichever backend is active.
 */
package com.taobao.slide.util;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

public class SLog {

	private static final String PRE_TAG = "NSlide.";

	private volatile static boolean isUseTLog = false;

	private static final String CLASS_TLOG_NAME = "com.taobao.tlog.adapter.AdapterForTLog";

	/**
	 * 切换TLOG使用模式
	 */
	public static void setUseTLog(boolean isNeedUseTLog) {
		// The flag becomes true only after the adapter class loads; if Class.forName throws, the
		// flag keeps its previous value. Passing false skips the lookup and always takes effect.
		try {
			if (isNeedUseTLog) {
				Class.forName(CLASS_TLOG_NAME);
			}
			isUseTLog = isNeedUseTLog;
		} catch (Throwable e) {
		}
	}

	public static void v(String tag, String msg, Object... kvs) {
		if (isUseTLog) {
			AdapterForTLog.logv(buildLogTag(tag), buildLogMsg(msg, kvs));
		} else {
			Log.v(buildLogTag(tag), buildLogMsg(msg, kvs));
		}
	}

	public static void d(String tag, String msg, Object... kvs) {
		if (isUseTLog) {
			AdapterForTLog.logd(buildLogTag(tag), buildLogMsg(msg, kvs));
		} else {
			Log.d(buildLogTag(tag), buildLogMsg(msg, kvs));
		}
	}

	public static void i(String tag, String msg, Object... kvs) {
		if (isUseTLog) {
			AdapterForTLog.logi(buildLogTag(tag), buildLogMsg(msg, kvs));
		} else {
			Log.i(buildLogTag(tag), buildLogMsg(msg, kvs));
		}
	}

	public static void w(String tag, String msg, Object... kvs) {
		if (isUseTLog) {
			AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(msg, kvs));
		} else {
			Log.w(buildLogTag(tag), buildLogMsg(msg, kvs));
		}
	}

	/**
	 * When the third argument is a Throwable, Java picks this overload over the plain varargs one,
	 * so the exception reaches the backend instead of being printed into the message.
	 */
	public static void w(String tag, String msg, Throwable t, Object... kvs) {
		if (isUseTLog) {
			AdapterForTLog.logw(buildLogTag(tag), buildLogMsg(msg, kvs), t);
		} else {
			Log.w(buildLogTag(tag), buildLogMsg(msg, kvs), t);
		}
	}

	public static void e(String tag, String msg, Object... kvs) {
		if (isUseTLog) {
			AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(msg, kvs));
		} else {
			Log.e(buildLogTag(tag), buildLogMsg(msg, kvs));
		}
	}

	public static void e(String tag, String msg, Throwable t, Object... kvs) {
		if (isUseTLog) {
			AdapterForTLog.loge(buildLogTag(tag), buildLogMsg(msg, kvs), t);
		} else {
			Log.e(buildLogTag(tag), buildLogMsg(msg, kvs), t);
		}
	}

	private static String formatKv(Object k, Object v) {
		return (k == null ? "" : k) + ":" + (v == null ? "" : v);
	}

	private static String buildLogTag(String tag) {
		return PRE_TAG + tag;
	}

	/**
	 * Pairs consecutive varargs as key:value, printing null sides as empty, and appends a leftover
	 * odd element alone; msg "x" with ("k", 1, "z") gives " x k:1 z".
	 */
	private static String buildLogMsg(String msg, Object... kvs) {
		if (msg == null && kvs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (msg != null) {
			sb.append(" ").append(msg);
		}
		if (kvs != null) {
			int i = 0;
			while (i + 1 < kvs.length) {
				// The two increments run left to right, so the first element read is the key and
				// the second the value.
				sb.append(" ").append(formatKv(kvs[i++], kvs[i++]));
			}
			if (i == kvs.length - 1) {
				sb.append(" ").append(kvs[i]);
			}
		}
		return sb.toString();
	}
}
