/*
 * Persists one serialized DNS result string and its write time in a SharedPreferences file,
 * through a lazily created singleton. The file name is prefixed with the current process name, so
 * each process of the app keeps its own file. setContext must be called first: until then read
 * returns an empty string and write returns false.
 */
package com.alibaba.sdk.android.httpdns;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 本地持久化
 */
class PersistenceStorage {
    /**
     * Not final, because setContext prepends the process name once; a process named "app:push"
     * gets the file "app:push_httpdns".
     */
    private static String defaultFileName = "httpdns";
    private static final String dnsResultKey = "result";
    private static final String dnsWriteTime = "updatetime";
    private static Context appContext;
    private static long updateTime;

    private static class Singleton {
        static PersistenceStorage instance = new PersistenceStorage();
    }

    static PersistenceStorage getInstance() {
        return Singleton.instance;
    }

    private PersistenceStorage() {
    }

    synchronized void setContext(Context context) {
        // Only the first non-null context is taken, so the prefix is applied once and later calls
        // change nothing.
        if (appContext == null && context != null) {
            defaultFileName = getCurrentProcessName(context) + "_" + defaultFileName;
            HttpDnsLog.Logi("file name : " + defaultFileName);
            PersistenceStorage.appContext = context;
        }
    }

    /**
     * 从本地持久化中读取
     */
    String read() {
        if (appContext == null) {
            return "";
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(defaultFileName, 0);
        try {
            // The write time is read only so that malformed stored data gets logged; the result
            // string is returned either way.
            sharedPreferences.getLong(dnsWriteTime, 0);
        } catch (Throwable e) {
            HttpDnsLog.Loge("文件内容异常. Message : " + e.getMessage());
        }
        return sharedPreferences.getString(dnsResultKey, "");
    }

    /**
     * 往本地持久化中写数据
     */
    boolean write(String result) {
        boolean ret = false;
        if (result != null && result.length() >= 0) {
            if (appContext == null) {
                return ret;
            }
            long curTime = System.currentTimeMillis();
            // updateTime is in milliseconds and is kept only in memory, so getUpdateTime returns 0
            // until a write happens in this process.
            updateTime = curTime;
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(defaultFileName, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(dnsResultKey, result);
            editor.putLong(dnsWriteTime, updateTime);
            // apply writes asynchronously, so true means the edit was queued, not that it reached
            // disk.
            editor.apply();
            ret = true;
        }
        return ret;
    }

    void clear() {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(defaultFileName, 0).edit();
        editor.clear();
        editor.apply();
    }

    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process.pid == pid) {
                processName = process.processName;
                return processName;
            }
        }
        // Stays empty when no running process matches this pid, which gives a file name that
        // starts with an underscore.
        return processName;
    }

    long getUpdateTime() {
        return updateTime;
    }
}
