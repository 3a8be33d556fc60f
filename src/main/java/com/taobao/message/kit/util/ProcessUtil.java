/*
 * Finds the name of the running process and tells whether it is the app's main process.
 * getCurProcessName caches the name found by matching this pid in ActivityManager's
 * running-process list. When the manager or the list is unavailable, it reads /proc/<pid>/cmdline
 * instead and caches nothing. getCurrentProcessName does the same list lookup on every call, with
 * no cache and no fallback.
 */
package com.taobao.message.kit.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtil {
    /**
     * Set only by a pid match in getCurProcessName; the /proc fallback never stores here.
     */
    private static String currentProcessName;
    public static String getCurProcessName(Context context){
        if(TextUtils.isEmpty(currentProcessName)){
            // 通过ActivityManager获取当前进程名
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return getProcessNameFromProc();
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppList = manager.getRunningAppProcesses();

            if(runningAppList==null || runningAppList.isEmpty()){
                return getProcessNameFromProc();
            }
            // If no entry has this pid, the cache stays unset, that unset value is returned, and
            // the next call searches again.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppList) {
                if (processInfo.pid == pid) {
                    ProcessUtil.currentProcessName = processInfo.processName;
                    break;
                }
            }
        }

        return ProcessUtil.currentProcessName;
    }

    private static String getProcessNameFromProc(){
        BufferedReader reader = null;
        try{
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    "/proc/" + android.os.Process.myPid() + "/cmdline")));
            StringBuilder builder = new StringBuilder();
            int ch = 0;
            // cmdline holds NUL-separated arguments, so reading stops at the first NUL (read gives
            // 0) or at end of file (-1). Only the first argument, the process name, is kept.
            while((ch = reader.read()) > 0){
                builder.append((char)ch);
            }

            return builder.toString();
        }catch (Throwable t){
            t.printStackTrace();
        }finally {
            if(reader != null){
                try{
                    reader.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return "";
    }



    /**
     * 是否是主进程
     */
    public static boolean isMainProcess(Context context, String processName) {
        // A null context gives false. Otherwise the process is main only if its name equals the
        // package name exactly: "com.example" is main and "com.example:push" is not.
        if (context == null) {
            return false;
        }
        String mainName = context.getPackageName();
        return mainName.equals(processName);
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Nothing is cached here. The method returns "" when the context is null, the list is
        // null, or no entry has this pid.
        if (context != null) {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                    .getRunningAppProcesses();
            if (appProcessList == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }
}
