package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // The submit throttle is a static shared with other tests: start it afresh.
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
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
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        for (int i = 0; i < 3000 && page.searchView.getTag() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return page;
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typingSuggestsTheBrandAndSubmittingOpensTheResults() throws Exception {
        SearchActivity page = openSearch();
        page.searchView.setQuery("atel", false);
        for (int i = 0; i < 3000 && page.suggestListView.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SearchSuggestInfo.SearchSuggestBean first = (SearchSuggestInfo.SearchSuggestBean) page.suggestListView.getAdapter().getItem(0);
        assertEquals("Atelier", first.getName());
        assertEquals("2", first.getProductCount());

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

        page.onQueryTextSubmit("");
        Intent result = nextStarted();
        assertEquals(EventSearchActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(hint, result.getStringExtra("intent_extra_app_search_key"));
    }
}
