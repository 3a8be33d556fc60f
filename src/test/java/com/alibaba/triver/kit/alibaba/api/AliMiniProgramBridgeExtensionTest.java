/*
 * Opens a mini app through the container's public entry point and calls two follow JSAPIs by name
 * over the engine's bridge, then checks the error code and message in each reply. Each test opens
 * a new app in openMiniApp and destroys it in closeMiniApp, so that no engine thread carries over
 * into the next test. Calls reach the bridge through call, which waits on a latch until the
 * asynchronous callback arrives. It runs the main looper while it waits.
 */
package com.alibaba.triver.kit.alibaba.api;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.TriverMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow JSAPIs that the Triver manifest registers, reached by name once the app has started the container. */
@RunWith(RobolectricTestRunner.class)
public class AliMiniProgramBridgeExtensionTest {
    /** The mini-app container's engine runs a render-channel thread until the container is destroyed: close it. */
    private ActivityController<TriverMainActivity> miniApp;

    @After
    public void closeMiniApp() {
        if (miniApp != null) {
            // Runs the activity back down through its lifecycle in Android's order, which is what
            // destroys the container.
            miniApp.pause().stop().destroy();
        }
    }

    private AppNode app;

    @Before
    public void openMiniApp() {
        // the Application's start (AppInitializer -> AppSdkInitializer.initTRiver) has set up the container
        Application application = RuntimeEnvironment.getApplication();
        // openApp only fires an Intent. Robolectric records the Intent but does not start the
        // activity, so it is read back and built by hand.
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000012"), new Bundle());
        Intent opened = shadowOf(application).getNextStartedActivity();
        // setup() takes the activity through create, start and resume; the AppNode is read after
        // that, once the container has made it.
        app = (miniApp = Robolectric.buildActivity(TriverMainActivity.class, opened).setup()).get().getApp();
    }

    /**
     * Sends one bridge call with empty params, aimed at the opened app, and returns the first
     * reply. It fails the test if no reply comes.
     */
    private JSONObject call(String action) throws InterruptedException {
        // A one-element array lets the anonymous callback hand back its result, because a local it
        // captures must be final.
        final JSONObject[] result = new JSONObject[1];
        final CountDownLatch done = new CountDownLatch(1);
        app.getEngineProxy().getBridge().sendToNative(
                new NativeCallContext.Builder().name(action).params(new JSONObject()).node(app).build(),
                new SendToNativeCallback() {
                    @Override
                    public void onCallback(JSONObject r, boolean keep) {
                        result[0] = r;
                        done.countDown();
                    }
                });
        // Polls up to 300 times, about 30 seconds, running main-looper tasks between waits. The
        // reply may need work posted to the main thread before it is sent.
        for (int i = 0; i < 300 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        // If the loop ended without a reply, this final wait also times out and the assertion
        // fails.
        assertTrue(done.await(1, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void hideFollowBarPassesTheProxysNumericCode() throws Exception {
        JSONObject result = call("hideFollowBar");
        // getIntValue reads the "error" field as an int, so a reply with error 3 passes here.
        assertEquals(3, result.getIntValue("error"));
        assertEquals("NOT SUPPORT", result.getString("errorMessage"));
    }

    @Test
    public void followStatusFailureWithTextCodeBecomesError5() throws Exception {
        // the favor request fails with FAIL_SYS_NETWORK_ERROR, which is no number
        JSONObject result = call("checkMiniProgramFollowStatus");
        assertEquals(5, result.getIntValue("error"));
        assertEquals("网络不可用", result.getString("errorMessage"));
    }
}
