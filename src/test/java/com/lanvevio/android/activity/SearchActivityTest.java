/*
 * Drives the search screen on Robolectric against a local ShopServer that is started for each test
 * and stopped once pending requests have drained. openSearch reaches the screen through
 * ActivityRouter, and the tests then type or submit words. search() follows a submit into the
 * results screen, lays that screen out and waits for its first page. The tests check suggestions,
 * the empty-word fallback, paging by a pull-up gesture and narrowing by the filter screen's
 * result, all against the server's catalogue. The submit throttle's static timestamp is zeroed
 * before each test and again before each search so one submit is not held back by an earlier one.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The application is stored in AppDelegate.app first because the next line hands it to
        // SecurityCenter.initialize.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // The submit throttle is a static shared with other tests: start it afresh.
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        // The field is static, so setLong takes null as its instance, and setAccessible lets
        // reflection write it whatever its access modifier.
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The search box of the home page opens the search screen (its route), which asks the server for the default hint. */
    private SearchActivity openSearch() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openSearch(home, new Bundle());
        // getNextStartedActivity removes the intent it returns from the application's queue, so
        // each call yields a started screen only once; here that is the one openSearch just
        // started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // Polls the main looper up to 3000 times with 10 ms sleeps, about 30 seconds, until the
        // search view has a tag; the page is returned even if the tag never comes, leaving the
        // caller's assertions to fail.
        for (int i = 0; i < 3000 && page.searchView.getTag() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return page;
    }

    /**
     * Takes, and so consumes, the next intent started on the application; it is null when nothing
     * was started since the previous call.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typingSuggestsTheBrandAndSubmittingOpensTheResults() throws Exception {
        SearchActivity page = openSearch();
        // Passing false only changes the text, which reaches the query-text listener without
        // submitting.
        page.searchView.setQuery("atel", false);
        // Waits on the same 3000 × 10 ms budget for the suggestion adapter to fill.
        for (int i = 0; i < 3000 && page.suggestListView.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SearchSuggestInfo.SearchSuggestBean first = (SearchSuggestInfo.SearchSuggestBean) page.suggestListView.getAdapter().getItem(0);
        assertEquals("Atelier", first.getName());
        // The product count comes back as a string, so it is compared with "2".
        assertEquals("2", first.getProductCount());

        // Passing true submits the text, which reaches onQueryTextSubmit and starts the results
        // screen with the word as its extra.
        page.searchView.setQuery("衬衫", true);
        Intent result = nextStarted();
        assertEquals(EventSearchActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("衬衫", result.getStringExtra("intent_extra_app_search_key"));
    }

    /** Submitting an empty box searches the server's default hint word instead. */
    @Test
    public void emptyWordSearchesTheDefaultHint() throws Exception {
        SearchActivity page = openSearch();
        String hint = page.searchView.getQueryHint().toString();
        assertEquals("Atelier", hint);

        // The listener is called directly because SearchView itself does not submit a query whose
        // trimmed length is zero.
        page.onQueryTextSubmit("");
        Intent result = nextStarted();
        assertEquals(EventSearchActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(hint, result.getStringExtra("intent_extra_app_search_key"));
    }

    /** The word typed into the search box and submitted: the results page its intent opens, once its first page is in. */
    private EventSearchActivity search(String word) throws Exception {
        SearchActivity page = openSearch();
        // a second search comes a while after the first: the submit throttle has let go
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        page.searchView.setQuery(word, true);
        Intent result = nextStarted();
        assertEquals(EventSearchActivity.class.getName(), result.getComponent().getClassName());
        // The submitted intent is built into the real results screen, so that screen's own request
        // for the first page runs.
        EventSearchActivity results = Robolectric.buildActivity(EventSearchActivity.class, result).setup().get();
        MerchandiseActivityTest.waitFor(() -> !results.items.isEmpty());
        View root = results.getWindow().getDecorView();
        // A fixed 1080×1920 measure and layout gives the list and its refresh layout real sizes
        // and positions, which pullUp reads for its touch coordinates.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return results;
    }

    /**
     * Returns the result names in list order; every item is cast to ProductBean, so an item of any
     * other type would throw ClassCastException.
     */
    private static List<String> names(EventSearchActivity results) {
        List<String> names = new ArrayList<>();
        for (Object item : results.items) {
            names.add(((ProductBean) item).getProductName());
        }
        return names;
    }

    /** Scrolls to the list's end and pulls it up, as a finger would. */
    private static void pullUp(EventSearchActivity results) {
        ListView list = results.refreshLayout.getRefreshableView();
        // Selecting the last row puts the list at its end, where an upward pull adds the next
        // page.
        list.setSelection(list.getCount() - 1);
        View root = results.getWindow().getDecorView();
        // The screen is laid out again so positions reflect the new selection before the touch
        // point is computed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        results.refreshLayout.getLocationInWindow(at);
        // The touch starts 100 px in from the refresh layout's left edge and 100 px above its
        // bottom; for a layout at (0, 200) with height 1700, that point is (100, 1800).
        float x = at[0] + 100, y = at[1] + results.refreshLayout.getHeight() - 100;
        long now = SystemClock.uptimeMillis();
        // All four events share the down time now and are 20 ms apart: down, a move 60 px up, a
        // move to 600 px above the start, then up at that point.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y - 60, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /**
     * The results of a word: the goods whose name, brand or category holds it, ten a page; pulled up at the end the list
     * adds the next page. With ten more shirts in the catalogue "衬衫" finds eleven (two pages); "Calzo" its three shoes.
     */
    @Test
    public void theResultsListTheWordsGoodsPageByPage() throws Exception {
        // ShopState.Product's seven-argument constructor is reached by reflection and made
        // accessible, so goods can be put straight into the running server's catalogue.
        Constructor<ShopState.Product> make = ShopState.Product.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class, long.class, long.class);
        make.setAccessible(true);
        // Ten shirts, s1 to s10, all of brand Nord and third category 衬衫, join the catalogue's
        // single 真丝衬衫. The word 衬衫 then matches eleven goods: ten on the first page and one on the
        // second.
        for (int i = 1; i <= 10; i++) {
            ShopState.Product shirt = make.newInstance("s" + i, "棉质衬衫" + i, "Nord", "1001", "白色", 19900L, 39900L);
            shirt.secondCategory = "服装";
            shirt.thirdCategory = "衬衫";
            // Products are keyed by productId, so the distinct ids keep all ten; a repeated id
            // would replace the earlier entry.
            server.state.products.put(shirt.productId, shirt);
        }

        EventSearchActivity shirts = search("衬衫");
        assertEquals(10, shirts.items.size());
        // The catalogue's own shirt leads the first page, and the added 棉质衬衫10 appears only at
        // index 10, after the pull-up.
        assertEquals("真丝衬衫", names(shirts).get(0));
        pullUp(shirts);
        MerchandiseActivityTest.waitFor(() -> shirts.items.size() == 11);
        assertEquals("棉质衬衫10", names(shirts).get(10));

        // This second search opens a new search screen, and search() zeroes the throttle again
        // before it submits.
        EventSearchActivity shoes = search("Calzo");
        assertEquals(List.of("皮质德比鞋", "麂皮乐福鞋", "切尔西短靴"), names(shoes));
    }

    /** The results' filter entry opens the search filter with the word; a minimum price confirmed there narrows the results. */
    @Test
    public void theFilterEntryOpensTheSearchFilterAndItsChoiceNarrowsTheResults() throws Exception {
        EventSearchActivity results = search("衫");
        // "衫" matches exactly the two names that contain it.
        assertEquals(List.of("真丝衬衫", "针织开衫"), names(results));

        results.findViewById(R.id.event_search_filter).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(EventSearchFilterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The filter screen is handed the current word as its extra.
        assertEquals("衫", forResult.intent.getStringExtra("intent_extra_app_search_key"));

        EventSearchFilterActivity filter = Robolectric.buildActivity(EventSearchFilterActivity.class, forResult.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        filter.minPriceInput.setText("450");
        filter.findViewById(R.id.rlayout_filter_ok).performClick();
        // receiveResult passes the filter's own result code and intent to the results screen's
        // onActivityResult, as the system would when the filter finishes.
        shadowOf(results).receiveResult(forResult.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // With a minimum of 450, 针织开衫 at 399 drops out and 真丝衬衫 at 599 stays, using the prices
        // listed in SecondCategoryActivityTest.
        MerchandiseActivityTest.waitFor(() -> results.items.size() == 1);
        assertEquals(List.of("真丝衬衫"), names(results));
    }
}
