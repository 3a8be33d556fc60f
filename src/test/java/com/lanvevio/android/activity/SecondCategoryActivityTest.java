/*
 * Opens the second-category page for 服装 through ActivityRouter with a hand-built bundle and checks
 * its list against a local ShopServer that is started and stopped around each test. One helper
 * builds the page and waits for its first products. The tests then check the single-third-category
 * search mode, the price sort button, and a minimum price returned from the filter screen through
 * receiveResult.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SecondCategoryActivityTest {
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

    /**
     * The bundle a second-level category's page is opened with: the sort page's tapped third category (a search,
     * SortPageBaseCategoryFragment's bundle), or the whole second category (the home category floor's, no search).
     */
    private SecondCategoryActivity open(String categoryName, boolean search) throws Exception {
        // ActivityRouter needs an Activity to start from, and an empty one is enough here.
        Activity sortPage = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_silo_id", "2013000100000000001");
        bundle.putString("intent_extra_category_id", "服装");
        bundle.putString("intent_extra_category_name", categoryName);
        // The search flag is put only when asked for; without it the page lists the whole second
        // category.
        if (search) {
            bundle.putBoolean("intent_extra_second_category_search", true);
        }
        ActivityRouter.openSecondCategory(sortPage, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecondCategoryActivity.class.getName(), next.getComponent().getClassName());
        SecondCategoryActivity page = Robolectric.buildActivity(SecondCategoryActivity.class, next).setup().get();
        // Returns once products is non-empty, so every caller sees at least the first answer.
        MerchandiseActivityTest.waitFor(() -> !page.products.isEmpty());
        return page;
    }

    /** A third category tapped on the sort page lists that category's goods only, under its name. */
    @Test
    public void theTappedThirdCategoryListsOnlyItsGoods() throws Exception {
        SecondCategoryActivity shirts = open("衬衫", true);
        assertEquals(1, shirts.products.size());
        assertEquals("真丝衬衫", shirts.products.get(0).getProductName());
        // The header's middle text shows the tapped third category's name, not the second
        // category's.
        assertEquals("衬衫", shirts.headerView.getMidTextView().getText().toString());

        SecondCategoryActivity skirts = open("半裙", true);
        assertEquals(1, skirts.products.size());
        assertEquals("羊毛半裙", skirts.products.get(0).getProductName());
    }

    @Test
    public void listsTheCategorysProductsAndSortsThemByPrice() throws Exception {
        SecondCategoryActivity page = open("服装", false);
        assertEquals(4, page.products.size()); // 衬衫, 半裙, 开衫, 围巾

        // The price button asks for the list again sorted by price, and the wait ends when the
        // cheapest item leads.
        page.findViewById(R.id.second_category_sort_price).performClick();
        MerchandiseActivityTest.waitFor(() -> "针织开衫".equals(page.products.get(0).getProductName()));
        // Ascending price order puts 针织开衫 at 399 first, 羊毛半裙 at 459 second and 真丝衬衫 at 599 at
        // index 2.
        assertEquals("针织开衫", page.products.get(0).getProductName()); // 399 < 459 < 599 < 699
        assertEquals("真丝衬衫", page.products.get(2).getProductName());
    }

    /** The filter button opens the filter screen; a minimum price confirmed there narrows the list. */
    @Test
    public void aMinimumPriceFromTheFilterScreenNarrowsTheList() throws Exception {
        SecondCategoryActivity page = open("服装", false);
        page.findViewById(R.id.second_category_filter).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SecondCategoryFilterAllActivity.class.getName(), forResult.intent.getComponent().getClassName());

        SecondCategoryFilterAllActivity filter = Robolectric.buildActivity(SecondCategoryFilterAllActivity.class, forResult.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        filter.minPriceInput.setText("450");
        filter.findViewById(R.id.rlayout_filter_ok).performClick();
        // The filter screen confirms with result code 600, and that code is what the page receives
        // next.
        assertEquals(600, shadowOf(filter).getResultCode());

        shadowOf(page).receiveResult(forResult.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // A minimum of 450 removes only 针织开衫 at 399, leaving three of the four.
        MerchandiseActivityTest.waitFor(() -> page.products.size() == 3);
        assertEquals(3, page.products.size()); // 真丝衬衫 599, 羊毛半裙 459, 羊绒围巾 699
    }
}
