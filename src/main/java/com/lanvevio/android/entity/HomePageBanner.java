/*
 * Models one home-page banner: banner_* fields, colors, images, name and title, and a list of
 * SplitBlock areas. getHomePageBannerFromJsonObj reads one banner, decodes the image_json string
 * into blocks and puts "#" in front of every color. The array helpers either parse only the last
 * element or map every element. isCorrectColor and parseAlpha are static checks that callers use
 * to turn the stored color and transparency strings into display values.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageBanner extends HomePageBaseModel {
    private String bannerTitle;
    private int bannerSort;
    private String bannerUrl;
    private String bannerImage;
    private String backColor;
    private String backImage;
    private String image;
    private String link;
    private String maskColor;
    /**
     * Transparency is kept as text; parseAlpha converts it to a float.
     */
    private String maskTransparency;
    private String name;
    private String nameColor;
    private String title;
    private String titleColor;
    /**
     * Built from image_json, which holds a JSON array encoded inside a string value.
     */
    private List<SplitBlock> blocks;

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public int getBannerSort() {
        return bannerSort;
    }

    public void setBannerSort(int bannerSort) {
        this.bannerSort = bannerSort;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public List<SplitBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<SplitBlock> blocks) {
        this.blocks = blocks;
    }
    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getBackColor() {
        return this.backColor;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getBackImage() {
        return this.backImage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return this.image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return this.link;
    }

    public void setMaskColor(String maskColor) {
        this.maskColor = maskColor;
    }

    public String getMaskColor() {
        return this.maskColor;
    }

    public void setMaskTransparency(String maskTransparency) {
        this.maskTransparency = maskTransparency;
    }

    public String getMaskTransparency() {
        return this.maskTransparency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getNameColor() {
        return this.nameColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return this.titleColor;
    }
    /**
     * Accepts a 7-character string that starts with "#", e.g. "#FF0000", or any 9-character
     * string, e.g. "#80FF0000". Null, empty and other lengths return false. A missing color comes
     * back from addPrefix as "#", length 1, which fails here.
     */
    public static boolean isCorrectColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            if (color.startsWith("#") && color.length() == 7) {
                return true;
            } else if (color.length() == 9) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the text as a float, e.g. "0.5" gives 0.5f. Text that is not a number, such as "" for
     * a missing maskTransparency key, gives 0f.
     */
    public static float parseAlpha(String alphaText) {
        float defaultValue = 0f;
        try {
            return Float.parseFloat(alphaText);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    public static HomePageBanner getHomePageBannerFromJsonObj(JSONObject jsonObj) {
        HomePageBanner homePageBanner = null;
        if (null != jsonObj) {
            homePageBanner = new HomePageBanner();
            homePageBanner.setBannerTitle(jsonObj.optString("banner_title"));
            homePageBanner.setBannerSort(jsonObj.optInt("banner_sort"));
            homePageBanner.setBannerUrl(jsonObj.optString("banner_url"));
            homePageBanner.setBannerImage(jsonObj.optString("banner_image"));
            JSONArray imageJsonArray = null;
            try {
                // image_json arrives as a string and is parsed a second time here. An empty value
                // leaves the array null, and malformed JSON is swallowed with the same outcome.
                String imageJson = jsonObj.optString("image_json");
                if (!TextUtils.isEmpty(imageJson)) {
                    imageJsonArray = new JSONArray(imageJson);
                }
            } catch (JSONException ex) {
            }
            // Passes a null array when image_json was absent, empty or malformed.
            homePageBanner.setBlocks(SplitBlock.getSplitBlockListFromJsonArray(imageJsonArray));
            // Colors get "#" in front, so a value sent as "FF0000" becomes "#FF0000". A value that
            // already starts with "#" would end up with two.
            homePageBanner.setBackColor(addPrefix(jsonObj.optString("backColor")));
            homePageBanner.setBackImage(jsonObj.optString("backImage"));
            homePageBanner.setImage(jsonObj.optString("image"));
            homePageBanner.setLink(jsonObj.optString("link"));
            homePageBanner.setMaskColor(addPrefix(jsonObj.optString("maskColor")));
            homePageBanner.setMaskTransparency(jsonObj.optString("maskTransparency"));
            homePageBanner.setName(jsonObj.optString("name"));
            homePageBanner.setNameColor(addPrefix(jsonObj.optString("nameColor")));
            homePageBanner.setTitle(jsonObj.optString("title"));
            homePageBanner.setTitleColor(addPrefix(jsonObj.optString("titleColor")));
        }
        return homePageBanner;
    }

    /**
     * Get Last
     */
    public static HomePageBanner getHomePageBannerFromJsonArray(JSONArray jsonArr) {
        HomePageBanner homePageBanner = null;
        // Parses only the last element. A null or empty array gives null, and so does a last
        // element that is not an object, because optJSONObject then returns null.
        if (null != jsonArr && jsonArr.length() > 0) {

            homePageBanner = getHomePageBannerFromJsonObj(jsonArr.optJSONObject(jsonArr.length() - 1));
        }
        return homePageBanner;
    }

    /**
     * Always returns a list, empty for a null array; elements that are not objects become null
     * entries, keeping one entry per array element.
     */
    public static List<HomePageBanner> getHomePageBannerListFromJsonArray(JSONArray jsonArr) {
        List<HomePageBanner> homePageBannerList = new ArrayList<>();
        if (null != jsonArr) {
            for (int i = 0; i < jsonArr.length(); i++) {
                homePageBannerList.add(getHomePageBannerFromJsonObj(jsonArr.optJSONObject(i)));
            }
        }
        return homePageBannerList;
    }

    /**
     * Never returns null: a null value becomes "" first, so the shortest result is "#".
     */
    private static String addPrefix(String value) {
        String prefix = "#";
        if (null == value) {
            value = "";
        }
        return prefix + value;
    }

}
