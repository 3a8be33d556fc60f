/*
 * Tells TSchedule which process a url's prefetch should target, so the data is loaded in the
 * process that will run the mini-app. Urls that are not mini-app urls, urls without an app id, and
 * any failure fall back to the main process, named by the package. For an app with a recorded
 * activity class, that class fixes the process; otherwise the container's guess of the next
 * process is used when it is usable.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.taobao.android.tscheduleprotocol.MultiProcessScheduleProtocol;

public class ProcessPredictor implements MultiProcessScheduleProtocol {

    @Override
    public String getTargetProcessNameByUrl(final Context context, String url) {
        String targetProcessName;
        // An empty url goes to the main process without parsing.
        if (TextUtils.isEmpty(url)) {
            targetProcessName = context.getPackageName();
        } else {
            try {
                Uri uri = Uri.parse(url);
                if (TRiverUtils.isTriverUrl(uri)) {
                    String appId = TRiverUtils.getAppId(uri);
                    if (TextUtils.isEmpty(appId)) {
                        targetProcessName = context.getPackageName();
                    } else {
                        long startToken = AppManager.getInstance().getStartToken(appId);
                        // Only a start token above zero leads to the app record lookup; zero or
                        // below takes the prediction branch further down.
                        if (startToken > 0) {
                            RVAppRecord appRecord = RVMain.getAppRecord(startToken);
                            // With no record or no activity class yet, the predicted process is
                            // used unless it is empty or "unknown process" in any letter case.
                            if (appRecord == null || appRecord.getActivityClz() == null) {
                                targetProcessName = AppManager.getInstance().predictNextProcess();
                                if (!TextUtils.isEmpty(targetProcessName) && !targetProcessName.equalsIgnoreCase("unknown process")) {
                                } else {
                                    targetProcessName = context.getPackageName();
                                }
                            } else {
                                // 根据 app 所在的 Activity 类确定进程
                                Class clz = appRecord.getActivityClz();
                                // Sub-activities 1 to 5 map to the suffixes ":wml1" to ":wml5";
                                // for example package "com.example" with TriverSubActivity3 gives
                                // "com.example:wml3". Any other class maps to the main process.
                                if (clz == TriverSubActivity.TriverSubActivity1.class) {
                                    targetProcessName = context.getPackageName() + ":wml1";
                                } else if (clz == TriverSubActivity.TriverSubActivity2.class) {
                                    targetProcessName = context.getPackageName() + ":wml2";
                                } else if (clz == TriverSubActivity.TriverSubActivity3.class) {
                                    targetProcessName = context.getPackageName() + ":wml3";
                                } else if (clz == TriverSubActivity.TriverSubActivity4.class) {
                                    targetProcessName = context.getPackageName() + ":wml4";
                                } else if (clz == TriverSubActivity.TriverSubActivity5.class) {
                                    targetProcessName = context.getPackageName() + ":wml5";
                                } else {
                                    targetProcessName = context.getPackageName();
                                }
                            }
                        } else {
                            String currentVisibleProcess = AppManager.getInstance().predictNextProcess();
                            // Same rule as the branch above: an empty or "unknown process"
                            // prediction falls back to the package name.
                            if (!TextUtils.isEmpty(currentVisibleProcess) && !currentVisibleProcess.equalsIgnoreCase("unknown process")) {
                                targetProcessName = currentVisibleProcess;
                            } else {
                                targetProcessName = context.getPackageName();
                            }
                        }
                    }
                } else {
                    targetProcessName = context.getPackageName();
                }
            } catch (Throwable e) {
                // Catching Throwable means even errors from parsing or the container lookups give
                // the main process instead of escaping to the scheduler.
                targetProcessName = context.getPackageName();
            }
        }
        return targetProcessName;
    }
}
