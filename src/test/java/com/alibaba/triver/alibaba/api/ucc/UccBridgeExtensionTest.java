/*
 * Initializes TRiverSDK, opens a mini-app in TriverMainActivity and sends uccTrustLogin through
 * its engine bridge, waiting on a latch for the answer. When site is set and nobody signs in, the
 * call ends with error 15 and the cancelled-login message. When site is absent, the call ends with
 * error 1108. closeMiniApp destroys the container after each test.
 */
package com.alibaba.triver.alibaba.api.ucc;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TRiverSDK;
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

/** The Taobao trust-login JSAPI that the alibaba manifest registers, called by name from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UccBridgeExtensionTest {
    /** The mini-app container's engine runs a render-channel thread until the container is destroyed: close it. */
    private ActivityController<TriverMainActivity> miniApp;

    @After
    public void closeMiniApp() {
        // The null check covers a setup failure that occurred before the controller was assigned.
        if (miniApp != null) {
            miniApp.pause().stop().destroy();
        }
    }

    private AppNode app;

    @Before
    public void openMiniApp() {
        Application application = RuntimeEnvironment.getApplication();
        // The SDK is initialized before openApp, so the container starts against the initialized
        // SDK.
        TRiverSDK.init(application);
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000012"), new Bundle());
        Intent opened = shadowOf(application).getNextStartedActivity();
        // The controller is stored in miniApp within the same expression that extracts the
        // AppNode, so the teardown always has it.
        app = (miniApp = Robolectric.buildActivity(TriverMainActivity.class, opened).setup()).get().getApp();
    }

    /**
     * Sends the action with this app as its node. The callback stores the answer and releases the
     * latch that the caller waits on.
     */
    private JSONObject call(String action, JSONObject params) throws InterruptedException {
        final JSONObject[] result = new JSONObject[1];
        final CountDownLatch done = new CountDownLatch(1);
        app.getEngineProxy().getBridge().sendToNative(
                new NativeCallContext.Builder().name(action).params(params).node(app).build(),
                new SendToNativeCallback() {
                    @Override
                    public void onCallback(JSONObject r, boolean keep) {
                        result[0] = r;
                        done.countDown();
                    }
                });
        // The test fails rather than hangs when five seconds pass without an answer.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void trustLoginEndsCancelledWhenNoOneSignsIn() throws Exception {
        JSONObject params = new JSONObject();
        // site is the only parameter sent, and it names which site to trust-log in with.
        params.put("site", "taobao");

        JSONObject result = call("uccTrustLogin", params);
        // Nobody completes sign-in under test, so the flow ends with error 15 and its message
        // instead of a login result.
        assertEquals(15, result.getIntValue("error"));
        assertEquals("用户取消登录", result.getString("errorMessage"));
    }

    @Test
    public void trustLoginNeedsSite() throws Exception {
        // An empty params object lacks site, and that alone makes the answer 1108.
        assertEquals(1108, call("uccTrustLogin", new JSONObject()).getIntValue("error"));
    }
}
