/*
 * Opens a mini-app in TriverMainActivity before each test and drives several JSAPIs through its
 * engine bridge. The tests cover the app token, an error view added to and removed from the
 * activity, a screen snapshot written to the cache directory, and the map activity started for
 * openLocation. Each test reads the answer along with the visible side effect. Unlike the
 * latch-based helpers, call idles the main looper in a loop, so work that the handlers post to the
 * main looper can run on this thread while it waits.
 */
package com.alibaba.triver.alibaba;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.alibaba.api.openlocation.AlibabaOpenLocationActivity;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.R;
import com.ut.device.UTDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JSAPIs that the alibaba module's AlibabaManifest registers, called by name through the engine from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AlibabaManifestTest {
    private Application application;
    private TriverMainActivity activity;
    private AppNode app;

    @Before
    public void openMiniApp() {
        application = RuntimeEnvironment.getApplication();
        Triver.openApp(application, Uri.parse("https://m.duanqu.com?_ariver_appid=3000000012"), new Bundle());
        Intent opened = shadowOf(application).getNextStartedActivity();
        activity = Robolectric.buildActivity(TriverMainActivity.class, opened).setup().get();
        app = activity.getApp();
    }

    /** Calls the JSAPI as the page's JS does; the main looper is idled (bounded) until it answers. */
    private JSONObject call(String action, JSONObject params) throws InterruptedException {
        // AtomicReference makes the answer written by the callback visible to this polling thread.
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        app.getEngineProxy().getBridge().sendToNative(
                new NativeCallContext.Builder().name(action).params(params).node(app).build(),
                new SendToNativeCallback() {
                    @Override
                    public void onCallback(JSONObject r, boolean keep) {
                        result.set(r);
                    }
                });
        // Allows up to 100 rounds of idling with a 20 ms sleep between them, about two seconds of
        // sleeping in all. A call that never answers returns null, so the caller fails with a
        // NullPointerException when it reads the result, except in openLocation, which ignores the
        // answer.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Skips the sleep once the answer has arrived, so a prompt call costs a single idle.
            if (result.get() == null) {
                Thread.sleep(20);
            }
        }
        return result.get();
    }

    /**
     * Collects the text of every TextView under view, depth first, so the error view's message can
     * be found whatever its layout nesting. A ViewGroup is searched child by child, and any other
     * view adds nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void appTokenIsTheDevicesUtdid() throws Exception {
        JSONObject result = call("getAppToken", new JSONObject());
        // The token must equal the UTDevice id that this application reports for the device.
        assertEquals(UTDevice.getUtdid(application), result.getString("appToken"));
    }

    @Test
    public void errorViewShowsTheReasonOnThePageUntilHidden() throws Exception {
        JSONObject params = new JSONObject();
        params.put("reason", "店铺休息中");
        params.put("message", "请稍后再来");
        // action 2 is passed as given, and the test checks only the reason text, not what the
        // action does.
        params.put("action", 2);

        assertEquals(Boolean.TRUE, call("showErrorView", params).getBoolean("success"));
        // The error view is found by its id in the activity's hierarchy. findViewById also finds
        // views that are not shown, so the null result after hideErrorView proves the view was
        // removed rather than just hidden.
        View errorView = activity.findViewById(R.id.previous_error_view);
        assertNotNull(errorView);
        List<String> shown = new ArrayList<>();
        texts(errorView, shown);
        // The collected texts go into the failure message, so a miss shows what was actually
        // displayed.
        assertTrue(shown.toString(), shown.contains("店铺休息中"));

        assertEquals(Boolean.TRUE, call("hideErrorView", new JSONObject()).getBoolean("success"));
        assertNull(activity.findViewById(R.id.previous_error_view));
    }

    @Test
    public void snapshotOfTheScreenIsSavedInTheCache() throws Exception {
        JSONObject params = new JSONObject();
        // Turning off the gallery save and asking for a file URL makes the answer carry a path in
        // fileUrl, which the test opens as a File.
        params.put("saveToGallery", false);
        params.put("dataType", "fileURL");

        JSONObject result = call("snapshot", params);
        assertEquals(Boolean.TRUE, result.getBoolean("success"));
        File saved = new File(result.getString("fileUrl"));
        // The file must sit directly in the activity's cache directory and must be non-empty.
        assertEquals(activity.getCacheDir(), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void openLocationShowsThePlaceWithTheDevicesPosition() throws Exception {
        // Location, storage and phone-state permissions are granted in advance, as if the person
        // had already allowed them.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        // The same fix is set for both the network and GPS providers, so the current position is
        // 30.27, 120.15 whichever provider is read.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        JSONObject params = new JSONObject();
        params.put("name", "西湖店");
        // The place's coordinates are passed as strings and must come back as the same strings in
        // the started intent's extras.
        params.put("latitude", "30.25");
        params.put("longitude", "120.14");
        params.put("address", "杭州市西湖区");

        call("openLocation", params);
        Intent map = shadowOf(application).getNextStartedActivity();
        assertEquals(AlibabaOpenLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("西湖店", map.getStringExtra("name"));
        assertEquals("30.25", map.getStringExtra("latitude"));
        // The current latitude 30.27 and longitude 120.15 come from the device fix set above, not
        // from the place's 30.25, 120.14, which shows that the handler reads the device position.
        assertEquals("30.27", map.getStringExtra("currentLatitude"));
        assertEquals("120.15", map.getStringExtra("currentLongitude"));
    }
}
