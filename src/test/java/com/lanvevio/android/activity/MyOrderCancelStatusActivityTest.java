/*
 * Checks the order cancellation progress screen against a local ShopServer. Orders are placed, and
 * sometimes cancelled, through the server's API with u1's credential. MyOrderCancelStatusActivity,
 * opened the way the router opens it, must show a cancelled unpaid order's status and steps. For
 * an order that was not cancelled, it must show the server's refusal as a toast instead.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderCancelStatusActivityTest {
    private ShopServer server;
    private String credential;

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Opened as the order detail page's "查看当前进度" opens it. */
    private MyOrderCancelStatusActivity open(String orderNo) {
        // The bundle carries the order number and an empty order date. The bare Activity serves
        // only as the router's caller.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNo);
        bundle.putString("intent_extra_order_date", "");
        ActivityRouter.openOrderCancelStatus(detail, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyOrderCancelStatusActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(MyOrderCancelStatusActivity.class, opened).setup().get();
    }

    @Test
    public void aCancelledUnpaidOrderShowsNoRefundAndItsSteps() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        // The order is cancelled before any payment, so the page must report that no refund is
        // due.
        OrderScreensSupport.call(server, credential, "/myaccount/orderCancel/v3", "orderNo=" + orderNo);
        PreferenceUtils.setUserCredentials(credential);
        MyOrderCancelStatusActivity page = open(orderNo);
        // Once the order number appears, the server's answer has been bound to the page.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, orderNo) != null);

        // The first argument is only the failure message: OrderScreensSupport.texts gives what the
        // page shows, to read when the check fails.
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "订单已取消"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "订单未付款，无需退款"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "取消成功"));
        // The adapter holds exactly three items for this cancelled order.
        assertEquals(3, page.mAdapter.getItemCount());
    }

    @Test
    public void anOrderNotCancelledGetsTheServersAnswer() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        // The order is still open, so the server answers with an error, which the page shows as a
        // toast.
        open(orderNo);
        MerchandiseActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该订单未取消", ShadowToast.getTextOfLatestToast());
    }
}
