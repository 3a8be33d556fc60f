// Stand-in for the UT analytics SDK's upload lock between the app's processes: a file lock in the app's
// files folder (one uploader at a time).
package com.alibaba.analytics.utils;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class MutiProcessLock {
    private static FileChannel sChannel;
    private static FileLock sLock;

    public static synchronized boolean lock(Context context) {
        if (context == null) {
            return false;
        }
        if (sLock != null) {
            return false;
        }
        try {
            File file = new File(context.getFilesDir(), ".ut_upload.lock");
            sChannel = new RandomAccessFile(file, "rw").getChannel();
            sLock = sChannel.tryLock();
            if (sLock == null) {
                sChannel.close();
                sChannel = null;
            }
            return sLock != null;
        } catch (Exception e) {
            Logger.w("MutiProcessLock", "lock failed", e);
            release();
            return false;
        }
    }

    public static synchronized void release() {
        try {
            if (sLock != null) {
                sLock.release();
            }
            if (sChannel != null) {
                sChannel.close();
            }
        } catch (Exception ignored) {
        } finally {
            sLock = null;
            sChannel = null;
        }
    }
}
