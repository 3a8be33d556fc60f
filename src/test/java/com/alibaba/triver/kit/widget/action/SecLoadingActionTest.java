/*
 * Replaces the registered IImageProxy with one that records each loadImage URL and ignores
 * setImageUrl. The test sets a logo on a SecLoadingAction before any view exists. It then checks
 * that getView loads that logo exactly once when it builds the view. restore puts the earlier
 * proxy back after each test.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The loading title item shows the app's logo, loaded through the kit's image proxy. */
@RunWith(RobolectricTestRunner.class)
public class SecLoadingActionTest {
    private IImageProxy previous;
    private final List<String> loaded = new ArrayList<>();

    @Before
    public void recordImageLoads() {
        previous = RVProxy.get(IImageProxy.class);
        RVProxy.set(IImageProxy.class, new IImageProxy() {
            // Left empty on purpose for the check: only loadImage calls are recorded, so a logo
            // shown through setImageUrl alone would leave loaded empty and fail the test.
            @Override
            public void setImageUrl(ImageView imageView, String url, ImageStrategy imageStrategy) {
            }

            @Override
            public void loadImage(String url, ImageStrategy imageStrategy, ImageListener listener) {
                loaded.add(url);
            }
        });
    }

    @After
    public void restore() {
        RVProxy.set(IImageProxy.class, previous);
    }

    @Test
    public void logoSetBeforeTheViewIsShownWhenTheViewIsMade() {
        SecLoadingAction action = new SecLoadingAction();
        action.setLogo("https://img.example.com/app/logo.png");

        // The view is made only here, after setLogo, so the load has to come from the logo that
        // was kept before the view existed.
        action.getView(Robolectric.buildActivity(Activity.class).setup().get());

        // Exactly one load, of the URL given to setLogo; no load, or the same URL loaded twice,
        // fails.
        assertEquals(Collections.singletonList("https://img.example.com/app/logo.png"), loaded);
    }
}
