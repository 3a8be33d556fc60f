/*
 * Tests the shopping cart page against a per-test ShopServer. The cart is filled through the
 * server's HTTP add endpoint, then the page's bottom bar is read. openCart goes through
 * ActivityRouter, so the route itself is also checked. firstLine scrolls the list to find a row
 * whose product layout is shown, since some rows don't show one. setUp leaves the user signed out,
 * and each test sets the credential it needs before opening the cart.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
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

    /** The cart opens by its route and shows the bag the server holds for the signed-in user. */
    private ShoppingCartActivity openCart() throws Exception {
        // A bare Activity is the caller of the route.
        Activity product = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openShoppingCartDefault(product);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The route has to lead to the cart page itself.
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShoppingCartActivity.class, next).setup().get();
    }

    /** Each bag opens with its valid lines checked; unchecking its first line leaves the second's price and 结算（1）. */
    @Test
    public void theSignedInUsersBagIsListedWithItsTotalOfTheCheckedLines() throws Exception {
        String credential = server.state.newCredential(server.state.users.get("u1"));
        PreferenceUtils.setUserCredentials(credential);
        // Each bag holds two size ids whose first two characters are the product id, then the
        // total with both lines checked, then the total with only the second line checked.
        String[][] bags = {{"p1-M", "p2-S", "¥1058.00", "¥459.00"}, {"p4-42", "p3-M", "¥1398.00", "¥399.00"}};
        for (String[] bag : bags) {
            // Emptied first, so the second pass doesn't add onto the first bag.
            server.state.cart(server.state.users.get("u1")).clear();
            for (String size : new String[]{bag[0], bag[1]}) {
                // Adds one line per size straight over HTTP with the user's credential; for
                // example, p4-42 gives productId=p4&sizeId=p4-42.
                URL add = new URL("http://" + server.hostAndPort() + "/cart/add/v3?credential=" + credential
                        + "&productId=" + size.substring(0, 2) + "&sizeId=" + size);
                // Reading the whole body means each add has been answered before the cart opens.
                try (InputStream in = add.openStream()) {
                    in.readAllBytes();
                }
            }
            ShoppingCartActivity cart = openCart();
            // the page first shows the bag it kept from its last load (CartDataInstance), the bottom bar included:
            // wait for the server's answer
            RequestQueueIdle.await();
            View bottom = cart.findViewById(R.id.shopping_cart_bottom_layout);

            assertEquals(View.VISIBLE, bottom.getVisibility());
            TextView settle = cart.findViewById(R.id.shopping_cart_settle_tv);
            TextView total = cart.findViewById(R.id.shopping_cart_total_tv);
            // Both valid lines start checked, so the count reads 2.
            assertEquals("结算（2）", settle.getText().toString());
            assertEquals(bag[2], total.getText().toString()); // both checked

            // Tapping the first line's checkbox area unchecks it; the total updates later, so the
            // next line polls for the new price.
            firstLine(cart.findViewById(R.id.shopping_cart_merchandise_list_view))
                    .findViewById(R.id.item_shopping_cart_checkbox_layout).performClick();
            MerchandiseActivityTest.waitFor(() -> bag[3].equals(total.getText().toString()));
            assertEquals(bag[3], total.getText().toString());
            assertEquals("结算（1）", settle.getText().toString());
            // A fresh lookup reads the row as it is shown after the update.
            assertFalse(((CheckBox) firstLine(cart.findViewById(R.id.shopping_cart_merchandise_list_view))
                    .findViewById(R.id.item_shopping_cart_cb)).isChecked());
        }
    }

    /** The list's first product line, scrolled to as a person would. */
    private static View firstLine(ListView list) {
        // Tries positions in order, and the first row with a shown product line wins; if none has
        // one, the AssertionError below fails the test.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            list.setSelection(p);
            // Lets the list lay out after the selection, before its children are read.
            shadowOf(Looper.getMainLooper()).idle();
            // near the list's end the row can't come to the top: it is the child at its distance from the first shown
            View row = list.getChildAt(p - list.getFirstVisiblePosition());
            // A missing child or a hidden product layout means this row is skipped.
            View line = row == null ? null : row.findViewById(R.id.item_shopping_cart_merchandise_layout);
            if (line != null && line.getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        throw new AssertionError("no product line shown");
    }

    @Test
    public void notSignedInTheCartShowsNoBag() throws Exception {
        // An empty credential means signed out.
        PreferenceUtils.setUserCredentials("");
        ShoppingCartActivity cart = openCart();
        // Runs the queued main-thread work so the page settles before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, cart.findViewById(R.id.shopping_cart_bottom_layout).getVisibility());
    }
}
