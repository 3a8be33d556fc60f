package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
        Activity product = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openShoppingCartDefault(product);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShoppingCartActivity.class, next).setup().get();
    }

    private static void waitFor(View bottom) throws InterruptedException {
        for (int i = 0; i < 3000 && bottom.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theSignedInUsersBagIsListedWithItsTotal() throws Exception {
        String credential = server.state.newCredential(server.state.users.get("u1"));
        PreferenceUtils.setUserCredentials(credential);
        for (String size : new String[]{"p1-M", "p2-S"}) {
            URL add = new URL("http://" + server.hostAndPort() + "/cart/add/v3?credential=" + credential
                    + "&productId=" + size.substring(0, 2) + "&sizeId=" + size);
            try (InputStream in = add.openStream()) {
                in.readAllBytes();
            }
        }
        ShoppingCartActivity cart = openCart();
        View bottom = cart.findViewById(R.id.shopping_cart_bottom_layout);
        waitFor(bottom);

        assertEquals(View.VISIBLE, bottom.getVisibility());
        TextView settle = cart.findViewById(R.id.shopping_cart_settle_tv);
        TextView total = cart.findViewById(R.id.shopping_cart_total_tv);
        assertEquals("结算（2）", settle.getText().toString());
        assertEquals("¥1058.00", total.getText().toString()); // 599 + 459, both checked
    }

    @Test
    public void notSignedInTheCartShowsNoBag() throws Exception {
        PreferenceUtils.setUserCredentials("");
        ShoppingCartActivity cart = openCart();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, cart.findViewById(R.id.shopping_cart_bottom_layout).getVisibility());
    }
}
