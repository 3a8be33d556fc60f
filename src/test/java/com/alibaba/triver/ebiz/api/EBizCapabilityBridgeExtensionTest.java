/*
 * Initializes TRiverSDK, opens a mini-app in TriverMainActivity and sends shopping JSAPIs through
 * its engine bridge. navigateToTaobaoPage must succeed when given a shopId. It must answer error
 * 106 when shopId is missing from appParams, and error 105 for an appCode other than shop.
 * subscribeMessage is driven through its confirmation dialog by pressing the negative button. The
 * latch-based call helper serves the navigation tests. The subscribe test idles the main looper
 * itself, because its answer comes only after a button press.
 */
package com.alibaba.triver.ebiz.api;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping JSAPIs that EbizManifest registers, called by name through the engine from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EBizCapabilityBridgeExtensionTest {
    /** The mini-app container's engine runs a render-channel thread until the container is destroyed: close it. */
    private ActivityController<TriverMainActivity> miniApp;

    @After
    public void closeMiniApp() {
        // miniApp stays null if openMiniApp failed before the controller was assigned.
        if (miniApp != null) {
            miniApp.pause().stop().destroy();
        }
    }

    private AppNode app;

    @Before
    public void openMiniApp() {
        Application application = RuntimeEnvironment.getApplication();
        // The SDK is initialized before openApp, so the container starts with it ready.
        TRiverSDK.init(application);
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000012"), new Bundle());
        Intent opened = shadowOf(application).getNextStartedActivity();
        app = (miniApp = Robolectric.buildActivity(TriverMainActivity.class, opened).setup()).get().getApp();
    }

    /**
     * Sends the action with this app as its node and waits on a latch that the callback releases,
     * passing the answer out through a one-element array.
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
        // Allows thirty seconds here rather than five, and fails the test if the answer has not
        // arrived by then.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void navigateToShopPageSucceeds() throws Exception {
        JSONObject appParams = new JSONObject();
        appParams.put("shopId", "57301367");
        JSONObject params = new JSONObject();
        params.put("appCode", "shop");
        // shopId sits inside the nested appParams object, not at the top level.
        params.put("appParams", appParams);

        assertEquals(Boolean.TRUE, call("navigateToTaobaoPage", params).getBoolean("success"));
    }

    @Test
    public void navigateToShopPageNeedsShopId() throws Exception {
        JSONObject params = new JSONObject();
        params.put("appCode", "shop");
        // An empty appParams lacks shopId, which gives error 106 with a message naming the missing
        // field.
        params.put("appParams", new JSONObject());

        JSONObject result = call("navigateToTaobaoPage", params);
        assertEquals(106, result.getIntValue("error"));
        assertEquals("缺少必要参数:shopId", result.getString("errorMessage"));
    }

    @Test
    public void navigateToUnknownPageIsRefused() throws Exception {
        JSONObject params = new JSONObject();
        // appCode cart, sent with no appParams at all, is refused with error 105.
        params.put("appCode", "cart");

        assertEquals(105, call("navigateToTaobaoPage", params).getIntValue("error"));
    }

    @Test
    public void refusingServiceNoticesAnswersUserRefused() throws Exception {
        // There is no latch here, because the answer arrives only after the dialog's button is
        // pressed. The test therefore drives the looper itself instead of blocking on the answer.
        final JSONObject[] result = new JSONObject[1];
        JSONObject params = new JSONObject();
        params.put("scene", "shop");
        app.getEngineProxy().getBridge().sendToNative(
                new NativeCallContext.Builder().name("subscribeMessage").params(params).node(app).build(),
                new SendToNativeCallback() {
                    @Override
                    public void onCallback(JSONObject r, boolean keep) {
                        result[0] = r;
                    }
                });
        // Idling lets the handler show its dialog, which Robolectric then reports as the latest
        // AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Pressing the negative button acts as the person refusing the notices.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal answers error 11 with its message. If the callback has not run, result[0] is
        // still null and this line fails with a NullPointerException.
        assertEquals(11, result[0].getIntValue("error"));
        assertEquals("用户拒绝", result[0].getString("errorMessage"));
    }
}
