/*
 * Three-page swipe intro with a row of page-indicator dots. readBanners takes the big and small
 * banner lists from the launching intent's extras. setupListeners inflates three page layouts into
 * a fixed list that the pager adapter serves by position. It then reads the channel from
 * AppConfig, requests banners for that channel and records a page view. PageChangeListener swaps
 * the indicator drawables as pages are selected, and startbutton passes the small banners on to
 * HomeActivity before finishing.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.update.activity.UpdateBaseActivity;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.AppConfig;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.common.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuideActivity extends UpdateBaseActivity {
    private String channel;
    private ViewPager viewPager;
    private ImageView page0Icon;
    private ImageView page1Icon;
    private ImageView page2Icon;

    /**
     * Both lists stay null unless the intent carries the matching serializable extras.
     */
    private List<Banner> bigBanners = null;
    private List<Banner> smallBanners = null;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout. whatsnew_viewpager);
        viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        page0Icon = (ImageView) findViewById(R.id.page0);
        page1Icon = (ImageView) findViewById(R.id.page1);
        page2Icon = (ImageView) findViewById(R.id.page2);

    }

    @Override
    protected void readBanners(Intent intent) {
        super.readBanners(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // These casts are unchecked. A missing key yields null, and a value that is not a
                // List under these keys throws ClassCastException here.
                bigBanners = (List<Banner>) bundle.getSerializable("intent_extra_big_banners");
                smallBanners = (List<Banner>) bundle.getSerializable("intent_extra_small_banners");
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.whats1, null);
        View view2 = inflater.inflate(R.layout.whats2, null);
        View view3 = inflater.inflate(R.layout.whats3, null);
        // The list is final so that the anonymous adapter can capture it, and its order fixes the
        // page order, with whats1 at position 0.
        final ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);

        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, so instantiateItem returns the view it adds
                // and an identity comparison is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            // These overloads receive the container as a View and cast it to ViewPager, so the
            // adapter only works when attached to a ViewPager.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(viewList.get(position));
                return viewList.get(position);
            }

        };

        viewPager.setAdapter(pagerAdapter);
        // channel must be set before loadBanners runs, because the banner URL is built from it.
        channel = AppConfig.getInstance().getChannel();
        loadBanners();
        CommonTracker.trackPageView(this, pageName, Constants.DEFAULT_CHANNEL);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    public void loadBanners() {
        // Every handler here defers to the ResponseListener defaults, and nothing in this class
        // stores the reply.
        RequestDispatcher.sendGet(ApiUrls.bannerUrl(channel),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorMsg) {
                        super.onErrorCode(errorNum, errorMsg);
                    }

                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);
                    }

                    @Override
                    public void onResponse(String content) {
                        super.onResponse(content);
                    }
                });
    }

    private int currentPage = 0; // 切换到当前页

    public class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each case marks the selected dot with page_now and resets its neighbours to page.
            // Position 1 resets both other dots, while positions 0 and 2 reset only dot 1, which
            // covers moves of one page at a time.
            switch (position) {
                case 0:
                    page0Icon.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_now));
                    page1Icon.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    break;
                case 1:
                    page1Icon.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_now));
                    page0Icon.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    page2Icon.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    break;
                case 2:
                    page2Icon.setImageDrawable(getResources().getDrawable(
                            R.drawable.page_now));
                    page1Icon.setImageDrawable(getResources().getDrawable(
                            R.drawable.page));
                    break;
                default:
                    break;
            }
            currentPage = position;
        }
    }

    /**
     * The public method with a single View parameter has the shape of a layout onClick handler.
     */
    public void startbutton(View v) {
        Bundle bundle = new Bundle();
        // The list is cast to Serializable to fit in the bundle. If no banners were passed, a null
        // value is stored.
        bundle.putSerializable("intent_extra_small_banners", (Serializable) smallBanners);
        ActivityNavigator.open(this, HomeActivity.class, bundle);
        finish();
    }

}
