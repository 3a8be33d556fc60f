/*
 * Checks the phone-binding prompt on MgmMainActivity when it is opened from the Mine tab. A
 * signed-in user with an empty mobile number gets a CustomDialog, and its positive button opens
 * ChangePhoneActivity. After the same user object is given a number and the page is opened again,
 * no new dialog appears. openFromMineTab builds the page and waits until its requests are
 * answered, so the dialog can be read straight away.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.viewholder.PersonalCenterListenerImpl;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * No user is signed in by setUp. The test signs its own user in after changing that user's mobile
 * number.
 */
@RunWith(RobolectricTestRunner.class)
public class MgmMainActivityTest {
    /**
     * A fresh server per test, so changes to u1's mobile number do not reach other tests.
     */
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
    }

    /** Mine -> 邀请有礼, once the page's requests are answered. */
    private static void openFromMineTab() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        new PersonalCenterListenerImpl(mine, null).onInviteClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MgmMainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MgmMainActivity.class, next).setup();
        // The prompt depends on the server's answer, so all requests must finish before the dialog
        // is inspected.
        RequestQueueIdle.await();
    }

    /** A user without a phone is asked to bind one, and 立即绑定 opens the phone page; a user with a phone is not asked. */
    @Test
    public void aUserWithoutPhoneIsAskedToBindOne() throws Exception {
        ShopState.User user = server.state.users.get("u1");
        // The seeded user is changed in place in the server state, and the page's requests read
        // that changed state.
        user.mobile = "";
        PreferenceUtils.setUserCredentials(server.state.newCredential(user));
        openFromMineTab();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CustomDialog && prompt.isShowing());
        // Only the start of the message is fixed, so any text that follows it is not checked.
        assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().startsWith("绑定手机号才能享受福利哦~"));
        prompt.findViewById(R.id.positiveButton).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChangePhoneActivity.class.getName(), next.getComponent().getClassName());

        // The same user object is changed, and the credential from before is still in use.
        user.mobile = "13800000000";
        openFromMineTab();
        // The latest dialog is still the first prompt, which shows that the second opening showed
        // no new dialog.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
