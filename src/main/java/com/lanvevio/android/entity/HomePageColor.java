/*
 * Holds the home page's banner fields plus theme images and colours for four areas (silo, status
 * bar, banner background, search bar), all filled from server JSON. getHomePageColorFromJsonArray
 * takes the array's first element and hands it to getHomePageColorFromJsonObj. That method reads
 * the banner keys directly, then parses the nested "image_json" string and passes the result to
 * getAtmosphereTheme for the theme fields. Parsed colours are stored as strings carrying a "#"
 * added by addPrefix. The static int constants are Android colour resource ids to use as defaults,
 * and isCorrectColor tests a colour string's shape.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import com.lanvevio.android.resources.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页颜色模块
 */
public class HomePageColor extends BaseObject {
    //==========banner=======================
    private String bannerTitle;//banner_title
    private int bannerSort;//banner_sort
    private String bannerUrl;//banner_url
    private String bannerImage;//banner_image
    //==========banner=======================

    //==========搜索栏背景=======================
    private String searchBackgroundImage;//搜索栏背景图片
    private String searchBackgroundColor;//搜索栏背景色(格式为 #XXXXXX)
    //==========搜索栏背景=======================

    //==========☆ Silo 背景=======================
    private String siloBackgroundImage;//Silo 背景图片
    private String siloBackgroundColor;//颜色为#XXXXXX
    
    /**
     * Set from "silo_font_color" through addPrefix on every successful theme parse, so a missing
     * key leaves "#" here rather than null.
     */
    private String siloFontColor;//字体颜色 
    
    /**
     * These are resource ids from R.color, not ARGB values; they must be resolved through
     * Resources before they can be drawn.
     */
    public static final int SILO_FONT_COLOR = R.color.primary_black;//字体颜色默认值
    public static final int SILO_STRIP_COLOR = R.color.primary_red_tomato;//Silo 色块默认颜色
    public static final int SILO_BACKGROUND_COLOR = R.color.white;//Silo 背景默认颜色
    //==========☆ Silo 背景=======================

    //==========状态栏背景=======================
    private String statusBarBackgroundImage;//状态栏背景图片
    private String statusBarBackgroundColor;//状态栏背景色(格式为#XXXXXX)
    
    /**
     * Unlike the other colours this is an int, read with optInt from "top_font_color", so a
     * missing or non-numeric value becomes 0.
     */
    private int statusBarFontColor;//top_font_color
    //==========状态栏背景=======================

    //==========☆ banner 背景=======================
    private String bannerBackgroundImage;
    private String bannerBackgroundColor;//颜色为#XXXXXX
    public static final int BANNER_BACKGROUND_COLOR = R.color.white;//背景默认颜色

    public String getBannerBackgroundImage() {
        return bannerBackgroundImage;
    }

    public void setBannerBackgroundImage(String bannerBackgroundImage) {
        this.bannerBackgroundImage = bannerBackgroundImage;
    }

    public String getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public void setBannerBackgroundColor(String bannerBackgroundColor) {
        this.bannerBackgroundColor = bannerBackgroundColor;
    }
    //==========搜索栏背景=======================
    public static final int SEARCH_BACKGROUND_COLOR = R.color.white;//搜索栏背景默认值

    public static final int LISTVIEW_BACKGROUND_COLOR = R.color.white;

    public String getBannerTitle() {
        return this.bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public int getBannerSort() {
        return this.bannerSort;
    }

    public void setBannerSort(int bannerSort) {
        this.bannerSort = bannerSort;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerImage() {
        return this.bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getSearchBackgroundImage() {
        return this.searchBackgroundImage;
    }

    public void setSearchBackgroundImage(String searchBackgroundImage) {
        this.searchBackgroundImage = searchBackgroundImage;
    }

    public String getSearchBackgroundColor() {
        return this.searchBackgroundColor;
    }

    public void setSearchBackgroundColor(String searchBackgroundColor) {
        this.searchBackgroundColor = searchBackgroundColor;
    }

    public String getSiloBackgroundImage() {
        return this.siloBackgroundImage;
    }

    public void setSiloBackgroundImage(String siloBackgroundImage) {
        this.siloBackgroundImage = siloBackgroundImage;
    }

    public String getSiloBackgroundColor() {
        return this.siloBackgroundColor;
    }

    public void setSiloBackgroundColor(String siloBackgroundColor) {
        this.siloBackgroundColor = siloBackgroundColor;
    }

    public String getSiloFontColor() {
        return this.siloFontColor;
    }

    public void setSiloFontColor(String siloFontColor) {
        this.siloFontColor = siloFontColor;
    }

    public String getStatusBarBackgroundImage() {
        return this.statusBarBackgroundImage;
    }

    public void setStatusBarBackgroundImage(String statusBarBackgroundImage) {
        this.statusBarBackgroundImage = statusBarBackgroundImage;
    }

    public String getStatusBarBackgroundColor() {
        return this.statusBarBackgroundColor;
    }

    public void setStatusBarBackgroundColor(String statusBarBackgroundColor) {
        this.statusBarBackgroundColor = statusBarBackgroundColor;
    }

    public int getStatusBarFontColor() {
        return this.statusBarFontColor;
    }

    public void setStatusBarFontColor(int statusBarFontColor) {
        this.statusBarFontColor = statusBarFontColor;
    }

    /**
     * Returns false for null or empty input and true for a 7-character string starting with "#",
     * e.g. "#FF0000". Any other string passes only if its length is 9, with or without a leading
     * "#": "#80FF0000" passes, and so does "123456789". The bare "#" that addPrefix makes from a
     * missing value has length 1 and fails.
     */
    public static boolean isCorrectColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        if (!color.startsWith("#") || color.length() != 7) {
            return color.length() == 9;
        }
        return true;
    }

    /**
     * Returns null for null input. Absent string keys become "" through optString and an absent
     * "banner_sort" becomes 0.
     */
    public static HomePageColor getHomePageColorFromJsonObj(JSONObject json) {
        HomePageColor bannerInfo = null;
        if (json != null) {
            bannerInfo = new HomePageColor();
            bannerInfo.setBannerTitle(json.optString("banner_title"));
            bannerInfo.setBannerSort(json.optInt("banner_sort"));
            bannerInfo.setBannerUrl(json.optString("banner_url"));
            bannerInfo.setBannerImage(json.optString("banner_image"));
            // "image_json" holds JSON as a string, so it is parsed separately. If that text is
            // malformed the JSONException is swallowed: the banner fields stay set and every theme
            // field stays at its default.
            String param = json.optString("image_json");
            try {
                if (!TextUtils.isEmpty(param)) {
                    getAtmosphereTheme(new JSONObject(param), bannerInfo);
                }
            } catch (JSONException e) {
            }
        }
        return bannerInfo;
    }

    /**
     * Each of the four theme arrays is read as [image, colour] and is used only when it has at
     * least two entries. Shorter or missing arrays leave that area's image and colour null. For
     * example, "top_background": ["a.png", "FF0000"] gives status bar image "a.png" and colour
     * "#FF0000".
     */
    private static void getAtmosphereTheme(JSONObject themeData, HomePageColor bannerInfo) {
        JSONArray siloBackgroundArray = themeData.optJSONArray("silo_background");
        JSONArray statusBarBackgroundArray = themeData.optJSONArray("top_background");
        JSONArray bannerBackroundArray = themeData.optJSONArray("background");
        JSONArray searchArray = themeData.optJSONArray("search_background");
        bannerInfo.setSiloFontColor(addPrefix(themeData.optString("silo_font_color")));
        if (siloBackgroundArray != null && siloBackgroundArray.length() > 1) {
            bannerInfo.setSiloBackgroundImage(siloBackgroundArray.optString(0));
            bannerInfo.setSiloBackgroundColor(addPrefix(siloBackgroundArray.optString(1)));
        }
        bannerInfo.setStatusBarFontColor(themeData.optInt("top_font_color"));
        if (statusBarBackgroundArray != null && statusBarBackgroundArray.length() > 1) {
            bannerInfo.setStatusBarBackgroundImage(statusBarBackgroundArray.optString(0));
            bannerInfo.setStatusBarBackgroundColor(addPrefix(statusBarBackgroundArray.optString(1)));
        }
        if (bannerBackroundArray != null && bannerBackroundArray.length() > 1) {
            bannerInfo.setBannerBackgroundImage(bannerBackroundArray.optString(0));
            bannerInfo.setBannerBackgroundColor(addPrefix(bannerBackroundArray.optString(1)));
        }
        if (searchArray != null && searchArray.length() > 1) {
            bannerInfo.setSearchBackgroundImage(searchArray.optString(0));
            bannerInfo.setSearchBackgroundColor(addPrefix(searchArray.optString(1)));
        }
    }

    /**
     * Prepends "#" without checking for one that is already there, so "FF0000" becomes "#FF0000"
     * but "#FF0000" becomes "##FF0000". A null or empty value becomes "#".
     */
    private static String addPrefix(String num) {
        String pre = "#";
        if (num == null) {
            num = "";
        }
        return pre + num;
    }

    /**
     * A null or empty array gives a blank instance whose fields are null or 0, not null. Otherwise
     * only element 0 is parsed. If that element is not an object, optJSONObject yields null and so
     * does this method.
     */
    public static HomePageColor getHomePageColorFromJsonArray(JSONArray json) {
        return (json == null || json.length() <= 0) ? new HomePageColor() : getHomePageColorFromJsonObj(json.optJSONObject(0));
    }
}
