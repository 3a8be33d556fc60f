/*
 * Checks the logistics screen against a local ShopServer. An order is placed through the API with
 * u1's credential, and MyOrderLogisticsActivity is opened the way the order detail's button opens
 * it. The page must show the order's state and its single trail point. When the app holds no
 * credential, it must show the server's refusal instead.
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
public class MyOrderLogisticsActivityTest {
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

    /** Opened as the order detail page's "查看物流" opens it: the order number and date in the bundle. */
    private MyOrderLogisticsActivity open(String orderNo) {
        // The bare Activity is the router's caller. The next started intent is taken from the
        // application's shadow and builds the page.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNo);
        bundle.putString("intent_extra_order_date", "");
        ActivityRouter.openOrderLogistics(detail, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyOrderLogisticsActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(MyOrderLogisticsActivity.class, opened).setup().get();
    }

    @Test
    public void showsTheOrdersStateAndTrail() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        MyOrderLogisticsActivity page = open(orderNo);
        // The status line reads 物流状态: 待付款 once the server's answer is bound.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "物流状态: 待付款") != null);

        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "物流状态: 待付款"));
        assertEquals(2, page.mAdapter.getItemCount()); // the summary and the one point: the order was placed
        // The point's action is the server's text with HTML bold markup kept as is: one item for
        // ¥599.00.
        assertEquals("您的订单已提交，共 <b>1</b> 件商品，金额 ¥599.00", page.mAdapter.getLogistics().getLogisticsPoints().get(0).getAction());
    }

    @Test
    public void withoutSigningInTheServersRefusalIsShown() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        // The order exists, but the app sends no credential, so the answer is the sign-in refusal
        // toast.
        open(orderNo);
        MerchandiseActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
