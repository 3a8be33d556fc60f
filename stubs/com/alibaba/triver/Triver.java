// Stand-in for the Triver SDK's Triver entry: openApp opens the container page for a mini-app url.
package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.container.TriverMainActivity;

public class Triver {
    public static void openApp(Context context, Uri uri, Bundle bundle) {
        Context from = context != null ? context : TRiverSDK.getApplication();
        Intent intent = new Intent(from, TriverMainActivity.class);
        // An app asked to run in an app process ("_sub_process") gets its node and record here, and the
        // process manager (AppManager) chooses that process's activity; none chosen: the main one.
        if (bundle != null && bundle.get("_sub_process") != null && Boolean.valueOf(String.valueOf(bundle.get("_sub_process")))) {
            String appId = uri == null ? null : uri.getQueryParameter("_ariver_appid");
            com.alibaba.ariver.app.AppNode app = new com.alibaba.ariver.app.AppNode(appId, uri == null ? null : uri.toString(), bundle, null);
            com.alibaba.ariver.integration.ipc.server.RVAppRecord record = new com.alibaba.ariver.integration.ipc.server.RVAppRecord(
                    appId, app.getStartToken(), app.getStartParams(), app.getSceneParams(), null);
            record.setApp(app);
            com.alibaba.ariver.integration.RVMain.addAppRecord(record);
            com.alibaba.triver.container.AppManager.ActivityInfo info =
                    com.alibaba.triver.container.AppManager.getInstance().preLaunchActivity(from.getApplicationContext(), record);
            if (info != null) {
                intent.setClass(from, info.activityClazz);
                intent.putExtra("startToken", app.getStartToken());
            } else {
                com.alibaba.ariver.integration.RVMain.removeAppRecord(app.getStartToken());
            }
        }
        intent.setData(uri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Whether a process of that full name (package plus ":wml1" etc.) is running. */
    public static boolean isProcessAlive(Context context, String processName) {
        if (context == null || processName == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One process here: the main one. */
    public static boolean isMainProcess(Context context) {
        return true;
    }

    /** The device id (UT's utdid) of the host app. */
    public static String getUtdid() {
        Context app = TRiverSDK.getApplication();
        return app == null ? null : com.ut.device.UTDevice.getUtdid(app);
    }

    /** The appx framework's info, once its package is loaded. */
    public static com.alibaba.ariver.resource.api.models.AppModel currentAppxModel;

    private static volatile boolean sDataSynced;

    /** Whether the kept app infos were checked (and old ones cleared) in this process. */
    public static boolean isDataSynced() {
        return sDataSynced;
    }

    public static void setDataSynced(boolean dataSynced) {
        sDataSynced = dataSynced;
    }

    /** Whether the UC JS engine was set up; the stand-in has no UC kernel. */
    public static boolean isInitUCJSEngine() {
        return false;
    }
}
