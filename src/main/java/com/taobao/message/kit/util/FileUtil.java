/*
 * Builds a path under the external cache directory, or under the internal cache when the external
 * one is unavailable.
 */
package com.taobao.message.kit.util;

import android.content.Context;

import java.io.File;

/**
 * 磁盘缓存目录
 */
public class FileUtil {
    public static String getDiskCacheDir(Context context, String name) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Only builds the path; the directory itself is not created.
        return new File(dir, name).getAbsolutePath();
    }
}
