package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;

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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The program's start: the launcher screen from the MAIN/LAUNCHER intent, the privacy dialog agreed
 * to, then the home screen with the tabs that the shop server's navigation sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
        // ActivityMng counts started activities process-wide; activities of earlier tests in this JVM
        // were never stopped, while a freshly started app begins at 0 (its first start fetches the tabs).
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

    private Intent waitForStartedActivity() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void launcherOpensHomeWithTheServersTabs() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelComeActivity.class.getName(), launcher.getComponent().getClassName());
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, launcher).setup().get();

        // first start: the privacy dialog; the user agrees
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = waitForStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        HomePageNew page = null;
        PagerAdapter tabs = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            page = (HomePageNew) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            tabs = page == null || page.mViewPager == null ? null : page.mViewPager.getAdapter();
            if (tabs != null && tabs.getCount() == 4) {
                break;
            }
            Thread.sleep(10);
        }
        // the server's navigation: 精选, 女装, 男装, 即将上新
        assertEquals(4, tabs.getCount());
        assertEquals("精选", tabs.getPageTitle(0).toString());
        assertEquals("女装", tabs.getPageTitle(1).toString());
        assertEquals("男装", tabs.getPageTitle(2).toString());
        assertEquals("即将上新", tabs.getPageTitle(3).toString());

        // the server's tab-bar icons (none): the app keeps an empty copy, which later starts read
        java.io.File icons = new java.io.File(com.lanvevio.android.common.PathConstant.getTabBarIconInfoPath(app));
        MerchandiseActivityTest.waitFor(icons::exists);
        assertTrue(icons.exists());
    }
}
