/*
 * Reads memory figures through ActivityManager and /proc/meminfo, returning 0 whenever a value
 * cannot be read. getCurrentProcessData passes the current pid to getMemoryData, and getProcessPid
 * finds the pid of another process by name.
 */
package com.alibaba.triver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class PerformanceUtils {
    private static final String TAG = "PerformanceUtils";


    /**
     * Returns total PSS converted from kilobytes to megabytes, so a PSS of 204800 gives 200.0. A
     * pid of 0, a negative PSS or any exception gives 0.
     */
    public static float getMemoryData(int pid, Context context) {
        float memSize = 0;
        if (pid != 0) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{pid});
                if (memoryInfoArray.length > 0) {
                    int pss = memoryInfoArray[0].getTotalPss();
                    if (pss >= 0) {
                        memSize = pss / 1024f;
                    }
                }
            } catch (Exception ex) {
                TaoLog.e(TAG, "getMemoryData fail: " + ex.toString());
            }
        }
        return memSize;
    }

    /**
     * Returns the pid of the first running process whose name matches exactly. Returns 0 when none
     * matches, the list is null or the lookup throws; getMemoryData treats that 0 as no process.
     */
    public static int getProcessPid(String processName, Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
            if (procList == null) {
                return 0;
            }
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                if (!TextUtils.isEmpty(proc.processName)) {
                    if (proc.processName.equals(processName)) {
                        return proc.pid;
                    }
                }
            }
        }catch (Exception e) {
            RVLogger.e(TAG, "IsInMultiProcess exception:", e);
        }
        return 0;
    }

    public static float getCurrentProcessData(Context context) {
        return getMemoryData(android.os.Process.myPid(), context);
    }

    /**
     * The first line of /proc/meminfo holds total memory in kilobytes. It is rounded up to whole
     * gigabytes and returned in megabytes: 3800000 kB gives 3.62, then 4, then 4096. Any failure
     * returns 0.
     */
    public static long getDeviceTotalMemory() {
        int result = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8 * 1024);
            String line = reader.readLine();
            String[] parts = line.split("\\s+");
            long totalMem = (int) Math.ceil(Double.valueOf(parts[1]) / 1024 / 1024);
            result = (int) totalMem * 1024;
            reader.close();
        } catch (Exception ex) {
            TaoLog.e(TAG, "getDeviceTotalMemory fail: " + ex.toString());
        }
        return result;
    }
}
