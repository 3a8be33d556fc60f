/*
 * Tests the daily sign-in page against a per-test ShopServer. Opened through ActivityRouter, the
 * page shows 签到 once it has loaded. A tap has the server record today, after which the button
 * reads 已签到 and is disabled. setUp clears toasts and resets the click throttle's static timestamp,
 * and idleUntil pumps the main looper while server answers arrive.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Cleared, so the latest toast checked below comes from this test.
        ShadowToast.reset();
        // The sign-in tap is throttled (a second within 1 s of the last throttled tap is dropped) by a static that
        // other tests' taps set too: start it afresh.
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        // The field is static, so it is set with a null instance; 0 places the last tap long in
        // the past.
        last.setLong(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Runs up to 3000 rounds of about 10 ms each, roughly 30 s; on time-out it returns
        // quietly, so callers assert the state afterwards.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            // Runs pending main-looper work, such as handling answers posted back from requests.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The daily sign-in page opens by its route; signing in makes the server's calendar mark today as signed. */
    @Test
    public void signingInMarksTodayAsSigned() throws Exception {
        // Signed in as u1 before the page opens, so its load is made for that user.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openSignIn(mine, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        TextView signIn = page.findViewById(R.id.tv_action_sign_in);
        // The label reads 签到 only after the page's status load, so the test waits for it before
        // tapping.
        idleUntil(() -> "签到".contentEquals(signIn.getText()));
        assertEquals("签到", signIn.getText().toString());

        signIn.performClick();
        idleUntil(() -> "已签到".contentEquals(signIn.getText()));

        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", signIn.getText().toString());
        // A signed day can't be signed again from the button.
        assertFalse(signIn.isEnabled());
    }
}
