/*
 * Writes update-framework messages to the Android debug log under one tag.
 */
package com.taobao.update.framework;

import android.util.Log;

/**
 * 更新框架的运行时：日志
 */
public class UpdateRuntime {
    public static void log(String msg) {
        Log.d("UpdateRuntime", msg);
    }
}
