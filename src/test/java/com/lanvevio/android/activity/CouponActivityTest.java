/*
 * Opens the coupon list through ActivityRouter.openCoupons under Robolectric and checks it against
 * an in-process ShopServer, once signed in as u1 and once with no stored credential. The shared
 * helper builds the page from the started Intent and polls the main looper until either the
 * adapter exists or a toast appears. A successful load gives the adapter and a refusal gives the
 * toast, so one helper serves both tests.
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The application is set on AppDelegate and SecurityCenter initialized before the server
        // starts.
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

    /** "My coupons" opens by its route and lists the signed-in user's usable coupons from the server. */
    private CouponActivity openFromMinePage() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openCoupons(mine);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class, next).setup().get();
        // Stops after at most 3000 rounds of 10 ms; on timeout the page is returned as is, and the
        // test's assertions report the failure.
        for (int i = 0; i < 3000 && page.adapter == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return page;
    }

    @Test
    public void listsTheUsableCouponsOfTheSignedInUser() throws Exception {
        // The credential is stored before the page is built, so the coupon request goes out as u1.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        CouponActivity page = openFromMinePage();

        assertNotNull(page.adapter);
        // Only usable coupons count: of u1's C100 and the expired C101, the adapter holds one.
        assertEquals(1, page.adapter.getCount()); // C100; the expired C101 is history
        assertEquals("500", page.couponList.get(0).getxCondition());
    }

    @Test
    public void notSignedInShowsTheServersMessage() throws Exception {
        // This test stores no credential, so the request goes out signed out and the server's
        // message 请先登录 is toasted.
        openFromMinePage();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
