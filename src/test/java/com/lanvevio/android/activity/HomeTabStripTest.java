package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.fragment.HomePageNew;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The home page's tab strip (psts): its titles show, and its tabs follow the server's silo list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTabStripTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
        // a freshly started app counts 0 started activities; its first start fetches the tabs
        Field started = ActivityMng.class.getDeclaredField("mFinalCount");
        started.setAccessible(true);
        started.setInt(ActivityMng.getInstance(), 0);
    }

    /** The page's requests and its banner pagers' timers would go on into later tests: wait for the one, stop the other. */
    @After
    public void tearDown() throws Exception {
        RequestQueueIdle.await();
        BannerTimers.stopAll();
        server.stop();
    }

    /** The strip's tab titles as shown. */
    private static List<TextView> titles(HomePageNew page) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.psts)).getChildAt(0);
        List<TextView> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add((TextView) tabs.getChildAt(i).findViewById(R.id.tab_title));
        }
        return titles;
    }

    @Test
    public void titlesShowAndTabsFollowTheSiloList() throws Exception {
        // home by its route (the launcher's way on), over its caller, with the server's four silo tabs
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityRouter.openHome(from.get());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        from.pause().stop();
        HomePageNew[] page = new HomePageNew[1];
        MerchandiseActivityTest.waitFor(() -> (page[0] = (HomePageNew) home.get().getSupportFragmentManager().findFragmentById(R.id.fl_content)) != null
                && page[0].mViewPager != null && page[0].mViewPager.getAdapter() != null && page[0].mViewPager.getAdapter().getCount() == 4);

        List<TextView> titles = titles(page[0]);
        assertEquals(4, titles.size());
        for (TextView title : titles) {
            assertNotEquals(title.getText() + " is transparent", 0, Color.alpha(title.getCurrentTextColor()));
        }

        // the server drops 男装; the user leaves the app and comes back, and the app fetches the silo list again
        server.state.silos.remove("2018000100000000002");
        home.pause().stop();
        home.restart().start().resume();
        MerchandiseActivityTest.waitFor(() -> page[0].mViewPager.getAdapter().getCount() == 3);

        titles = titles(page[0]);
        assertEquals(page[0].mViewPager.getAdapter().getCount(), titles.size());
        List<String> names = new ArrayList<>();
        for (TextView title : titles) {
            names.add(title.getText().toString());
        }
        assertEquals("[精选, 女装, 即将上新]", names.toString());
    }
}
