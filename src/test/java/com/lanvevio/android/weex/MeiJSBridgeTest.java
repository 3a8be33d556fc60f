/*
 * Sends WindVane hybrid URLs straight to a WVUCWebView's client and reads back the JavaScript that
 * the bridge evaluates as its answer. Each test gets a fresh activity and web view from setUp and
 * goes through call. The EventBus test also registers this object, so onEvent gathers posted
 * actions into the shared posted list.
 */
package com.lanvevio.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.lanvevio.android.activity.ImagePagerActivity;
import com.lanvevio.android.entity.Photo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's WindVane call ("hybrid://Plugin:id/action?params", sent as the page navigates) reaches the
 * plug-in that the app's start (GlamourApplication → AppInitializer → AppSdkInitializer.initWindVane)
 * registered under that name, and its answer goes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MeiJSBridgeTest {
    private Activity activity;
    private WVUCWebView webView;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> posted = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WVUCWebView(activity);
    }

    private String call(String url) {
        // The client must claim the URL by returning true, so it is handled as a bridge call and
        // not loaded as a page.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // The bridge answers by evaluating JavaScript on the core view, so the last evaluated
        // script holds the onSuccess or onFailure call.
        return shadowOf(webView.getCoreView()).getLastEvaluatedJavascript();
    }

    /**
     * EventBus calls this for every String posted while the test object is registered.
     */
    @Subscribe
    public void onEvent(String action) {
        posted.add(action);
    }

    @Test
    public void imagePreviewOpensPagerWithThePagesImages() {
        // The URL names plug-in WVUIImagepreview, callback id 3 and action showImagepreview, with
        // a JSON body that lists two images.
        call("hybrid://WVUIImagepreview:3/showImagepreview?{\"images\":[\"https://img/a.jpg\",\"https://img/b.jpg\"]}");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
        // The index extra falls back to -1 here, so reading 0 shows the pager was told to start at
        // the first image.
        assertEquals(0, started.getIntExtra("intent_extra_image_index", -1));
        @SuppressWarnings("unchecked")
        List<Photo> photos = (List<Photo>) started.getSerializableExtra("intent_extra_serializable_object");
        assertEquals(2, photos.size());
        assertEquals("https://img/b.jpg", photos.get(1).getImageUrl());
    }

    @Test
    public void eventActionIsPostedAndAnsweredWithSuccess() {
        // The finally block unregisters this object even when an assertion fails, so it never
        // stays on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            String js = call("hybrid://MeiJSBridge:7/enlargeImage?{}");
            assertEquals(1, posted.size());
            assertEquals("enlargeImage", posted.get(0));
            // Callback id 7 from the URL must come back as the first argument of
            // WindVane.onSuccess. The script is passed as the message, so a failure shows it.
            assertTrue(js, js.contains("WindVane.onSuccess(\"7\""));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void actionNoPageHandlesIsAnsweredWithFailure() {
        String js = call("hybrid://MeiJSBridge:9/noSuchAction?{}");
        assertTrue(js, js.contains("WindVane.onFailure(\"9\""));
        // HY_NO_HANDLER in the failure shows that no handler took the action.
        assertTrue(js, js.contains("HY_NO_HANDLER"));
    }
}
