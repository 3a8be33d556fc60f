/*
 * Tests three screens that hand the user on elsewhere: the privacy page to this app's system
 * settings, the video screen to its player, and a push notification's tap through the dispatch
 * screen to home. Each test follows the chain by popping the intent a screen started and building
 * the next screen from it. A local ShopServer supplies users and the video address. tearDown
 * drains the request queue, stops the server and clears the stored credentials, because
 * preferences outlive a test.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.VideoView;

import com.lanvevio.android.R;
import com.lanvevio.android.agoo.AgooMsgDispatchActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.AgooMsgBean;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.tools.NotificationHelper;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kevin.com.video_library.mdplayer.MDPlayer;

/** Screens that hand the person on: to the phone's app settings, to the video player, and from a push notification into the app. */
@RunWith(RobolectricTestRunner.class)
public class HandOffScreensTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
        // Credentials are cleared last, so the sign-in made in one test cannot leak into a later
        // one.
        PreferenceUtils.setUserCredentials("");
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Settings → 隐私设置 → the privacy page's row opens this app's page of the phone's settings (its permissions). */
    @Test
    public void privacyRowOpensTheAppsSystemSettings() throws Exception {
        // The settings screen is reached signed in as u1 before its privacy row is tapped.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        // SettingActivityTest.openFromMineTab builds the settings screen the way the Mine tab
        // reaches it.
        SettingActivity settings = SettingActivityTest.openFromMineTab();
        settings.findViewById(R.id.glamour_privacy_layout).performClick();
        Intent open = nextStarted();
        assertEquals(PrivacyActivity.class.getName(), open.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, open).setup().get();
        privacy.findViewById(R.id.glamour_privacy_layout).performClick();
        // Read from the privacy activity's shadow, the started intent is the one that activity
        // itself launched.
        Intent system = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI naming the app whose
        // page to open.
        assertEquals("package:" + privacy.getPackageName(), system.getDataString());
    }

    /**
     * A product video (openVideo, whose callers are in the left-out product page version): the player
     * is given the secure address as it is. The video itself needs a device's decoder: not played here.
     */
    @Test
    public void videoPlayerGetsTheSecureAddress() {
        Bundle bundle = new Bundle();
        // An https address on the local server; the test checks that it reaches the player
        // unchanged.
        bundle.putString("intent_extra_video_url", "https://" + server.hostAndPort() + "/video/p1.mp4");
        ActivityRouter.openVideo(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
        Intent open = nextStarted();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, open).setup().get();
        MDPlayer player = video.findViewById(R.id.view_super_player);
        // The player's first child is taken to be its VideoView; the cast fails if the layout puts
        // something else first.
        VideoView view = (VideoView) player.getChildAt(0);
        // The shadow records the URI that was set, so nothing has to be decoded or played.
        assertEquals("https://" + server.hostAndPort() + "/video/p1.mp4", shadowOf(view).getVideoURIString());
    }

    /** A push message's notification, tapped: the dispatch screen hands the message to the app (a plain message opens home) and closes. */
    @Test
    public void tappedPushNotificationOpensHome() {
        AgooMsgBean message = new AgooMsgBean();
        message.setTitle("春季上新");
        message.setText("新品已上架");
        // createAgooNotification2 posts the notification under id 101, which is the id the manager
        // is queried with below.
        new NotificationHelper(RuntimeEnvironment.getApplication()).createAgooNotification2(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(101);
        // The PendingIntent's saved intent is what a tap would start; its target must be the
        // dispatch screen.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AgooMsgDispatchActivity.class.getName(), tapped.getComponent().getClassName());

        // Dispatch runs as the activity is created, so by the end of setup() home is already
        // started and the screen is finishing.
        AgooMsgDispatchActivity dispatch = Robolectric.buildActivity(AgooMsgDispatchActivity.class, tapped).setup().get();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(dispatch.isFinishing());
    }
}
