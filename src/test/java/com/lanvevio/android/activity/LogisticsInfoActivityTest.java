/*
 * Opens the older logistics page directly with an order number and date bundle, for a paid order
 * placed on an in-process ShopServer. It checks the page's header and its shipping trail. The
 * pay-type text appearing marks the server's answer. The list is then read through its adapter
 * with header and footer views left out, and the first real item must be the newest action.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.OrderShippingAction;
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

/**
 * 物流查询 (the older logistics page): nothing in the app opens it; it reads the same bundle as the order detail's
 * "查看物流" page (order number and date) and the same server path, in its day-grouped form.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsInfoActivityTest {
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

    @Test
    public void showsThePaidOrdersTrailNewestFirst() throws Exception {
        // A local credential, used for placing the order and for the page's own requests.
        String credential = server.state.newCredential(server.state.users.get("u1"));
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        // Marked paid so that the trail includes the paid action checked below.
        server.state.orders.get(orderNo).paid = true;
        PreferenceUtils.setUserCredentials(credential);

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNo);
        // The date travels in the bundle as the page expects it; nothing below checks it.
        bundle.putString("intent_extra_order_date", "2026-12-14");
        LogisticsInfoActivity page = Robolectric.buildActivity(LogisticsInfoActivity.class,
                new Intent(detail, LogisticsInfoActivity.class).putExtras(bundle)).setup().get();
        TextView payType = page.findViewById(R.id.tv_order_fk);
        MerchandiseActivityTest.waitFor(() -> payType.getText().length() > 0);

        assertEquals("在线支付", payType.getText().toString());
        assertEquals(orderNo, ((TextView) page.findViewById(R.id.tv_order_name)).getText().toString());
        ListView list = page.findViewById(R.id.shipping_lv);
        // The adapter also counts header and footer views, so they are subtracted. For example,
        // one header and one footer with a count of 4 leaves the 2 trail entries.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first trail entry sits right after the headers, at position getHeaderViewsCount, not
        // at 0.
        OrderShippingAction newest = (OrderShippingAction) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertNotNull(newest);
        assertEquals("订单已付款，等待仓库发货", newest.getAction());
    }
}
