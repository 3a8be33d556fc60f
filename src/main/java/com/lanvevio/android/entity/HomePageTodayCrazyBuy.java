/*
 * Turns one JSON object into a home-page promotion block: its time window, count fields, display
 * colours, link and product list. It can also say whether the current moment falls before, inside
 * or after that window. The static factory reads every field with org.json opt* calls, so missing
 * keys become 0 or "" rather than errors. Every colour value gets a "#" put in front of it, and
 * product parsing is handed to HomePageProduct. The list factory maps each array element through
 * the single-object factory. getCrazyBuyType reads the system clock on every call, so the same
 * model can report a different phase later.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageTodayCrazyBuy extends HomePageBaseModel {

    public String background_color;

    //大促交易类型
    public static enum CrazyBuyType {
        TYPE_INVALID(-1), TYPE_BEFORE(0), TYPE_ON(1), TYPE_OFF(2);
        private int type;

        private CrazyBuyType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Linear search over the constants by their int code. An unknown code falls back to
         * TYPE_BEFORE, not TYPE_INVALID: 1 gives TYPE_ON, but 5 gives TYPE_BEFORE.
         */
        public static CrazyBuyType getCrazyBuyType(int type) {
            for (CrazyBuyType temp : CrazyBuyType.values()) {
                if (temp.getType() == type) {
                    return temp;
                }
            }
            return TYPE_BEFORE;
        }

        /**
         * Classifies the current time against the window, with both ends counted as inside. With
         * begin=1000 and end=2000, a time of 500 gives BEFORE, 1500 gives ON and 2500 gives OFF.
         * TYPE_INVALID only arises when begin is later than end: with begin=2000, end=1000 and a
         * time of 1500, none of the three tests holds.
         */
        public static CrazyBuyType getCrazyBuyType(long beginDate, long endDate) {
            long currentDate = System.currentTimeMillis();
            //前
            if (currentDate < beginDate && currentDate < endDate) {
                return TYPE_BEFORE;
            } else if (currentDate >= beginDate && currentDate <= endDate) {//中
                return TYPE_ON;
            } else if (currentDate > beginDate && currentDate > endDate) {//后
                return TYPE_OFF;
            } else {
                return TYPE_INVALID;
            }
        }
    }

    private String hour;
    private int id;
    private int status;
    private int quantity;
    private long beginDate;
    private long endDate;
    private String url;
    private String mainTitleColor;
    private String subTitleColor;
    private String countdownColor;
    public String countdown_font_color;
    public String countdown_background_color;
    public String more_font_color;
    public String slide_font_color;
    private String isSecondHand;

    private List<HomePageProduct> productList;


    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getCountdownColor() {
        return countdownColor;
    }

    public void setCountdownColor(String countdownColor) {
        this.countdownColor = countdownColor;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getMainTitleColor() {
        return mainTitleColor;
    }

    public void setMainTitleColor(String mainTitleColor) {
        this.mainTitleColor = mainTitleColor;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProductList(List<HomePageProduct> productList) {
        this.productList = productList;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public List<HomePageProduct> getProductList() {
        return productList;
    }

    public String getIsSecondHand() {
        return isSecondHand;
    }

    public void setIsSecondHand(String isSecondHand) {
        this.isSecondHand = isSecondHand;
    }

    /**
     * Recomputed from the clock each time rather than stored, so a caller that needs one
     * consistent phase should call this once and keep the result.
     */
    public CrazyBuyType getCrazyBuyType(){
        return CrazyBuyType.getCrazyBuyType(this.getBeginDate(), this.getEndDate());
    }

    /**
     * Returns null for null input. Absent numeric keys become 0, so a missing beginDate or endDate
     * is treated as the epoch by the phase check.
     */
    public static HomePageTodayCrazyBuy getHomePageTodayCrazyBuyFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;

        HomePageTodayCrazyBuy model = new HomePageTodayCrazyBuy();
        model.setBeginDate(jsonObj.optLong("beginDate"));
        model.setCountdownColor(addPrefix(jsonObj.optString("countdown_color")));
        model.setEndDate(jsonObj.optLong("endDate"));
        model.setHour(jsonObj.optString("hour"));
        model.setId(jsonObj.optInt("id"));
        model.setMainTitleColor(addPrefix(jsonObj.optString("main_title_color")));
        model.setQuantity(jsonObj.optInt("quantity"));
        model.setStatus(jsonObj.optInt("status"));
        model.setSubTitleColor(addPrefix(jsonObj.optString("sub_title_color")));
        model.setUrl(jsonObj.optString("url"));
        JSONArray productListJson = jsonObj.optJSONArray("productList");
        model.setProductList(HomePageProduct.getHomePagePurchaseProductListFromJsonArray(productListJson));
        model.countdown_font_color = addPrefix(jsonObj.optString("countdown_font_color"));
        // The JSON key here is spelled differently from the field name. Because opt lookups
        // silently return "" for an absent key, it must match the payload key exactly.
        model.countdown_background_color = addPrefix(jsonObj.optString("countdown_backgroud_color"));
        model.more_font_color = addPrefix(jsonObj.optString("more_font_color"));
        model.slide_font_color = addPrefix(jsonObj.optString("slide_font_color"));
        model.background_color = addPrefix(jsonObj.optString("background_color"));
        model.setIsSecondHand(jsonObj.optString("isSecondHand"));
        return model;
    }

    /**
     * Never returns null: a null array gives an empty list. An element that is not a JSON object
     * makes optJSONObject return null, the factory then returns null, and that null is added to
     * the list.
     */
    public static List<HomePageTodayCrazyBuy> getHomePageTodayCrazyBuyListFromJsonArray(JSONArray jsonArray) {
        List<HomePageTodayCrazyBuy> list = new ArrayList<HomePageTodayCrazyBuy>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(getHomePageTodayCrazyBuyFromJsonObj(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Always prepends "#" with no check for an existing one: "ff0000" becomes "#ff0000", null or
     * "" becomes "#", and "#ff0000" becomes "##ff0000".
     */
    private static String addPrefix(String color) {
        return "#" + (color == null ? "" : color);
    }

    /**
     * Accepts a non-empty string that either starts with "#" and is 7 characters long, or is 9
     * characters long with no check on its first character. "#ff0000" passes, "#" and "##ff0000"
     * fail, and any 9-character string passes.
     */
    public static boolean isCorrectColor(String color) {
        if (!TextUtils.isEmpty(color) && ((color.startsWith("#") && color.length() == 7)
                || color.length() == 9)
                ) {
            return true;
        }
        return false;
    }
}
