/*
 * Robolectric tests of the 分类 tab against a local ShopServer, run signed out. openSortTab opens
 * home through ActivityRouter, taps 分类, picks a row of the SortPage side list, checks that the
 * view pager moved to that index, and returns the child fragment of the requested type. Each test
 * then polls until the server's data fills the adapter or image, and checks what a tap starts.
 * unwrap strips the header wrapper from list adapters so item indexes count data rows only. tapRow
 * sends real touch events through the laid-out window instead of calling performClick.
 */
package com.lanvevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.lanvevio.android.activity.ProfileActivityTest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BrandMainActivity;
import com.lanvevio.android.activity.EventProductListActivity;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.SecondCategoryActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.SecondCategory;
import com.lanvevio.android.entity.SecondCategoryChildCategory;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main screen's 分类 tab (SortPage): the side list switches its tabs, each filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class SortPageTabsTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        // Cleared before the server starts, so every test here runs signed out whatever an earlier
        // test left behind.
        PreferenceUtils.setUserCredentials("");
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    private static Adapter unwrap(ListAdapter a) {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers are added; with one
        // header, item 0 of the wrapper would be the header, while in the wrapped adapter it is
        // the first category.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Home's 分类 tab, then the side list's row for the tab at this index; answers the shown tab's fragment. */
    private <T extends Fragment> T openSortTab(int row, Class<T> type) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SortPage sortPage = (SortPage) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertNotNull(sortPage);

        ListView side = sortPage.getView().findViewById(R.id.lv_sort_type);
        // getView builds a fresh row for that position and its click is fired directly; the row
        // need not be on screen.
        side.getAdapter().getView(row, null, side).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = sortPage.getView().findViewById(R.id.fragment_viewpager);
        // The pager's page equals the side-list row, so row 2 is the women tab and row 1 the brand
        // tab.
        assertEquals(row, pager.getCurrentItem());
        // The tabs are children of SortPage, so the search uses its child fragment manager and
        // returns the first fragment of the type.
        for (Fragment f : sortPage.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the sort page");
    }

    /** 女士: the server's second categories of the women's catalogue; a third-level picture opens that category's goods. */
    @Test
    public void womenTabListsTheCategoriesAndOpensTheTappedOne() throws Exception {
        SortPageWomenFragment women = openSortTab(2, SortPageWomenFragment.class);
        ListView list = women.getListView();
        Adapter adapter = unwrap(list.getAdapter());
        // Polls until the women categories have arrived from the server.
        ProfileActivityTest.waitFor(() -> adapter.getCount() > 0);

        assertEquals(1, adapter.getCount()); // 服装 (p1, p2, p3, p6 of event 1001)
        SecondCategory clothes = (SecondCategory) adapter.getItem(0);
        assertEquals("服装", clothes.getCategoryName());
        List<String> thirds = new ArrayList<>();
        for (SecondCategoryChildCategory c : clothes.getChildCategoryList()) {
            thirds.add(c.getCategoryName());
        }
        assertEquals(List.of("衬衫", "半裙", "开衫", "围巾"), thirds);

        // A freshly built row for 服装, whose grid holds the third-level pictures in the order
        // asserted above.
        View row = adapter.getView(0, null, list);
        GridView grid = row.findViewById(R.id.no_scroll_grid_view);
        // Picture 1 of the grid is 半裙, the second third-level category.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_image).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2013000100000000001", next.getStringExtra("intent_extra_silo_id"));
        // The category-id extra carries the second category's name, 服装, not a numeric id.
        assertEquals("服装", next.getStringExtra("intent_extra_category_id"));
        assertEquals("半裙", next.getStringExtra("intent_extra_category_name"));
    }

    /** 女士: the page's banner above the categories shows its picture (at phone size), and a tap opens its page, the women's sale. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void womenTabsBannerShowsItsPictureAndOpensItsPage() throws Exception {
        SortPageWomenFragment women = openSortTab(2, SortPageWomenFragment.class);
        // The banner sits in the fragment's header view, read through its mHeadView field.
        ImageView banner = women.mHeadView.findViewById(R.id.iv_image);
        // the loader shows its small loading picture first: wait for the server's
        java.util.function.BooleanSupplier served = () -> banner.getDrawable() instanceof BitmapDrawable
                && 750 * ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight() == 400 * ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth();
        ProfileActivityTest.waitFor(served);
        assertTrue(served.getAsBoolean()); // the server's 750x400 placeholder, maybe scaled down

        banner.performClick();
        Intent[] next = new Intent[1];
        // Polls because the start may come after the banner's click work has run on the main
        // looper.
        ProfileActivityTest.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(EventProductListActivity.class.getName(), next[0].getComponent().getClassName());
        // 1001 is the women's sale event, the same event the category floor's goods come from.
        assertEquals("1001", next[0].getStringExtra("intent_extra_category_id"));
    }

    /** 品牌: every brand of the catalogue; a tap on a brand's row (at its right end, past the name) opens that brand's page. */
    @Test
    public void brandTabListsAllBrandsAndOpensTheTappedOne() throws Exception {
        SortPageBrandFragment brands = openSortTab(1, SortPageBrandFragment.class);
        ListView list = brands.getView().findViewById(R.id.eslh_list_view);
        Adapter adapter = unwrap(list.getAdapter());
        ProfileActivityTest.waitFor(() -> adapter.getCount() > 0);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((BrandLogo) adapter.getItem(i)).getBrandName());
        }
        // Every brand of the catalogue, in the adapter's order.
        assertEquals(List.of("Atelier", "Calzo", "Nord"), names);

        // the page's other answers (the followed brands above the list) are in before a finger taps the list
        RequestQueueIdle.await();
        shadowOf(Looper.getMainLooper()).idle();
        // The decor view is measured and laid out at exactly 1080×1920, so the rows have positions
        // and touch events can find their target.
        View root = brands.getActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Brand index 2 is Nord and 1 is Calzo, matching the names listed above.
        assertEquals("Nord", tapRow(root, list, 2));
        assertEquals("Calzo", tapRow(root, list, 1));
    }

    /** Taps the screen on the list's row of this brand near its right end, at its item's (not its header's) height; answers the opened brand. */
    private String tapRow(View root, ListView list, int brand) {
        // A ListView's children are only its on-screen rows, counted from the first visible
        // position and including headers; with one header and nothing scrolled, brand 2 is child
        // 3.
        android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(list.getHeaderViewsCount() + brand - list.getFirstVisiblePosition());
        // The row's last child is the item part, below any section header the row also holds.
        View item = row.getChildAt(row.getChildCount() - 1);
        int[] at = new int[2];
        item.getLocationInWindow(at);
        // 20 px in from the item's right edge and halfway down its height, past the brand name.
        float x = at[0] + item.getWidth() - 20;
        float y = at[1] + item.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap that goes through the view
        // tree's normal touch handling.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click the up event posted, so the brand page's start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrandMainActivity.class.getName(), next.getComponent().getClassName());
        // The logo-id extra carries the brand's name.
        return next.getStringExtra("intent_extra_logo_id");
    }
}
