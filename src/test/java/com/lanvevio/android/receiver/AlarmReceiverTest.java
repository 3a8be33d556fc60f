/*
 * Robolectric test of the start-reminder chain. Two events are saved: one whose tip time has
 * passed and one an hour away. The alarm the app set at startup is read from the shadow
 * AlarmManager, and its saved intent is handed to AlarmReceiver, which starts PollingService. The
 * service is run synchronously; the test then checks the last broadcast, to PollingReceiver, for
 * the due event's content and that only the later event is still stored.
 */
package com.lanvevio.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanvevio.android.entity.EventModel;
import com.lanvevio.android.event.EventStore;
import com.lanvevio.android.service.PollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The start-reminder chain: the app's repeating alarm -> AlarmReceiver -> PollingService -> PollingReceiver. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void theAppsAlarmPollsAndHandsADueReminderOn() {
        Application app = RuntimeEnvironment.getApplication();
        EventModel due = new EventModel();
        due.setTitle("开抢提醒");
        due.setContent("大牌专场即将开抢");
        // Starting in one minute with a tip three minutes ahead, its tip time was two minutes ago,
        // so it is due.
        due.setBeginDate(String.valueOf(System.currentTimeMillis() + 60_000)); // tip time is 3 min before
        due.setEndDate(String.valueOf(System.currentTimeMillis() + 86_400_000));
        EventModel later = new EventModel();
        later.setContent("明天的专场");
        // Starting in an hour, its tip time is 57 minutes away, so it is not yet due.
        later.setBeginDate(String.valueOf(System.currentTimeMillis() + 3_600_000));
        later.setEndDate(String.valueOf(System.currentTimeMillis() + 86_400_000));
        EventStore.saveIfAbsent(app, due);
        EventStore.saveIfAbsent(app, later);

        // the alarm the app set at its start
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The intent inside the alarm's PendingIntent, as the system would deliver it when the
        // alarm fires.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);

        Intent poll = shadowOf(app).getNextStartedService();
        assertNotNull(poll);
        assertEquals(PollingService.class.getName(), poll.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its broadcast is recorded
        // when the call returns.
        Robolectric.buildIntentService(PollingService.class, poll).create().handleIntent();

        Intent notify = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(PollingReceiver.class.getName(), notify.getComponent().getClassName());
        // Slot 3 of the string-array extra carries the event's content.
        assertEquals("大牌专场即将开抢", notify.getStringArrayExtra("intent_extra_event_model_obj")[3]);
        // The handed-on reminder is removed from the store; the later one stays.
        assertEquals(1, EventStore.loadAll(app).size());
        assertTrue(EventStore.loadAll(app).contains(later));
    }
}
