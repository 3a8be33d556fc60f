/*
 * Checks the brand page's switch from recommendations to a followed list against a local
 * ShopServer. u1 starts out following nothing, so the page fetches and shows recommended brands. A
 * tap on the first recommendation's follow control records the follow on the server and enables
 * confirm, and confirm turns the page into the followed list. setUp signs u1 in for the app;
 * tearDown signs out, drains requests and stops the server.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBrandListActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // The app sends this credential with its requests. tearDown resets it to an empty string
        // so that a later test starts signed out.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        PreferenceUtils.setUserCredentials("");
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * A user who follows no brand gets the server's recommended brands; following one and confirming
     * turns the page into the followed list holding that brand.
     */
    @Test
    public void followingARecommendedBrandListsItAsFollowed() throws Exception {
        // Emptying u1's followed set on the server is what makes the page fall back to
        // recommendations.
        server.state.users.get("u1").followedBrands.clear();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openMyBrandList(mine);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBrandListActivity.class.getName(), next.getComponent().getClassName());
        MyBrandListActivity page = Robolectric.buildActivity(MyBrandListActivity.class, next).setup().get();
        MerchandiseActivityTest.waitFor(() -> !page.displayBrands.isEmpty());
        // The page asks for the followed brands twice (on create and on resume), and each empty answer asks for the
        // recommendations again, whose answer disables confirm: let every answer arrive before following.
        RequestQueueIdle.await();
        assertEquals(View.VISIBLE, page.recommendLayout.getVisibility());
        assertFalse(page.okLayout.isEnabled());

        String brand = page.displayBrands.get(0).getLogoId();
        // The cell is made straight from the adapter with no convertView rather than found in a
        // laid-out grid, so no layout pass is needed. Its click handler still acts on the page and
        // the server.
        View cell = page.recommendAdapter.getView(0, null, page.recommendGrid);
        cell.findViewById(R.id.rl_to_follow_layout).performClick();
        // Confirm becomes enabled only after the follow request is answered; by then the server's
        // state holds the brand's logo id.
        MerchandiseActivityTest.waitFor(() -> page.okLayout.isEnabled());
        assertTrue(page.okLayout.isEnabled());
        assertTrue(server.state.users.get("u1").followedBrands.contains(brand));

        // Called before the click, like every other tap in these tests that must reach its
        // handler.
        ClickThrottle.isThrottled(0);
        page.okLayout.performClick();
        // After confirm, the page must hold exactly one followed brand, the one that was tapped,
        // and must show the followed list view.
        MerchandiseActivityTest.waitFor(() -> !page.followedBrands.isEmpty());
        assertEquals(1, page.followedBrands.size());
        assertEquals(brand, page.followedBrands.get(0).getLogoId());
        assertEquals(View.VISIBLE, page.brandListView.getVisibility());
    }
}
