/*
 * Handles the broadcast sent when system dialogs close. It stores the current wall-clock time in
 * ActivityMng only when the reason extra is the home key.
 */
package com.lanvevio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvevio.android.base.ActivityMng;

/**
 * 监听 HOME 键：按下时记下离开的时间，回到前台超过两小时后首页会刷新（见 ActivityMng）。
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and other reasons are ignored. Calling equals on the constants also copes
        // with a missing reason extra, which gives false.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            ActivityMng.getInstance().setCurrentTime(System.currentTimeMillis());
        }
    }
}
