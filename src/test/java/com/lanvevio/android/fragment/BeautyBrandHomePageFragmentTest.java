package com.lanvevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.lanvevio.android.activity.ProfileActivityTest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BeautyBrandHomePageActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ServerEnvironments;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

/** A beauty brand's page: one tab (BeautyBrandHomePageFragment) a series of the event, listing that series' goods. */
@RunWith(RobolectricTestRunner.class)
public class BeautyBrandHomePageFragmentTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Calzo's event 1002 has the series 德比鞋 (p4), 乐福鞋 (p5) and 短靴 (p7); the second tab lists p5 and opens it. */
    @Test
    public void aSeriesTabListsItsGoodsAndOpensTheTappedOne() throws Exception {
        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_beauty_brand_id", "Calzo");
        bundle.putString("intent_extra_beauty_brand_name", "Calzo");
        bundle.putString("intent_extra_beauty_brand_event_id", "1002");
        ActivityRouter.openBeautyBrandHomePage(mall, bundle);
        BeautyBrandHomePageActivity page = Robolectric.buildActivity(BeautyBrandHomePageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_viewpager_content);
        ProfileActivityTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("乐福鞋", pager.getAdapter().getPageTitle(1).toString());

        pager.setCurrentItem(1);
        BeautyBrandHomePageFragment[] tab = new BeautyBrandHomePageFragment[1];
        ProfileActivityTest.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof BeautyBrandHomePageFragment && "乐福鞋".equals(((BeautyBrandHomePageFragment) f).mSeries)
                        && !((BeautyBrandHomePageFragment) f).mList.isEmpty()) {
                    tab[0] = (BeautyBrandHomePageFragment) f;
                }
            }
            return tab[0] != null;
        });
        assertNotNull("the 乐福鞋 tab's goods", tab[0]);
        assertEquals(1, tab[0].mList.size());
        assertEquals("p5", tab[0].mList.get(0).getId());
        assertEquals("麂皮乐福鞋", tab[0].mList.get(0).getProductName());

        LinearLayout row = (LinearLayout) tab[0].mBeautyBrandHomePageAdapter.getView(0, null, tab[0].mListView);
        row.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("p5", detail.getStringExtra("intent_extra_product_id"));
        assertEquals("1002", detail.getStringExtra("intent_extra_category_id"));
    }

    /** With ten more 乐福鞋 the tab has two pages; a load-more that fails (the server is down) is retried with page 2. */
    @Test
    public void aFailedLoadMoreLoadsThatPageOnTheNextTry() throws Exception {
        Constructor<ShopState.Product> make = ShopState.Product.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class, long.class, long.class);
        make.setAccessible(true);
        for (int i = 1; i <= 10; i++) {
            ShopState.Product loafer = make.newInstance("l" + i, "乐福鞋" + i, "Calzo", "1002", "棕色", 89900L, 159900L);
            loafer.thirdCategory = "乐福鞋";
            server.state.products.put(loafer.productId, loafer);
        }
        Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_beauty_brand_id", "Calzo");
        bundle.putString("intent_extra_beauty_brand_name", "Calzo");
        bundle.putString("intent_extra_beauty_brand_event_id", "1002");
        ActivityRouter.openBeautyBrandHomePage(mall, bundle);
        BeautyBrandHomePageActivity page = Robolectric.buildActivity(BeautyBrandHomePageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_viewpager_content);
        ProfileActivityTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(1);
        BeautyBrandHomePageFragment[] tab = new BeautyBrandHomePageFragment[1];
        ProfileActivityTest.waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof BeautyBrandHomePageFragment && "乐福鞋".equals(((BeautyBrandHomePageFragment) f).mSeries)
                        && ((BeautyBrandHomePageFragment) f).mList.size() == 10) {
                    tab[0] = (BeautyBrandHomePageFragment) f;
                }
            }
            return tab[0] != null;
        });
        assertNotNull("the 乐福鞋 tab's first page", tab[0]);

        server.stop();
        tab[0].onBGARefreshLayoutBeginLoadingMore(null);
        RequestQueueIdle.await();
        server.start();
        ServerEnvironments.serverHosts[0] = server.hostAndPort();
        tab[0].onBGARefreshLayoutBeginLoadingMore(null);
        ProfileActivityTest.waitFor(() -> tab[0].mList.size() == 11);
        assertEquals(11, tab[0].mList.size());
        assertEquals("l10", tab[0].mList.get(10).getId());
    }
}
