/*
 * Describes one big-brand tile: logo, image, name, title, an optional video with its cover image,
 * and a view type string. getBigBrandInfoListFromJsonArray maps each array slot through
 * getBigBrandInfoFromJsonObj. That method copies the seven strings one to one from keys of the
 * same name.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * BigBrandInfo
 */
public class BigBrandInfo extends BaseObject {
    private String brandLogo;
    private String image;
    private String name;
    private String title;
    private String video;
    private String videoImage;
    /**
     * Kept as the raw server string; nothing here maps it to a layout.
     */
    private String viewType;

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * A null object yields null. A present object always yields a bean whose missing keys read as
     * empty strings, so callers should test for emptiness rather than null.
     */
    public static BigBrandInfo getBigBrandInfoFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        BigBrandInfo result = new BigBrandInfo();
        result.brandLogo = json.optString("brandLogo");
        result.image = json.optString("image");
        result.name = json.optString("name");
        result.title = json.optString("title");
        result.video = json.optString("video");
        result.videoImage = json.optString("videoImage");
        result.viewType = json.optString("viewType");
        return result;
    }

    /**
     * Returns an empty list, never null, for a null array. Entries that are not objects are
     * dropped, so the result can be shorter than the array.
     */
    public static List<BigBrandInfo> getBigBrandInfoListFromJsonArray(JSONArray array) {
        List<BigBrandInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BigBrandInfo item = getBigBrandInfoFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
