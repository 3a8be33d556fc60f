/*
 * Drives the cart's invalid-lines flow end to end against an in-process ShopServer. The test fills
 * u1's cart through the server's own add call, marks one size sold out, and opens the cart from a
 * plain activity. It then follows the started intent to the invalid list, confirms the delete-all
 * dialog and checks the server's cart. Every step that waits on a network answer polls with
 * MerchandiseActivityTest.waitFor. tearDown drains the request queue before stopping the server,
 * so no answer outlives the test.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 失效商品: the cart's lines that can no longer be bought, opened from the cart, and emptied. */
@RunWith(RobolectricTestRunner.class)
public class InvalidMerchandiseListActivityTest {
    /**
     * A fresh server for each test; the assertions read its state (users, products, carts)
     * directly instead of going through the screens.
     */
    private ShopServer server;
    private String credential;

    @Before
    public void setUp() throws Exception {
        // AppDelegate.app is set first because SecurityCenter.initialize is handed it and the
        // screens built later run against the same application.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // The credential is for user u1. It is passed explicitly to the direct server calls and
        // stored in preferences for the screens.
        credential = server.state.newCredential(server.state.users.get("u1"));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void theSoldOutLineIsListedAndDeletingAllEmptiesIt() throws Exception {
        OrderScreensSupport.call(server, credential, "/cart/add/v3", "productId=p2&sizeId=p2-S");
        OrderScreensSupport.call(server, credential, "/cart/add/v3", "productId=p1&sizeId=p1-M");
        // Stock is cut only after both adds succeeded, so the cart holds two lines and only p1-M
        // becomes invalid. It happens before the cart screen is built, so the screen's first fetch
        // already sees it.
        server.state.products.get("p1").size("p1-M").stock = 0; // sold out since it went into the bag
        // Stored only now: the direct calls above carry the credential themselves, and only the
        // screens below read it from preferences.
        PreferenceUtils.setUserCredentials(credential);

        // A bare Activity is enough to call the router; the intent the router starts is read from
        // the application shadow, not from this activity.
        Activity product = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openShoppingCartDefault(product);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View bottom = cart.findViewById(R.id.shopping_cart_bottom_layout);
        // The bottom bar turning visible is taken as the sign that the cart's answer has arrived.
        // The invalid-list row is clicked only after that.
        MerchandiseActivityTest.waitFor(() -> bottom.getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.shopping_cart_invalid_list_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InvalidMerchandiseListActivity.class.getName(), next.getComponent().getClassName());

        InvalidMerchandiseListActivity page = Robolectric.buildActivity(InvalidMerchandiseListActivity.class, next).setup().get();
        ListView list = page.findViewById(R.id.invalid_merchandise_list_view);
        // The poll only waits for a non-empty adapter; the exact count is checked on the next
        // line.
        MerchandiseActivityTest.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount()); // p1-M only; p2-S is still in stock

        ((HeaderView) page.findViewById(R.id.invalid_merchandise_list_header_view)).getRightLayout().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CustomDialog);
        confirm.findViewById(R.id.positiveButton).performClick();
        // The page finishes only after the delete was answered, so a finishing page marks that the
        // server's cart has already changed.
        MerchandiseActivityTest.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        // Checked on the server state rather than on the screen: one line is left, and it is the
        // in-stock p2.
        assertEquals(1, server.state.cart(server.state.users.get("u1")).size());
        assertEquals("p2", server.state.cart(server.state.users.get("u1")).get(0).productId);
    }
}
