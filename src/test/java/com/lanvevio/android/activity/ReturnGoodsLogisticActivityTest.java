/*
 * Checks that the return-detail page's status header leads to the courier progress page for a
 * return that has already been sent back. The order, its paid flag, the return and the courier
 * details (SF123, 顺丰速运, code SF, no images) are all set up by direct server calls before the
 * device is signed in. The detail page is opened as the after-sale list opens it and its header is
 * tapped. The recorded intent then builds the progress page, which must show the company, the
 * number and the sent-back status text.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.lanvevio.android.R;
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

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsLogisticActivityTest {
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
        PreferenceUtils.setUserCredentials("");
    }

    @Test
    public void theReturnDetailsStatusOpensTheSentBackCourierProgress() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        String rmaId = OrderScreensSupport.applyReturn(server, credential, orderNo);
        // courier_company is URL-encoded as UTF-8 because it holds Chinese text, and
        // return_img=%5B%5D is the encoded empty JSON array [].
        OrderScreensSupport.call(server, credential, "/onlineReturn/saveCourier4Img/v3", "rma_id=" + rmaId
                + "&courier_no=SF123&courier_company=" + URLEncoder.encode("顺丰速运", "UTF-8") + "&company_code=SF&return_img=%5B%5D");
        PreferenceUtils.setUserCredentials(credential);
        ReturnGoodsDetailActivity detail = (ReturnGoodsDetailActivity)
                ReturnGoodsDetailActivityTest.openFromAfterSaleList(ReturnGoodsDetailActivity.class, rmaId);

        detail.findViewById(R.id.rl_return_goods_header_status).performClick();
        // The header click starts the progress page, which Robolectric records instead of
        // launching.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturnGoodsLogisticActivity.class.getName(), opened.getComponent().getClassName());
        ReturnGoodsLogisticActivity page = Robolectric.buildActivity(ReturnGoodsLogisticActivity.class, opened).setup().get();
        // The progress arrives from the server, so the test waits until the courier number is
        // shown.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "SF123") != null);

        // On failure, the message from OrderScreensSupport.texts lists what the page does show.
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "顺丰速运"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "已寄回，顺丰速运 SF123"));
    }
}
