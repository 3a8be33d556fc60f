/*
 * Formats each analyzer log as one line and prints it to logcat at the level it arrived with.
 */
package com.taobao.windmill.analyzer;

import android.util.Log;

/**
 * 把分析日志写到系统日志
 */
public class WMLTLogReceiver implements ILogReceiver {
    private static final String TAG = "WMLAnalyzer";

    @Override
    public void onReceived(int level, LogModel logModel, boolean monitor) {
        // Take stage "load", tag "render", status ERROR, code "E1", message "fail", info "x",
        // monitor true and wmlId unset. The line then reads "[null][load][render][ERROR] E1:fail x
        // (monitor)".
        String msg = "[" + logModel.wmlId + "][" + logModel.stage + "][" + logModel.tag + "][" + logModel.status + "]"
                + (logModel.errorCode == null ? "" : " " + logModel.errorCode + ":" + logModel.errorMsg)
                + " " + logModel.info + (monitor ? " (monitor)" : "");
        Log.println(level, TAG, msg);
    }
}
