// Stand-in for the Ariver kernel's FileUtils.
package com.alibaba.ariver.kernel.common.utils;
import java.io.File;

public class FileUtils {
    /** Joins two path parts with exactly one '/' between them. */
    public static String combinePath(String parent, String child) {
        if (parent == null || parent.isEmpty()) {
            return child;
        }
        if (child == null || child.isEmpty()) {
            return parent;
        }
        boolean a = parent.endsWith("/");
        boolean b = child.startsWith("/");
        if (a && b) {
            return parent + child.substring(1);
        }
        return a || b ? parent + child : parent + "/" + child;
    }

    /** Deletes a file or a folder with its content. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
