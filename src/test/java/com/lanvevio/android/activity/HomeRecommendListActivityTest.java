/*
 * Opens the recommendation list for one silo id through ActivityRouter.openHomeRecommendList,
 * against a ShopServer started for each test. It finds the HomeRecommendFragment in
 * R.id.fragment_container and waits for its list to fill. One test drops the first product through
 * the row's dislike control and checks both the list and the server's notInterested record. The
 * other scrolls to the end and pulls up to check that no further page is asked for. tearDown waits
 * for queued requests before stopping the server.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.HomePageItemRecommend;
import com.lanvevio.android.fragment.HomeRecommendFragment;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.constant.RefreshState;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** 为你推荐 (HomeRecommendListActivity with its HomeRecommendFragment) for a silo; "不感兴趣" drops a product. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendListActivityTest {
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
     * Collects the ids in list order, so the string comparisons below also check the order.
     */
    private static List<String> ids(HomeRecommendFragment f) {
        List<String> ids = new ArrayList<>();
        for (HomePageItemRecommend r : f.getMRecommendList()) {
            ids.add(r.getId());
        }
        return ids;
    }

    @Test
    public void listsTheSilosProductsAndDropsTheOneNotWanted() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_silo_id", "2018000100000000001"); // 女装
        ActivityRouter.openHomeRecommendList(home, bundle);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeRecommendListActivity.class.getName(), next.getComponent().getClassName());
        HomeRecommendListActivity page = Robolectric.buildActivity(HomeRecommendListActivity.class, next).setup().get();
        HomeRecommendFragment f = (HomeRecommendFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The list is empty until the first answer arrives; waiting on it being non-empty means
        // the products are in.
        MerchandiseActivityTest.waitFor(() -> !f.getMRecommendList().isEmpty());
        // Compared as text: a list of p1, p2, p3 and p6 prints as "[p1, p2, p3, p6]".
        assertEquals("[p1, p2, p3, p6]", ids(f).toString()); // the women's event's products in stock

        View root = page.getWindow().getDecorView();
        // A RecyclerView makes view holders only after measure and layout; without this,
        // findViewHolderForAdapterPosition(0) would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View first = f.getMRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        // The long press comes first, as a user reaches the row's dislike control, then the
        // control itself is clicked.
        first.performLongClick();
        first.findViewById(R.id.recommend_item_dislike).performClick();
        // Waits for the list to shrink below its four entries.
        MerchandiseActivityTest.waitFor(() -> f.getMRecommendList().size() < 4);

        // p1 is gone and the other three keep their order.
        assertEquals("[p2, p3, p6]", ids(f).toString());
        // The server records the product id in upper case, "P1", in the first entry of its
        // notInterested map.
        assertTrue(server.state.notInterested.values().iterator().next().contains("P1"));
    }

    /** The silo's products fill one page, so pulling up at the end of the list asks for no next page. */
    @Test
    public void aListOfOnePageLoadsNoMore() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_silo_id", "2018000100000000001"); // 女装, four products
        ActivityRouter.openHomeRecommendList(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeRecommendListActivity page = Robolectric.buildActivity(HomeRecommendListActivity.class, next).setup().get();
        HomeRecommendFragment f = (HomeRecommendFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        MerchandiseActivityTest.waitFor(() -> !f.getMRecommendList().isEmpty());
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Scrolling by 100000 pixels goes past any length this list has; the RecyclerView stops at
        // its end.
        f.getMRecyclerView().scrollBy(0, 100000); // to the end of the list

        SmartRefreshLayout layout = f.getMRefreshLayout();
        long t = SystemClock.uptimeMillis();
        // Down at y 600, then moves to 350 and 100, then up at 100: a 500-pixel upward drag, with
        // events 10 ms apart.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 350, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));

        // Still None after the release: no load-more started, because the four products fill the
        // single page.
        assertEquals(RefreshState.None, layout.getState());
    }
}
