/*
 * Parses recommended-product JSON into Recommend objects, which add a VIP flag and deposit and
 * offset amounts to the CommonProduct fields. getRecommendFromJsonObj does all the key mapping.
 * The one-argument overload and both list builders route through it, so the VIP flag is never read
 * from JSON: the caller passes it in, and it is false when omitted. After the flat fields, the
 * item price and the label list are parsed from nested JSON, and only then is
 * removeExpirationLabel called with that price.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐
 */
public class Recommend extends CommonProduct {

    /**
     * Set from the caller's argument, not from the payload, so the same JSON yields different
     * objects depending on which overload is used.
     */
    private boolean isVip;

    private String depositAmount;

    private String offsetAmount;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getOffsetAmount() {
        return offsetAmount;
    }

    public void setOffsetAmount(String offsetAmount) {
        this.offsetAmount = offsetAmount;
    }

    /**
     * Key names mix styles (productId, product_name, is_cross_border), so each must match the
     * server exactly. A misspelt key silently yields "", 0 or false instead of an error. Returns
     * null for a null object.
     */
    public static Recommend getRecommendFromJsonObj(JSONObject jsonObject, boolean isVip) {
        Recommend recommend = null;
        if (jsonObject != null) {
            recommend = new Recommend();
            recommend.setProductId(jsonObject.optString("productId"));
            // The JSON key is imgUrl even though the setter is setImageUrl.
            recommend.setImageUrl(jsonObject.optString("imgUrl"));
            recommend.setSaleable(jsonObject.optInt("saleable"));
            recommend.setSaleableQty(jsonObject.optInt("saleable_qty"));
            recommend.setGlsCode(jsonObject.optString("glsCode"));

            recommend.setProductName(jsonObject.optString("product_name"));
            recommend.setBrandName(jsonObject.optString("brand_name"));
            recommend.setMarketPrice(jsonObject.optString("market_price"));
            recommend.setPrice(jsonObject.optString("price"));
            recommend.setEventCode(jsonObject.optString("eventCode"));
            recommend.setEventId(jsonObject.optString("eventId"));
            recommend.setDiscount(jsonObject.optString("discount"));
            recommend.setCrossBorder(jsonObject.optBoolean("is_cross_border"));
            recommend.setLimitedTimeOffer(jsonObject.optBoolean("is_limited_time_offer"));
            recommend.setBuyerRecommend(jsonObject.optBoolean("is_recommended"));
            recommend.setCurSeasonProduct(jsonObject.optBoolean("newProduct"));
            recommend.setOnlyOne(jsonObject.optBoolean("onlyOne"));

            recommend.setDepositAmount(jsonObject.optString("depositAmount"));
            recommend.setOffsetAmount(jsonObject.optString("offsetAmount"));

            recommend.setVip(isVip);

            // optJSONObject and optJSONArray give null when the nested key is missing or has the
            // wrong type, and that null is passed straight to the companion builders.
            recommend.setItemPrice(ItemPrice.Companion.getItemPriceFromJsonObj(jsonObject.optJSONObject("itemPriceDto")));
            recommend.setLabelList(CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(jsonObject.optJSONArray("tagListDto")));

            // Runs after setItemPrice and setLabelList, so it receives the freshly parsed price
            // and acts on an instance that already holds the parsed labels.
            recommend.removeExpirationLabel(recommend.getItemPrice());
        }
        return recommend;
    }

    /**
     * Same as the two-argument form with isVip set to false.
     */
    public static Recommend getRecommendFromJsonObj(JSONObject jsonObject) {
        return getRecommendFromJsonObj(jsonObject,false);
    }

    /**
     * Returns a non-null list with one entry per array element. An element that is not a JSON
     * object becomes a null entry.
     */
    public static List<Recommend> getRecommendsFromJsonArray(JSONArray jsonArray, boolean isVip) {
        List<Recommend> lists = new ArrayList<Recommend>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Recommend recommend = getRecommendFromJsonObj(jsonObject, isVip);
                lists.add(recommend);
            }
        }
        return lists;
    }

    /**
     * Gives the same result as the other overload with isVip false, building a fresh list on each
     * call.
     */
    public static List<Recommend> getRecommendsFromJsonArray(JSONArray jsonArray) {
        List<Recommend> lists = new ArrayList<Recommend>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                Recommend recommend = getRecommendFromJsonObj(jsonObject);
                lists.add(recommend);
            }
        }
        return lists;
    }
}
