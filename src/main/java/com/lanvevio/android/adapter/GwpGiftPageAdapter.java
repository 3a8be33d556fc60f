/*
 * Pages a ViewPager through a list of views the caller has already built, one per gift.
 * instantiateItem adds the existing view to the container and returns that view as the page's key,
 * and destroyItem removes it again. Because the key is the view itself, isViewFromObject is a
 * plain identity check.
 */
package com.lanvevio.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the gift (GWP) pager in the coupon dialog: one ready-made view per gift.
 */
public class GwpGiftPageAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public GwpGiftPageAdapter(Activity activity, List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Nothing is inflated here. A view can have only one parent, so the same view must not
        // appear at two positions that are attached at once.
        View page = pageViews.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
