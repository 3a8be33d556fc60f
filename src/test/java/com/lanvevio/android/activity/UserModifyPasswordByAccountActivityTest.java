/*
 * Tests changing the password with the old one, for u1 signed in before each test. open() routes
 * to the page from a bare caller; type() fills old, new and confirmation fields and presses
 * commit. A wrong old password comes back as the server's error text; a mismatched confirmation is
 * shown before any request, so that test does not wait.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/** Changing the password with the old one: the server checks the old password and keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class UserModifyPasswordByAccountActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // The page needs a signed-in user: a credential the server issued for u1 is stored before
        // it opens.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    private UserModifyPasswordByAccountActivity open() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openModifyPasswordByAccount(profile);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UserModifyPasswordByAccountActivity.class, next).setup().get();
    }

    private static void type(Activity page, String old, String fresh, String again) {
        ((EditText) page.findViewById(R.id.et_password)).setText(old);
        ((EditText) page.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) page.findViewById(R.id.et_confirm_new_password)).setText(again);
        ClickThrottle.isThrottled(0); // another key: the commit tap is not taken for a repeat
        page.findViewById(R.id.rl_commit).performClick();
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        UserModifyPasswordByAccountActivity page = open();
        TextView error = page.findViewById(R.id.tv_error_info_tip);
        // secret9 is not u1's password (secret1, as the account sign-in test shows), so the server
        // refuses it.
        type(page, "secret9", "newpass1", "newpass1");
        // The error comes from the server's answer, so the test waits for the tip line to get
        // text.
        ProfileActivityTest.waitFor(() -> error.getText().length() > 0);
        assertEquals("原密码错误", error.getText().toString());

        type(page, "secret1", "newpass1", "newpass1");
        ProfileActivityTest.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        // On success the page finishes and shows the password-changed toast.
        assertEquals(page.getString(R.string.user_modify_password_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void differentConfirmationIsCaughtBeforeAsking() {
        UserModifyPasswordByAccountActivity page = open();
        // newpass1 and newpass2 differ, so the page shows the mismatch tip straight after the
        // click, with no request and no wait.
        type(page, "secret1", "newpass1", "newpass2");
        assertEquals(page.getString(R.string.change_password_tip8),
                ((TextView) page.findViewById(R.id.tv_error_info_tip)).getText().toString());
    }
}
