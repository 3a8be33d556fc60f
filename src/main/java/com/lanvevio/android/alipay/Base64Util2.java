/*
 * Wraps Android Base64 for signing: decode uses DEFAULT flags, and encode emits one unwrapped
 * line.
 */
package com.lanvevio.android.alipay;

import android.util.Base64;

/**
 * 签名用的 Base64 编解码（标准字母表，输出不换行）
 */
public class Base64Util2 {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
