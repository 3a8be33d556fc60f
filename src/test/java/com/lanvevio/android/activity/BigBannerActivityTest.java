/*
 * Checks the big-banner splash page built straight from an intent that holds a list of banners:
 * its skip countdown, its banner count, and that tapping the timer block finishes it. The
 * controller is kept in a field so tearDown can cancel the countdown and drive the lifecycle
 * through to destroy.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BigBannerActivityTest {
    private ActivityController<BigBannerActivity> page;

    /** The page's countdown timer and its banner pager's timer tick into the main looper until stopped: stop both. */
    @After
    public void tearDown() {
        // The field is null when a test failed before open ran.
        if (page != null) {
            page.get().cancelCountdown();
            page.pause().stop().destroy();
        }
    }

    /** Started the way WelComeActivity.navigateToNext starts it when the server sends big banners. */
    private BigBannerActivity open(int bannerCount) {
        List<Banner> banners = new ArrayList<>();
        for (int i = 0; i < bannerCount; i++) {
            Banner b = new Banner();
            // Each banner gets an empty link.
            b.setBannerLink("");
            banners.add(b);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigBannerActivity.class);
        // List is not statically Serializable, so the cast selects the putExtra(String,
        // Serializable) overload; the ArrayList satisfies it at run time.
        intent.putExtra("intent_extra_big_banners", (Serializable) banners);
        page = Robolectric.buildActivity(BigBannerActivity.class, intent).setup();
        return page.get();
    }

    @Test
    public void countsThreeSecondsPerBannerAndSkipCloses() {
        BigBannerActivity activity = open(2);

        // The countdown is three seconds per banner: with 2 banners it starts at 2 × 3 = 6.
        assertEquals("6", ((TextView) activity.findViewById(R.id.big_banner_skip_time_tv)).getText().toString());
        // The count label shows "/" followed by the number of banners.
        assertEquals("/2", ((TextView) activity.findViewById(R.id.big_banner_count_tv)).getText().toString());
        assertFalse(activity.isFinishing());

        // The time block also acts as the skip button: one tap finishes the page without waiting
        // for the countdown.
        activity.findViewById(R.id.big_banner_time_block).performClick();
        assertTrue(activity.isFinishing());
    }
}
