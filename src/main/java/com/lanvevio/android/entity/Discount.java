/*
 * Parses discount entries from JSON through setters inherited from its parent class, one object
 * per element of an array.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *         <p>
 *         优惠项
 *         </p>
 */
public class Discount extends CartPromotion {

    /**
     * Missing keys default to an empty string, false or 0 according to the opt method used. A null
     * jsonObj returns null.
     */
    public static Discount getDiscountFromJsonObj(JSONObject jsonObj) {
        Discount discount = null;
        if (jsonObj != null) {
            discount = new Discount();
            discount.setTargetId(jsonObj.optString("targetId"));
            discount.setSatisfy(jsonObj.optBoolean("satisfy"));
            discount.setDesc(jsonObj.optString("desc"));
            discount.setPromotionType(jsonObj.optInt("promotionType"));
            discount.setSalCouponType(jsonObj.optInt("salCouponType"));

        }
        return discount;
    }

    /**
     * Non-object elements add null entries; a null array gives an empty list.
     */
    public static List<Discount> getDiscountListFromJsonArray(JSONArray jsonArray) {
        List<Discount> list = new ArrayList<Discount>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(getDiscountFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return list;
    }
}
