// Stand-in for the Triver kit's VersionCompareUtils: compares dotted version strings part by part.
package com.alibaba.triver.kit.api.utils;

public class VersionCompareUtils {
    /** Whether version a is strictly greater than version b (missing parts count as 0). */
    public static boolean aBiggerThanB(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long vb = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (va != vb) {
                return va > vb;
            }
        }
        return false;
    }
}
