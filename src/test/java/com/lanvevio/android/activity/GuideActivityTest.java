/*
 * Tests the two first-run guides, the three-page what's-new pager and the guide video. Both take
 * the launcher's banner lists as extras, start HomeActivity with the small banners carried on, and
 * then finish. setUp builds one shared bundle holding a single small banner and an empty big list.
 * A test passes it to a guide, acts on it, then pops the started intent and reads the first
 * banner's name back out of it.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run guides of the other app version (the what's-new pages and the guide video): nothing in this version opens
 * them; both take the launcher's banners and hand the small ones on to the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    /**
     * Rebuilt before each test; it holds one small banner named "春季女装特卖" and an empty big list.
     */
    private Bundle banners;

    @Before
    public void setUp() {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        ArrayList<Banner> small = new ArrayList<>();
        Banner banner = new Banner();
        banner.setName("春季女装特卖");
        small.add(banner);
        banners = new Bundle();
        // These keys must match the ones the guides read; the home intent is checked under the
        // same small-banner key.
        banners.putSerializable("intent_extra_small_banners", small);
        banners.putSerializable("intent_extra_big_banners", new ArrayList<Banner>());
    }

    private Intent started() {
        // Pops the intent; a second call returns the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static String firstBannerName(Intent home) {
        // The extra is a serialized List<Banner>, hence the unchecked cast; the helper throws if
        // the list is absent or empty.
        return ((List<Banner>) home.getSerializableExtra("intent_extra_small_banners")).get(0).getName();
    }

    /**
     * Depth-first search that returns the first Button found, or null if the tree has none.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void swipingToTheLastPageAndStartingOpensTheHomePageWithTheBanners() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(launcher, GuideActivity.class).putExtras(banners)).setup().get();
        ViewPager pager = guide.findViewById(R.id.whatsnew_viewpager);
        // The guide always has three pages; the check would fail if that count changed.
        assertEquals(3, pager.getAdapter().getCount());

        // Jumps to the last page without animation, so no scrolling has to run before the click.
        pager.setCurrentItem(2, false);
        ImageView third = guide.findViewById(R.id.page2);
        // The third page shows the page_now drawable, checked by the resource it was created from.
        assertEquals(R.drawable.page_now, shadowOf(third.getDrawable()).getCreatedFromResId());
        // The first Button in the pager's tree is taken as the start button; a null here would
        // throw on performClick.
        button(pager).performClick(); // the last page's 立即体验


        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("春季女装特卖", firstBannerName(home));
        // The guide finishes itself after starting home, so back does not return to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skippingTheVideoOpensTheHomePageWithTheBanners() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        GuideVideoActivity video = Robolectric.buildActivity(GuideVideoActivity.class,
                new Intent(launcher, GuideVideoActivity.class).putExtras(banners)).setup().get();
        // Skipping is the only step: the video is not played under Robolectric.
        video.findViewById(R.id.guide_skip_layout).performClick();

        Intent home = started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("春季女装特卖", firstBannerName(home));
        assertTrue(video.isFinishing());
        // The video view stays visible after skipping; only the activity finishes.
        assertEquals(View.VISIBLE, video.findViewById(R.id.guide_video_view).getVisibility());
    }
}
