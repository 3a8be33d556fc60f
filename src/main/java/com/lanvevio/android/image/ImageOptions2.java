/*
 * Holds prebuilt DisplayOptions for EnhancedImageView loads such as ImageLoader2.loadImage. Each
 * constant is static final and built once when the class initialises, so callers share one
 * instance instead of building options for every load. Most turn caching on and use a single
 * drawable as the loading, failure and empty image, so a view shows the same placeholder whether
 * its image is pending, failed or absent. Several constants have identical settings yet are
 * distinct objects. The four default ones set no placeholder at all.
 */
package com.lanvevio.android.image;

import com.lanvevio.android.R;
import com.lanvevio.android.ui.imageview.DisplayOptions;

public class ImageOptions2 {
    /**
     * Uses home_page_event_bg for all three states; homePageEventOptions2 through 5 repeat exactly
     * these builder calls.
     */
    public static final DisplayOptions homePageEventOptions1 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.home_page_event_bg)
                    .setFailureImage(R.drawable.home_page_event_bg)
                    .setEmptyImage(R.drawable.home_page_event_bg)
                    .build();

    /**
     * Same settings as homePageEventOptions1 but a separate instance, so an identity comparison
     * between the two is false.
     */
    public static final DisplayOptions homePageEventOptions2 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.home_page_event_bg)
                    .setFailureImage(R.drawable.home_page_event_bg)
                    .setEmptyImage(R.drawable.home_page_event_bg)
                    .build();

    /**
     * Another home_page_event_bg copy; choosing 3 over 1 changes nothing in how the image is
     * displayed.
     */
    public static final DisplayOptions homePageEventOptions3 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.home_page_event_bg)
                    .setFailureImage(R.drawable.home_page_event_bg)
                    .setEmptyImage(R.drawable.home_page_event_bg)
                    .build();

    /**
     * Fourth identical home_page_event_bg configuration.
     */
    public static final DisplayOptions homePageEventOptions4 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.home_page_event_bg)
                    .setFailureImage(R.drawable.home_page_event_bg)
                    .setEmptyImage(R.drawable.home_page_event_bg)
                    .build();
    /**
     * Login background: bg_login1 is shown while loading, on failure and when no image is given;
     * loginBgOptions2 and 3 match it.
     */
    public static final DisplayOptions loginBgOptions1 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_login1)
                    .setFailureImage(R.drawable.bg_login1)
                    .setEmptyImage(R.drawable.bg_login1)
                    .build();
    /**
     * Identical to loginBgOptions1, built as its own instance.
     */
    public static final DisplayOptions loginBgOptions2 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_login1)
                    .setFailureImage(R.drawable.bg_login1)
                    .setEmptyImage(R.drawable.bg_login1)
                    .build();
    /**
     * bg_event is used for all three states; eventBgOptions2 and 3 repeat the same configuration.
     */
    public static final DisplayOptions eventBgOptions1 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_event)
                    .setFailureImage(R.drawable.bg_event)
                    .setEmptyImage(R.drawable.bg_event)
                    .build();
    /**
     * loading_list_small is shown during loading, on failure and when empty; loadingListOptions2
     * through 6 are identical copies.
     */
    public static final DisplayOptions loadingListOptions1 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.loading_list_small)
                    .setFailureImage(R.drawable.loading_list_small)
                    .setEmptyImage(R.drawable.loading_list_small)
                    .build();
    /**
     * Same settings as loadingListOptions1.
     */
    public static final DisplayOptions loadingListOptions2 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.loading_list_small)
                    .setFailureImage(R.drawable.loading_list_small)
                    .setEmptyImage(R.drawable.loading_list_small)
                    .build();
    /**
     * Same settings as loadingListOptions1, as a separate instance.
     */
    public static final DisplayOptions loadingListOptions3 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.loading_list_small)
                    .setFailureImage(R.drawable.loading_list_small)
                    .setEmptyImage(R.drawable.loading_list_small)
                    .build();
    /**
     * Matches eventBgOptions1, declared away from it among the list options.
     */
    public static final DisplayOptions eventBgOptions2 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_event)
                    .setFailureImage(R.drawable.bg_event)
                    .setEmptyImage(R.drawable.bg_event)
                    .build();
    /**
     * Fourth loading_list_small copy, with the same three placeholders and caching.
     */
    public static final DisplayOptions loadingListOptions4 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.loading_list_small)
                    .setFailureImage(R.drawable.loading_list_small)
                    .setEmptyImage(R.drawable.loading_list_small)
                    .build();
    /**
     * Fifth home_page_event_bg variant, declared apart from options 1 to 4 but configured the same
     * way.
     */
    public static final DisplayOptions homePageEventOptions5 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.home_page_event_bg)
                    .setFailureImage(R.drawable.home_page_event_bg)
                    .setEmptyImage(R.drawable.home_page_event_bg)
                    .build();
    /**
     * Fifth loading_list_small copy.
     */
    public static final DisplayOptions loadingListOptions5 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.loading_list_small)
                    .setFailureImage(R.drawable.loading_list_small)
                    .setEmptyImage(R.drawable.loading_list_small)
                    .build();
    /**
     * bg_new_member is used for every state; newMemberBgOptions2 to 5 repeat it.
     */
    public static final DisplayOptions newMemberBgOptions1 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_new_member)
                    .setFailureImage(R.drawable.bg_new_member)
                    .setEmptyImage(R.drawable.bg_new_member)
                    .build();
    /**
     * Same settings as newMemberBgOptions1.
     */
    public static final DisplayOptions newMemberBgOptions2 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_new_member)
                    .setFailureImage(R.drawable.bg_new_member)
                    .setEmptyImage(R.drawable.bg_new_member)
                    .build();
    public static final DisplayOptions newMemberBgOptions3 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_new_member)
                    .setFailureImage(R.drawable.bg_new_member)
                    .setEmptyImage(R.drawable.bg_new_member)
                    .build();
    public static final DisplayOptions newMemberBgOptions4 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_new_member)
                    .setFailureImage(R.drawable.bg_new_member)
                    .setEmptyImage(R.drawable.bg_new_member)
                    .build();
    public static final DisplayOptions newMemberBgOptions5 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_new_member)
                    .setFailureImage(R.drawable.bg_new_member)
                    .setEmptyImage(R.drawable.bg_new_member)
                    .build();
    /**
     * The only constant that uses bg_brand, and it uses it for all three states.
     */
    public static final DisplayOptions brandBgOptions =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_brand)
                    .setFailureImage(R.drawable.bg_brand)
                    .setEmptyImage(R.drawable.bg_brand)
                    .build();
    /**
     * Third bg_login1 configuration, identical to loginBgOptions1.
     */
    public static final DisplayOptions loginBgOptions3 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_login1)
                    .setFailureImage(R.drawable.bg_login1)
                    .setEmptyImage(R.drawable.bg_login1)
                    .build();
    /**
     * Sixth loading_list_small copy.
     */
    public static final DisplayOptions loadingListOptions6 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.loading_list_small)
                    .setFailureImage(R.drawable.loading_list_small)
                    .setEmptyImage(R.drawable.loading_list_small)
                    .build();

    /**
     * Third bg_event configuration, identical to eventBgOptions1.
     */
    public static final DisplayOptions eventBgOptions3 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_event)
                    .setFailureImage(R.drawable.bg_event)
                    .setEmptyImage(R.drawable.bg_event)
                    .build();

    /**
     * Enables caching only; with no loading, failure or empty drawable set, those states fall back
     * to whatever DisplayOptions.Builder leaves by default.
     */
    public static final DisplayOptions defaultOptionsTrue =
            new DisplayOptions
                    .Builder()
                    .setCacheEnabled(true)
                    .build();
    /**
     * No setter is called, so caching and every placeholder are the builder defaults;
     * defaultOptions2 is built the same way.
     */
    public static final DisplayOptions defaultOptions1 =
            new DisplayOptions.Builder().build();
    public static final DisplayOptions defaultOptions2 =
            new DisplayOptions.Builder().build();
    /**
     * Uses bg_homepage_event, a different drawable from the home_page_event_bg used by
     * homePageEventOptions1 to 5.
     */
    public static final DisplayOptions homepageEventOptions6 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.bg_homepage_event)
                    .setFailureImage(R.drawable.bg_homepage_event)
                    .setEmptyImage(R.drawable.bg_homepage_event)
                    .build();
    /**
     * Uses an icon rather than a background as the placeholder in all three states.
     */
    public static final DisplayOptions triangleUpIconOptions =
            new DisplayOptions
                    .Builder()
                    .setCacheEnabled(true)
                    .setLoadingImage(R.drawable.icon_check_triangle_up)
                    .setFailureImage(R.drawable.icon_check_triangle_up)
                    .setEmptyImage(R.drawable.icon_check_triangle_up)
                    .build();
    /**
     * Same settings as defaultOptionsTrue: caching on and no placeholders.
     */
    public static final DisplayOptions defaultOptions3 =
            new DisplayOptions.Builder()
                    .setCacheEnabled(true)
                    .build();
}
