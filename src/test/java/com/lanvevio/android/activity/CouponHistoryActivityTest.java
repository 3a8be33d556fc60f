/*
 * Drives the coupon screens from end to end against a local ShopServer. setUp points the app at a
 * fresh server and stores a credential the server issued for its user u1. The test opens the
 * coupon page through ActivityRouter, taps its footer link into CouponHistoryActivity, and checks
 * the listed coupons. Each page is built from the intent the application shadow recorded for the
 * previous step. tearDown clears the credential and waits for requests still in flight before it
 * stops the server.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

@RunWith(RobolectricTestRunner.class)
public class CouponHistoryActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        // SecurityCenter is initialised with the application assigned just above, so these two
        // lines must stay in this order.
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // The credential is minted for u1 on the server side, so the app's later coupon requests
        // go out as that user.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        PreferenceUtils.setUserCredentials("");
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** "My coupons" footer link "查看历史优惠券" opens the history, which lists the user's expired coupon. */
    @Test
    public void theFooterLinkOfMyCouponsListsTheExpiredCoupon() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openCoupons(mine);
        // The router starts the page through the application, so the intent is read from the
        // application's shadow rather than from the plain Activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, next).setup().get();
        // Polls until the footer view is created. The assertNotNull below then turns a timeout
        // into a clear failure instead of a null pointer on the click.
        MerchandiseActivityTest.waitFor(() -> coupons.footRemindText != null);
        assertNotNull(coupons.footRemindText);

        coupons.footRemindText.performClick();
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouponHistoryActivity.class.getName(), history.getComponent().getClassName());
        CouponHistoryActivity page = Robolectric.buildActivity(CouponHistoryActivity.class, history).setup().get();
        // The history page fills its adapter only after the server answers, so the list is read
        // only once the adapter exists.
        MerchandiseActivityTest.waitFor(() -> page.adapter != null);

        assertNotNull(page.adapter);
        assertEquals(1, page.couponList.size()); // only C101 (expired); C100 is still usable
        // The single entry's condition value, "200", is what identifies it as the expected coupon
        // rather than any other one.
        assertEquals("200", page.couponList.get(0).getxCondition());
    }
}
