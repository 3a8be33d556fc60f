/*
 * Takes snapshots of this process's memory use from ActivityManager at four points in a canvas's
 * life: creation, after init, before destroy and after destroy. Each record method replaces its
 * field with a fresh MemoryRecord, or with null when there is no context or the system returns no
 * data, and toString prints all four.
 */
package com.alibaba.mobile.canvas.data;

import android.app.ActivityManager;
import android.content.Context;

public class CanvasMemoryInfo {

    public MemoryRecord createMemoryInfo;

    public MemoryRecord afterInitMemoryInfo;

    public MemoryRecord beforeDestroyMemoryInfo;

    public MemoryRecord afterDestroyMemoryInfo;

    private ActivityManager activityManager;

    public CanvasMemoryInfo(Context context) {
        if (null != context) {
            // Without a context activityManager stays null, and every snapshot returns null.
            activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        // Empty placeholders that stay until the matching record method runs.
        createMemoryInfo = new MemoryRecord();
        afterInitMemoryInfo = new MemoryRecord();
        beforeDestroyMemoryInfo = new MemoryRecord();
        afterDestroyMemoryInfo = new MemoryRecord();
    }

    public MemoryRecord getCurrentMemoryInfo() {
        MemoryRecord memoryRecord = null;
        if (null != activityManager) {
            // Only the calling process is queried, so index 0 holds the one result.
            android.os.Debug.MemoryInfo memInfos[] = activityManager.getProcessMemoryInfo(new
                            int[]{android.os.Process.myPid()}
            );
            if (memInfos != null && memInfos.length >= 1 && memInfos[0] != null) {
                // The PSS outside the dalvik, native and other buckets is derived as total minus
                // those three, e.g. 50000 - 12000 - 20000 - 15000 = 3000 kB.
                memoryRecord = new MemoryRecord();

                // 记录各项关键指标数据
                // total pss
                memoryRecord.totalPss = memInfos[0].getTotalPss();

                // dalvik
                memoryRecord.dalvikPss = memInfos[0].dalvikPss;

                // native heap
                memoryRecord.nativePss = memInfos[0].nativePss;

                // others
                memoryRecord.otherPss = memInfos[0].otherPss;

                // 辅助统计其他内存使用
                memoryRecord.swappedPss = memoryRecord.totalPss - memoryRecord.dalvikPss - memoryRecord.nativePss - memoryRecord.otherPss;

                // other statistics
                memoryRecord.totalPrivateDirty = memInfos[0].getTotalPrivateDirty();
                memoryRecord.totalSharedDirty = memInfos[0].getTotalSharedDirty();

                // These getters exist from API 19; on older versions those fields keep their
                // defaults.
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    memoryRecord.swappablePss = memInfos[0].getTotalSwappablePss();
                    memoryRecord.totalPrivateClean = memInfos[0].getTotalPrivateClean();
                    memoryRecord.totalSharedClean = memInfos[0].getTotalSharedClean();
                }

                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // getMemoryStats exists from API 23 and returns named summary stats.
                    memoryRecord.summaryMem = memInfos[0].getMemoryStats();
                }
            }
        }
        return memoryRecord;
    }

    public void recordCreate() {
        // This may set the field to null, which toString prints as "null".
        createMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordInit() {
        afterInitMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordBeforeDestroy() {
        beforeDestroyMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordAfterDestroy() {
        afterDestroyMemoryInfo = getCurrentMemoryInfo();
    }

    @Override
    public String toString() {
        return String.format("MemoryRecord(#%s){create=%s,afterInit=%s,beforeDestroy=%s,afterDestroy=%s}",
                String.valueOf(this.hashCode()),
                (createMemoryInfo == null ? "null" : createMemoryInfo.toJSONString()),
                (afterInitMemoryInfo == null ? "null" : afterInitMemoryInfo.toJSONString()),
                (beforeDestroyMemoryInfo == null ? "null" : beforeDestroyMemoryInfo.toJSONString()),
                (afterDestroyMemoryInfo == null ? "null" : afterDestroyMemoryInfo.toJSONString()));
    }
}
