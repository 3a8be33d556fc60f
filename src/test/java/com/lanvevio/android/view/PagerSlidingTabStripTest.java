/*
 * Builds a ViewPager whose three-page adapter takes its titles from a fixed array, attaches a
 * PagerSlidingTabStrip to it, and checks the tabs the strip creates and what a tap does. The
 * adapter makes empty views and keys each page by the view itself. The strip's first child is read
 * as the row of tabs, one TextView per page in page order.
 */
package com.lanvevio.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    /**
     * Both the page count and the titles come from this array, so three entries give three tabs.
     */
    private static final String[] TITLES = {"推荐", "女士", "男士"};

    /** One tab per page with its title; tapping a tab selects its page and marks the tab. */
    @Test
    public void tabsFollowThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys: instantiateItem returns the view it added, so an
                // identity comparison finds it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        // setViewPager reads the adapter's count and titles to build the tabs, so the adapter is
        // set first.
        strip.setViewPager(pager);

        // The tab row is the strip's first child, and index 2 is the tab for the third page.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("男士", ((TextView) tabs.getChildAt(2)).getText().toString());

        // A click on the third tab must both move the pager and update the strip's own position.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, strip.getCurrentPosition());
        // The selection moves: the tapped tab is marked, and the first tab, which was selected
        // before, is not.
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
