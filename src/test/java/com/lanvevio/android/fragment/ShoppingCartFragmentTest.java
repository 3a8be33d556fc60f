/*
 * Robolectric tests of the cart tab, run against a local ShopServer started for each test.
 * openBagTab signs in as u1 by storing a server-issued credential, fills the bag with direct HTTP
 * calls to the server's cart-add endpoint, then opens home through ActivityRouter and taps the 购物袋
 * tab. Each test then idles the main looper until the server's answers show on screen and checks
 * totals, the coupon row or the checkout dialog. tearDown clears the credential and waits for
 * outstanding requests before stopping the server, so no answer reaches the next test.
 */
package com.lanvevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.CheckOut_CrossBorderActivity;
import com.lanvevio.android.activity.CheckOut_NormalActivity;
import com.lanvevio.android.activity.CheckoutActivityTest;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.MerchandiseActivityTest;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The main screen's 购物袋 tab: the cart fragment that TradeService gives, filled with the signed-in user's bag. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {
    /**
     * A fresh server per test; its state holds the users and issues the credentials used below.
     */
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new application, so the static field the app code reads is
        // set again every time.
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // Signs the app out, so the next test does not start as u1.
        PreferenceUtils.setUserCredentials("");
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Signed in as u1 with the sizes in the bag, opens home and taps its 购物袋 tab. */
    private HomeActivity openBagTab(String... sizes) throws Exception {
        // The credential goes into the app's preferences, so the app's own requests run as u1 with
        // the same bag the HTTP calls below fill.
        String credential = server.state.newCredential(server.state.users.get("u1"));
        PreferenceUtils.setUserCredentials(credential);
        for (String size : sizes) {
            // The product id is the size id's first two characters, for example "p4-42" gives
            // "p4", so every size passed in must begin with a two-character product id; the size
            // id is URL-encoded because some, such as "p6-均码", are not ASCII.
            URL add = new URL("http://" + server.hostAndPort() + "/cart/add/v3?credential=" + credential
                    + "&productId=" + size.substring(0, 2) + "&sizeId=" + URLEncoder.encode(size, StandardCharsets.UTF_8));
            try (InputStream in = add.openStream()) {
                // Reading the whole body makes the add finish before the bag is opened; the answer
                // itself is not checked.
                in.readAllBytes();
            }
        }
        // ActivityRouter needs a running activity to start home from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        // The intent the router started is replayed into a built HomeActivity, so home runs with
        // the router's extras; setup() takes it to resumed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the work home posted while starting, before its tab bar is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.rl_bag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fails early if the tap did not put the cart fragment into the content frame.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ShoppingCartFragment);
        return home;
    }

    @Test
    public void bagTabListsTheUsersBagWithItsTotal() throws Exception {
        // Two lines give "结算（2）", and 459 + 999 = 1458 gives the total "¥1458.00".
        HomeActivity home = openBagTab("p2-S", "p4-42"); // 459 + 999
        View tab = home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        View bottom = tab.findViewById(R.id.shopping_cart_bottom_layout);
        TextView settle = tab.findViewById(R.id.shopping_cart_settle_tv);
        // the tab may be a fragment an earlier start made: wait for this bag's answer, not any shown one
        for (int i = 0; i < 1500 && !"结算（2）".equals(settle.getText().toString()); i++) {
            // 1500 rounds of 10 ms give the server about 15 s; if the count never arrives, the
            // assertions below fail and show the text that is there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("结算（2）", settle.getText().toString());
        assertEquals("¥1458.00", ((TextView) tab.findViewById(R.id.shopping_cart_total_tv)).getText().toString());
    }

    /** u1's usable coupon (满500减50; its expired one is left out) shows in the bag's benefit row; a tap leads to the home tab. */
    @Test
    public void bagTabShowsTheUsersCouponAndItsTapLeadsHome() throws Exception {
        // One line, p2-S at 459, is enough for u1's coupon to be shown in the bag.
        HomeActivity home = openBagTab("p2-S");
        Fragment bag = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        View tab = bag.getView();
        // The null check covers the benefit text not yet being in the tab's layout when polling
        // starts.
        MerchandiseActivityTest.waitFor(() -> tab.findViewById(R.id.shopping_cart_marquee_benefit_tv) != null
                && "满500减50".equals(((TextView) tab.findViewById(R.id.shopping_cart_marquee_benefit_tv)).getText().toString()));
        TextView benefit = tab.findViewById(R.id.shopping_cart_marquee_benefit_tv);

        assertEquals("满500减50", benefit.getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.shopping_cart_marquee_benefit_layout).getVisibility());
        // "1/1" is the shown coupon's index over the count of usable coupons, so the expired one
        // is not counted.
        assertEquals("1/1", ((TextView) tab.findViewById(R.id.shopping_cart_marquee_benefit_index_tv)).getText().toString());
        benefit.performClick();
        // the tabs' fragments stay added: the bag is hidden and the home page shown
        MerchandiseActivityTest.waitFor(bag::isHidden);
        assertTrue(bag.isHidden());
        // The home page must be both present among the manager's fragments and visible, not only
        // added.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomePageNew && f.isVisible()));
    }

    /**
     * A bag of domestic (p2) and cross-border (p6) goods: 结算 asks which of the two to check out, one at a time, and
     * opens that kind's checkout page for its lines only.
     */
    @Test
    public void mixedBagChecksOutTheKindChosenInTheDialog() throws Exception {
        // Gives u1 a default address on the server before any checkout request is made.
        CheckoutActivityTest.addDefaultAddress(server, server.state.users.get("u1"));
        HomeActivity home = openBagTab("p2-S", "p6-均码");
        TextView settle = home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView()
                .findViewById(R.id.shopping_cart_settle_tv);
        // Both lines must be in before 结算 is tapped, or the dialog would not offer both kinds.
        MerchandiseActivityTest.waitFor(() -> "结算（2）".equals(settle.getText().toString()));

        // The same 结算 view is tapped twice, once for each kind; settleWith reopens the dialog each
        // time.
        Intent normal = settleWith(settle, R.id.dialog_shopping_cart_domestic_rb);
        assertEquals(CheckOut_NormalActivity.class.getName(), normal.getComponent().getClassName());
        // The product-id extra holds the size id, "p2-S", not the product id.
        assertEquals("p2-S", normal.getStringExtra("intent_extra_product_id"));
        // Only the domestic line is handed to the domestic checkout page.
        assertEquals("p2", onlyLine(normal));

        Intent crossBorder = settleWith(settle, R.id.dialog_shopping_cart_abroad_rb);
        assertEquals(CheckOut_CrossBorderActivity.class.getName(), crossBorder.getComponent().getClassName());
        assertEquals("p6-均码", crossBorder.getStringExtra("intent_extra_product_id"));
        assertEquals("p6", onlyLine(crossBorder));
    }

    /** Taps the bag's 结算, in its dialog the other choice and then this one, and 结算: the checkout page started. */
    private Intent settleWith(TextView settle, int choice) throws Exception {
        // Without this, the second 结算 tap in the same test would fall inside the throttle and be
        // ignored.
        ClickThrottle.isThrottled(0); // another key: this 结算 is not taken for a repeat
        settle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog that the tap opened is the latest one Robolectric has recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RadioButton abroad = dialog.findViewById(R.id.dialog_shopping_cart_abroad_rb);
        RadioButton domestic = dialog.findViewById(R.id.dialog_shopping_cart_domestic_rb);
        assertEquals("海外直邮", abroad.getText().toString());
        assertEquals("国内商品", domestic.getText().toString());
        // A height above zero shows the radio buttons were laid out and visible, not only present
        // in the dialog's views.
        assertTrue(abroad.isShown() && abroad.getHeight() > 0 && domestic.isShown() && domestic.getHeight() > 0);
        RadioButton chosen = dialog.findViewById(choice);
        RadioButton other = chosen == abroad ? domestic : abroad;
        // Clicking the other button first means the chosen one ends checked because of its own
        // click, not because it was checked by default.
        other.performClick();
        chosen.performClick();
        assertTrue(chosen.isChecked());
        assertFalse(other.isChecked());

        dialog.findViewById(R.id.dialog_shopping_cart_checkout_btn).performClick();
        // A one-element array lets the lambda below hand the started intent back out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so starts of other pages are
        // skipped until a CheckOut_ page appears.
        MerchandiseActivityTest.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().contains("CheckOut_"));
        // The dialog must have closed once checkout started.
        assertFalse(dialog.isShowing());
        return next[0];
    }

    /** The product of the one line the checkout answer handed to the page. */
    private static String onlyLine(Intent checkout) {
        // The checkout answer reaches the page as a serialized CheckInfoRoot; one list with one
        // item shows that the other kind's line was left out.
        CheckInfoRoot root = (CheckInfoRoot) checkout.getSerializableExtra("intent_extra_serializable_object");
        assertEquals(1, root.getLists().size());
        assertEquals(1, root.getLists().get(0).getItems().size());
        return root.getLists().get(0).getItems().get(0).getProductId();
    }
}
