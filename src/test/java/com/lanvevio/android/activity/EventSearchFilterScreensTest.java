/*
 * Drives EventSearchFilterActivity, started directly with the search word "衫" under
 * "intent_extra_app_search_key", against a ShopServer. openFilter waits until both the category
 * and the size lists are loaded. The tests then call the page's filterListener to open the brand
 * or the category screen, pick an entry there and hand that screen's result back through
 * receiveResult. The brand test follows the choice through to the filter page's own result. The
 * category tests check the "all" item of a level-one category, and that a chosen category narrows
 * the brands the brand screen loads afterwards.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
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

/**
 * The filter of a search's results (EventSearchFilterActivity) with its brand and category screens. It is started with
 * the searched word, as the results page (EventSearchActivity) starts it; its sub-screens are opened by its own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class EventSearchFilterScreensTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Selection counts are statics that outlive a single test, so they start from zero here.
        SelectionLimitUtil.resetCounts();
        // The "size_filter_guide" preference is set before any page is built, so the filter page
        // reads it from its first start.
        PreferenceUtils.putBoolean("size_filter_guide", true, true);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Runs the main looper in 10 ms steps until done holds, for at most 3000 rounds. It never
     * fails on its own, so the checks after it catch a timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The filter of the search "衫" (真丝衬衫 of Atelier, 针织开衫 of Nord), once its categories and sizes are in. */
    private EventSearchFilterActivity openFilter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventSearchFilterActivity.class)
                .putExtra("intent_extra_app_search_key", "衫");
        EventSearchFilterActivity page = Robolectric.buildActivity(EventSearchFilterActivity.class, intent).setup().get();
        // Both lists must be filled. The tests read levelOneList and check the sizes, and each
        // list arrives from its own request.
        idleUntil(() -> !page.levelOneList.isEmpty() && !page.chineseCodeLevelTwoList.isEmpty());
        return page;
    }

    @Test
    public void theBrandChosenOnTheBrandScreenComesBackToTheFilter() throws Exception {
        EventSearchFilterActivity filter = openFilter();
        assertEquals("女装", filter.levelOneList.get(0).getName());
        assertEquals("S", filter.chineseCodeLevelTwoList.get(0).getSizeWithStocks().get(0).getChineseCode()); // p1's S and M

        // Calls the listener directly with no view and the brand control, in the way a tap on the
        // brand row would.
        filter.filterListener.onOperationSelected(null, filter.brandFilterControl);
        Intent brandIntent = shadowOf(filter).getNextStartedActivity();
        assertEquals(EventSearchFilterBrandActivity.class.getName(), brandIntent.getComponent().getClassName());
        // The search word is passed on to the brand screen, so its brands are limited to the
        // search's results.
        assertEquals("衫", brandIntent.getStringExtra("intent_extra_app_search_key"));
        EventSearchFilterBrandActivity brands = Robolectric.buildActivity(EventSearchFilterBrandActivity.class, brandIntent).setup().get();
        idleUntil(() -> brands.brandFilterList.size() == 2);
        assertEquals("Atelier", brands.brandFilterList.get(0).getBrandName());

        // Position and id 1 pick Nord, the second of Atelier and Nord.
        brands.stickyCategoryList.performItemClick(null, 1, 1);
        brands.findViewById(R.id.rlayout_brand_ok).performClick();
        shadowOf(filter).receiveResult(brandIntent, 600, shadowOf(brands).getResultIntent());
        // Once the result is received, the brand control shows the chosen brand's name.
        assertEquals("Nord", filter.brandFilterControl.getDisplayName());

        // Confirming puts the chosen brands in the filter page's own result, read back under the
        // brand list key.
        filter.findViewById(R.id.rlayout_filter_ok).performClick();
        List<BrandFilterEntity> chosen = (List<BrandFilterEntity>) shadowOf(filter).getResultIntent()
                .getSerializableExtra("intent_extra_brand_fiter_entity_list");
        assertEquals(1, chosen.size());
        assertEquals("Nord", chosen.get(0).getBrandName());
    }

    @Test
    public void theCategoryScreenOpensOnTheTappedCategory() throws Exception {
        EventSearchFilterActivity filter = openFilter();
        ThirdCategoryLevelOne clothes = filter.levelOneList.get(0);
        // The screen opens on the tapped level-one category, which is passed as the listener's
        // argument.
        filter.filterListener.onCategorySelected(null, clothes);
        Intent categoryIntent = shadowOf(filter).getNextStartedActivity();
        assertEquals(EventSearchFilterCategoryActivity.class.getName(), categoryIntent.getComponent().getClassName());
        EventSearchFilterCategoryActivity categories = Robolectric.buildActivity(EventSearchFilterCategoryActivity.class, categoryIntent).setup().get();
        idleUntil(() -> !categories.levelOneList.isEmpty());
        assertEquals(2, categories.levelOneList.get(0).getThirdCategoryLevelTwoList().get(0).getThirdCategoryBeanList().size()); // 服装: 衬衫, 开衫

        // getSelectedAllItem is the "all" entry of 女装. Clicking it at position 1 selects the whole
        // category instead of single items.
        ThirdCategoryBean allClothes = categories.levelOneList.get(0).getSelectedAllItem();
        categories.itemClickListener.onCategoryClick(null, 1, allClothes);
        categories.findViewById(R.id.rlayout_category_ok).performClick();
        List<ThirdCategoryBean> shown = (List<ThirdCategoryBean>) shadowOf(categories).getResultIntent()
                .getSerializableExtra("intent_extra_third_category_bean_ui_list");
        // The UI list holds a single entry, whose name is the filter_category_all string formatted
        // with 女装.
        assertEquals(1, shown.size());
        assertEquals(categories.getString(R.string.filter_category_all, "女装"), shown.get(0).getName());
    }

    /** A category chosen on the category screen narrows the brand screen to the brands of that category. */
    @Test
    public void theBrandScreenListsOnlyTheChosenCategorysBrands() throws Exception {
        EventSearchFilterActivity filter = openFilter();
        filter.filterListener.onCategorySelected(null, filter.levelOneList.get(0));
        Intent categoryIntent = shadowOf(filter).getNextStartedActivity();
        EventSearchFilterCategoryActivity categories = Robolectric.buildActivity(EventSearchFilterCategoryActivity.class, categoryIntent).setup().get();
        idleUntil(() -> !categories.levelOneList.isEmpty());
        // The first bean of the 服装 group is 衬衫, as the assertion below confirms.
        ThirdCategoryBean shirts = categories.levelOneList.get(0).getThirdCategoryLevelTwoList().get(0).getThirdCategoryBeanList().get(0);
        assertEquals("衬衫", shirts.getName());
        categories.itemClickListener.onCategoryClick(null, 0, shirts);
        categories.findViewById(R.id.rlayout_category_ok).performClick();
        // The chosen category is handed back to the filter page before the brand screen is opened,
        // so that screen can use it.
        shadowOf(filter).receiveResult(categoryIntent, 600, shadowOf(categories).getResultIntent());

        filter.filterListener.onOperationSelected(null, filter.brandFilterControl);
        Intent brandIntent = shadowOf(filter).getNextStartedActivity();
        EventSearchFilterBrandActivity brands = Robolectric.buildActivity(EventSearchFilterBrandActivity.class, brandIntent).setup().get();
        // Waits until the request queue is idle instead of polling a list, then reads the brand
        // list once.
        RequestQueueIdle.await();
        assertEquals(1, brands.brandFilterList.size()); // 真丝衬衫's Atelier, not 针织开衫's Nord
        assertEquals("Atelier", brands.brandFilterList.get(0).getBrandName());
    }
}
