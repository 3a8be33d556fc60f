/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts a given action to a receiver
 * class.
 */
package com.lanvevio.android.receiver.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmHelper {
    public static void setRepeatingAlarm(Context context, int period, Class<?> receiver_class, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, receiver_class);
        i.setAction(action);
        // Request code 0 with FLAG_UPDATE_CURRENT makes calls for the same class and action share
        // one PendingIntent, so a repeat call replaces the earlier alarm and cancelAlarm's
        // matching intent finds it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger is now, and period is in seconds, e.g. 60 gives a 60000 ms interval.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * period, pendingIntent);
    }

    public static void cancelAlarm(Context context, Class<?> receiver_class, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, receiver_class);
        i.setAction(action);
        am.cancel(PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
