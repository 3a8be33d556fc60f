/*
 * Checks the settings page reached from the Mine tab, against a per-test ShopServer: what its
 * profile row passes on, and what its logout button does to the stored credential and to the
 * server. openFromMineTab is shared with other tests. It fires the Mine tab's settings handler on
 * a bare activity, builds the settings page from the started intent, and polls a private field by
 * reflection until the profile answer has arrived. setUp signs every test in as u1; the logout
 * test clears that and signs in through the login page itself.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.viewholder.PersonalCenterListenerImpl;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab's settings icon opens the settings; its profile row passes on the profile the server gave. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Settings opened from the Mine tab, once its profile request has answered. */
    static SettingActivity openFromMineTab() throws Exception {
        // A bare Activity is the host the listener starts from; its second argument is passed as
        // null.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        new PersonalCenterListenerImpl(mine, null).onSettingClick();
        // Builds the settings page from the intent the listener started, so the page sees that
        // intent's extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // The profile field is private, so reflection reads it to tell when the profile request
        // has answered; the profile row passes this value on, so it has to be filled first.
        java.lang.reflect.Field profile = SettingActivity.class.getDeclaredField("profile");
        profile.setAccessible(true);
        // The lambda can't throw the checked IllegalAccessException as it is, so the exception is
        // rethrown as an AssertionError.
        ProfileActivityTest.waitFor(() -> {
            try {
                return profile.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return page;
    }

    @Test
    public void profileRowOpensTheProfileWithTheServersAccount() throws Exception {
        SettingActivity page = openFromMineTab();
        page.findViewById(R.id.glamour_profile_layout).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile travels as a Serializable extra under this key.
        Profile profile = (Profile) next.getSerializableExtra("intent_extra_profile");
        assertEquals("演示用户", profile.getUserName());
        assertEquals("3", profile.getBindType()); // phone and email both bound
    }

    /** 退出登录 after a password sign-in: the app keeps no credential and the server knows it no more; 取消 keeps the sign-in. */
    @Test
    public void logoutDropsTheCredentialTheSignInKept() throws Exception {
        // Clears setUp's credential, so each pass signs in through the login page itself.
        PreferenceUtils.setUserCredentials("");
        // A second account, known by phone, so the loop covers one email sign-in and one phone
        // sign-in.
        server.state.newUserByMobile("13711112222").password = "pass22";
        for (String[] account : new String[][] {{"demo@shop.test", "secret1"}, {"13711112222", "pass22"}}) {
            UserLoginByAccountActivity login = Robolectric.buildActivity(UserLoginByAccountActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UserLoginByAccountActivity.class)).setup().get();
            ((EditText) login.findViewById(R.id.et_account)).setText(account[0]);
            ((EditText) login.findViewById(R.id.et_password)).setText(account[1]);
            // Resets the click throttle's key, so the commit tap isn't dropped as a repeat of an
            // earlier tap.
            ClickThrottle.isThrottled(0);
            login.findViewById(R.id.rl_commit).performClick();
            // The login page finishes once the sign-in answer has been handled.
            ProfileActivityTest.waitFor(login::isFinishing);
            String credential = PreferenceUtils.getUserCredentials();
            // The stored credential has to map, on the server, to the same user that the account
            // and password sign in as.
            assertEquals(server.state.login(account[0], account[1]), server.state.userOf(credential));

            SettingActivity page = openFromMineTab();
            page.findViewById(R.id.glamour_setting_logout_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 取消
            // Cancelling the dialog leaves the credential untouched.
            assertEquals(credential, PreferenceUtils.getUserCredentials());
            page.findViewById(R.id.glamour_setting_logout_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // 退出
            // Logout waits on the server's answer before the page finishes.
            ProfileActivityTest.waitFor(page::isFinishing);

            assertTrue(page.isFinishing());
            assertEquals("", PreferenceUtils.getUserCredentials());
            // The server has dropped the credential too, not only the app.
            assertFalse(server.state.credentials.containsKey(credential));
            // A fresh settings page with no credential stored hides the logout button.
            SettingActivity again = Robolectric.buildActivity(SettingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
            assertEquals(View.GONE, again.findViewById(R.id.glamour_setting_logout_btn).getVisibility());
        }
    }
}
