/*
 * Keeps one shared HomeActivityCmsResource that the home page fills, through chained setters, with
 * its window, views and HomePageColor before asking it to paint. updateCmsResource colours each
 * registered view from the CMS value or its default resource. updateStatusBarBackground sets the
 * status bar and remembers whether another tab is showing, so a later repaint keeps that choice.
 * Views that were never set are skipped.
 */
package com.lanvevio.android.common;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.lanvevio.android.entity.HomePageColor;

/**
 * 首页 CMS 氛围配置: 把后台下发的颜色 (状态栏、搜索栏、Silo、营销 banner 背景) 应用到首页的各个视图上
 */
public class CmsCenter {
    private static HomeActivityCmsResource homeActivityCmsResource;

    /**
     * Created lazily under the class lock, so all callers share one instance and the views it
     * holds.
     */
    public static synchronized HomeActivityCmsResource getHomeActivityCmsResource() {
        if (homeActivityCmsResource == null) {
            homeActivityCmsResource = new HomeActivityCmsResource();
        }
        return homeActivityCmsResource;
    }

    public static class HomeActivityCmsResource {
        private Window window;
        private View searchLayout;
        private View siloBgImage;
        private View siloTabStrip;
        private View marketingBannerLayout;
        private HomePageColor homePageColor;
        /**
         * The last value given to updateStatusBarBackground; it starts false, which means the home
         * tab.
         */
        private boolean otherTab;

        public HomeActivityCmsResource setWindow(Window window) {
            this.window = window;
            return this;
        }

        public HomeActivityCmsResource setSearchLayout(View searchLayout) {
            this.searchLayout = searchLayout;
            return this;
        }

        public HomeActivityCmsResource setSiloBgImage(View siloBgImage) {
            this.siloBgImage = siloBgImage;
            return this;
        }

        public HomeActivityCmsResource setSiloTabStrip(View siloTabStrip) {
            this.siloTabStrip = siloTabStrip;
            return this;
        }

        public HomeActivityCmsResource setMarketingBannerLayout(View marketingBannerLayout) {
            this.marketingBannerLayout = marketingBannerLayout;
            return this;
        }

        public HomeActivityCmsResource setHomePageColor(HomePageColor homePageColor) {
            this.homePageColor = homePageColor;
            return this;
        }

        /**
         * 首页以外的 tab 使用默认白色状态栏, 首页使用 CMS 配置的颜色
         */
        public void updateStatusBarBackground(boolean otherTab) {
            this.otherTab = otherTab;
            if (window == null) {
                return;
            }
            String color = homePageColor == null ? null : homePageColor.getStatusBarBackgroundColor();
            // White is used when another tab shows or the CMS colour fails isCorrectColor,
            // including when no HomePageColor has been set.
            if (otherTab || !HomePageColor.isCorrectColor(color)) {
                window.setStatusBarColor(Color.WHITE);
            } else {
                window.setStatusBarColor(Color.parseColor(color));
            }
        }

        public void updateCmsResource() {
            if (homePageColor == null) {
                return;
            }
            applyColor(searchLayout, homePageColor.getSearchBackgroundColor(), HomePageColor.SEARCH_BACKGROUND_COLOR);
            applyColor(siloBgImage, homePageColor.getSiloBackgroundColor(), HomePageColor.SILO_BACKGROUND_COLOR);
            applyColor(marketingBannerLayout, homePageColor.getBannerBackgroundColor(), HomePageColor.BANNER_BACKGROUND_COLOR);
            // The tab strip takes the silo background colour too, so it matches the silo image.
            applyColor(siloTabStrip, homePageColor.getSiloBackgroundColor(), HomePageColor.SILO_BACKGROUND_COLOR);
            // Repaints the status bar with the remembered tab flag, so a new CMS colour reaches it
            // as well.
            updateStatusBarBackground(otherTab);
        }

        private static void applyColor(View view, String color, int defaultColorRes) {
            if (view == null) {
                return;
            }
            // A colour that fails the check, or passes it but still makes parseColor throw, falls
            // through to the default resource colour.
            if (HomePageColor.isCorrectColor(color)) {
                try {
                    view.setBackgroundColor(Color.parseColor(color));
                    return;
                } catch (IllegalArgumentException e) {
                    // 颜色格式不对时用默认色
                }
            }
            view.setBackgroundColor(view.getResources().getColor(defaultColorRes));
        }
    }
}
