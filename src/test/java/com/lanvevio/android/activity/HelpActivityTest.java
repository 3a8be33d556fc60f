/*
 * Tests the help centre. The screen asks the server for the help address, stores it in preferences
 * under key_help_url and loads it in its web view. setUp empties the stored address so that the
 * wait can only pass on a fresh answer from this test's server. The test then compares both the
 * stored value and the web view's address with the server's /help URL.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;
import com.uc.webview.export.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab's help entry opens the help centre, which asks the server for its address, shows it and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Started per test; its host and port make up the expected help address.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Preferences outlive a test, so an address stored earlier would satisfy the wait before
        // this server had answered.
        PreferenceUtils.putString("key_help_url", "", true);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void loadsTheHelpPageTheServerNames() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity plays the Mine tab, and the router builds the intent for HelpActivity.
        ActivityRouter.openHelp(mine);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        // The stored address is written when the server's answer arrives, so waiting for it to be
        // non-empty means the answer is in.
        ProfileActivityTest.waitFor(() -> !PreferenceUtils.getString("key_help_url", "", true).isEmpty());

        String url = "http://" + server.hostAndPort() + "/help";
        assertEquals(url, PreferenceUtils.getString("key_help_url", "", true));
        // The web view's address must equal the stored one, which shows the page loads what it
        // kept.
        assertEquals(url, ((WebView) page.findViewById(R.id.help_web_view)).getUrl());
    }
}
