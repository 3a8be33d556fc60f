/*
 * Opens HomeActivity the way the app does, through ActivityRouter.openHome, against a local
 * ShopServer, and checks that the home pager ends with an upcoming-events tab backed by
 * NewHomePageOnNewFragment. The test polls the main looper until the pager has four tabs, selects
 * the last one, and then polls until the empty-content tip shows. setUp resets ActivityMng's start
 * count so that this home start fetches the tabs. tearDown drains requests and stops banner timers
 * before stopping the server.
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

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.view.BannerTimers;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The home pager's last tab, 即将上新, after the server's silos; swiped to, it shows the server's upcoming events. */
@RunWith(RobolectricTestRunner.class)
public class NewHomePageOnNewFragmentTest {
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
        // the banner pagers of the screens left open tick on every 3 s: stop them
        BannerTimers.stopAll();
        server.stop();
    }

    @Test
    public void upcomingTabFollowsTheSilosAndShowsTheServersList() throws Exception {
        // Robolectric does not launch started activities, so the intent that openHome starts is
        // collected and HomeActivity is built from it by hand.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        HomePageNew page = null;
        PagerAdapter tabs = null;
        // Up to 3000 rounds of 10 ms, about 30 s. Each round runs the main looper so that
        // delivered answers are handled, and it looks up the page and adapter again because both
        // appear late.
        for (int i = 0; i < 3000 && (tabs == null || tabs.getCount() != 4); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            page = (HomePageNew) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            // Stays null until both the page and its pager exist, which keeps the loop running.
            tabs = page == null || page.mViewPager == null ? null : page.mViewPager.getAdapter();
            Thread.sleep(10);
        }
        // the server's silos 精选, 女装, 男装, then the upcoming tab
        assertEquals(4, tabs.getCount());
        assertEquals("即将上新", tabs.getPageTitle(3).toString());
        assertTrue(page.mPagelist.get(3) instanceof NewHomePageOnNewFragment);

        NewHomePageOnNewFragment onNew = (NewHomePageOnNewFragment) page.mPagelist.get(3);
        // Selecting index 3 puts the upcoming tab on screen, so that it asks the server for its
        // events.
        page.mViewPager.setCurrentItem(3);
        // The fragment's view is checked first because the tip belongs to that view.
        for (int i = 0; i < 3000 && (onNew.getView() == null || onNew.getMNoContentTip().getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the catalogue's events are all on sale: nothing upcoming, so the tip shows and the head stays hidden
        assertEquals(View.VISIBLE, onNew.getMNoContentTip().getVisibility());
        assertEquals(View.GONE, onNew.getHeadView().getVisibility());
        // The empty key list shows that no upcoming floor was added alongside the tip.
        assertEquals(0, onNew.cmsProvider.getKeyList().size());
    }
}
