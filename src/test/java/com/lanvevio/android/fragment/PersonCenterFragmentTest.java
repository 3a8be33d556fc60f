package com.lanvevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.UserLoginByPhoneValidationCodeActivity;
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

/**
 * The Mine tab: HomeActivity's tab bar opens the person center that PersonalService gives; a
 * signed-out user who taps 待付款 is sent to the phone login, which returns to the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void signedOutOrderTapOpensPhoneLoginBoundForTheOrderList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        Intent next = shadowOf(app).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.rl_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof PersonCenterFragment);

        RecyclerView list = home.findViewById(R.id.recyclerView);
        View waitForPay = null;
        for (int i = 0; i < 1200 && waitForPay == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            waitForPay = list.findViewById(R.id.glamour_waiting_for_pay_layout);
            Thread.sleep(10);
        }
        assertNotNull(waitForPay);
        waitForPay.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginByPhoneValidationCodeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST,
                login.getSerializableExtra("intent_extra_login_success_target"));
    }
}
