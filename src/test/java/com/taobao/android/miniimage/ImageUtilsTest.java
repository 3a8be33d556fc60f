/*
 * Exercises ImageUtils' static helpers through an a_2 built from a BridgeCallback and a live page.
 * Both sendJSONResponse overloads add to answers, so each test can count and read the JSON replies
 * in order, while sendBridgeResponse is ignored. The preview tests follow the started intent into
 * SimpleImagePreviewActivity and read its ViewPager to check how many images it got and which one
 * it shows first.
 */
package com.taobao.android.miniimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.a.a.a_2;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.ui.SimpleImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The image API's helpers: the preview they open, and the chooser's check of its sources. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    private Activity page;
    private final List<JSONObject> answers = new ArrayList<>();
    private a_2 context;

    @Before
    public void openPage() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The keep flag of the second overload is ignored, so a kept answer and a final one count
        // the same here.
        context = new a_2(new BridgeCallback() {
            public void sendJSONResponse(JSONObject data) {
                answers.add(data);
            }

            public void sendJSONResponse(JSONObject data, boolean keep) {
                answers.add(data);
            }

            public void sendBridgeResponse(BridgeResponse response) {
            }
        }, page);
    }

    @Test
    public void previewOpensAtTheChosenImage() {
        JSONArray urls = new JSONArray();
        urls.add("https://img.example/a.jpg");
        urls.add("https://img.example/b.jpg");
        urls.add("https://img.example/c.jpg");

        // Index 1 is the second of the three urls.
        ImageUtils.startImagePreview(context, urls, 1);

        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(SimpleImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Starting the preview also answers the call exactly once.
        assertEquals(1, answers.size());
        // setup() runs the screen through to resume, so the pager and its adapter exist.
        SimpleImagePreviewActivity shown = Robolectric.buildActivity(SimpleImagePreviewActivity.class, preview).setup().get();
        // The pager is taken as the first child of the content view.
        ViewPager images = (ViewPager) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
    }

    @Test
    public void previewOpensWhenAnImageAddressHasAQuery() {
        JSONArray urls = new JSONArray();
        // The query string with '=' and '&' must not change how the list is split: two pages,
        // opened at index 1.
        urls.add("https://img.example/a.jpg?w=100&h=100");
        urls.add("https://img.example/b.jpg");

        ImageUtils.startImagePreview(context, urls, 1);

        Intent preview = shadowOf(page).getNextStartedActivity();
        SimpleImagePreviewActivity shown = Robolectric.buildActivity(SimpleImagePreviewActivity.class, preview).setup().get();
        ViewPager images = (ViewPager) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
    }

    @Test
    public void chooserWithNeitherCameraNorAlbumIsAParamError() {
        // Every source flag is false, so neither camera nor album is offered.
        ImageUtils.startImageChooser(context, false, false, false, false, 1, 1, 1);

        // The answer is error 2 with the message text exactly as asserted.
        assertEquals(2, answers.get(0).getIntValue("error"));
        assertEquals("sourceType is wrong, neither of camera or album is detected", answers.get(0).getString("msg"));
    }
}
