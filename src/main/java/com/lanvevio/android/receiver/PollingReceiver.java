/*
 * Turns an event delivered as a string array in a broadcast into a system notification whose tap
 * sends the subscribe-event broadcast. onReceive rebuilds an EventModel from the array, and
 * showNotification builds the notification and posts it through NotificationHelper.
 */
package com.lanvevio.android.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanvevio.android.entity.EventModel;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.NotificationHelper;

public class PollingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.getInstance().debug("onReceive", intent.getExtras().getStringArray("intent_extra_event_model_obj").toString());
        EventModel eventModel = null;
        try {
            // Fields are read by position (begin date, end date, title, content); a short array
            // throws after eventModel already exists, so a partly filled model still reaches the
            // notification.
            String[] event_array = intent.getExtras().getStringArray("intent_extra_event_model_obj");
            eventModel = new EventModel();
            eventModel.setBeginDate(event_array[0]);
            eventModel.setEndDate(event_array[1]);
            eventModel.setTitle(event_array[2]);
            eventModel.setContent(event_array[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != eventModel) {
            Intent subscribeIntent = new Intent();
            subscribeIntent.setAction("com.lanvevio.android.intent.action.SUBSCRIBE_EVENT");
            // Tapping the notification fires this broadcast, which AlertMessageReceiver handles by
            // opening the home screen.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0, subscribeIntent, 0);
            showNotification(context, eventModel, pendingIntent);
        }

    }

    private void showNotification(Context context, EventModel eventModel, PendingIntent pendingIntent) {
        if (eventModel != null) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            NotificationCompat.Builder builder = notificationHelper.createNotificationBuilder();
            // The event's content, not its title field, is shown as the notification title.
            builder.setContentTitle(eventModel.getContent());
            builder.setAutoCancel(true);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            Notification notification = builder.build();
            // The event id is used as the notification id, so a later notification with the same
            // id replaces this one.
            notificationHelper.getMNotificationManager().notify(eventModel.getId(), notification);
        }
    }
}
