/*
 * Tests the set-password page reached after the SMS check of a password reset. openAndCommit opens
 * it through ActivityRouter with the extras the code page passes, including a server-issued
 * credential for u1, then types the password and presses commit. A valid password is sent to the
 * server and signs u1 in; a too-short one is refused by the page before asking.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new password after the SMS check of "find back password": the server keeps it and signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingPasswordActivityTest {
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

    /** Opened the way the code page opens it once the server has checked the SMS code. */
    private UserSettingPasswordActivity openAndCommit(String password) {
        Activity codePage = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_user_operation", BaseJaqActivity.UserOperation.FIND_BACK_PASSWORD);
        bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_NORMAL);
        // The credential plays the one the server returns after checking the SMS code; the page
        // acts as u1 with it.
        bundle.putString("intent_extra_credential", server.state.newCredential(server.state.users.get("u1")));
        ActivityRouter.openSetPassword(codePage, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserSettingPasswordActivity page = Robolectric.buildActivity(UserSettingPasswordActivity.class, next).setup().get();
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        ClickThrottle.isThrottled(0); // another key: the commit tap is not taken for a repeat
        page.findViewById(R.id.rl_commit).performClick();
        return page;
    }

    @Test
    public void newPasswordSignsTheUserIn() throws Exception {
        UserSettingPasswordActivity page = openAndCommit("newpass1");
        // The page finishes only once the server has kept the password.
        ProfileActivityTest.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        // Both the user id and the credential kept in preferences must now be u1's.
        assertEquals("u1", PreferenceUtils.getUserId());
        assertEquals(server.state.users.get("u1"), server.state.userOf(PreferenceUtils.getUserCredentials()));
    }

    @Test
    public void tooShortPasswordIsCaughtBeforeAsking() {
        // "123" is too short, so the tip is shown straight after the click with nothing sent, and
        // the test reads it at once.
        UserSettingPasswordActivity page = openAndCommit("123");
        assertEquals(page.getString(R.string.register_password_tip3),
                ((TextView) page.findViewById(R.id.tv_error_info_tip)).getText().toString());
    }
}
