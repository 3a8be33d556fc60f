/*
 * Runs the checkout flows against a local shop server as user u1, who is given a default address
 * so buying leads to the checkout page. The flows are: buy-now with the server's amount and an
 * unpaid order, a refused coupon, a cross-border purchase from the event list with a real-name
 * entry, and a presale ordered for its deposit. Each flow starts a page from the previous page's
 * intent and polls with MerchandiseActivityTest.waitFor for server answers. Each checks both the
 * screens and the server's state (orders, stock, user record). The order number kept on the
 * checkout page is the key into the server's orders.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.tools.CustomDialog;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        ShopState.User u1 = server.state.users.get("u1");
        // Seeded before any page opens, so the checkout finds a default address on its first load.
        addDefaultAddress(server, u1);
        PreferenceUtils.setUserCredentials(server.state.newCredential(u1));
        // The activity hook lives on the process-wide ActivityMng; an earlier test may have set one (a mini-app link
        // sets the picture-in-picture hook, which starts the permission screen when a product page resumes).
        ActivityMng.getInstance().setTransform(null);
    }

    /** Gives the user a default address in Shanghai, so a checkout goes to its page rather than to the address page. */
    public static void addDefaultAddress(ShopServer server, ShopState.User user) {
        // Only these fields are set; the default flag is the string "1", not a boolean.
        ShopState.Address a = new ShopState.Address();
        a.addressId = "a1";
        a.name = "张三";
        a.mobile = "13800000000";
        a.regionCode = "310000";
        a.cityCode = "310100";
        a.districtCode = "310115";
        a.street = "世纪大道1号";
        a.isDefault = "1";
        // Added to the server's address list for this user.
        server.state.addresses(user).add(a);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** "Buy now" on the product page (after the size dialog): the server's checkout info opens the checkout page. */
    private CheckOut_NormalActivity buyNow(String sku) throws Exception {
        // Category 1001 and product p1 open the product page directly, without the router.
        Bundle product = new Bundle();
        product.putString("intent_extra_category_id", "1001");
        product.putString("intent_extra_product_id", "p1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MerchandiseActivity.class).putExtras(product);
        MerchandiseActivity page = Robolectric.buildActivity(MerchandiseActivity.class, open).setup().get();
        // buyNow takes the sku and a quantity of 1 directly, without going through the size
        // dialog.
        page.buyNow(sku, "1");
        // A one-element array lets the lambda store the intent it polls for, since a captured
        // local must be effectively final.
        Intent[] next = new Intent[1];
        MerchandiseActivityTest.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // If no page started, the latest toast text becomes the failure message and shows what the
        // page reported instead.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next[0]);
        assertEquals(CheckOut_NormalActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(CheckOut_NormalActivity.class, next[0]).setup().get();
    }

    @Test
    public void buyNowShowsTheServersAmountAndSubmitLeavesTheOrderUnpaid() throws Exception {
        CheckOut_NormalActivity checkout = buyNow("p1-M");

        // The amount is the server's, shown with ¥ and two decimals.
        assertEquals("¥599.00", checkout.accountText.getText().toString());
        // The address block starts with the default address's recipient name.
        assertTrue(((TextView) checkout.findViewById(R.id.name_msg)).getText().toString().startsWith("张三"));

        checkout.findViewById(R.id.submit).performClick();
        // The dialog shown after submit marks the end of the submit round trip.
        MerchandiseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);

        // one order of 599.00, the size's stock taken; Alipay's cashier answers unpaid, so the page asks to pay again or cancel
        ShopState.Order order = server.state.orders.get(checkout.orderNumber);
        assertNotNull(order);
        // Totals are in cents: 59900 is 599.00.
        assertEquals(59900, order.total);
        assertFalse(order.paid);
        // One piece of the p1-M size was taken from stock, leaving 4.
        assertEquals(4, server.state.products.get("p1").size("p1-M").stock);
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertTrue(unpaid instanceof CustomDialog && unpaid.isShowing());
        assertEquals("支付出现问题", ((TextView) unpaid.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aWrongCouponCodeIsRefusedAndTheAmountStays() throws Exception {
        CheckOut_NormalActivity checkout = buyNow("p1-M");
        // A code the server does not know.
        checkout.couponEditText.setText("NOPE");
        checkout.couponSubmitText.performClick();
        MerchandiseActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该优惠券不可用", ShadowToast.getTextOfLatestToast());
        // The refused code is not kept on the checkout info.
        assertEquals("", checkout.checkInfo.getCouponCode());
        assertEquals("¥599.00", checkout.accountText.getText().toString());
    }

    /**
     * 海外直邮 from the event list: the cross-border scarf opens as cross-border, 立即购买 in its one size opens the
     * cross-border checkout, whose real-name entry takes the buyer's name and ID; 提交订单 places the order, and its
     * detail (取消付款 when the cashier comes back unpaid) shows it as cross-border goods (免税 instead of a market price).
     */
    @Test
    public void aCrossBorderProductFromTheEventListIsBoughtWithTheBuyersRealName() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle event = new Bundle();
        event.putString("intent_extra_category_id", "1001");
        ActivityRouter.openEventProductList(home, event);
        // The list page is built from the router's intent.
        EventProductListActivity list = Robolectric.buildActivity(EventProductListActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // OrderScreensSupport.shown returns null until a view shows the scarf's name, so polling
        // on it waits for the list to load.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(list, "羊绒围巾") != null);
        View tapped = OrderScreensSupport.shown(list, "羊绒围巾");
        // The matched text view has no click listener itself; walking up its parents reaches the
        // cell that has one.
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        Intent product = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MerchandiseActivity.class.getName(), product.getComponent().getClassName());
        // The product intent flags the item as cross-border.
        assertTrue(product.getBooleanExtra("intent_extra_cross_border", false));

        MerchandiseActivity page = Robolectric.buildActivity(MerchandiseActivity.class, product).setup().get();
        // A non-empty name shows the product's details have loaded.
        MerchandiseActivityTest.waitFor(() -> ((TextView) page.findViewById(R.id.merchandise_name_tv)).getText().length() > 0);
        page.findViewById(R.id.merchandise_buy_now_btn).performClick();
        // Lets the selection dialog's fragment transaction run, so the dialog can be found by its
        // tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View sizes = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("merchandise_select")).getView();
        // The scarf's only size is found by its label inside the size layout.
        TextView oneSize = findText(sizes.findViewById(R.id.merchandise_detail_select_layout_size), "均码");
        assertNotNull("the scarf's one size among the dialog's sizes", oneSize);
        oneSize.performClick();
        sizes.findViewById(R.id.merchandise_detail_buy).performClick();
        Intent[] next = new Intent[1];
        MerchandiseActivityTest.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(ShadowToast.getTextOfLatestToast(), next[0]);
        // The cross-border product leads to the cross-border checkout rather than
        // CheckOut_NormalActivity.
        assertEquals(CheckOut_CrossBorderActivity.class.getName(), next[0].getComponent().getClassName());

        CheckOut_CrossBorderActivity checkout = Robolectric.buildActivity(CheckOut_CrossBorderActivity.class, next[0]).setup().get();
        // The failure message lists every text on the page; the item must show 免税 rather than a
        // market price.
        assertNotNull(OrderScreensSupport.texts(checkout), OrderScreensSupport.shown(checkout, "免税"));
        ((EditText) checkout.findViewById(R.id.et_realname)).setText("张三");
        ((EditText) checkout.findViewById(R.id.et_ids)).setText("310101199001011234");
        checkout.findViewById(R.id.editview_auth).performClick(); // 保存
        CheckBox alipayTerms = checkout.findViewById(R.id.online_alipay_remind);
        // performClick toggles the box, so it is clicked only when unchecked; a click on a checked
        // box would clear it.
        if (!alipayTerms.isChecked()) {
            alipayTerms.performClick();
        }
        ClickThrottle.isThrottled(0); // another key: the tap is not taken for a repeat of an earlier test's 提交订单
        checkout.findViewById(R.id.submit).performClick();
        // The unpaid answer brings the CustomDialog; by then both the order and the real-name save
        // have reached the server.
        MerchandiseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);

        ShopState.User u1 = server.state.users.get("u1");
        assertEquals("张三", u1.realName);
        assertEquals("310101199001011234", u1.cid);
        ShopState.Order order = server.state.orders.get(checkout.orderNumber);
        assertNotNull(ShadowToast.getTextOfLatestToast(), order);
        assertEquals("p6", order.lines.get(0).productId);
        // 69900 cents is 699.00 for the one scarf.
        assertEquals(69900, order.total);

        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // 取消付款
        // Cancelling payment starts the order's detail page.
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        MyOrderDetailsActivity orderPage = Robolectric.buildActivity(MyOrderDetailsActivity.class, detail).setup().get();
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(orderPage, "羊绒围巾") != null);
        // Once the order's lines are shown, the detail page also labels the item 免税.
        assertNotNull(OrderScreensSupport.texts(orderPage), OrderScreensSupport.shown(orderPage, "免税"));
    }

    /**
     * 预售 from the product page: the presale boots' size dialog asks for the deposit (定金) before and after size 42 is
     * chosen, 立即付定金 opens the checkout's deposit stage (应付定金 200.00 with the balance after it, and the presale
     * terms' row), 提交订单 places one order, and its payment page asks for the deposit.
     */
    @Test
    public void aPresaleProductIsOrderedForItsDeposit() throws Exception {
        // Counted first, so the check after submit proves exactly one new order whatever the
        // server held before.
        int ordersBefore = server.state.orders.size();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_category_id", "1002");
        bundle.putString("intent_extra_product_id", "p7");
        // Category 1002 and product p7 open the presale boots' page through the router.
        ActivityRouter.openMerchandise(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
        MerchandiseActivity page = Robolectric.buildActivity(MerchandiseActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        MerchandiseActivityTest.waitFor(() -> ((TextView) page.findViewById(R.id.merchandise_name_tv)).getText().length() > 0);
        page.findViewById(R.id.merchandise_buy_now_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("merchandise_select")).getView();
        TextView price = dialog.findViewById(R.id.merchandise_detail_window_price_tv);
        // The dialog shows the deposit with one decimal place, and the same text after a size is
        // chosen, so the deposit does not change with the size.
        assertEquals("定金: ¥200.0", price.getText().toString());
        // findText returns null when no size 42 is shown, and this call would then throw.
        findText(dialog.findViewById(R.id.merchandise_detail_select_layout_size), "42").performClick();
        assertEquals("定金: ¥200.0", price.getText().toString());
        Button pay = dialog.findViewById(R.id.merchandise_detail_buy);
        // For a presale, the buy button's label becomes the deposit action.
        assertEquals("立即付定金", pay.getText().toString());
        pay.performClick();
        Intent[] next = new Intent[1];
        MerchandiseActivityTest.waitFor(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(ShadowToast.getTextOfLatestToast(), next[0]);
        assertEquals(CheckOut_NormalActivity.class.getName(), next[0].getComponent().getClassName());

        CheckOut_NormalActivity checkout = Robolectric.buildActivity(CheckOut_NormalActivity.class, next[0]).setup().get();
        // The checkout amount is the deposit alone, now with two decimals.
        assertEquals("¥200.00", checkout.accountText.getText().toString());
        // Each label must be on the page, and the failure message lists all shown texts. The
        // deposit of 200.00 and the balance of 1099.00 make up the full price.
        for (String shown : new String[] {"阶段1：定金", "应付定金", "¥1099.00", "预售须知"}) {
            assertNotNull(shown + " in " + OrderScreensSupport.texts(checkout), OrderScreensSupport.shown(checkout, shown));
        }

        ClickThrottle.isThrottled(0); // another key: the tap is not taken for a repeat of an earlier test's 提交订单
        checkout.findViewById(R.id.submit).performClick();
        MerchandiseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals(ordersBefore + 1, server.state.orders.size());
        ShopState.Order order = server.state.orders.get(checkout.orderNumber);
        assertNotNull(ShadowToast.getTextOfLatestToast(), order);
        assertEquals("p7", order.lines.get(0).productId);
        // The order total is the full price in cents: 200.00 + 1099.00 = 1299.00, stored as
        // 129900.
        assertEquals(129900, order.total);
        assertFalse(order.paid);

        Bundle pays = new Bundle();
        pays.putString("intent_extra_order_number", order.orderNo);
        ActivityRouter.openPayMethod(checkout, pays);
        Checkout_PayMethodActivity payPage = Robolectric.buildActivity(Checkout_PayMethodActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView amount = payPage.findViewById(R.id.online_price_msg);
        MerchandiseActivityTest.waitFor(() -> amount.getText().length() > 0);
        // The payment page asks only for the 200.00 deposit, not the 1299.00 total.
        assertEquals("¥200.00", amount.getText().toString());
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals the given
     * string. contentEquals compares the CharSequence itself, so styled text matches too. Returns
     * null when nothing matches, including for an empty group.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
