/*
 * Tests the phone sign-in page alone: that its tip line shows the register tips taken from the
 * server, and that a typed number keeps the commit button usable after the page has been left and
 * resumed. Both reach the page through ActivityRouter from a bare caller Activity and read it back
 * from the shadow application, each with its own ShopServer.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserLoginByPhoneValidationCodeActivityTest {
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

    /** The phone sign-in page's tip line shows the server's register tips. */
    @Test
    public void showsTheServersRegisterTips() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPhoneLogin(mine);
        UserLoginByPhoneValidationCodeActivity login = Robolectric.buildActivity(UserLoginByPhoneValidationCodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The tips arrive by a request, so the request queue must go idle before the tip line is
        // read.
        RequestQueueIdle.await();
        assertEquals(server.state.registerTips, ((TextView) login.findViewById(R.id.tv_info_tip)).getText().toString());
    }

    /** A number typed, the page left (say for the other sign-in page) and come back to: the commit button still takes it. */
    @Test
    public void aTypedNumberKeepsCommitOpenOnReturn() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPhoneLogin(mine);
        ActivityController<UserLoginByPhoneValidationCodeActivity> page = Robolectric.buildActivity(UserLoginByPhoneValidationCodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ((EditText) page.get().findViewById(R.id.et_phone_number)).setText("13912345678");
        // Runs the same instance through leaving and returning without recreating it, so the typed
        // number stays in its field and only the button state could be lost.
        page.pause().stop().restart().start().resume();
        assertTrue(page.get().findViewById(R.id.rl_commit).isClickable());
    }
}
