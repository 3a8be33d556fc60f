/*
 * Static helpers for this package: a cached main-process check, string comparison, lenient long
 * parsing, pipe joining, UTF-8 URL encoding and decoding, a non-negative string hash, quiet
 * closing and query-string building. isMainProcess resolves two process names once and keeps them
 * in static fields, using getProcessName to find the current pid among running app processes.
 * getEncodeValue relies on Precondition to reject an empty result, and parseLong reports failures
 * through SLog.
 */
package com.taobao.slide.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class CommonUtil {

	private static final String TAG = "CommonUtil";

	/**
	 * Cached after the first successful lookup; an empty value means not yet known, so a failed
	 * lookup is tried again on the next call.
	 */
	private static String mainProcess = "";

	private static String currentProcess = "";

	/**
	 * Returns true whenever the answer can't be settled: a null context, either name unresolved,
	 * or any Throwable, including one raised inside getProcessName. Otherwise the two names are
	 * compared ignoring case.
	 */
	public static boolean isMainProcess(Context context) {
		if (null != context) {
			try {
				if (TextUtils.isEmpty(mainProcess)) {
					final String packageName = context.getPackageName();
					mainProcess = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.processName;
				}
				if (TextUtils.isEmpty(currentProcess)) {
					currentProcess = getProcessName(context, android.os.Process.myPid());
				}
				if (!TextUtils.isEmpty(mainProcess) && !TextUtils.isEmpty(currentProcess)) {
					return mainProcess.equalsIgnoreCase(currentProcess);
				} else {
					return true;
				}
			} catch (Throwable e) {

			}
		}
		return true;
	}

	/**
	 * Scans the running app processes for the given pid and returns the name of the last matching
	 * entry, or null when the service is unavailable or no entry matches.
	 */
	private static String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		String processName = null;
		List<ActivityManager.RunningAppProcessInfo> runningApps;
		if (am != null) {
			runningApps = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
				try {
					if (procInfo.pid == pid) {
						processName = procInfo.processName;
					}
				} catch (Exception e) {

				}
			}
		}
		return processName;
	}

	/**
	 * 判断src字符串是否大于des字符串。src不为空时，des为空或src按字典序大于des则成立，其它均不成立。
	 */
	public static boolean isLargerString(String src, String des) {
		if (!(TextUtils.isEmpty(src))) {
			if (TextUtils.isEmpty(des)) {
				return true;
			}
			if (src.compareTo(des) > 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * 解析字符串,成长整型
	 */
	public static long parseLong(String value) {
		// Stays 0 for null, empty or unparsable input; a parse failure is logged, not thrown.
		long nRet = 0;
		try {
			if (!TextUtils.isEmpty(value)) {
				nRet = Long.parseLong(value);
			}

		} catch (Exception e) {
			SLog.e(TAG, "parseLong", e);
		}
		return nRet;
	}

	/**
	 * Puts '|' only between items, so ["a","b"] gives "a|b" and an empty list gives "".
	 */
	public static String formatOperateSymbols(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				sb.append(list.get(i));
			} else {
				sb.append("|").append(list.get(i));
			}
		}
		return sb.toString();
	}

	public static String getEncodeValue(String value) {
		String encode = null;
		if (!TextUtils.isEmpty(value)) {
			try {
				encode = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {}
		}
		// Null or empty input leaves encode null, so this throws IllegalArgumentException instead
		// of returning it.
		Precondition.checkNotEmpty(encode);
		return encode;
	}

	public static String getDecodeValue(String value) {
		String decode = null;
		if (!TextUtils.isEmpty(value)) {
			try {
				decode = URLDecoder.decode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {}
		}
		// Null for null or empty input.
		return decode;
	}

	public static long hash(String string) {
		long h = 0;
		if (!TextUtils.isEmpty(string)) {
			int len = string.length();
			char val[] = string.toCharArray();
			for (int i = 0; i < len; i++) {
				h = 31 * h + val[i];
			}
			// Clearing the sign bit keeps the result non-negative after overflow; "ab" gives
			// 31*97+98 = 3105.
			h = h & Long.MAX_VALUE;
		}
		return h;
	}

	public static void close(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			// ignore
		}
	}

	public static String encodeQueryParams(Map<String, String> params, String charset) {
		if (params == null || params.isEmpty()) {
			return "";
		}

		StringBuilder ret = new StringBuilder(64);
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Entries with null keys are skipped, and a null value is encoded as empty.
				if (entry.getKey() != null) {
					// Spaces in values become %20 by replacing URLEncoder's '+', while keys keep
					// '+'; a literal '+' is already %2B. {"a b":"c d"} gives "a+b=c%20d".
					ret.append(URLEncoder.encode(entry.getKey(), charset))
								.append("=")
								.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset)
											.replace("+", "%20"))
								.append("&");
				}
			}
			// Drops the '&' left after the last pair.
			ret.deleteCharAt(ret.length() - 1);
		} catch (UnsupportedEncodingException e) {}
		return ret.toString();
	}
}
