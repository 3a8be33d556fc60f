/*
 * Robolectric test of SiloReceiver registered on the application with a filter of three actions,
 * one of which is not a tab or silo change. The listener is set after registering and records each
 * action it hears; the broadcasts are delivered when the main looper idles, and the test checks
 * that only the two change actions reached it, in the order they were sent.
 */
package com.lanvevio.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiloReceiverTest {

    /** Registered as the home screen does, it passes on tab and silo changes and nothing else. */
    @Test
    public void forwardsTabAndSiloChangesOnly() {
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction("event_home_tab_changed");
        filter.addAction("event_silo_changed");
        // event_other also matches the filter, so the receiver itself must drop it.
        filter.addAction("event_other");
        SiloReceiver receiver = new SiloReceiver();
        app.registerReceiver(receiver, filter);
        final List<String> heard = new ArrayList<>();
        // Set after registering but before anything is sent; broadcasts are delivered only once
        // the looper idles.
        receiver.setListener((context, intent) -> heard.add(intent.getAction()));

        app.sendBroadcast(new Intent("event_silo_changed"));
        app.sendBroadcast(new Intent("event_other"));
        app.sendBroadcast(new Intent("event_home_tab_changed"));
        // Broadcasts sent on the main thread are queued; idling delivers them in order.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, heard.size());
        assertEquals("event_silo_changed", heard.get(0));
        assertEquals("event_home_tab_changed", heard.get(1));
    }
}
