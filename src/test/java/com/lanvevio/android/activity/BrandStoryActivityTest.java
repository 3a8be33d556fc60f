/*
 * Checks that the brand story page, opened through the router with a Bundle, shows the logo extra
 * as its toolbar title and the story extra as its content. No server is involved: both values
 * travel in the started intent.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvevio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrandStoryActivityTest {

    /** The event list's brand story row opens the story by its route, under the brand's name. */
    @Test
    public void showsTheStoryUnderTheBrandName() {
        Activity eventList = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_brand_story", "始于1921年的意大利皮具品牌。");
        bundle.putString("intent_extra_brand_logo", "GUCCI");
        // The Bundle's two keys reach the story page through the intent the router starts.
        ActivityRouter.openBrandStory(eventList, bundle);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrandStoryActivity page = Robolectric.buildActivity(BrandStoryActivity.class, next).setup().get();

        assertEquals("GUCCI", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("始于1921年的意大利皮具品牌。", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }
}
