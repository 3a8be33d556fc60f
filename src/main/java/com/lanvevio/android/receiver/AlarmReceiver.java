/*
 * Starts PollingService whenever the poll alarm broadcast arrives and ignores every other action.
 */
package com.lanvevio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvevio.android.service.PollingService;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from reading the intent or starting the service is swallowed, so a failed
        // poll never crashes the receiver.
        try {
            String action = intent.getAction();
            if ("com.lanvevio.android.intent.action.POLL_SERVICE".equals(action)) {
                Intent poll = new Intent(context, PollingService.class);
                context.startService(poll);
            }
        } catch (Exception e) {

        }
    }
}
