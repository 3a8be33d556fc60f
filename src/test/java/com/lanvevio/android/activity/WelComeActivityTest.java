/*
 * Runs the app's start in Robolectric against a local ShopServer. setUp resets process-wide state,
 * the stored privacy consent and ActivityMng's started count, so every test begins as a first
 * start. tearDown waits out pending requests and stops the banner timers before the server stops.
 * Each test builds WelComeActivity from the launcher intent and accepts the privacy dialog. It
 * then drains the main looper until the next started activity's intent appears and builds that
 * activity in turn. launch, homeDialog and assertOpensEvent chain these steps for the campaign
 * test, and launch is static and package-visible.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvevio.android.R;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.dialog.AdDialog;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.fragment.HomePageNew;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.view.BannerTimers;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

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
        // Robolectric gives each test a new Application, while this static field keeps the
        // previous one, so it is assigned again before any app code runs.
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
        PreferenceUtils.putBoolean("k_privacy_protocal", false, true); // a first start: consent outlives earlier tests in AppDelegate's cached preferences
        // ActivityMng counts started activities process-wide; activities of earlier tests in this JVM
        // were never stopped, while a freshly started app begins at 0 (its first start fetches the tabs).
        Field started = ActivityMng.class.getDeclaredField("mFinalCount");
        // setAccessible lets the reflective write go through whatever access mFinalCount declares.
        started.setAccessible(true);
        // The write goes to the singleton returned by getInstance, which is the counter the
        // activities update.
        started.setInt(ActivityMng.getInstance(), 0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        // the banner pagers of the screens left open tick on every 3 s: stop them
        BannerTimers.stopAll();
        // The server stops only after the request queue is idle, so no request still in flight
        // reaches a closed port.
        server.stop();
    }

    /**
     * Tries up to 500 times with a 10 ms sleep, about 5 s in all. Each try drains the main looper
     * and then takes the next recorded start from the shadow application. It returns null when
     * nothing starts, and callers then fail on assertNotNull or getComponent.
     * getNextStartedActivity removes the intent it returns, so each start is handed out once.
     */
    private static Intent waitForStartedActivity() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Draining first runs any startActivity that a network callback posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // idle runs only the main looper, so the sleep gives background threads, such as the
            // HTTP answer, time to progress between passes.
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void launcherOpensHomeWithTheServersTabs() throws Exception {
        // Resolving through the package manager tests the manifest's launcher entry instead of
        // naming the activity directly.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelComeActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so the privacy dialog is already showing when it
        // is read below.
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, launcher).setup().get();

        // first start: the privacy dialog; the user agrees
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = waitForStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // By the time home is started, the welcome screen has already called finish().
        assertTrue(welcome.isFinishing());

        // Robolectric records started activities but does not launch them, so home is built here
        // from the recorded intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        HomePageNew page = null;
        PagerAdapter tabs = null;
        // Polls up to 500 times, 10 ms apart, until the HomePageNew in fl_content has a pager
        // adapter with 4 pages. The fragment, its pager and the adapter can each still be null
        // before the navigation answer arrives, hence the null checks. If time runs out, tabs may
        // stay null and the count assertion below throws.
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
        // The file is polled rather than checked once, because the tabs can appear before the file
        // is written.
        MerchandiseActivityTest.waitFor(icons::exists);
        assertTrue(icons.exists());
    }

    /**
     * The shop's start-up campaign, started from the launcher each time: its one big banner opens over home; its
     * full-screen ad shows on the home page and a tap opens its link (its skip control closes it); so does its popup. (With none, the start is
     * launcherOpensHomeWithTheServersTabs.)
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theStartupCampaignShowsItsBannerAdAndPopup() throws Exception {
        // The picture is served by the local server, so the image loader fetches real bytes for
        // assertOpensEvent.
        String picture = "http://" + server.hostAndPort() + "/pictures/campaign/start.png";
        // Each assignment replaces the whole campaign, so each of the three launches sees only
        // banners, only homePageImg, or only popup.
        server.state.campaign = new JSONObject().fluentPut("banners", new JSONArray()
                .fluentAdd(new JSONObject().fluentPut("imgCommon", picture).fluentPut("bannerLink", eventLink("1001"))));
        // When the campaign has banners, the first activity welcome starts is BigBannerActivity.
        Intent bigBanner = launch();
        assertEquals(BigBannerActivity.class.getName(), bigBanner.getComponent().getClassName());
        // The unchecked cast relies on the extra being a serialized List<Banner>.
        List<Banner> banners = (List<Banner>) bigBanner.getSerializableExtra("intent_extra_big_banners");
        assertEquals(1, banners.size());
        assertEquals(picture, banners.get(0).getImgCommon());
        // Home's start is recorded after the banner screen's start, so it is the next intent
        // taken.
        assertEquals(HomeActivity.class.getName(), waitForStartedActivity().getComponent().getClassName()); // home, under it

        server.state.campaign = new JSONObject().fluentPut("homePageImg", picture).fluentPut("linkUrl", eventLink("1001"));
        // Without banners, launch() yields home's intent, and homeDialog builds home and returns
        // the dialog it opens.
        Dialog ad = homeDialog(launch());
        assertTrue(ad instanceof AdDialog);
        assertOpensEvent(ad.findViewById(R.id.iv_bg_ad), "1001");
        // a finger on the skip control, where it shows over the picture, closes the ad
        android.view.View skip = ad.findViewById(R.id.rl_skip_operatiom);
        // getLocationInWindow gives the skip control's top-left corner in the dialog's window.
        // Adding half its width and height aims the touch at its centre.
        int[] at = new int[2];
        skip.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touches go through the decor view instead of performClick, so the window's
            // hit-testing decides which view gets them. This checks that the skip control lies
            // above the picture. Both events carry time 0 and no meta state.
            ad.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + skip.getWidth() / 2f, at[1] + skip.getHeight() / 2f, 0));
        }
        // Runs the dismissal that the touch posted before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());

        server.state.campaign = new JSONObject().fluentPut("popup", new JSONObject()
                .fluentPut("imgUrl", picture).fluentPut("linkUrl", eventLink("1002")));
        assertOpensEvent(homeDialog(launch()).findViewById(R.id.image), "1002");
    }

    /**
     * The event code travels as the eventCode query parameter, and assertOpensEvent expects it
     * back as intent_extra_category_id.
     */
    private static String eventLink(String eventId) {
        return "https://www.shop.example/productlist?eventCode=" + eventId;
    }

    /** The launcher started from its intent (agreeing to the privacy dialog where it shows): the screen it opens. */
    static Intent launch() throws InterruptedException {
        // After the first launch the consent is already stored, so no new dialog shows. The latest
        // dialog may then be an old, closed one, which the isShowing check skips.
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WelComeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy instanceof AlertDialog && privacy.isShowing()) {
            ((AlertDialog) privacy).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Null if nothing starts within about 5 s.
        return waitForStartedActivity();
    }

    /** The home screen opened from the intent, and the dialog it shows over itself. */
    private Dialog homeDialog(Intent home) throws InterruptedException {
        // The dialog seen before home is built is kept so the wait below compares by identity. It
        // ends only when home has created a new dialog, not on one left over from the welcome
        // screen.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        MerchandiseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** The picture has loaded (the server's 750x400 placeholder, maybe scaled down), and a tap on it opens the event's product list. */
    private void assertOpensEvent(ImageView picture, String eventId) throws InterruptedException {
        // isShown also needs every ancestor to be visible, so the whole dialog must be up.
        assertTrue(picture.isShown());
        // the loader shows its small loading picture first: wait for the server's
        java.util.function.BooleanSupplier served = () -> picture.getDrawable() instanceof BitmapDrawable
                && 750 * ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == 400 * ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
        // The aspect ratio is compared by cross-multiplying. 750·h == 400·w holds for 750×400 and
        // for a scaled 375×200 (750·200 = 400·375 = 150000), fails for a loading picture of
        // another shape, and avoids rounding from integer division.
        MerchandiseActivityTest.waitFor(served);
        // Checked again, so the test fails here if the server's picture never arrived.
        assertTrue(served.getAsBoolean());
        // The tap goes to the picture view itself; its click handler records the next activity
        // start.
        picture.performClick();
        Intent next = waitForStartedActivity();
        assertEquals(EventProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(eventId, next.getStringExtra("intent_extra_category_id"));
    }
}
