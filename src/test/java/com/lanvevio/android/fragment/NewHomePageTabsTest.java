/*
 * Opens the home page through ActivityRouter against a local ShopServer and checks what each silo
 * tab of HomePageNew's pager builds from the server's CMS data. openHome builds HomeActivity from
 * the started intent and polls the main looper until the pager holds four tabs. showTab selects a
 * tab and polls until that fragment's cmsProvider data map holds a banner floor, a category floor
 * and a brand floor of the expected types. categories and brands turn those floors into name lists
 * that the tests compare as strings.
 */
package com.lanvevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.FilterBrand;
import com.lanvevio.android.entity.FilterBrandWrapper;
import com.lanvevio.android.entity.HomeBaseItem;
import com.lanvevio.android.entity.HomePageNewBannerInfo;
import com.lanvevio.android.entity.ItemProductCategoryBean;
import com.lanvevio.android.entity.ProductCategoryBean;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.viewholder.HomeFilterBrandViewHolder;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page's silo tabs (HomePageNew's pager, built from the server's navigation): each tab's
 * page lists the server's CMS floors for its silo (marketing banner, the silo's event categories,
 * the brands of their products). 即将上新 is NewHomePageOnNewFragmentTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomePageTabsTest {
    /**
     * Keys that cmsProvider uses both in its ordered key list and in its data map. The main tab's
     * list starts BANNER, CATEGORY, BRANDS.
     */
    private static final String BANNER = "TYPE_MKT_BANNER";
    private static final String CATEGORY = "category:productCategory";
    private static final String BRANDS = "brands:filterBrand";
    /**
     * Key of the feeds title row, which can follow the three floors on the main tab.
     */
    private static final String FEEDS_TITLE = "TYPE_TITLE_CUSTOM";
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // a freshly started app counts 0 started activities; its first start fetches the tabs
        Field started = ActivityMng.class.getDeclaredField("mFinalCount");
        started.setAccessible(true);
        started.setInt(ActivityMng.getInstance(), 0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Returns the home fragment once its pager has four tabs, the three silos and the upcoming
     * tab, after at most about 30 s of 10 ms looper rounds.
     */
    private HomePageNew openHome() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        // Robolectric only records this intent, so HomeActivity is built from it here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        HomePageNew page = null;
        PagerAdapter tabs = null;
        for (int i = 0; i < 3000 && (tabs == null || tabs.getCount() != 4); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            page = (HomePageNew) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            tabs = page == null || page.mViewPager == null ? null : page.mViewPager.getAdapter();
            Thread.sleep(10);
        }
        assertEquals(4, tabs.getCount());
        return page;
    }

    /** Switches to the tab and waits until its page holds all three floors. */
    private static NewBaseHomePageFragment showTab(HomePageNew page, int tab) throws Exception {
        page.mViewPager.setCurrentItem(tab);
        NewBaseHomePageFragment f = (NewBaseHomePageFragment) page.mPagelist.get(tab);
        // instanceof is false for a key that has not arrived, so the loop runs until each floor is
        // present with its expected type. After about 30 s it stops anyway and returns the
        // fragment as it is.
        for (int i = 0; i < 3000 && !(f.cmsProvider.getDataMap().get(BANNER) instanceof HomePageNewBannerInfo
                && f.cmsProvider.getDataMap().get(BRANDS) instanceof FilterBrandWrapper
                && f.cmsProvider.getDataMap().get(CATEGORY) instanceof ProductCategoryBean); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return f;
    }

    /**
     * Names of the CATEGORY floor's categories in list order, for example "[春季女装特卖, 男士鞋履专场]". The
     * cast relies on showTab having seen that floor.
     */
    private static String categories(NewBaseHomePageFragment f) {
        List<String> names = new ArrayList<>();
        for (ItemProductCategoryBean c : ((ProductCategoryBean) f.cmsProvider.getDataMap().get(CATEGORY)).getCategory()) {
            names.add(c.getName());
        }
        return names.toString();
    }

    /**
     * Brand names of the BRANDS floor in list order, for example "[Atelier, Nord, Calzo]" on the
     * main tab.
     */
    private static String brands(NewBaseHomePageFragment f) {
        List<String> names = new ArrayList<>();
        for (FilterBrand b : ((FilterBrandWrapper) f.cmsProvider.getDataMap().get(BRANDS)).getFilterBrandList()) {
            names.add(b.getBrandName());
        }
        return names.toString();
    }

    @Test
    public void mainTabListsTheFloorsOfEveryEvent() throws Exception {
        HomePageNew page = openHome();
        // Tab 0 is the first silo the server sends.
        assertEquals("精选", page.mViewPager.getAdapter().getPageTitle(0).toString());
        // the tab strip's tabs show their pages' titles
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.psts)).getChildAt(0);
        assertEquals("即将上新", ((TextView) tabs.getChildAt(3).findViewById(R.id.tab_title)).getText().toString());
        NewBaseHomePageFragment main = showTab(page, 0);
        assertTrue(main instanceof NewHomePageMainFragment);

        // the floors, then (once the feeds page after them has answered, with feeds or without: they come from the
        // recommendation host, not the shop server, and none arrive here) the feeds title (猜你喜欢)
        List<String> keys = main.cmsProvider.getKeyList();
        assertEquals("[" + BANNER + ", " + CATEGORY + ", " + BRANDS + "]", keys.subList(0, 3).toString());
        assertTrue(keys.toString(), keys.size() == 3 || keys.size() == 4 && FEEDS_TITLE.equals(keys.get(3)));
        // The adapter shows one row per key, so its item count follows the key list, 3 or 4.
        assertEquals(keys.size(), main.mAdapter.getItemCount());
        HomePageNewBannerInfo banner = (HomePageNewBannerInfo) main.cmsProvider.getDataMap().get(BANNER);
        // The server's marketing banner has two slides, and the first has the women's event's
        // title.
        assertEquals(2, banner.banners.size());
        assertEquals("春季女装特卖", banner.banners.get(0).main_title);
        assertEquals("[春季女装特卖, 男士鞋履专场]", categories(main));
        // The main tab gathers the brands of both events: Atelier and Nord from the women's event
        // and Calzo from the men's, as the other test splits them.
        assertEquals("[Atelier, Nord, Calzo]", brands(main));

        // laid out, the list binds the brand floor to its row
        View root = page.getActivity().getWindow().getDecorView();
        // A RecyclerView only creates view holders during layout, so the window is measured and
        // laid out at 1080×1920 by hand. Position 2 is the BRANDS floor.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(main.mRecyclerView.findViewHolderForAdapterPosition(2) instanceof HomeFilterBrandViewHolder);
    }

    @Test
    public void womenAndMenTabsListOnlyTheirSilosEvents() throws Exception {
        HomePageNew page = openHome();
        // Tab 1 lists only the women's event, so only that event's two brands appear.
        NewBaseHomePageFragment women = showTab(page, 1);
        assertTrue(women instanceof NewHomePageLadyFragment);
        assertEquals("[春季女装特卖]", categories(women));
        assertEquals("[Atelier, Nord]", brands(women));

        // Tab 2 is shown after tab 1, so it also checks that a second tab loads its own floors
        // rather than keeping the first tab's.
        NewBaseHomePageFragment men = showTab(page, 2);
        assertTrue(men instanceof NewHomePageMenFragment);
        assertEquals("[男士鞋履专场]", categories(men));
        assertEquals("[Calzo]", brands(men));
    }
}
