/*
 * Opens MerchandiseActivity through ActivityRouter for a product served by a local ShopServer and
 * waits for its name to load. It then taps a button that opens the size dialog under a tag and
 * picks size M by searching the dialog's views for that text. From there the tests confirm into
 * the cart and check the server's cart lines, press plus up to the per-customer limit, or buy now
 * into CheckOut_NormalActivity and check a coupon from CouponSelectDialog against the amount
 * shown. setUp signs in u1; tearDown clears the credential, waits for pending requests and stops
 * the server.
 */
package com.lanvevio.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.lanvevio.android.activity.ProfileActivityTest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.CheckOut_NormalActivity;
import com.lanvevio.android.activity.CheckoutActivityTest;
import com.lanvevio.android.activity.MerchandiseActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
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

import java.util.List;
import java.util.function.BooleanSupplier;

/** The product page's size dialog (MerchandiseDetailDialog) and the checkout page's coupon dialog (CouponSelectDialog). */
@RunWith(RobolectricTestRunner.class)
public class ProductPageDialogsTest {
    private ShopServer server;
    private Application app;
    private ShopState.User user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
        user = server.state.users.get("u1");
        PreferenceUtils.setUserCredentials(server.state.newCredential(user));
    }

    @After
    public void tearDown() throws Exception {
        PreferenceUtils.setUserCredentials("");
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * A depth-first search that checks each view before its children and returns the first
     * TextView whose text equals the given string. It returns null if nothing matches, and also
     * for a null view, since that is neither a TextView nor a ViewGroup.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The product page (as the lists open it); a tap on one of its buttons, then size M in the dialog. */
    private View pickSizeM(String productId, int button) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The category id is fixed; only the product id varies between calls.
        bundle.putString("intent_extra_category_id", "1001");
        bundle.putString("intent_extra_product_id", productId);
        ActivityRouter.openMerchandise(list, bundle);
        MerchandiseActivity page = Robolectric.buildActivity(MerchandiseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.merchandise_name_tv);
        // The name fills in once the product has loaded, so the button below acts on a loaded
        // product.
        ProfileActivityTest.waitFor(() -> name.getText().length() > 0);

        page.findViewById(button).performClick();
        // Idling commits the dialog fragment so that findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("merchandise_select");
        assertNotNull(dialog);
        View content = dialog.getView();
        // The search is limited to the size layout, so an "M" elsewhere in the dialog cannot
        // match.
        TextView sizeM = find(content.findViewById(R.id.merchandise_detail_select_layout_size), "M");
        assertNotNull("size M among the dialog's sizes", sizeM);
        sizeM.performClick();
        // The dialog's content view is returned so callers can tap its confirm, count and plus
        // buttons.
        return content;
    }

    /** 加入购物袋: size M confirmed in the dialog is one piece of p1-M in the user's bag on the server. */
    @Test
    public void sizePickedInTheDialogGoesIntoTheBag() throws Exception {
        View dialog = pickSizeM("p1", R.id.merchandise_add_cart_btn);
        dialog.findViewById(R.id.merchandise_cart_confirm_btn).performClick();
        // The toast appears once the add request is answered, so the server's cart is read after
        // it.
        ProfileActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        List<ShopState.CartLine> bag = server.state.cart(user);
        assertEquals(1, bag.size());
        assertEquals("p1", bag.get(0).productId);
        // Size M of p1 is stored with size id p1-M.
        assertEquals("p1-M", bag.get(0).sizeId);
        assertEquals(1, bag.get(0).qty);
    }

    /** "+" stops at the per-customer limit the server sends with each size (3 of p1's and of p3's size M). */
    @Test
    public void plusStopsAtThePerCustomerLimit() throws Exception {
        // The same check runs for two products, each with its own newly opened page and dialog.
        for (String product : new String[]{"p1", "p3"}) {
            View dialog = pickSizeM(product, R.id.merchandise_add_cart_btn);
            View plus = dialog.findViewById(R.id.merchandise_detail_window_increase_btn);
            for (int i = 0; i < 3; i++) {
                plus.performClick();
            }

            // However the three clicks land, the count must not pass the limit of 3. The warning
            // text and the disabled plus show the limit was reached.
            assertEquals("3", ((TextView) dialog.findViewById(R.id.merchandise_detail_window_count_tv)).getText().toString());
            assertEquals("每人限购3件", ((TextView) dialog.findViewById(R.id.merchandise_detail_window_warning_tv)).getText().toString());
            assertFalse(plus.isEnabled());
        }
    }

    /** 立即购买 with size M opens the checkout; the coupon dialog's C100 (满500减50) takes 50 off the 599. */
    @Test
    public void couponCheckedInTheDialogLowersTheAmount() throws Exception {
        // A default address is stored on the server for u1 before the checkout opens.
        CheckoutActivityTest.addDefaultAddress(server, user);
        View dialog = pickSizeM("p1", R.id.merchandise_buy_now_btn);
        dialog.findViewById(R.id.merchandise_detail_buy).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so the lambda keeps
        // the one it saw in the array.
        ProfileActivityTest.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // If no activity started, the failure message is the latest toast.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next[0]);
        assertEquals(CheckOut_NormalActivity.class.getName(), next[0].getComponent().getClassName());
        // The checkout receives the size id, not the product id, under the product-id extra.
        assertEquals("p1-M", next[0].getStringExtra("intent_extra_product_id"));
        CheckOut_NormalActivity checkout = Robolectric.buildActivity(CheckOut_NormalActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 599.00 is one piece of p1 with no coupon.
        assertEquals("¥599.00", checkout.accountText.getText().toString());

        ((View) checkout.findViewById(R.id.co_coupon_label).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment coupons = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("CouponSelectDialog");
        assertNotNull(coupons);
        ListView list = coupons.getView().findViewById(R.id.lv_coupon_select);
        assertEquals(1, list.getAdapter().getCount());
        ((CheckBox) list.getAdapter().getView(0, null, list)).setChecked(true);
        coupons.getView().findViewById(R.id.tv_coupon_confirm).performClick();
        // The amount changes only after the confirm is handled, hence the wait. 599 meets the 500
        // minimum, so 599 − 50 gives 549.
        ProfileActivityTest.waitFor(() -> "¥549.00".equals(checkout.accountText.getText().toString()));

        assertEquals("¥549.00", checkout.accountText.getText().toString());
        // checkInfo holds the code of the coupon that was checked.
        assertEquals("C100", checkout.checkInfo.getCouponCode());
    }
}
