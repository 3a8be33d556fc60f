// Stand-in for the Ariver kernel's process helpers (one process here: the main one).
package com.alibaba.ariver.kernel.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class ProcessUtils {
    public static Context getContext() {
        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        return service == null ? null : service.getApplicationContext();
    }

    public static int getPid() {
        return Process.myPid();
    }

    public static String getProcessName() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == getPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess() {
        Context context = getContext();
        return context == null || context.getPackageName().equals(getProcessName());
    }
}
