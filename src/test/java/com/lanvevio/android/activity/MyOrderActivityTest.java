/*
 * Checks the order list screen against a local ShopServer. The demo user signs in on the server,
 * and an order is placed through its HTTP API. MyOrderActivity, opened on its all-orders tab the
 * way the router opens it, must then show that order's number. When the app holds no credential,
 * the same screen must show the server's refusal as a toast. Rows exist only after layout, so
 * lookups measure and lay out the window before searching its view tree.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.MyOrderBaseModel;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    private ShopServer server;
    private String credential;

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // login returns the seeded demo user for this email and password. The credential made for
        // that user serves the direct API calls and, in tests that sign in, the app as well.
        credential = server.state.newCredential(server.state.login("demo@shop.test", "secret1"));
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The demo user's earlier purchase, placed on the server before the screen opens. */
    private String placeOrder() throws Exception {
        // Three calls in order: p1 in size M goes into the cart, an address is added, and checkout
        // submits with that address id. The answer's orderInfo.orderNo identifies the new order.
        call("/cart/add/v3", "productId=p1&sizeId=p1-M");
        String addressId = call("/myaccount/addAddressNew/v3", "name=Li&mobile=13800000000&street=Road1").getString("addressId");
        return call("/checkout/submitOrder/v3", "addressId=" + addressId).getJSONObject("orderInfo").getString("orderNo");
    }

    private JSONObject call(String path, String query) throws Exception {
        // The query is appended as given, with no URL encoding, so callers must pass only URL-safe
        // values. The whole body is read as UTF-8 and parsed as a single JSON object.
        URL url = new URL("http://" + server.hostAndPort() + path + "?credential=" + credential + "&" + query);
        try (InputStream in = url.openStream()) {
            return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Opened as the personal page's "all orders" entry opens it. */
    private MyOrderActivity openAllOrders() {
        // A bare Activity serves only as the router's caller. getNextStartedActivity takes the
        // intent the router started, and that intent builds the real screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_ALL);
        ActivityRouter.openMyOrder(mine, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(MyOrderActivity.class, opened).setup().get();
    }

    /**
     * Depth-first search for the first TextView with this id whose text equals text. contentEquals
     * compares characters, so styled text matches as well. Returns null when nothing matches.
     */
    private static TextView find(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAllOrdersTabListsTheUsersOrder() throws Exception {
        String orderNo = placeOrder();
        PreferenceUtils.setUserCredentials(credential);
        MyOrderActivity orders = openAllOrders();
        View root = orders.getWindow().getDecorView();
        // Measured and laid out again on each poll, because the list creates rows only for the
        // data that has arrived when a layout pass runs.
        MerchandiseActivityTest.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return find(root, R.id.tv_order_header_order_number, orderNo) != null;
        });

        assertTrue(find(root, R.id.tv_order_header_order_number, orderNo) != null);
    }

    @Test
    public void withoutSigningInTheServersRefusalIsShown() throws Exception {
        // setUserCredentials is never called here, so the screen's request carries no credential.
        openAllOrders();
        MerchandiseActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
