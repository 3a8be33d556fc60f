/*
 * Sends the system's connectivity broadcast with a stubbed active network. It collects the String
 * events the receiver posts on the default EventBus through this test's subscriber, which
 * registers in setUp and unregisters in tearDown.
 */
package com.lanvevio.android.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver that the app's start registers (AppInitializer) turns the system's connectivity
 * broadcast into the event the screens listen for.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckReceiverTest {
    /**
     * Holds every String event posted while this instance is registered, in the order they arrive.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private ConnectivityManager cm;

    /**
     * EventBus calls this for any posted String, not only network events.
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unregistering in tearDown keeps the bus from calling this instance during later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void networkChanges() {
        // The broadcast carries no extras, so the receiver has to read the state from the stubbed
        // ConnectivityManager.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so it is drained before the events are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostConnectionIsAnnounced() {
        // A null active network stands for no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        networkChanges();
        // Only the last event is checked, since other String events may have been posted before
        // it.
        assertEquals("event_network_no_network", events.get(events.size() - 1));
    }

    @Test
    public void wifiIsAnnounced() {
        // Stubs a connected, available Wi-Fi network with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        networkChanges();
        assertEquals("event_network_wifi", events.get(events.size() - 1));
    }
}
