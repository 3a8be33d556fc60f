/*
 * Manages the app's folder on external storage and checks whether that storage can be used.
 * createAppFolders builds the folder layout only when the root app folder is missing.
 * isStorageUsable(true) calls isDcimWritable, which proves the storage is writable by creating and
 * deleting a probe file under DCIM. sharePicPath is fixed when the class loads.
 */
package com.lanvevio.android.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 存储相关工具类
 *
 */
public class StorageUtil {
    public static final String TAG = StorageUtil.class.getSimpleName();

    public final static String appFolderPath = File.separator + "Glamour" + File.separator;
    /**
     * Built from the storage directory when the class is first loaded, so a later change of
     * storage does not update it.
     */
    public static final String sharePicPath = Environment.getExternalStorageDirectory() + appFolderPath + "image" + File.separator + "share_pic.jpg";

    /**
     * 创建app文件夹
     */
    public static void createAppFolders() {
        try {
            File f = new File(Environment.getExternalStorageDirectory().toString()
                    + appFolderPath);
            // Runs only when the root app folder is missing. If the root exists but a subfolder is
            // missing, nothing is created.
            if (!f.exists()) {
                String[] strFolderPath = {
                        "cache",
                        "image",
                        "profile",
                };

                // Folders are made only after the write probe succeeds. mkdirs also creates the
                // root app folder along with each subfolder.
                if (isStorageUsable(true)) {
                    for (int i = 0; i < strFolderPath.length; i++) {
                        File folder = new File(Environment.getExternalStorageDirectory().toString() + appFolderPath + strFolderPath[i]);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers get no error.
            e.printStackTrace();
        }


    }

    private static boolean isDcimWritable() {
        boolean result = false;

        String dcimPath = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File dcimFile = new File(dcimPath);
        // Uses DCIM as it is, or tries to create it. If creation fails, the result stays false.
        if (dcimFile.isDirectory() || (!dcimFile.isDirectory() && dcimFile.mkdirs())) {
            File probe = new File(dcimPath, ".probe");
            try {
                // A stale probe file is removed first, because createNewFile returns false for a
                // file that already exists.
                if (probe.exists()) {
                    probe.delete();
                }
                // Creating and then deleting the probe shows the storage accepts writes. An
                // IOException leaves the result false.
                if (probe.createNewFile()) {
                    probe.delete();
                    result = true;
                }
            } catch (IOException e) {
            }
        }

        return result;
    }

    /**
     * @param needWritable if need ask to be writable.
     * @return if storage can be used add hask to be writable.
     */
    public static boolean isStorageUsable(boolean needWritable) {
        boolean result = false;

        String state = Environment.getExternalStorageState();
        Log.v(TAG, "storage state is " + state);
        // Mounted storage is usable at once for reads; a write check also needs the DCIM probe to
        // succeed.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (needWritable) {
                result = isDcimWritable();
                Log.v(TAG, "storage writable is " + result);
            } else {
                result = true;
            }
        } else if (!needWritable) {
            // Read-only media counts as usable only when writing is not required; every other
            // state gives false.
            result = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }

        return result;
    }
}
