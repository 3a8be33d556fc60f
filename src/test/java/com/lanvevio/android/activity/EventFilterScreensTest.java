/*
 * Walks the filter flow of an event's product list against a ShopServer. openFilter opens event
 * 1001's EventProductListActivity through ActivityRouter, waits for its products and taps the
 * filter button. It builds EventFilterAllActivity from the started intent, keeping the list and
 * that intent in fields. Each test opens one sub-screen from the filter page (brand, size or third
 * category), picks one entry and confirms. The choice is then carried back by hand: the
 * sub-screen's result goes into the filter page through receiveResult, and the filter page's
 * result goes into the list. The list then reloads, and the test waits for the narrowed count
 * before checking the names.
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
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelTwo;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.SelectionLimitUtil;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The filter of an event's product list (EventFilterAllActivity) and its brand, category and size screens. */
@RunWith(RobolectricTestRunner.class)
public class EventFilterScreensTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        SelectionLimitUtil.resetCounts(); // the selection limits are statics shared with other tests
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Runs the main looper in 10 ms steps until done holds, for at most 3000 rounds (about 30
     * seconds). It returns without failing, so the assertions that follow report a timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Reads the activity's own shadow, unlike the application-level shadow used for the launch
     * made by ActivityRouter.
     */
    private static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * list and filterIntent are set by openFilter and used once the filter page confirms, so the
     * page's result can be delivered to the list that started it.
     */
    private EventProductListActivity list;
    private Intent filterIntent;

    /** The product list of event 1001 (as the home page opens it), then its filter button. */
    private EventFilterAllActivity openFilter() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_category_id", "1001");
        ActivityRouter.openEventProductList(home, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        list = Robolectric.buildActivity(EventProductListActivity.class, next).setup().get();
        // The filter button is tapped only after the list's first load has filled products.
        idleUntil(() -> !list.products.isEmpty());
        list.findViewById(R.id.ll_filter).performClick();
        filterIntent = nextStarted(list);
        assertEquals(EventFilterAllActivity.class.getName(), filterIntent.getComponent().getClassName());
        return Robolectric.buildActivity(EventFilterAllActivity.class, filterIntent).setup().get();
    }

    @Test
    public void choosingABrandNarrowsTheEventsProducts() throws Exception {
        EventFilterAllActivity all = openFilter();
        all.findViewById(R.id.rlayout_brand_title).performClick();
        Intent brandIntent = nextStarted(all);
        assertEquals(EventFilterBrandActivity.class.getName(), brandIntent.getComponent().getClassName());
        EventFilterBrandActivity brands = Robolectric.buildActivity(EventFilterBrandActivity.class, brandIntent).setup().get();
        // The test waits for both brands of the event, so the index 1 read below cannot hit a
        // partial list.
        idleUntil(() -> brands.brandFilterList.size() == 2);
        assertEquals("Nord", brands.brandFilterList.get(1).getBrandName()); // Atelier, Nord: the brands of event 1001

        // Picks position 1 with id 1, the second entry (Nord), without passing a view.
        brands.stickyCategoryList.performItemClick(null, 1, 1);
        brands.findViewById(R.id.rlayout_brand_ok).performClick();
        Intent chosen = shadowOf(brands).getResultIntent();
        // The extra is read back as a Serializable list of brand entities. A single entry means
        // only the tapped brand was kept.
        List<BrandFilterEntity> picked = (List<BrandFilterEntity>) chosen.getSerializableExtra("intent_extra_brand_fiter_entity_list");
        assertEquals(1, picked.size());

        // receiveResult needs the very intent the filter page started, so it can match the pending
        // request. The code 600 is passed on as given.
        shadowOf(all).receiveResult(brandIntent, 600, chosen);
        // The brand row already shows the chosen name, so the result was applied before the whole
        // filter is confirmed.
        assertEquals("Nord", all.brandCountText.getText().toString());
        all.findViewById(R.id.rlayout_filter_ok).performClick();
        // The filter page's own result goes back to the list through the intent that openFilter
        // kept.
        shadowOf(list).receiveResult(filterIntent, 600, shadowOf(all).getResultIntent());
        // The list keeps its earlier four products until the filtered answer arrives, so the test
        // waits for exactly two.
        idleUntil(() -> list.products.size() == 2);
        assertEquals("针织开衫", list.products.get(0).getProductName()); // p3 and p6, Nord's products
        assertEquals("羊绒围巾", list.products.get(1).getProductName());
    }

    @Test
    public void theSizeTickedNarrowsTheEventsProducts() throws Exception {
        EventFilterAllActivity all = openFilter();
        all.findViewById(R.id.rlayout_size_title).performClick();
        Intent sizeIntent = nextStarted(all);
        assertEquals(EventFilterSizeActivity.class.getName(), sizeIntent.getComponent().getClassName());
        EventFilterSizeActivity sizes = Robolectric.buildActivity(EventFilterSizeActivity.class, sizeIntent).setup().get();
        // The size groups come from the server, so the test waits until at least one group is
        // loaded.
        idleUntil(() -> !sizes.chineseCodeLevelTwoList.isEmpty());
        assertEquals("服装", sizes.chineseCodeLevelTwoList.get(0).getSecondCategory()); // the group: its second category
        List<ChineseCodeBean> inStock = sizes.chineseCodeLevelTwoList.get(0).getSizeWithStocks();
        assertEquals("S", inStock.get(0).getChineseCode()); // S (3+2) and M (5+2+4) of the event's products
        // The second size's total is M's stock summed over the event's products: 5 + 2 + 4 = 11.
        assertEquals(11, inStock.get(1).getStockQty());

        // Ticks position 0 of group 0, the S entry, calling the listener directly with no view.
        sizes.sizeItemClickListener.onSizeClick(null, 0, 0, inStock.get(0));
        sizes.findViewById(R.id.rlayout_size_ok).performClick();
        // Only the ticked size comes back, so unticked sizes in stock are not sent.
        List<ChineseCodeBean> picked = (List<ChineseCodeBean>) shadowOf(sizes).getResultIntent()
                .getSerializableExtra("intent_extra_chinese_code_bean_list");
        assertEquals(1, picked.size());
        assertEquals("S", picked.get(0).getChineseCode());

        // confirmed, the list keeps the goods with an S in stock (sent as "服装--S")
        shadowOf(all).receiveResult(sizeIntent, 600, shadowOf(sizes).getResultIntent());
        // Confirming the filter page makes its result intent carry the size list on to the product
        // list.
        all.findViewById(R.id.rlayout_filter_ok).performClick();
        shadowOf(list).receiveResult(filterIntent, 600, shadowOf(all).getResultIntent());
        idleUntil(() -> list.products.size() == 2);
        assertEquals("真丝衬衫", list.products.get(0).getProductName());
        assertEquals("羊毛半裙", list.products.get(1).getProductName());
    }

    @Test
    public void choosingACategoryNarrowsTheEventsProducts() throws Exception {
        EventFilterAllActivity all = openFilter();
        all.findViewById(R.id.rlayout_category_title).performClick();
        Intent categoryIntent = nextStarted(all);
        assertEquals(EventFilterThirdCategoryActivity.class.getName(), categoryIntent.getComponent().getClassName());
        EventFilterThirdCategoryActivity categories = Robolectric.buildActivity(EventFilterThirdCategoryActivity.class, categoryIntent).setup().get();
        // categoryLevelOnes stays null until the server answers, so null rather than emptiness is
        // what is waited on.
        idleUntil(() -> categories.categoryLevelOnes != null);
        assertEquals("女装", categories.categoryLevelOnes.get(0).getName()); // the silo of event 1001's category
        List<ThirdCategoryLevelTwo> twos = categories.categoryLevelOnes.get(0).getThirdCategoryLevelTwoList();
        assertEquals("服装", twos.get(0).getName());
        // Index 2 in the group's order of 衬衫, 半裙 and 开衫 selects 开衫.
        ThirdCategoryBean cardigans = twos.get(0).getThirdCategoryBeanList().get(2); // 衬衫, 半裙, 开衫

        // Selects the 开衫 bean with position 0 and no view, as a tap inside the 服装 group would.
        categories.categoryItemClickListener.onCategoryClick(null, 0, cardigans);
        categories.findViewById(R.id.rlayout_category_ok).performClick();
        Intent chosen = shadowOf(categories).getResultIntent();
        List<ThirdCategoryBean> picked = (List<ThirdCategoryBean>) chosen.getSerializableExtra("intent_extra_third_category_bean_list");
        // The request name of a picked category joins the silo, group and category names with
        // "--".
        assertEquals("女装--服装--开衫", picked.get(0).getNameInParam());

        shadowOf(all).receiveResult(categoryIntent, 600, chosen);
        all.findViewById(R.id.rlayout_filter_ok).performClick();
        shadowOf(list).receiveResult(filterIntent, 600, shadowOf(all).getResultIntent());
        // Exactly one product is expected once the category filter is applied.
        idleUntil(() -> list.products.size() == 1);
        assertEquals("针织开衫", list.products.get(0).getProductName()); // p3, the event's only 开衫
    }
}
