/*
 * Holds one cart promotion entry parsed from the server's JSON, as a cart item. The static parsers
 * build each instance with org.json optX reads. Absent keys therefore become empty strings, false
 * or 0, except salCouponType, which defaults to -1. The cross-field flag is not read from the JSON
 * and comes from the caller. The raw promotion code is stored as received and is only translated
 * into the TYPE_ constants when read through getPromotionType.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车返回的促销信息
 */
public class CartPromotion extends BaseCartItem {

    /**
     * 服务器能识别的类型
     */
    /**
     * 减免的总价
     */
    public static final int TYPE_REDUCE = 1;
    /**
     * 折扣
     */
    public static final int TYPE_DISCOUNT = 2;
    /**
     * 免邮
     */
    public static final int TYPE_FREIGHT_FREE = 3;
    /**
     * 赠品
     */
    public static final int TYPE_COUNT_FREE = 4;
    /**
     * 不支持
     */
    public static final int TYPE_NULL = -1;

    /**
     * 券类型
     */
    /**
     * 1：专场券
     */
    public static final int COUPON_TYPE_SINGLE_EVENT = 1;
    /**
     * 2：多专场券
     */
    public static final int COUPON_TYPE_MULTI_EVENT = 2;
    /**
     * 3：分配券（Silo券）
     */
    public static final int COUPON_TYPE_SINGLE_SILO = 3;
    /**
     * 4：多Silo券
     */
    public static final int COUPON_TYPE_MULTI_SILO = 4;
    /**
     * 5：全场券
     */
    public static final int COUPON_TYPE_GLOBAL = 5;
    /**
     * 不支持
     */
    public static final int COUPON_TYPE_NULL = -1;

    /**
     * 促成促销的id,
     * 如果是券，则是couponId
     */
    private String targetId;
    /**
     * Parsed from the "satisfy" key; false when the key is missing or is not a boolean.
     */
    private boolean satisfy;
    /**
     * 提示描述信息
     */
    private String desc;
    /**
     * 促销类型,目前 1、2、6、9
     */
    private int promotionType;
    /**
     * 后台判断券类型的字段
     */
    private int salCouponType;
    /**
     * 是否跨界券
     */
    private boolean isCrossField;

    /**
     * Returns the raw value, which may hold several ids joined by commas; getFirstTargetId gives a
     * single id.
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * 取第一个id
     */
    public String getFirstTargetId() {
        // Null and empty input both yield an empty string rather than null, so callers can use the
        // result without a null check.
        if (targetId == null || targetId.isEmpty()) {
            return "";
        }
        // Only the segment before the first comma is kept, e.g. "12,34" gives "12"; without a
        // comma the whole value is returned.
        if (targetId.contains(",")) {
            String[] targetIdArray = targetId.split(",");
            return targetIdArray[0];
        }
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean isSatisfy() {
        return satisfy;
    }

    public void setSatisfy(boolean satisfy) {
        this.satisfy = satisfy;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPromotionType() {
        // Server codes differ from the constants: 1 maps to TYPE_REDUCE (1), 2 to TYPE_DISCOUNT
        // (2), 6 to TYPE_FREIGHT_FREE (3) and 9 to TYPE_COUNT_FREE (4). Any other code, including
        // the 0 that a missing key produces, gives TYPE_NULL.
        switch (promotionType) {
            case 1:
                return TYPE_REDUCE;
            case 2:
                return TYPE_DISCOUNT;
            case 6:
                return TYPE_FREIGHT_FREE;
            case 9:
                return TYPE_COUNT_FREE;
            default:
                return TYPE_NULL;
        }
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getSalCouponType() {
        return salCouponType;
    }

    public void setSalCouponType(int salCouponType) {
        this.salCouponType = salCouponType;
    }

    public boolean isCrossField() {
        return isCrossField;
    }

    public void setCrossField(boolean crossField) {
        isCrossField = crossField;
    }

    public static  CartPromotion getCartPromotionFromJsonObj(JSONObject jsonObject){
        // Parses with the cross-field flag set to false.
        return getCartPromotionFromJsonObj(jsonObject,false);
    }

    public static CartPromotion getCartPromotionFromJsonObj(JSONObject jsonObject, boolean isCrossField){
        // A null object gives null instead of an empty promotion.
        if (jsonObject == null){
            return null;
        }
        CartPromotion cartPromotion = new CartPromotion();
        cartPromotion.setTargetId(jsonObject.optString("targetId"));
        cartPromotion.setSatisfy(jsonObject.optBoolean("satisfy"));
        cartPromotion.setDesc(jsonObject.optString("desc"));
        cartPromotion.setPromotionType(jsonObject.optInt("promotionType"));
        //默认为-1
        cartPromotion.setSalCouponType(jsonObject.optInt("salCouponType",-1));
        // The flag is taken from the argument, not from the JSON.
        cartPromotion.setCrossField(isCrossField);
        return cartPromotion;
    }

    public static List<CartPromotion> getCartPromotionListFromJsonArray(JSONArray jsonArray){
        return getCartPromotionListFromJsonArray(jsonArray,false);
    }
    public static List<CartPromotion> getCartPromotionListFromJsonArray(JSONArray jsonArray ,boolean isCrossField){
        // A null array gives an empty list, never null.
        List<CartPromotion> cartPromotionList = new ArrayList<>();
        if (jsonArray == null){
            return cartPromotionList;
        }
        for (int i = 0 ; i < jsonArray.length() ; i++){
            // optJSONObject gives null for an element that is not an object, and the single-object
            // parser turns that into a null entry, so the list keeps one entry per array index.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            CartPromotion cartPromotion = getCartPromotionFromJsonObj(jsonObject,isCrossField);
            cartPromotionList.add(cartPromotion);
        }
        return cartPromotionList;
    }
}
