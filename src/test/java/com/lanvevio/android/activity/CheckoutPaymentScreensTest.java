/*
 * Drives three payment screens under Robolectric against an in-process ShopServer: the
 * cross-border buy-now flow from product page to placed order, the pay-later page reached through
 * ActivityRouter, and the paid page opened directly with an order number. Each test builds the
 * real activity from the Intent the previous screen started and clicks its views. It then polls
 * the main looper until the server's ShopState or the UI shows the asynchronous answer. setUp
 * signs in user u1 with a fresh credential and clears toasts and ClickThrottle's last click time;
 * tearDown waits for queued requests before stopping the server.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The cross-border checkout (CheckOut_CrossBorderActivity), paying an order later (Checkout_PayMethodActivity) and the paid page. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentScreensTest {
    /**
     * Rebuilt in setUp for every test: the running server, its seeded user u1, and the credential
     * stored as the signed-in user.
     */
    private ShopServer server;
    private ShopState.User user;
    private String credential;

    @Before
    public void setUp() throws Exception {
        // The application goes into AppDelegate.app and SecurityCenter is initialized with it
        // before the server starts or any activity is built.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        user = server.state.users.get("u1");
        credential = server.state.newCredential(user);
        PreferenceUtils.setUserCredentials(credential);
        // Toasts are cleared so that getTextOfLatestToast only reports toasts shown during this
        // test.
        ShadowToast.reset();
        // lastTime is a private static field, so it is written through reflection with a null
        // target; setting it to 0 drops the click time recorded by an earlier test.
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Runs queued main-looper tasks and sleeps 10 ms per round until done holds, for at most 3000
     * rounds (about 30 seconds plus idle time). It returns silently on timeout, so the assertion
     * that follows reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** "Buy now" on a cross-border product page asks for the buyer's real name; it is saved with the order. */
    @Test
    public void crossBorderBuyNowSavesTheRealNameAndPlacesTheOrder() throws Exception {
        // Gives u1 a default delivery address through the shared helper before the product page
        // opens.
        CheckoutActivityTest.addDefaultAddress(server, user);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MerchandiseActivity.class)
                .putExtra("intent_extra_category_id", "1001").putExtra("intent_extra_product_id", "p1")
                .putExtra("intent_extra_cross_border", true);
        MerchandiseActivity product = Robolectric.buildActivity(MerchandiseActivity.class, open).setup().get();
        product.buyNow("p1-M", "1");
        // A one-element array lets the lambda keep the Intent it polled, because a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // (once the mini-app router is set up, a resumed product page also asks for the overlay permission: PermissionAct)
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !next[0].getComponent().getClassName().endsWith(".PermissionAct"));
        assertEquals(CheckOut_CrossBorderActivity.class.getName(), next[0].getComponent().getClassName());

        // Built from the exact Intent the product page started, so the product and cross-border
        // extras reach the checkout.
        CheckOut_CrossBorderActivity checkout = Robolectric.buildActivity(CheckOut_CrossBorderActivity.class, next[0]).setup().get();
        assertTrue((boolean) checkout.authEditView.getTag()); // no certification yet: the fields are open
        checkout.realNameEdit.setText("张三");
        checkout.idsEdit.setText("11010519491231002X");
        checkout.authEditView.performClick();
        assertEquals("110***********002X".length(), checkout.idsEdit.getText().length()); // shown masked once saved
        checkout.findViewById(R.id.online_alipay_remind).performClick(); // agrees to Alipay's authorisation letter
        int seeded = server.state.orders.size(); // the demo user's earlier orders
        checkout.findViewById(R.id.submit).performClick();
        // Submission is asynchronous: wait until the server's order map grows, then check it grew
        // by exactly one, with the latest toast in the failure message.
        idleUntil(() -> server.state.orders.size() > seeded);
        assertEquals("toast: " + ShadowToast.getTextOfLatestToast(), seeded + 1, server.state.orders.size());

        assertEquals("张三", user.realName);
        assertEquals("11010519491231002X", user.cid);
        // Takes the entry at index seeded, so it relies on the map keeping insertion order: with
        // two earlier orders, the new one sits at index 2.
        ShopState.Order order = server.state.orders.values().toArray(new ShopState.Order[0])[seeded];
        assertEquals("u1", order.userId);
        assertEquals(59900, order.total);
        // Placing the order does not pay it.
        assertFalse(order.paid);
    }

    /** "Pay" on an unpaid order opens the pay page with the order's amount; Alipay answers unpaid, the page says so. */
    @Test
    public void payingAnOrderLaterShowsItsAmountAndTheUnpaidAnswer() throws Exception {
        // Places an unpaid order directly on the server with the shared helper. The pay page is
        // then opened through ActivityRouter from a bare host activity, with the order number and
        // a false cross-border flag in the bundle.
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNo);
        bundle.putBoolean("intent_extra_cross_border", false);
        ActivityRouter.openPayMethod(orders, bundle);
        // getNextStartedActivity returns the Intent the router started; the pay page only runs
        // once it is built from that Intent below.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Checkout_PayMethodActivity.class.getName(), next.getComponent().getClassName());

        Checkout_PayMethodActivity page = Robolectric.buildActivity(Checkout_PayMethodActivity.class, next).setup().get();
        TextView amount = page.findViewById(R.id.online_price_msg);
        // The amount arrives with the server's answer after the page is created, so poll until the
        // TextView is no longer empty.
        idleUntil(() -> amount.getText().length() > 0);
        assertEquals("¥599.00", amount.getText().toString());

        // Paying answers unpaid: the page toasts 支付失败, the order stays unpaid on the server and
        // the page does not finish.
        page.findViewById(R.id.payment_price).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(server.state.orders.get(orderNo).paid);
        assertFalse(page.isFinishing());
    }

    /** The paid page (opened with the order number once Alipay reports success) shows the order and its delivery. */
    @Test
    public void thePaidPageShowsTheOrderAndItsDelivery() throws Exception {
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        // Opened with only the order number in the Intent; the order is not marked paid before
        // this page is checked.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), Checkout_PaySuccessActivity.class)
                .putExtra("intent_extra_order_number", orderNo);
        Checkout_PaySuccessActivity page = Robolectric.buildActivity(Checkout_PaySuccessActivity.class, paid).setup().get();
        TextView thanks = page.findViewById(R.id.tv_thank);
        // The thank-you text is filled in once the order data loads, so poll for it before reading
        // the other views.
        idleUntil(() -> thanks.getText().length() > 0);

        assertEquals("非常感谢\n您已经支付成功！", thanks.getText().toString());
        assertEquals("您的订单号:" + orderNo, ((TextView) page.findViewById(R.id.tv_order)).getText().toString());
        WebView delivery = page.findViewById(R.id.web_package_1);
        // The delivery details are rendered as HTML into the WebView. The shadow keeps the data
        // last passed to loadDataWithBaseURL, and that data must hold both the product name and
        // the delivery phrase.
        String html = shadowOf(delivery).getLastLoadDataWithBaseURL().data;
        assertNotNull(html);
        assertTrue(html, html.contains("真丝衬衫") && html.contains("前送达"));
    }
}
