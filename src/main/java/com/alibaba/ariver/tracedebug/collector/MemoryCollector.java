/*
 * Reports this process's memory use in megabytes as a decimal string. getLiteProcessMemory calls
 * collectMemory, which finds the current process id and asks ActivityManager for its total PSS.
 * Any failure is logged and turns into zero, so the caller always gets a number string.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MemoryCollector {

    private Context mContext;
    public static final String TAG = "AriverTraceDebug:" + MemoryCollector.class.getSimpleName();

    public MemoryCollector(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized, so overlapping callers take turns through the ActivityManager query.
     */
    public synchronized String getLiteProcessMemory() {
        String memory = "0";
        try {
            memory = String.valueOf(collectMemory());
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        return memory;
    }


    private int collectMemory() {
        int memSize = 0;

        try {
            int pid = android.os.Process.myPid();
            // getTotalPss reports kilobytes, and integer division by 1024 truncates to whole
            // megabytes; for example, 153600 KB becomes 150 and 1023 KB becomes 0.
            memSize = getPidMemorySize(pid) / 1024;
        } catch (Throwable t) {
            RVLogger.e(TAG, "IOException: " + t.getMessage());
        }
        return memSize;
    }

    private int getPidMemorySize(int pid) {
        ActivityManager mAm = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int backSize = 0;
        // A null system service leaves the result at zero instead of throwing.
        if (mAm != null) {
            int[] myMempid = new int[]{pid};
            Debug.MemoryInfo[] memByte = mAm.getProcessMemoryInfo(myMempid);
            int memSize = memByte[0].getTotalSharedDirty();
            backSize = memByte[0].getTotalPss();
        }
        return backSize;
    }
}
