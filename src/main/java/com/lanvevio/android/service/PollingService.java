/*
 * Runs on the IntentService worker thread. For every stored event whose tipTime has passed, it
 * broadcasts the event's dates, title and content to PollingReceiver, then removes the event from
 * the store so it fires once.
 */
package com.lanvevio.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.lanvevio.android.entity.EventModel;
import com.lanvevio.android.event.EventStore;
import com.lanvevio.android.receiver.PollingReceiver;

/**
 * 由定时广播（AlarmReceiver）启动：把到了提醒时间的订阅活动交给 PollingReceiver 发通知，并从订阅里移除。
 */
public class PollingService extends IntentService {

    public PollingService() {
        super("PollingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long now = System.currentTimeMillis();
        for (EventModel event : EventStore.loadAll(this)) {
            long tipTime = event.getTipTime();
            // A tipTime of 0 or less means no reminder. Example: with now at 2000, a tipTime of
            // 1000 fires and a tipTime of 3000 waits for a later run.
            if (tipTime > 0 && tipTime <= now) {
                // This begin, end, title, content order is the order a reader of this extra gets
                // back.
                String[] array = {event.getBeginDate(), event.getEndDate(), event.getTitle(), event.getContent()};
                Intent notify = new Intent(this, PollingReceiver.class);
                notify.putExtra("intent_extra_event_model_obj", array);
                sendBroadcast(notify);
                EventStore.remove(this, event);
            }
        }
    }
}
