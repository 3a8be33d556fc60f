/*
 * Robolectric test of tapped push notifications. openPush broadcasts the push library's
 * notification-opened action to the app's own package with the payload in its extra, lets the
 * manifest-registered receiver run on the main looper and returns the activity it started. One
 * payload names an order and must open that order's details; an unparseable one must open home.
 */
package com.lanvevio.android.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.MyOrderDetailsActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.security.SecurityCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped push notification: the manifest's receiver hands the payload to the GuideService behind
 * ARouter, which opens the page the payload names.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideServiceImpTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app code reaches the application through this static field, set again for each
        // test's new application.
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
    }

    private Intent openPush(String payload) {
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Limited to the app's package, so only receivers registered in its manifest get it.
        opened.setPackage(app.getPackageName());
        opened.putExtra("cn.jpush.android.EXTRA", payload);
        app.sendBroadcast(opened);
        // Runs the receiver and the page start it triggers before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void orderPushOpensThatOrder() {
        // Type 0 with an orderID opens the order details page for that order number.
        Intent next = openPush("{\"type\":0,\"orderID\":\"O20240001\",\"pushID\":\"p9\"}");
        assertEquals(MyOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O20240001", next.getStringExtra("intent_extra_order_number"));
    }

    @Test
    public void unreadablePushFallsBackToHome() {
        Intent next = openPush("not json");
        // An unparseable payload opens home.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
