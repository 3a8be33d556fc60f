package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.CommonUtils2;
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
public class ReturningGoodsServiceApplicationActivityTest {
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

    /** Opened as the return selection page's "确定" opens it, with the order and the chosen products. */
    private ReturningGoodsServiceApplicationActivity open(String orderNo) {
        Activity selection = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNo);
        bundle.putString("intent_extra_order_id", orderNo);
        bundle.putBoolean("intent_extra_cross_border", false);
        bundle.putString("intent_extra_product_ids", "p1");
        ActivityRouter.openReturnServiceApplication(selection, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturningGoodsServiceApplicationActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ReturningGoodsServiceApplicationActivity.class, opened).setup().get();
    }

    @Test
    public void aPaidOrderListsItsProductAndTheRefund() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        PreferenceUtils.setUserCredentials(credential);
        ReturningGoodsServiceApplicationActivity page = open(orderNo);
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "Atelier 真丝衬衫") != null);

        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "Atelier 真丝衬衫"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "¥" + CommonUtils2.formatDecimal(599.0)));
    }

    @Test
    public void anUnpaidOrderGetsTheServersRefusal() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        PreferenceUtils.setUserCredentials(credential);
        open(orderNo);
        MerchandiseActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该订单暂不能申请退货", ShadowToast.getTextOfLatestToast());
    }
}
