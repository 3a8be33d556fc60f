/*
 * Measures and deletes cache files by walking directories recursively; sizes are summed in bytes
 * and formatted only at the end.
 */
package com.lanvevio.android.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清理
 */
public class CacheUtils {

    /** 各目录（或文件）合计大小，按 KB / MB / GB 取两位小数，如 "1.25MB" */
    public static String getTotalCacheSize(File... dirs) {
        long size = 0;
        for (File dir : dirs) {
            // Null or missing entries add 0, so an absent external cache directory can be passed
            // as is.
            size += getFolderSize(dir);
        }
        return formatSize(size);
    }

    /** 清空应用的内部与外部缓存目录 */
    public static void clearAllCache(Context context) {
        // deleteDir removes the cache directory itself after its contents, and its result is
        // ignored here.
        deleteDir(context.getCacheDir());
        // The external cache is touched only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that fails to delete, leaving the remaining
                    // children and this directory in place.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        // Units step by 1024 and round half up to two places: 1,310,720 bytes is 1280 KB, which is
        // not under 1024, so it becomes 1.25 MB and gives "1.25MB"; 0 bytes gives "0.00KB".
        double kb = bytes / 1024d;
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(mb / 1024d).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
    }
}
