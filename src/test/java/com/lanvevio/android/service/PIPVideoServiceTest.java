/*
 * Runs the picture-in-picture flow end to end under Robolectric. A live page link installs a hook,
 * and opening the product screen then asks for the overlay permission. The service is built by
 * hand, and the test checks both the floating video's URI and that closing the product screen
 * stops the service and removes the window. setUp prepares the application handle, the security
 * component and a local shop server; tearDown stops that server once pending requests finish.
 * started() and window() read what Robolectric's shadows recorded. The loop repeats the whole flow
 * with two stream URLs, and each pass asserts its own URL, so a value left from the first pass
 * cannot pass the second.
 */
package com.lanvevio.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.alibaba.ariver.RouterProxyImpl;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.MerchandiseActivity;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.permission.PermissionAct;
import com.lanvevio.android.permission.PermissionEnum;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A live mini-app's link (RouterProxyImpl) hooks the product page: while it is open, the live stream the app left
 * (PIPVideoService.liveUrl) plays in a small window over the app; closing the page removes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class PIPVideoServiceTest {
    /**
     * Local server the app's requests go to while the test runs; tearDown stops it.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // AppDelegate.app is a static field, so each test points it at the fresh Robolectric
        // application before any app code reads it.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // Queued requests are awaited before the server stops, so a late request neither hits a
        // closed server nor runs on into the next test.
        RequestQueueIdle.await();
        server.stop();
        // the hook sits on the process-wide ActivityMng: take it off again
        ActivityMng.getInstance().setTransform(null);
    }

    @Test
    public void liveStreamPlaysOverTheProductPageUntilItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true); // the overlay permission is given
        for (String live : new String[]{"https://live.example/stream/42.flv", "https://live.example/stream/77.m3u8"}) {
            PIPVideoService.liveUrl = live; // what the live app's mei_event leaves
            // Opening the live page's link through RouterProxyImpl is what installs the hook on
            // ActivityMng that tearDown takes off; the null arguments and the return value play no
            // part here.
            new RouterProxyImpl().openURL(Robolectric.buildActivity(Activity.class).setup().get(), null, "https://www.shop.example/act/live.html", null, null);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_product_id", "p1");
            ActivityRouter.openMerchandise(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
            // openMerchandise only recorded a start intent; started() takes it and the real
            // product screen is built and set up from it, which leads to the permission screen
            // checked next.
            ActivityController<MerchandiseActivity> product = Robolectric.buildActivity(MerchandiseActivity.class, started(MerchandiseActivity.class)).setup();
            // started() consumes recorded intents in order, so the permission screen must have
            // been started after the product screen's intent.
            assertEquals(PermissionEnum.PERMISSION_ACTION_MANAGE_OVERLAY, started(PermissionAct.class).getSerializableExtra(PermissionAct.K_INTENT_PERMISSION));

            // the hook's answer to the permission screen starts the service; PermissionServiceImp holds that answer only
            // weakly (a collection may drop it), so the service is started here with the intent that answer builds
            ServiceController<PIPVideoService> pip = Robolectric.buildService(PIPVideoService.class, new Intent(app, PIPVideoService.class)).create();
            // The shadow of the service's window manager records the views the service adds;
            // window() searches them.
            ShadowWindowManagerImpl windows = Shadow.extract(pip.get().getSystemService(Context.WINDOW_SERVICE));
            // The floating VideoView must play exactly the URL placed in liveUrl for this pass.
            assertEquals(live, shadowOf(window(windows)).getVideoURIString());

            // Tearing down the product screen is what asks for the service to stop; Robolectric
            // only records that stop, so onDestroy is run by hand with pip.destroy() below.
            product.pause().stop().destroy();
            assertEquals(PIPVideoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            pip.destroy();
            // After onDestroy the video view must be gone from the window manager, and isRunning
            // must be cleared.
            assertEquals(null, window(windows));
            assertFalse(PIPVideoService.isRunning);
        }
    }

    /** The next started screen of that class (others the pages start on the way are passed over). */
    private static Intent started(Class<? extends Activity> screen) {
        // Each call drains recorded intents up to and including the first match; intents for other
        // screens are thrown away, and running out throws an AssertionError.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    /** The small window's video, or null when there is none. */
    private static VideoView window(ShadowWindowManagerImpl windows) {
        // Only the top-level window views are looked at, and the first VideoView among them is
        // returned; nested views are not searched.
        for (View view : windows.getViews()) {
            if (view instanceof VideoView) {
                return (VideoView) view;
            }
        }
        return null;
    }
}
