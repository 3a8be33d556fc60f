/*
 * Builds each of the second category's filter sub-screens directly from a hand-made intent. It
 * checks what each screen lists from the local ShopServer and what it returns on confirm. Every
 * test follows the same order: build the screen and wait for its grid or list to fill, tap a
 * position with performItemClick, then press the screen's confirm button. It then reads result
 * code 600 and the result intent's list extra, which holds only the tapped entry. State kept
 * between tests, the selection counts and the size-guide preference, is reset in setUp, and the
 * size-guide test clears the preference to reach the first-visit path.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The second category's own filter screens (brand, size, third category) for "服装" of the sort page's
 * women silo, opened with the extras the filter screen gives its sub-screens (SecondCategoryFilterAllActivity
 * opens the brand one; the size and category ones take the same extras, as EventFilterAllActivity gives its own).
 */
@RunWith(RobolectricTestRunner.class)
public class SecondCategoryFilterScreensTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // SelectionLimitUtil keeps its counts statically, so they are reset before each test
        // starts selecting.
        SelectionLimitUtil.resetCounts();
        PreferenceUtils.putBoolean("size_filter_guide", true, true); // the size guide was seen already
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Every sub-screen gets the same extras: the silo, the category 服装, empty brand,
     * third-category and size lists, and cross-border set to false.
     */
    private static Intent filterIntent(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("intent_extra_silo_id", "2013000100000000001");
        intent.putExtra("intent_extra_category_id", "服装");
        intent.putExtra("intent_extra_brand_fiter_entity_list", (Serializable) new ArrayList<BrandFilterEntity>());
        intent.putExtra("intent_extra_third_category_bean_list", (Serializable) new ArrayList<ThirdCategoryBean>());
        intent.putExtra("intent_extra_chinese_code_bean_list", (Serializable) new ArrayList<ChineseCodeBean>());
        intent.putExtra("intent_extra_cross_border", false);
        return intent;
    }

    /** The size screen lists the category's sizes in stock; a tapped size comes back on confirm. */
    @Test
    public void sizeScreenReturnsTheTappedSize() throws Exception {
        SecondCategoryFilterSizeActivity page = Robolectric.buildActivity(SecondCategoryFilterSizeActivity.class,
                filterIntent(SecondCategoryFilterSizeActivity.class)).setup().get();
        GridView grid = page.findViewById(R.id.select_size_grid_view);
        MerchandiseActivityTest.waitFor(() -> grid.getCount() > 0);
        assertEquals(3, grid.getCount()); // S (3+2 in stock), M (5+2+4), 均码 (6); L has none
        assertEquals("S", ((ChineseCodeBean) grid.getItemAtPosition(0)).getChineseCode());
        // Stock per size is summed over the category's goods, so M shows 5 + 2 + 4 = 11.
        assertEquals(11, ((ChineseCodeBean) grid.getItemAtPosition(1)).getStockQty());

        // A null view with position 1 is enough for the grid's item-click listener to select the
        // second size, M.
        grid.performItemClick(null, 1, 0);
        page.findViewById(R.id.rlayout_size_ok).performClick();

        assertEquals(600, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("filter_size", result.getStringExtra("intent_extra_change_from"));
        @SuppressWarnings("unchecked")
        List<ChineseCodeBean> sizes = (List<ChineseCodeBean>) result.getSerializableExtra("intent_extra_chinese_code_bean_list");
        assertEquals(1, sizes.size());
        // Only the tapped size comes back, although S and 均码 were listed too.
        assertEquals("M", sizes.get(0).getChineseCode());
    }

    /** The first time a size screen is left, the size guide opens instead; a touch closes the guide. */
    @Test
    public void leavingTheFirstTimeShowsTheSizeGuide() throws Exception {
        // Clearing the preference undoes setUp's seen flag, so this visit counts as the first.
        PreferenceUtils.putBoolean("size_filter_guide", false, true);
        SecondCategoryFilterSizeActivity page = Robolectric.buildActivity(SecondCategoryFilterSizeActivity.class,
                filterIntent(SecondCategoryFilterSizeActivity.class)).setup().get();
        // Leaving with back starts SizeFilterLandingActivity instead of only closing the screen.
        page.onBackPressed();
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(SizeFilterLandingActivity.class.getName(), guide.getComponent().getClassName());

        SizeFilterLandingActivity landing = Robolectric.buildActivity(SizeFilterLandingActivity.class, guide).setup().get();
        // A single ACTION_DOWN is enough to finish the guide.
        landing.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(landing.isFinishing());
    }

    /** The brand screen lists the category's brands; a tapped brand comes back on confirm. */
    @Test
    public void brandScreenReturnsTheTappedBrand() throws Exception {
        SecondCategoryFilterBrandActivity page = Robolectric.buildActivity(SecondCategoryFilterBrandActivity.class,
                filterIntent(SecondCategoryFilterBrandActivity.class)).setup().get();
        ListView list = page.findViewById(R.id.eslh_list_view);
        MerchandiseActivityTest.waitFor(() -> list.getCount() > 0);
        assertEquals(2, list.getCount()); // Atelier, Nord
        assertEquals("Nord", ((BrandFilterEntity) list.getItemAtPosition(1)).getBrandName());

        // Position 1 is Nord, so tapping it selects that brand alone.
        list.performItemClick(null, 1, 0);
        page.findViewById(R.id.rlayout_brand_ok).performClick();

        assertEquals(600, shadowOf(page).getResultCode());
        @SuppressWarnings("unchecked")
        List<BrandFilterEntity> brands = (List<BrandFilterEntity>) shadowOf(page).getResultIntent()
                .getSerializableExtra("intent_extra_brand_fiter_entity_list");
        assertEquals(1, brands.size());
        assertEquals("Nord", brands.get(0).getBrandName());
    }

    /** The category screen lists "all" and the third categories; a tapped one comes back on confirm. */
    @Test
    public void categoryScreenReturnsTheTappedCategory() throws Exception {
        SecondCategoryFilterThirdCategoryActivity page = Robolectric.buildActivity(SecondCategoryFilterThirdCategoryActivity.class,
                filterIntent(SecondCategoryFilterThirdCategoryActivity.class)).setup().get();
        GridView grid = page.findViewById(R.id.select_category_grid_view);
        MerchandiseActivityTest.waitFor(() -> grid.getCount() > 0);
        assertEquals(5, grid.getCount()); // 全部, 衬衫, 半裙, 开衫, 围巾
        // The 全部 entry sits at position 0 ahead of the four third categories, which puts 半裙 at
        // index 2.
        assertEquals("半裙", ((ThirdCategoryBean) grid.getItemAtPosition(2)).getName());

        grid.performItemClick(null, 2, 0);
        page.findViewById(R.id.rlayout_category_ok).performClick();

        assertEquals(600, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // This screen labels its result filter_3rd_category, where the size screen uses
        // filter_size.
        assertEquals("filter_3rd_category", result.getStringExtra("intent_extra_change_from"));
        @SuppressWarnings("unchecked")
        List<ThirdCategoryBean> thirds = (List<ThirdCategoryBean>) result.getSerializableExtra("intent_extra_third_category_bean_list");
        assertEquals(1, thirds.size());
        assertEquals("半裙", thirds.get(0).getName());
    }
}
