/*
 * Computes an HMAC-SHA1 of a UTF-8 string keyed by a UTF-8 secret and returns it as lowercase hex,
 * 40 characters for the 20-byte MAC. sign returns null when either input is null or empty or when
 * any step throws.
 */
package com.taobao.slide.util;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

	private static final String HMAC_SHA1 = "HmacSHA1";

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String sign(String string, String secret) {
		String sha = null;
		if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(secret)) {
			try {
				final Mac mac = Mac.getInstance(HMAC_SHA1);

				mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), HMAC_SHA1));
				final char[] chars = encodeHex(mac.doFinal(string.getBytes("UTF-8")));
				if (null != chars) {
					sha = new String(chars);
				}
			} catch (Exception e) {
				// ignored
			}
		}
		return sha;
	}

	private static char[] encodeHex(final byte[] data) {
		final int len = data.length;
		final char[] out = new char[len << 1];
		int i = 0;
		int j = 0;
		while (i < len) {
			// High nibble first: byte 0xAB gives 'a' then 'b'; masking before the shift keeps sign
			// extension out of the index.
			out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = DIGITS[0x0F & data[i]];
			i++;
		}

		return out;
	}
}
