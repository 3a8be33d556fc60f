/*
 * Opens the 海外直邮 screen through its route against a local shop server. It waits until all seven
 * catalogue products are on the fragment's list and checks the single category tab row. It then
 * taps the first product and checks the Intent for the product's page. setUp sets the application
 * and security setup before the server starts. tearDown waits for outstanding requests before
 * stopping it, so late replies do not reach the next test.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ProductCategoryBean;
import com.lanvevio.android.fragment.AbroadShippingFragment;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 海外直邮 opened by its route: the categories and products from the server; a product opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AbroadShippingActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // AppDelegate.app is set by hand before SecurityCenter.initialize, which is given the same
        // Application.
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

    /**
     * Returns the provider's keys with the TYPE_PRODUCT: prefix, in list order. Other rows, such
     * as the head image and category tabs, are left out.
     */
    private static List<String> productKeys(AbroadShippingFragment f) {
        List<String> keys = new ArrayList<>();
        for (String key : f.cmsProvider.getKeyList()) {
            if (key.startsWith("TYPE_PRODUCT:")) {
                keys.add(key);
            }
        }
        return keys;
    }

    @Test
    public void listsTheCategoriesAndProductsAndOpensOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route only fires an Intent; the next started activity is read back and checked
        // before it is built.
        ActivityRouter.openAbroadShipping(from, new Bundle());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AbroadShippingActivity.class.getName(), next.getComponent().getClassName());

        AbroadShippingActivity page = Robolectric.buildActivity(AbroadShippingActivity.class, next).setup().get();
        AbroadShippingFragment f = (AbroadShippingFragment) page.getSupportFragmentManager().findFragmentById(R.id.abroad_shipping_fragment);
        assertNotNull(f);
        // Polls up to 3000 times 10 ms, about 30 seconds, running the main looper until at least
        // seven product keys appear.
        for (int i = 0; i < 3000 && productKeys(f).size() < 7; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After the loop, 200 ms plus one more looper pass let any later reply arrive, so extra
        // products would show up in the exact comparison below.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // the first page: all seven products of the catalogue
        assertEquals("[TYPE_PRODUCT:p1, TYPE_PRODUCT:p2, TYPE_PRODUCT:p3, TYPE_PRODUCT:p4, TYPE_PRODUCT:p5, TYPE_PRODUCT:p6, TYPE_PRODUCT:p7]", productKeys(f).toString());
        // one category tab row (view type 16) above them, from the page's CMS floor
        int tabRows = 0;
        // Items are walked by index over the key list, and each ProductCategoryBean counts as one
        // tab row holding two categories.
        for (int i = 0; i < f.cmsProvider.getKeyList().size(); i++) {
            if (f.cmsProvider.getItem(i) instanceof ProductCategoryBean) {
                tabRows++;
                assertEquals(2, ((ProductCategoryBean) f.cmsProvider.getItem(i)).getCategory().size());
            }
        }
        assertEquals(1, tabRows);

        // tapping the first product row opens that product's page
        int row = f.cmsProvider.getKeyList().indexOf("TYPE_PRODUCT:p1") + 1; // after the head image
        RecyclerView list = f.mRecyclerView;
        shadowOf(Looper.getMainLooper()).idle(); // the window's own layout passes (the products' pictures loading) first
        // Two zero specs are UNSPECIFIED, so the list measures freely. The layout then gives it a
        // height of 20000, tall enough for every row to get a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and the
        // tall layout above prevents that.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(product);
        assertEquals("p1", product.getStringExtra("intent_extra_product_id"));
        // The category id is sent as a string extra, "1001", along with the product id p1.
        assertEquals("1001", product.getStringExtra("intent_extra_category_id"));
    }
}
