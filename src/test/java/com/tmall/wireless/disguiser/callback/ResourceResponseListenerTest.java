/*
 * Checks that ResourceResponseListener, wrapped around an app callback for a resource request,
 * forwards a status code to that callback even when the headers map is null. The app callback
 * collects the codes in a list, so the test can require exactly one call, carrying 404.
 */
package com.tmall.wireless.disguiser.callback;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * The listener that the capture interceptor puts between a resource request and the app's
 * callback passes the response on to the app while it records it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceResponseListenerTest {

    @Test
    public void responseWithoutHeadersStillReachesTheApp() {
        final List<Integer> appCodes = new ArrayList<>();
        anetwork.channel.d.a_2 app = new anetwork.channel.d.a_2() {
            public void onResponseCode(int code, Map<String, List<String>> headers) {
                appCodes.add(code);
            }

            public void onDataReceiveSize(int index, int total, anet.channel.c.a_2 data) {
            }

            public void onFinish(DefaultFinishEvent event) {
            }
        };
        JSONObject requestInfo = new JSONObject();
        requestInfo.put("url", "https://img.example/banner.png");
        // The request info holds only the URL, and the current time is passed as the last
        // argument.
        ResourceResponseListener listener = new ResourceResponseListener(app, requestInfo, System.currentTimeMillis());

        // Null headers is the case under test; they must not stop the code from reaching the app.
        listener.onResponseCode(404, null);

        assertEquals(1, appCodes.size());
        assertEquals(404, (int) appCodes.get(0));
    }
}
