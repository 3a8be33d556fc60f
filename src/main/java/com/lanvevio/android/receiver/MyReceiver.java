/*
 * Handles a tapped push notification by passing its extra string to the guide service's
 * saveGuideState, which parses it and routes the user.
 */
package com.lanvevio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.service.GuideService;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Only the opened-notification action with extras is handled, and a missing extra string
        // is skipped rather than passed on as null.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()) && bundle != null) {
            String message = bundle.getString("cn.jpush.android.EXTRA");
            if (message != null) {
                ARouter.getInstance().navigation(GuideService.class).saveGuideState(message, context);
            }
        }
    }
}
