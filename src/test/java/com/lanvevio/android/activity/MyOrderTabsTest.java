/*
 * Tests MyOrderActivity's tabs, where each tab's fragment lists the signed-in user's orders in one
 * state, against a ShopServer started for each test with a credential from logging in the demo
 * user. setUp also empties each tab fragment's static sCache by reflection, so no list from an
 * earlier test shows first. The helpers open the page on the all-orders tab through
 * ActivityRouter.openMyOrder, switch tabs by clicking the tab strip, find a tab's fragment by
 * class, lay a tab out to search it for an order-number header, and locate the 立即支付 button under a
 * given order. The tests cover the shipped and received orders' buttons, a presale order's deposit
 * and balance, the paid and unpaid split, and a change of account.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.fragment.MyOrderAllOrderFragment;
import com.lanvevio.android.fragment.MyOrderDeliveredFragment;
import com.lanvevio.android.fragment.MyOrderEvaluatingFragment;
import com.lanvevio.android.fragment.MyOrderPaymentFragment;
import com.lanvevio.android.fragment.MyOrderSendingFragment;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** The order list's tabs (待付款, 待发货, ...): each tab's fragment lists the orders in its state. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTabsTest {
    private ShopServer server;
    private String credential;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.login("demo@shop.test", "secret1"));
        // the tabs keep their last list in a static cache: start without one
        for (String tab : new String[]{"AllOrder", "Payment", "Sending", "Delivered", "Evaluating"}) {
            // The class name is built from the tab name, e.g. "AllOrder" gives
            // com.lanvevio.android.fragment.MyOrderAllOrderFragment; a renamed class or field
            // makes setUp throw.
            Field cache = Class.forName("com.lanvevio.android.fragment.MyOrder" + tab + "Fragment").getDeclaredField("sCache");
            // The field is private and static, so it is made accessible and read with get(null);
            // clear() empties the same list the fragments read.
            cache.setAccessible(true);
            ((List<?>) cache.get(null)).clear();
        }
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Measures and lays out the tab at 1080 by 1920 before searching, so its ListView has made
     * rows for the orders; an order below the first screen is not found.
     */
    private static boolean lists(Fragment tab, String orderNo) {
        View root = tab.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, orderNo);
    }

    private static boolean find(View view, String text) {
        // Matches only the order-number header view by id, and contentEquals compares the whole
        // text, so a prefix or the same number in another view does not count.
        if (view instanceof TextView && view.getId() == R.id.tv_order_header_order_number && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first search over all descendants; the first match ends it.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The 立即支付 of this order in the tab's list: in the package footer that follows the order's header. */
    private static View payNow(Fragment tab, String orderNo) {
        // Called for the layout it does; its result is ignored here.
        lists(tab, orderNo);
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
        // ours turns true at the first row holding the order's header and stays true, so the first
        // 立即支付 at or after that row is returned, e.g. a header in row 2 and footers in rows 4 and
        // 6 give row 4's button.
        boolean ours = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            ours |= find(list.getChildAt(i), orderNo);
            View payNow = list.getChildAt(i).findViewById(R.id.tv_package_footer_pay_now);
            if (ours && payNow != null) {
                return payNow;
            }
        }
        // Reached when no row with the button follows the header among the rows laid out.
        throw new AssertionError("no package footer under " + orderNo);
    }

    /** 我的订单, on its 待付款 tab once that lists this order. */
    private MyOrderPaymentFragment paymentTabWith(String orderNo) throws Exception {
        PreferenceUtils.setUserCredentials(credential);
        MyOrderActivity orders = openAllOrders();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.psts)).getChildAt(0);
        // The tab strip's first child holds one view per tab, picked by the OrderTabType's tab
        // index.
        tabs.getChildAt(MyOrderBaseModel.OrderTabType.TYPE_PAYMENT.getTabIndex()).performClick(); // 待付款
        MyOrderPaymentFragment payment = tab(orders, MyOrderPaymentFragment.class);
        // Each try lays the tab out again, so the order is found as soon as the tab's request has
        // been answered.
        MerchandiseActivityTest.waitFor(() -> lists(payment, orderNo));
        return payment;
    }

    private static <T extends Fragment> T tab(MyOrderActivity orders, Class<T> type) {
        // Scans only the fragments the manager holds at this moment, so a tab must have been
        // created, e.g. by clicking it, before this is called.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private MyOrderActivity openAllOrders() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_ALL);
        ActivityRouter.openMyOrder(mine, bundle);
        // Built from the Intent the router started, so the TYPE_ALL extra reaches the page as the
        // router set it.
        return Robolectric.buildActivity(MyOrderActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The demo user's seeded order in this state (ShopState.Order.status). */
    private String seeded(String status) {
        // Returns the first order with this status string owned by "u1"; if several match, the
        // map's iteration order decides which.
        for (ShopState.Order o : server.state.orders.values()) {
            if (o.status.equals(status) && o.userId.equals("u1")) {
                return o.orderNo;
            }
        }
        throw new AssertionError("no order in state " + status);
    }

    @Test
    public void theShippedAndTheReceivedOrderOfferTheirButtons() throws Exception {
        String shipped = seeded("3");
        String received = seeded("5");
        PreferenceUtils.setUserCredentials(credential);
        MyOrderActivity orders = openAllOrders();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.psts)).getChildAt(0);
        View deliveredTab = tabs.getChildAt(MyOrderBaseModel.OrderTabType.TYPE_DELIVERED.getTabIndex());
        // Checks that the tab at TYPE_DELIVERED's index is titled 待收货 before clicking it.
        assertEquals("待收货", ((TextView) deliveredTab.findViewById(R.id.tab_title)).getText().toString());

        deliveredTab.performClick();
        MyOrderDeliveredFragment delivered = tab(orders, MyOrderDeliveredFragment.class);
        MerchandiseActivityTest.waitFor(() -> lists(delivered, shipped));
        // The order found for the first status is listed here and the other is not; under 待评价
        // below it is the other way round.
        assertFalse(lists(delivered, received));
        assertTrue(delivered.getView().findViewById(R.id.tv_package_footer_find_logistics).isShown());
        // paid on delivery: nothing to return yet
        assertFalse(delivered.getView().findViewById(R.id.tv_package_footer_return_goods).isShown());

        tabs.getChildAt(MyOrderBaseModel.OrderTabType.TYPE_EVALUATING.getTabIndex()).performClick(); // 待评价
        MyOrderEvaluatingFragment evaluating = tab(orders, MyOrderEvaluatingFragment.class);
        MerchandiseActivityTest.waitFor(() -> lists(evaluating, received));
        assertFalse(lists(evaluating, shipped));
        ClickThrottle.isThrottled(0);
        evaluating.getView().findViewById(R.id.tv_package_footer_return_goods).performClick(); // 申请退货
        // The return button opens ReturningGoodsPolicyActivity with the order in
        // "intent_extra_order_id", while the evaluate button below opens CommentSubmitActivity
        // with it in "intent_extra_order_number".
        Intent policy = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturningGoodsPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(received, policy.getStringExtra("intent_extra_order_id"));
        ClickThrottle.isThrottled(0);
        evaluating.getView().findViewById(R.id.tv_package_footer_evaluate).performClick(); // 评价
        Intent comment = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentSubmitActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(received, comment.getStringExtra("intent_extra_order_number"));
    }

    @Test
    public void aPresaleOrderAwaitsItsDepositThenItsBalanceUnderPaymentAndShipsOncePaid() throws Exception {
        String presale = OrderScreensSupport.placeOrder(server, credential, "p7", "p7-42"); // 定金 200.00 of 1299.00
        MyOrderPaymentFragment payment = paymentTabWith(presale);
        MyOrderActivity orders = (MyOrderActivity) payment.getActivity();
        // The activity's visible texts are the failure message, so a missing 待付定金 shows what the
        // tab displayed.
        assertTrue(OrderScreensSupport.texts(orders), OrderScreensSupport.shown(payment.getView(), "待付定金") != null);
        assertTrue(OrderScreensSupport.shown(payment.getView(), "定金：¥200.00") != null);
        assertTrue(payNow(payment, presale).isShown());

        server.state.orders.get(presale).paid = true; // the deposit, paid as a payment would
        orders.refreshAllFragments(); // as the pay-success page's event_pay_state_change has it
        // After the refresh the same order shows 待付尾款 with a balance of 1299.00 − 200.00 =
        // 1099.00, and its pay button is still shown.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(payment.getView(), "待付尾款") != null);
        assertTrue(OrderScreensSupport.shown(payment.getView(), "尾款：¥1099.00") != null);
        assertTrue(payNow(payment, presale).isShown());

        // With the balance also paid, the order has to leave 待付款 and appear under 待发货.
        server.state.orders.get(presale).balancePaid = true;
        orders.refreshAllFragments();
        MerchandiseActivityTest.waitFor(() -> !lists(payment, presale));
        assertFalse(lists(payment, presale));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.psts)).getChildAt(0);
        tabs.getChildAt(MyOrderBaseModel.OrderTabType.TYPE_SENDING.getTabIndex()).performClick(); // 待发货
        MyOrderSendingFragment sending = tab(orders, MyOrderSendingFragment.class);
        MerchandiseActivityTest.waitFor(() -> lists(sending, presale));
        assertTrue(lists(sending, presale));
    }

    /**
     * 待付尾款 from the list: with the deposit paid, 立即支付 opens the balance checkout of the same order (尾款 1099.00);
     * 提交订单 there places no new order and takes no stock, and the order's payment page asks for the balance.
     */
    @Test
    public void aPresaleOrdersBalanceIsCheckedOutFromTheListForTheSameOrder() throws Exception {
        // Placed for product p7 in size p7-42, with the deposit marked paid before the list opens,
        // so the tab shows 待付尾款 from its first load.
        String presale = OrderScreensSupport.placeOrder(server, credential, "p7", "p7-42");
        server.state.orders.get(presale).paid = true; // the deposit, paid as a payment would
        // The order count and the p7-42 stock are taken before checkout and compared after the
        // submit, to show that no new order was made and no stock was taken.
        int ordersBefore = server.state.orders.size();
        int stockBefore = server.state.products.get("p7").size("p7-42").stock;
        MyOrderPaymentFragment payment = paymentTabWith(presale);
        assertTrue(OrderScreensSupport.texts(payment.getActivity()), OrderScreensSupport.shown(payment.getView(), "待付尾款") != null);

        ClickThrottle.isThrottled(0);
        payNow(payment, presale).performClick(); // 立即支付
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The balance goes through CheckOut_NormalActivity, built here from the started Intent.
        assertEquals(CheckOut_NormalActivity.class.getName(), next.getComponent().getClassName());
        CheckOut_NormalActivity checkout = Robolectric.buildActivity(CheckOut_NormalActivity.class, next).setup().get();
        // Waits for either the balance label or a toast, so an error toast ends the wait and then
        // becomes the message of the assertion below.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(checkout, "应付尾款") != null || ShadowToast.getTextOfLatestToast() != null);
        // The latest toast is the failure message, shown only if the amount is not ¥1099.00.
        assertEquals(ShadowToast.getTextOfLatestToast(), "¥1099.00", checkout.accountText.getText().toString());
        // All four texts must be on the page; a failure lists the checkout's visible texts.
        for (String shown : new String[] {"阶段1：定金（已支付）", "阶段2：尾款", "应付尾款", "¥1099.00"}) {
            assertNotNull(shown + " in " + OrderScreensSupport.texts(checkout), OrderScreensSupport.shown(checkout, shown));
        }

        ClickThrottle.isThrottled(0);
        checkout.findViewById(R.id.submit).performClick(); // 提交订单
        MerchandiseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // the balance's trade went to Alipay, whose stand-in answers unpaid
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("支付出现问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // The checkout keeps the presale order's number rather than one from a new order.
        assertEquals(presale, checkout.orderNumber);
        assertEquals(ordersBefore, server.state.orders.size());
        assertEquals(stockBefore, server.state.products.get("p7").size("p7-42").stock);
        // The balance stays unpaid because the payment did not go through.
        assertFalse(server.state.orders.get(presale).balancePaid);

        // The pay-method page, opened separately for the same order number, has to show the
        // balance ¥1099.00 as well.
        Bundle pays = new Bundle();
        pays.putString("intent_extra_order_number", presale);
        ActivityRouter.openPayMethod(checkout, pays);
        Checkout_PayMethodActivity payPage = Robolectric.buildActivity(Checkout_PayMethodActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView amount = payPage.findViewById(R.id.online_price_msg);
        // Waits until the price text fills or a toast appears; the toast becomes the failure
        // message.
        MerchandiseActivityTest.waitFor(() -> amount.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ShadowToast.getTextOfLatestToast(), "¥1099.00", amount.getText().toString());
    }

    @Test
    public void theUnpaidAndThePaidOrderAreUnderTheirTabs() throws Exception {
        // Two orders from placeOrder; only the second is marked paid on the server.
        String unpaid = OrderScreensSupport.placeOrder(server, credential);
        String paid = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(paid).paid = true;
        PreferenceUtils.setUserCredentials(credential);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_ALL);
        ActivityRouter.openMyOrder(mine, bundle);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.psts)).getChildAt(0);
        ViewPager pager = orders.findViewById(R.id.fragment_viewpager);

        tabs.getChildAt(MyOrderBaseModel.OrderTabType.TYPE_PAYMENT.getTabIndex()).performClick(); // 待付款
        MyOrderPaymentFragment payment = tab(orders, MyOrderPaymentFragment.class);
        MerchandiseActivityTest.waitFor(() -> lists(payment, unpaid));
        // The 待付款 click moved the pager to page 1; the 待发货 click below moves it to page 2.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(lists(payment, unpaid));
        assertFalse(lists(payment, paid));

        tabs.getChildAt(MyOrderBaseModel.OrderTabType.TYPE_SENDING.getTabIndex()).performClick(); // 待发货
        MyOrderSendingFragment sending = tab(orders, MyOrderSendingFragment.class);
        MerchandiseActivityTest.waitFor(() -> lists(sending, paid));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(lists(sending, paid));
        assertFalse(lists(sending, unpaid));
    }

    /** Signed out and another account signed in: its order list starts with none of the first account's orders. */
    @Test
    public void anotherAccountsOrderListStartsWithoutTheFirstAccountsOrders() throws Exception {
        String shipped = seeded("3");
        // The stored user id and credential together make u1 the signed-in user of this first
        // page.
        PreferenceUtils.putString("user_id", "u1", true); // as the sign-in saves them
        PreferenceUtils.setUserCredentials(credential);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_my_order_tab_type", MyOrderBaseModel.OrderTabType.TYPE_ALL);
        ActivityRouter.openMyOrder(mine, bundle);
        ActivityController<MyOrderActivity> first = Robolectric.buildActivity(MyOrderActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MyOrderAllOrderFragment all = tab(first.get(), MyOrderAllOrderFragment.class);
        MerchandiseActivityTest.waitFor(() -> lists(all, shipped));
        // The first page is paused, stopped and destroyed before the sign-out, as leaving it
        // would.
        first.pause().stop().destroy();

        PreferenceUtils.removeUserCredentials(); // signed out, as the logout does
        PreferenceUtils.removeUserId();
        // A second user made from a mobile number; its id and a fresh credential are stored as a
        // sign-in would store them.
        ShopState.User other = server.state.newUserByMobile("13900000001");
        PreferenceUtils.putString("user_id", other.userId, true);
        PreferenceUtils.setUserCredentials(server.state.newCredential(other));
        server.stop(); // no answer comes: the list keeps what it starts with
        // Opened with no server answering, so anything listed comes from what the page starts
        // with, such as the tabs' static cache.
        MyOrderActivity second = openAllOrders();
        // Lets the failed request finish before the tab is searched.
        RequestQueueIdle.await();
        // u1's shipped order must not appear in the new account's all-orders list; a cached list
        // kept across accounts would show it.
        assertFalse(lists(tab(second, MyOrderAllOrderFragment.class), shipped));
    }
}
