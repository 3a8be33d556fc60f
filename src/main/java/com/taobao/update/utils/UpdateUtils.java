/*
 * Kills every process the activity manager reports under this app's uid, except the calling one.
 */
package com.taobao.update.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 更新工具
 */
public class UpdateUtils {

    /** 结束本应用除当前进程外的其它进程 */
    public static void killChildProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no activity manager or no process list, nothing is killed.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matching the uid limits the loop to this app's own processes, and skipping myPid
            // keeps the caller alive.
            if (info.uid == Process.myUid() && info.pid != myPid) {
                Process.killProcess(info.pid);
            }
        }
    }
}
