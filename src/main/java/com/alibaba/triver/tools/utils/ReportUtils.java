/*
 * Example: compareVersion("10.2", "9.15.1") returns 1 at the first segment because 10 > 9, and
 * "1.0" against "1" returns 0 because the absent segment counts as 0.
 */
package com.alibaba.triver.tools.utils;

/**
 * 检测报告用的工具。
 */
public class ReportUtils {

    /**
     * 按点分段逐段比较版本号（每段取开头的数字，如 "23-android" 取 23，缺的段算 0）。
     * @return v1 高于 v2 为正数，相同为 0，低于为负数
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // A part with no leading digit, such as "beta" or an empty part, counts as 0; a digit run
        // too long for a long makes parseLong throw.
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
