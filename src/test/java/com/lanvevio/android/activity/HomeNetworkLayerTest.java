/*
 * Drives the home page through a lost and then regained connection and checks that the page's
 * no-network layer follows it. A local shop server is started before each test and stopped after
 * it. The test opens home through ActivityRouter and builds the activity from the started intent.
 * connectionBecomes then sets the connectivity shadows and sends the connectivity broadcast,
 * idling the main looper so the page has reacted before each assertion.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.view.BannerTimers;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The home page covers its content with the no-network layer while the connection is lost (the system's connectivity broadcast). */
@RunWith(RobolectricTestRunner.class)
public class HomeNetworkLayerTest {
    /**
     * One server per test: startServer assigns it and tearDown stops it last.
     */
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.startForApp();
    }

    /** The page's requests and its banner pagers' timers would go on into later tests: wait for the one, stop the other. */
    @After
    public void tearDown() throws Exception {
        // Runs before server.stop so requests still pending are answered by a running server
        // instead of failing against a stopped one.
        RequestQueueIdle.await();
        BannerTimers.stopAll();
        server.stop();
    }

    @Test
    public void noNetworkLayerShowsWhileTheConnectionIsLost() {
        // openHome only starts an intent from the blank activity; the intent is read back from the
        // application shadow and built into the real HomeActivity.
        ActivityRouter.openHome(Robolectric.buildActivity(Activity.class).setup().get());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Runs posted main-thread work so the page's first state has settled before the layer is
        // checked.
        ShadowLooper.idleMainLooper();
        // the page's own layer (the one with the reload button; the home tab's fragments have layers of their own)
        View layer = (View) home.findViewById(R.id.btn_reload).getParent();
        // With the default connection the layer starts hidden.
        assertEquals(View.GONE, layer.getVisibility());

        // A null active network means no connection, so the layer must now cover the page.
        connectionBecomes(home, null);
        assertEquals(View.VISIBLE, layer.getVisibility());

        // A connected Wi-Fi NetworkInfo restores the connection and must hide the layer again.
        connectionBecomes(home, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.GONE, layer.getVisibility());
    }

    /** The system's connection (as the app and the page each see it) changes, and the system says so. */
    private static void connectionBecomes(Activity page, NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        // Both managers are set because the receiver may ask either context; setting only one
        // could leave it reading the old state.
        for (Context context : new Context[]{app, page}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        }
        // The broadcast goes out on the application, and idling the looper delivers it before the
        // caller asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }
}
