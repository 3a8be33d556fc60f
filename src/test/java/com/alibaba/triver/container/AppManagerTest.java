/*
 * Opens a brand zone through BridgeUtils and follows the intent that AppManager starts into a
 * TriverSubActivity subclass. Along the way it checks the start token that AppManager recorded,
 * builds the activity under Robolectric, and confirms that the active page is drawn by a web view
 * loading the page's URI. Finishing and destroying the activity, then idling the main looper, must
 * clear the token and make that activity's slot the predicted next process.
 */
package com.alibaba.triver.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.alibaba.triver.utils.BridgeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * A brand zone opens in an app process: AppManager gives it a process slot and its activity, where the
     * app's engine renders its page; when the app's activity ends it tells the main process over IPC
     * (ServerIpcCommonHandler), and the slot is kept warm for the next launch.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void brandZoneRunsInAnAppProcessSlotUntilItEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A time-based suffix gives each run a different app id, so any state the AppManager
        // singleton holds for an earlier id is not reused.
        String appId = "3000000" + (System.nanoTime() % 100000);

        assertTrue(BridgeUtils.openBrandZone(app, appId, "pages/index/index", null, null, null, null, null, null));

        Intent started = shadowOf(app).getNextStartedActivity();
        Class<?> activityClass = Class.forName(started.getComponent().getClassName());
        assertTrue(activityClass.getName(), TriverSubActivity.class.isAssignableFrom(activityClass));
        // If the extra is missing, this falls back to 0, which then fails against the token
        // AppManager recorded.
        long startToken = started.getLongExtra("startToken", 0);
        assertEquals(startToken, AppManager.getInstance().getStartToken(appId));
        // The slot suffix is whatever follows TriverSubActivity in the chosen class's simple name.
        // For example, a class named TriverSubActivity3 would give :wml3.
        String slot = ":wml" + activityClass.getSimpleName().substring("TriverSubActivity".length());

        ActivityController<TriverSubActivity> controller =
                Robolectric.buildActivity((Class<TriverSubActivity>) activityClass, started).setup();
        assertEquals(appId, controller.get().getApp().getAppId());
        // the app process's engine renders the app's page in a web view loading its url
        Page page = controller.get().getApp().getActivePage();
        assertTrue(page.getRender() instanceof WVRenderImpl);
        // The render's view is a WMLTRWebView, and the last URL loaded by its core view must be
        // the page's URI.
        assertEquals(page.getPageURI(), shadowOf(((WMLTRWebView) page.getRender().getView()).getCoreView()).getLastLoadedUrl());
        controller.get().finish();
        controller.pause().stop().destroy();
        // Idling runs whatever the teardown posted to the main looper, so the app's end has been
        // handled before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();

        // After the end, getStartToken answers -1 for this id, and predictNextProcess names the
        // package followed by the slot this activity used.
        assertEquals(-1, AppManager.getInstance().getStartToken(appId));
        assertEquals(app.getPackageName() + slot, AppManager.getInstance().predictNextProcess());
    }
}
