/*
 * Checks a file against an expected MD5 by streaming it through a digest and comparing hex
 * strings.
 */
package com.taobao.update.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件 MD5 校验
 */
public class Md5Util {

    /** 文件的 MD5（小写十六进制）与给定值相同 */
    public static boolean isMd5Same(String md5, String filePath) {
        // A null hash or path answers false without touching the file system.
        if (md5 == null || filePath == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff keeps each byte unsigned, so byte -1 becomes "ff" and every
                // byte yields exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            // Case is ignored, so an uppercase expected hash still matches.
            return md5.equalsIgnoreCase(sb.toString());
        } catch (Exception e) {
            // A missing or unreadable file answers false as well.
            return false;
        }
    }
}
