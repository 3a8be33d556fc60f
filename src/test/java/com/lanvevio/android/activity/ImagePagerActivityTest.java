/*
 * Feeds ImagePreviewPlugin a showImagepreview call with a JSON list of three image URLs and
 * follows the started intent into ImagePagerActivity. It checks the page counter and the index
 * returned when the pager finishes. A second test checks that an empty argument starts nothing.
 * The plugin is initialized with the blank activity before execute, so its intent is read from
 * that activity's shadow.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvevio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    /** A web page's showImagepreview call opens the pager; swiping moves the counter and the last page goes back as the result. */
    @Test
    public void webPreviewOpensThePagerAndReportsTheLastPage() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewPlugin plugin = new ImagePreviewPlugin();
        plugin.initialize(web, null);
        plugin.execute("showImagepreview", "{\"images\":[\"http://img.test/a.jpg\",\"http://img.test/b.jpg\",\"http://img.test/c.jpg\"]}", null);

        Intent next = shadowOf(web).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
        // The denominator is the image count with a leading slash: three URLs give /3.
        assertEquals("/3", ((TextView) pager.findViewById(R.id.indicator_denominator)).getText().toString());

        ((ViewPager) pager.findViewById(R.id.image_view_pager)).setCurrentItem(2);
        // The numerator is one-based, so item 2 shows 3.
        assertEquals("3", ((TextView) pager.findViewById(R.id.indicator_numerator)).getText().toString());

        pager.finish();
        // The result carries the zero-based index of the page shown at finish; -1 here would mean
        // the extra is absent.
        assertEquals(2, shadowOf(pager).getResultIntent().getIntExtra("intent_extra_image_index", -1));
    }

    /** A call without pictures opens nothing. */
    @Test
    public void emptyPreviewOpensNothing() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewPlugin plugin = new ImagePreviewPlugin();
        plugin.initialize(web, null);
        // An empty argument string carries no images, so no activity may be started.
        plugin.execute("showImagepreview", "", null);
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }
}
