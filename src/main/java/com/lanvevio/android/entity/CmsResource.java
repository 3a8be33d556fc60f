/*
 * Applies a server-supplied HomePageColor theme to a home screen's status bar, search bar, silo
 * tab strip and background, marketing banner and pull-to-refresh list, or puts each part back to
 * its resource default. Callers pass in the window and views through chained setters, then call
 * updateCmsResource. That method asks isCmsState whether any theme field is usable and passes the
 * negated answer to every update method as its reset flag. Each update method tries a background
 * image first, then a valid colour string, then a default resource. Image backgrounds change only
 * when the shared ImageLoader finishes loading, while the status bar path first records the
 * window's original colour and flags so a reset can restore them.
 */
package com.lanvevio.android.entity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lanvevio.android.view.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CmsResource {
    private Window window;
    private View searchLayout;
    private View marketingBannerLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ImageView siloBgImage;
    private PagerSlidingTabStrip siloTabStrip;
    private HomePageColor homePageColor;
    /**
     * -1 until captured. The first call on API 23 or later with a window set overwrites it
     * with the theme's original status bar colour, which later restores fall back to.
     */
    private int systemStatusBarColor = -1;
    /**
     * A separate flag is needed because -1 is also a real ARGB colour (opaque white, 0xFFFFFFFF),
     * so the sentinel alone could not tell "not yet captured" from a captured white bar.
     */
    private boolean systemStatusBarColorCaptured = false;
    /**
     * Original decor system UI flags, with -1 meaning not yet captured; there is no companion
     * flag, so a captured value of -1 would be read again on the next call.
     */
    private int systemUiVisibility = -1;

    /**
     * Starts with a fresh HomePageColor. setHomePageColor(null) is allowed and makes isCmsState
     * return false, so every update then applies defaults.
     */
    public CmsResource() {
        homePageColor = new HomePageColor();
    }

    /**
     * Each setter only stores the reference and returns this so calls can be chained; no styling
     * happens until an update method runs.
     */
    public CmsResource setWindow(Window window) {
        this.window = window;
        return this;
    }

    public CmsResource setSearchLayout(View searchLayout) {
        this.searchLayout = searchLayout;
        return this;
    }

    public CmsResource setSiloBgImage(ImageView siloBgImage) {
        this.siloBgImage = siloBgImage;
        return this;
    }

    public CmsResource setSiloTabStrip(PagerSlidingTabStrip siloTabStrip) {
        this.siloTabStrip = siloTabStrip;
        return this;
    }

    public CmsResource setMarketingBannerLayout(View marketingBannerLayout) {
        this.marketingBannerLayout = marketingBannerLayout;
        return this;
    }

    public CmsResource setPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
        this.pullToRefreshListView = pullToRefreshListView;
        return this;
    }

    public CmsResource setHomePageColor(HomePageColor homePageColor) {
        this.homePageColor = homePageColor;
        return this;
    }

    /**
     * Reads the window's status bar colour once, only on API 23 or later and only once a window is
     * set. Before that, or below API 23, it returns the stored value unchanged.
     */
    private int getSystemStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!systemStatusBarColorCaptured) {
                if (window != null) {
                    systemStatusBarColor = window.getStatusBarColor();
                    systemStatusBarColorCaptured = true;
                }
            }
        }
        return systemStatusBarColor;
    }

    /**
     * Same lazy capture for the decor view's system UI flags, re-read on each call while the
     * stored value is still -1.
     */
    private int getSystemUiVisibility() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (systemUiVisibility == -1) {
                if (window != null) {
                    systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                }
            }
        }
        return systemUiVisibility;
    }

    /**
     * 设置StatusBar背景
     */
    public void updateStatusBarBackground(boolean isNeedResetDefaultBackground) {
        // Both captures must run before any flag or colour below is changed. Otherwise the
        // "original" values recorded on the first call would already be themed, and a reset could
        // not bring back the window's own look. Their return values are ignored because the fields
        // are read directly below.
        getSystemStatusBarColor();
        getSystemUiVisibility();
        if (window != null) {
            if ((homePageColor != null) && (!isNeedResetDefaultBackground)) {
                // Color.parseColor throws IllegalArgumentException on an unparsable string, so it
                // is only reached after isCorrectColor accepts the value.
                if (HomePageColor.isCorrectColor(homePageColor.getStatusBarBackgroundColor())) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        View decor = window.getDecorView();
                        // A font colour of 1 clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the status
                        // bar icons draw light; any other value, including 0, sets it so they draw
                        // dark. The bit masks keep the decor's other flags as they were.
                        if (homePageColor.getStatusBarFontColor() == 1) {
                            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        window.setStatusBarColor(Color.parseColor(homePageColor.getStatusBarBackgroundColor()));
                    }
                } else {
                    // The theme has no usable status bar colour, so the captured originals are
                    // restored and nothing from an earlier theme is left behind. Below API 23, no
                    // branch changes anything.
                    if (Build.VERSION.SDK_INT >= 23) {
                        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                        window.setStatusBarColor(systemStatusBarColor);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                    window.setStatusBarColor(systemStatusBarColor);
                }
            }
        }
    }

    /**
     * 设置搜索栏背景
     */
    public void updateSearchBackground(boolean isNeedResetDefaultBackground) {
        if (searchLayout != null) {
            if ((homePageColor != null) && (!isNeedResetDefaultBackground)) {
                // A background image takes precedence; the colour is consulted only when the image
                // URL is null or empty.
                if (!TextUtils.isEmpty(homePageColor.getSearchBackgroundImage())) {
                    // loadImage returns at once, and the background changes only in
                    // onLoadingComplete. Until then, and for good if loading fails or is
                    // cancelled, the layout keeps whatever background it had.
                    ImageLoader.getInstance().loadImage(homePageColor.getSearchBackgroundImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                // Checked again because setSearchLayout may have replaced or
                                // cleared the field while the image was loading.
                                if (searchLayout != null) {
                                    searchLayout.setBackground(new BitmapDrawable(loadedImage));
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else if (HomePageColor.isCorrectColor(homePageColor.getSearchBackgroundColor())) {
                    searchLayout.setBackgroundColor(Color.parseColor(homePageColor.getSearchBackgroundColor()));
                } else {
                    searchLayout.setBackgroundResource(HomePageColor.SEARCH_BACKGROUND_COLOR);
                }
            } else {
                searchLayout.setBackgroundResource(HomePageColor.SEARCH_BACKGROUND_COLOR);
            }
        }
    }

    /**
     * 设置SiloBg和Strip颜色
     */
    public void updateSiloBackground(boolean isNeedResetDefaultBackground) {
        // Both views are required; if either is missing, neither the strip nor the background is
        // touched.
        if ((siloBgImage != null) && (siloTabStrip != null)) {
            if ((homePageColor != null) && (!isNeedResetDefaultBackground)) {
                // One silo font colour drives both the indicator line and the tab text.
                if (HomePageColor.isCorrectColor(homePageColor.getSiloFontColor())) {
                    siloTabStrip.setIndicatorColor(Color.parseColor(homePageColor.getSiloFontColor()));
                    siloTabStrip.setTextColor(Color.parseColor(homePageColor.getSiloFontColor()));
                } else {
                    siloTabStrip.setIndicatorColorResource(HomePageColor.SILO_STRIP_COLOR);
                    siloTabStrip.setTextColorResource(HomePageColor.SILO_FONT_COLOR);
                }
            } else {
                siloTabStrip.setIndicatorColorResource(HomePageColor.SILO_STRIP_COLOR);
                siloTabStrip.setTextColorResource(HomePageColor.SILO_FONT_COLOR);
            }
            // Runs once after whichever colour branch was taken, so the tabs are restyled with the
            // colours just set.
            siloTabStrip.updateTabStyles();
            if ((homePageColor != null) && (!isNeedResetDefaultBackground)) {
                if (!TextUtils.isEmpty(homePageColor.getSiloBackgroundImage())) {
                    // The image goes into the view's image drawable through the fade-in listener.
                    // The default silo colour resource is set as the background behind it and
                    // shows until the image arrives, or for good if loading fails.
                    ImageLoader.getInstance().displayImage(homePageColor.getSiloBackgroundImage(), siloBgImage, new AnimateFirstDisplayListener());
                    siloBgImage.setBackgroundResource(HomePageColor.SILO_BACKGROUND_COLOR);
                } else if (HomePageColor.isCorrectColor(homePageColor.getSiloBackgroundColor())) {
                    // The image drawable is cleared in the colour and default branches, otherwise
                    // a silo image shown earlier would stay on top of the new background.
                    siloBgImage.setImageDrawable(null);
                    siloBgImage.setBackgroundColor(Color.parseColor(homePageColor.getSiloBackgroundColor()));
                } else {
                    siloBgImage.setImageDrawable(null);
                    siloBgImage.setBackgroundResource(HomePageColor.SILO_BACKGROUND_COLOR);
                }
            } else {
                siloBgImage.setImageDrawable(null);
                siloBgImage.setBackgroundResource(HomePageColor.SILO_BACKGROUND_COLOR);
            }
        }
    }

    /**
     * 设置营销栏背景
     */
    public void updateMarketingBannerBackground(boolean isNeedResetDefaultBackground) {
        if (marketingBannerLayout != null) {
            if ((homePageColor != null) && (!isNeedResetDefaultBackground)) {
                // Same order and asynchronous behaviour as the search background: image first,
                // then a valid colour, then the default resource.
                if (!TextUtils.isEmpty(homePageColor.getBannerBackgroundImage())) {
                    ImageLoader.getInstance().loadImage(homePageColor.getBannerBackgroundImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                // Checked again because the banner view field may have changed
                                // while the image loaded.
                                if (marketingBannerLayout != null) {
                                    marketingBannerLayout.setBackground(new BitmapDrawable(loadedImage));
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else if (HomePageColor.isCorrectColor(homePageColor.getBannerBackgroundColor())) {
                    marketingBannerLayout.setBackgroundColor(Color.parseColor(homePageColor.getBannerBackgroundColor()));
                } else {
                    marketingBannerLayout.setBackgroundResource(HomePageColor.BANNER_BACKGROUND_COLOR);
                }
            } else {
                marketingBannerLayout.setBackgroundResource(HomePageColor.BANNER_BACKGROUND_COLOR);
            }
        }
    }


    /**
     * 设置PullToRefreshListView背景
     */
    public void updatePullToRefreshListViewBackground(boolean isNeedResetDefaultBackground) {
        if (pullToRefreshListView != null) {
            if ((homePageColor != null) && (!isNeedResetDefaultBackground)) {
                // The list view uses the banner's theme fields. With a banner image set, the list
                // background is left as it was; otherwise it takes the banner colour if valid,
                // else the default list resource. For example, an empty banner image with a valid
                // banner colour gives the banner and the list the same colour.
                if (TextUtils.isEmpty(homePageColor.getBannerBackgroundImage())) {
                    if (HomePageColor.isCorrectColor(homePageColor.getBannerBackgroundColor())) {
                        pullToRefreshListView.setBackgroundColor(Color.parseColor(homePageColor.getBannerBackgroundColor()));
                    } else {
                        pullToRefreshListView.setBackgroundResource(HomePageColor.LISTVIEW_BACKGROUND_COLOR);
                    }
                }
            } else {
                pullToRefreshListView.setBackgroundResource(HomePageColor.LISTVIEW_BACKGROUND_COLOR);
            }
        }
    }


    public void updateCmsResource() {
        // In CMS mode every part gets the theme, and each part falls back to its default for
        // missing fields. Outside it, every part is forced to its default, including restoring the
        // original status bar.
        if (isCmsState()) {
            updateStatusBarBackground(false);
            updateSearchBackground(false);
            updateSiloBackground(false);
            updateMarketingBannerBackground(false);
            updatePullToRefreshListViewBackground(false);
        } else {
            updateStatusBarBackground(true);
            updateSearchBackground(true);
            updateSiloBackground(true);
            updateMarketingBannerBackground(true);
            updatePullToRefreshListViewBackground(true);
        }
    }

    /**
     * True when at least one of eight theme fields is usable: a valid status bar, silo font, silo
     * background, banner or search colour, or a non-empty silo, banner or search image. The status
     * bar font colour alone does not count, and a null homePageColor gives false.
     */
    public boolean isCmsState() {
        return (homePageColor != null) && (HomePageColor.isCorrectColor(homePageColor.getStatusBarBackgroundColor()) || HomePageColor.isCorrectColor(homePageColor.getSiloFontColor()) || (!TextUtils.isEmpty(homePageColor.getSiloBackgroundImage())) || HomePageColor.isCorrectColor(homePageColor.getSiloBackgroundColor()) || (!TextUtils.isEmpty(homePageColor.getBannerBackgroundImage())) || HomePageColor.isCorrectColor(homePageColor.getBannerBackgroundColor()) || (!TextUtils.isEmpty(homePageColor.getSearchBackgroundImage())) || HomePageColor.isCorrectColor(homePageColor.getSearchBackgroundColor()));
    }

    /**
     * Listener used only for the silo background image. It fades an image in over 500 ms the first
     * time its URI completes; later displays of the same URI appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener instance shares the first-display record across CmsResource
         * objects. It is wrapped as a synchronized list so single contains and add calls are
         * atomic, and entries are never removed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast holds because this listener is only passed to displayImage with an
                // ImageView target.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }
}
