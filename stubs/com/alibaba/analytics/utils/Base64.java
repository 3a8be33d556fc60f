// Stand-in for the UT analytics SDK's Base64 (com.alibaba.analytics): the same flags as Android's.
package com.alibaba.analytics.utils;

public class Base64 {
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
