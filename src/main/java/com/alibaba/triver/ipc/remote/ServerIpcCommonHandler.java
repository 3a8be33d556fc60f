/*
 * Handles IPC messages from mini-app processes in the main process, dispatching on msg.what.
 * Messages move apps between background and foreground, open apps, pass prelaunch messages on,
 * record the task id of a started app, remove app proxies and pop destroyed apps from the stack.
 * On destroy, it either runs an AppDestroyChecker or syncs app info and clears caches on the idle
 * executor. Message 203 appends performance stages to a file on external storage when a flag file
 * exists. AppManager holds the shared app state that most cases update.
 */
package com.alibaba.triver.ipc.remote;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.resource.AppDestroyChecker;
import com.alibaba.triver.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ServerIpcCommonHandler implements IpcMessageHandler {
    private static final String TAG = "Triver:ServerIpcCommonHandler";

    private final Bundle EMPTY = new Bundle();

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        Message msg = ipcMessage.bizMsg;
        Bundle ipcData = msg.getData() == null ? EMPTY : msg.getData();
        // The token and appId are read for every message, though only some cases use them.
        long startToken = ipcData.getLong("startToken");
        String appId = ipcData.getString("appId");
        switch (msg.what) {
            case 101:
                AppManager.getInstance().moveToBackground(appId);
                break;
            case 102:
                AppManager.getInstance().moveToForeground(appId);
                break;
            case 103:
                // The URI and open parameters may be null here. They go straight to Triver.openApp
                // with the application context.
                Uri openUri = ipcData.getParcelable("openUri");
                Bundle bundle = ipcData.getBundle("openParams");
                Triver.openApp(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), openUri, bundle);
                break;
            case 105:
                AppManager.getInstance().sendPrelaunchMsgToNextProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), ipcData.getBundle("processMessage"));
                break;
            case 1:
                // Defaults to true, so preLaunchProcess runs only when start params carry
                // "_sub_process" whose text parses as true, which is case-insensitive. A missing
                // value, or any text other than "true", skips it.
                boolean isSubProcess = true;
                Bundle startParamsBundle = (Bundle) BundleUtils.getParcelable(ipcData, "startParams");
                if (startParamsBundle != null) {
                    Object subProcessValue = startParamsBundle.get("_sub_process");
                    if (subProcessValue != null) {
                        isSubProcess = !Boolean.valueOf(subProcessValue.toString());
                    }
                }
                if (!isSubProcess) {
                    // 7500 is passed as the prelaunch argument with no other meaning given here.
                    AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 7500);
                }
                // The task id is -1 when no task can be found, and that value is still stored for
                // the appId.
                int taskId = getTaskId(startToken);
                AppManager.updateTaskIdByAppId(appId, taskId);
                break;

            case 202:
                AppManager.removeProxyAndFinish(appId);
                break;
            case 203:
                log2TMQ(ipcData); //上报性能数据给TMQ
                break;
            // Start params are read before the stack is updated. They are needed only for the
            // destroy checker below.
            case 2: Bundle startParams = (Bundle) BundleUtils.getParcelable(ipcData, "startParams");
                AppManager.getInstance().removeFromStack(appId, false);

                // With the optimization switch left on, the destroy checker runs only for a
                // non-empty appId with start params. Otherwise this branch uses the idle-thread
                // sync, and once Triver.isDataSynced() is true it does nothing more.
                if (!TROrangeController.closeAppInfoUpdateOptimization()){
                    if(!TextUtils.isEmpty(appId) && startParams != null){
                        AppDestroyChecker checker = new AppDestroyChecker(appId, startParams);
                        checker.onDestroyInMainProcess();
                    }
                } else {
                    // 数据尚未同步时，在空闲线程中同步并清理无用缓存
                    if (!Triver.isDataSynced()){
                        RVExecutorService executor = RVProxy.get(RVExecutorService.class);
                        // The sync and cache clearing run on the IDLE executor, so this IPC
                        // handler returns without waiting.
                        executor.getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                            @Override
                            public void run() {
                                AppInfoCenter.dataSync();
                                // The flag is set after the sync finishes. Later destroy messages
                                // then skip scheduling another sync.
                                Triver.setDataSynced(true);

                                // The same check time is used to clear both the app and the plugin
                                // caches.
                                long checkTime = CommonUtils.getCacheClearCheckTime();
                                AppInfoCenter.clearUnusedCache(checkTime);
                                PluginInfoCenter.clearUnusedCache(checkTime);
                            }
                        });
                    }
                }
                break;

            default:
        }
    }

    /**
     * Finds the task hosting the app started with this token. A stored RunningTaskInfo wins.
     * Otherwise the running tasks are scanned for the first one whose top activity class equals
     * the record's activity class name.
     */
    private int getTaskId(long sToken) {
        RVAppRecord appRecord = RVMain.getAppRecord(sToken);
        if (appRecord != null && appRecord.getActivityClz() != null) {
            // This branch is reached only when the record has an activity class, even though the
            // stored task info does not depend on it.
            if (appRecord.getRunningTaskInfo() != null) {
                return appRecord.getRunningTaskInfo().id;
            }
            String activityClass = appRecord.getActivityClz().getName();
            ActivityManager activityManager = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Integer.MAX_VALUE asks for every task the system will report.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    if (task.topActivity != null && TextUtils.equals(activityClass, task.topActivity.getClassName())) {
                        return task.id;
                    }
                }
            }
        }
        // Returned when the record is missing, it has no activity class, or no task matches.
        return -1;
    }

    /**
     * Writes one JSON record of launch stages to a log file. All work runs on the IDLE executor,
     * and nothing happens unless the data has a "stage" key.
     */
    private void log2TMQ(final Bundle ipcData) {
        if (ipcData == null) {
            return;
        }

        if (ipcData.containsKey("stage")) {
            RVExecutorService executor = RVProxy.get(RVExecutorService.class);
            executor.getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Logging is switched on only by the presence of this flag file. If it is
                        // missing, the task returns before any parsing.
                        File flagFile = new File("/data/local/tmp/.apm_online");
                        if (!flagFile.exists()) {
                            return;
                        }
                        String stage = ipcData.getString("stage");
                        String extra = ipcData.getString("extra");
                        if (TextUtils.isEmpty(stage)) {
                            return;
                        }

                        // "stage" must hold a JSON array and "extra" a JSON object. A parse error
                        // is caught by the outer catch, and nothing is written.
                        JSONArray stageJson = JSON.parseArray(stage);
                        JSONObject extraJson = null;
                        if (!TextUtils.isEmpty(stage)) {
                            extraJson = JSON.parseObject(extra);
                        }

                        JSONObject parasJson = new JSONObject();
                        parasJson.put("type", "Triver");
                        parasJson.put("stage", stageJson);
                        parasJson.put("extra", extraJson);
                        parasJson.put("url", "");
                        parasJson.put("pageName", "");

                        // The directory name is resolved under external storage and created if
                        // needed. A failed mkdirs is not checked here, and a missing directory
                        // makes the createNewFile call below fail.
                        String fileDir = "com.taobao.taobao";
                        File f = new File(Environment.getExternalStorageDirectory(), fileDir);
                        if (!f.exists()) {
                            f.mkdirs();
                        }

                        File logFile = new File(f, "APM_ONLINE");
                        // If the file cannot be created, the error is logged and the existence
                        // check below ends the task.
                        if(!logFile.exists()){
                            try {
                                logFile.createNewFile();
                            } catch (IOException e) {
                                RVLogger.e(TAG, "log2TMQ error", e);
                            }
                        }

                        if(!logFile.exists()){
                            return;
                        }

                        FileOutputStream fos = null;
                        try {
                            // Opens in append mode, so every record is added to the end of the
                            // file and earlier records are kept.
                            fos = new FileOutputStream(logFile, true);
                            // Each record is wrapped in platform line separators, so records stay
                            // on their own lines even if an earlier write ended mid-line.
                            String separator = System.getProperty("line.separator");
                            fos.write(separator.getBytes());
                            fos.write(parasJson.toString().getBytes());
                            fos.write(separator.getBytes());
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException fe) {
                            RVLogger.e(TAG, "log2TMQ error", fe);
                        } catch (IOException ie) {
                            RVLogger.e(TAG, "log2TMQ error", ie);
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    RVLogger.w(Log.getStackTraceString(e));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any other exception in the task is logged, so a bad payload never
                        // reaches the executor thread.
                        RVLogger.e(TAG, "log2TMQ error", e);
                    }
                }
            });
        }
    }
}
