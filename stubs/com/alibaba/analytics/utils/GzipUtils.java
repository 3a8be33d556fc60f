// Stand-in for the UT analytics SDK's upload packer: gzip, then RC4 with the packer's key (the SDK's
// own key isn't known here; the stand-in's key is below).
package com.alibaba.analytics.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    static final byte[] RC4_KEY = "ut-stand-in-rc4-key".getBytes(StandardCharsets.UTF_8);

    public static byte[] gzipAndRc4Bytes(String text) {
        return rc4(gzip(text.getBytes(StandardCharsets.UTF_8)), RC4_KEY);
    }

    static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** RC4 is its own inverse: the same call decrypts. */
    public static byte[] rc4(byte[] data, byte[] key) {
        if (data == null) {
            return null;
        }
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
