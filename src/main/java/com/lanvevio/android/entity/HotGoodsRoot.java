/*
 * Turns one hot-selling product JSON object into a CommonProduct by copying each key through the
 * inherited setters; HotGoodsRoot itself only hosts the nested Content class.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 品牌二级分类的热卖商品
 */
public class HotGoodsRoot extends BaseObject {

    /**
     * 一件热卖商品
     */
    public class Content extends CommonProduct {
        /**
         * Content is a non-static inner class, so constructing one needs an enclosing HotGoodsRoot
         * instance.
         */
        public Content(JSONObject json) {
            // A null json leaves every field at CommonProduct's defaults instead of throwing.
            if (json != null) {
                setProductId(json.optString("productId"));
                setEventId(json.optString("eventId"));
                setGlsCode(json.optString("glsCode"));
                setBrandName(json.optString("brandName"));
                setProductName(json.optString("productName"));
                setImageUrl(json.optString("imageUrl"));
                setGif360Url(json.optString("gif360Url"));
                setPrice(json.optString("price"));
                setMarketPrice(json.optString("marketPrice"));
                setDiscount(json.optString("discount"));
                setItemPrice(ItemPrice.Companion.getItemPriceFromJsonObj(json.optJSONObject("itemPriceDto")));
                setSaleableQty(json.optInt("saleableQty"));
                // Cross-border only for the exact string "1"; a missing key reads as an empty
                // string and so as false.
                setCrossBorder("1".equals(json.optString("isCrossBorder")));
            }
        }
    }
}
