/*
 * Drives the settings page's account row through the account removal flow under Robolectric,
 * against a local ShopServer started for each test. setUp points the app at the test application,
 * initializes SecurityCenter and starts the server. It then stores a fresh credential for user u1,
 * so the settings page loads a profile. The test passes two results on by hand: the commit step's
 * RESULT_OK goes to the removal page, and that page's own result code goes back to settings.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Settings' account row opens the account removal page for result 1001; a removal confirmed there closes the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountRowTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        // Takes AppDelegate.app, so it has to come after the line above.
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Stored before any page opens, so the settings page's profile request is made as u1.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        // The server stops only after the request queue is idle.
        server.stop();
    }

    @Test
    public void accountRowLeadsToRemovalAndAConfirmedRemovalClosesSettings() throws Exception {
        // Returns only once the settings page has its profile, so the row clicks act on loaded
        // data.
        SettingActivity settings = SettingActivityTest.openFromMineTab();
        settings.findViewById(R.id.glamour_account_setting_layout).performClick();

        // The row starts the removal page for a result; this record holds both the intent and the
        // request code.
        ShadowActivity.IntentForResult toRemove = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(AccountRemoveActivity.class.getName(), toRemove.intent.getComponent().getClassName());
        assertEquals(1001, toRemove.requestCode);

        // Built from the very intent settings sent, so the removal page sees the same extras.
        AccountRemoveActivity remove = Robolectric.buildActivity(AccountRemoveActivity.class, toRemove.intent).setup().get();
        ((RadioGroup) remove.findViewById(R.id.radio_group)).check(R.id.radio_btn3);
        ((EditText) remove.findViewById(R.id.reason_edit)).setText("不再使用");
        // With a reason picked and typed, the next step starts a further page for a result.
        remove.findViewById(R.id.next_step_btn).performClick();
        ShadowActivity.IntentForResult toCommit = shadowOf(remove).getNextStartedActivityForResult();
        // Robolectric delivers that step's RESULT_OK as though it had finished, and the removal
        // page answers by setting its own result, checked next.
        shadowOf(remove).receiveResult(toCommit.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());

        // Settings gets the removal page's code back under its own request; on RESULT_OK it
        // finishes.
        shadowOf(settings).receiveResult(toRemove.intent, shadowOf(remove).getResultCode(), null);
        assertTrue(settings.isFinishing());
    }
}
