/*
 * Holds a list of banners and the response's error fields for a home-page item, with view type 0.
 * The JSON constructor fills the list from "banners", and when that array is present but empty it
 * inserts one blank banner. The String constructor likewise yields a single blank banner without
 * reading any data.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageNewBannerInfo extends HomeBaseItem {
    /**
     * Created empty with the object, so it is never null; only the JSON constructor clears it.
     */
    public List<NewBanner> banners = new ArrayList<>();
    public int errorNum;
    public String errorInfo;

    public HomePageNewBannerInfo() {
    }

    @Override
    public int getBindViewType() {
        // Always 0, whatever the content of this item.
        return 0;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * HomePageNewBannerInfo and must be created through one.
     */
    public class NewBanner implements Serializable {
        public String id;
        public String main_title;
        public String sub_title;
        public String description;
        public String name;
        public String main_image;
        public String label_image;
        public String short_image;
        public String link_url;
        public String banner_type_code;
        public String banner_type_name;

        public NewBanner() {
        }

        /**
         * A null object leaves every field null. Otherwise missing keys become "" through
         * optString.
         */
        public NewBanner(JSONObject banner) {
            if (banner != null) {
                this.id = banner.optString("id");
                this.main_title = banner.optString("main_title");
                this.sub_title = banner.optString("sub_title");
                this.description = banner.optString("description");
                this.name = banner.optString("name");
                this.main_image = banner.optString("main_image");
                this.label_image = banner.optString("label_image");
                this.short_image = banner.optString("short_image");
                this.link_url = banner.optString("link_url");
                this.banner_type_code = banner.optString("banner_type_code");
                this.banner_type_name = banner.optString("banner_type_name");
            }
        }
    }

    /**
     * errorNum comes from optInt (missing gives 0) and errorInfo from optString. The list is
     * touched only when "banners" is an array. For example, "banners": [] results in one blank
     * NewBanner, while a missing key leaves the list empty. A non-object element adds a NewBanner
     * whose fields are all null.
     */
    public HomePageNewBannerInfo(JSONObject data) {
        if (data != null) {
            this.errorNum = data.optInt("errorNum");
            this.errorInfo = data.optString("errorInfo");
            JSONArray temp = data.optJSONArray("banners");
            if (temp != null) {
                this.banners.clear();
                for (int i = 0; i < temp.length(); i++) {
                    this.banners.add(new NewBanner(temp.optJSONObject(i)));
                }
                if (this.banners.isEmpty()) {
                    this.banners.add(new NewBanner());
                }
            }
        }
    }

    /**
     * The argument is ignored; the result has errorNum 0, a null errorInfo, and exactly one blank
     * banner.
     */
    public HomePageNewBannerInfo(String fake) {
        this.banners.add(new NewBanner());
    }
}
