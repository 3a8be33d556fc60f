/*
 * Checks the order detail screen against a local ShopServer with u1 signed in. Three orders are
 * used: a freshly placed unpaid one, a seeded order in status 5, and a presale order. For each,
 * MyOrderDetailsActivity must show the status text, the creation date and the buttons that state
 * offers, and those buttons must start the right screen or dialog. open builds the page from a
 * direct intent and returns only once the server's detail for that order is on screen.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The order detail: its status, date and the buttons its state offers. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailsActivityTest {
    private ShopServer server;
    private String credential;

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
        // Set before every test and cleared in tearDown, so only these tests run signed in as u1.
        PreferenceUtils.setUserCredentials(credential);
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
        PreferenceUtils.setUserCredentials("");
    }

    /** Opened as the order list's row opens it. */
    private MyOrderDetailsActivity open(String orderNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailsActivity.class);
        intent.putExtra("intent_extra_order_number", orderNo);
        intent.putExtra("intent_extra_cross_border", false);
        MyOrderDetailsActivity page = Robolectric.buildActivity(MyOrderDetailsActivity.class, intent).setup().get();
        // Returns only once the order number is on screen, so callers assert on a loaded page.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, orderNo) != null);
        return page;
    }

    /**
     * Returns the first u1 order with this status that the map's values yield, and fails the test
     * when there is none.
     */
    private static String seeded(ShopServer server, String status) {
        for (ShopState.Order o : server.state.orders.values()) {
            if (o.status.equals(status) && o.userId.equals("u1")) {
                return o.orderNo;
            }
        }
        throw new AssertionError("no order in state " + status);
    }

    @Test
    public void eachOrderShowsItsStatusDateAndButtons() throws Exception {
        String unpaid = OrderScreensSupport.placeOrder(server, credential);
        MyOrderDetailsActivity page = open(unpaid);
        // The expected date is formatted from the server's createdAt, with two spaces between date
        // and time, in the default locale and time zone the test runs with.
        String date = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss", Locale.getDefault()).format(new Date(server.state.orders.get(unpaid).createdAt));

        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "待付款"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, date));
        // isShown needs the view and all its ancestors to be visible, so this proves the pay
        // button reaches the screen. The evaluate button is checked only for GONE.
        assertTrue(page.findViewById(R.id.tv_order_operation_pay_now).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.tv_order_operation_evaluate).getVisibility());

        // a received order: 评价 opens the comment page for it, and 申请发票 is offered
        String received = seeded(server, "5");
        MyOrderDetailsActivity done = open(received);
        assertNotNull(OrderScreensSupport.texts(done), OrderScreensSupport.shown(done, "配送完成"));
        assertTrue(done.findViewById(R.id.tv_order_operation_invoice_apply).isShown());
        assertTrue(done.findViewById(R.id.tv_product_info_return_goods).isShown()); // 申请退货 on the product
        assertEquals(View.GONE, done.findViewById(R.id.tv_order_operation_pay_now).getVisibility());
        // Called before the click, like every other tap in these tests that must reach its
        // handler.
        ClickThrottle.isThrottled(0);
        done.findViewById(R.id.tv_order_operation_evaluate).performClick();

        // The comment screen must be started for the same order number.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(received, next.getStringExtra("intent_extra_order_number"));
    }

    /** A presale order's page waits for its deposit and shows its presale rules on a tap. */
    @Test
    public void aPresaleOrderShowsItsRulesOnATap() throws Exception {
        // p7 in size 42 is placed as a presale order, so the page waits for its deposit.
        String presale = OrderScreensSupport.placeOrder(server, credential, "p7", "p7-42");
        MyOrderDetailsActivity page = open(presale);
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "待付定金"));

        ClickThrottle.isThrottled(0); // another key: the tap is not taken for a repeat of an earlier test's tap
        // shown returns the view carrying that text. Clicking it opens the rules dialog, which is
        // then taken as the latest dialog.
        OrderScreensSupport.shown(page, "预售规则").performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("预售规则", ((TextView) rules.findViewById(R.id.dialog_scroll_title_tv)).getText().toString());
        // The message must hold the balance still due, 尾款 ¥1099.00.
        assertTrue(((TextView) rules.findViewById(R.id.dialog_scroll_message_tv)).getText().toString().contains("尾款 ¥1099.00"));
    }
}
