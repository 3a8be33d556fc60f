package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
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

@RunWith(RobolectricTestRunner.class)
public class UserLoginByAccountActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        PreferenceUtils.setUserCredentials("");
        // the commit button is throttled per view id for 3 s, process-wide: another test's click of the same
        // button must not count as this one's
        ClickThrottle.isThrottled(0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Opens the account sign-in page by its route, types the account and password and presses commit. */
    private UserLoginByAccountActivity signIn(String account, String password) throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openAccountLogin(mine);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginByAccountActivity.class.getName(), next.getComponent().getClassName());
        UserLoginByAccountActivity page = Robolectric.buildActivity(UserLoginByAccountActivity.class, next).setup().get();
        ((EditText) page.findViewById(R.id.et_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.rl_commit).performClick();
        TextView error = page.findViewById(R.id.tv_error_info_tip);
        for (int i = 0; i < 3000 && !page.isFinishing() && TextUtils.isEmpty(error.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return page;
    }

    @Test
    public void theRightPasswordSignsInAndKeepsTheCredential() throws Exception {
        UserLoginByAccountActivity page = signIn("demo@shop.test", "secret1");

        assertTrue(page.isFinishing());
        assertEquals("u1", server.state.userOf(PreferenceUtils.getUserCredentials()).userId);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        UserLoginByAccountActivity page = signIn("demo@shop.test", "wrong99");

        assertFalse(page.isFinishing());
        assertFalse(TextUtils.isEmpty(((TextView) page.findViewById(R.id.tv_error_info_tip)).getText()));
        assertTrue(TextUtils.isEmpty(PreferenceUtils.getUserCredentials()));
    }
}
