/*
 * Opens the home screen through ARouter when the subscribe-event broadcast, which
 * PollingReceiver's notifications carry, arrives.
 */
package com.lanvevio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

public class AlertMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.lanvevio.android.intent.action.SUBSCRIBE_EVENT".equals(action)) {
            // NEW_TASK is needed because the activity starts from outside any activity.
            ARouter.getInstance().build("/guide/HomeActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        }
    }
}
