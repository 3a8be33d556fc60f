/*
 * A wishlist product, built on ShoppingCartItem and adding a status string plus a header-row flag.
 * getWishCartItemFromJsonObj fills the inherited cart fields and the status from one JSON object.
 * getWishCartItemListFromJsonArray parses every element and, if anything was added, puts a
 * synthetic title item at index 0, so list consumers see a header followed by the products.
 * getStatus turns the status text into one of four int constants.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏夹的商品的实体bean,继承自ShoppingCartItem
 *
 */
public class WishCartItem extends ShoppingCartItem {

    /**
     * True only on the synthetic header that the list parser inserts; that item has no product
     * fields set.
     */
    private boolean isTitleItem;

    /**
     * "wishProductStatus": "online", 商品状态,online,upcoming, soldout
     */
    private String wishProductStatus;

    public String getWishProductStatus() {
        return wishProductStatus;
    }

    public void setWishProductStatus(String wishProductStatus) {
        this.wishProductStatus = wishProductStatus;
    }

    /**
     * Values returned by getStatus: 0 online, 1 upcoming, 2 sold out, 3 disabled.
     */
    public static final int STATUS_ONLINE = 0;

    public static final int STATUS_UPCOMING = 1;

    public static final int STATUS_SOLD_OUT = 2;

    public static final int STATUS_DISABLE = 3;

    /**
     * Matches the status text case-insensitively against "online", "upcoming" and "soldout". Any
     * other value, including "" from a missing key or null on an unparsed item, falls through to
     * STATUS_DISABLE, e.g. "SoldOut" gives 2 and "offline" gives 3.
     */
    public int getStatus() {
        return "online".equalsIgnoreCase(wishProductStatus) ? STATUS_ONLINE : "upcoming".equalsIgnoreCase(wishProductStatus) ? STATUS_UPCOMING
                : "soldout".equalsIgnoreCase(wishProductStatus) ? STATUS_SOLD_OUT : STATUS_DISABLE;
    }

    public boolean isTitleItem() {
        return isTitleItem;
    }

    public void setTitleItem(boolean isTitleItem) {
        this.isTitleItem = isTitleItem;
    }

    /**
     * 从JSONArray创建一个List<> 对象
     *
     * @param jsonArray JSONArray对象
     * @return 根据json对象生成的列表
     */
    public static List<WishCartItem> getWishCartItemListFromJsonArray(JSONArray jsonArray) {
        List<WishCartItem> result = new ArrayList<WishCartItem>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getWishCartItemFromJsonObj(jsonArray.optJSONObject(i)));
            }
            // Null entries from non-object elements also count toward non-empty, so an array
            // holding only numbers still gets a header.
            if (!result.isEmpty()) {
                WishCartItem titleItem = new WishCartItem();
                titleItem.setTitleItem(true);
                result.add(0, titleItem);
            }
        }
        return result;
    }

    /**
     * 从JSONObject创建一个对象
     *
     * @param jsonObj JSONObject对象
     * @return 根据json对象生成的
     */
    public static WishCartItem getWishCartItemFromJsonObj(JSONObject jsonObj) {
        WishCartItem result = null;
        if (jsonObj != null) {
            result = new WishCartItem();
            result.setProductId(jsonObj.optString("productId"));
            result.setItemId(jsonObj.optString("itemId"));
            result.setCategoryId(jsonObj.optString("categoryId"));
            // The JSON keys are lower-case "glscode" and "urlkey" (below), while the setters are
            // camel-cased.
            result.setGlsCode(jsonObj.optString("glscode"));
            result.setBrand(jsonObj.optString("brand"));
            result.setName(jsonObj.optString("name"));
            result.setSize(jsonObj.optString("size"));
            result.setPrice(jsonObj.optString("price"));
            result.setMarketPrice(jsonObj.optString("marketPrice"));
            result.setQty(jsonObj.optInt("qty"));
            result.setImgUrl(jsonObj.optString("imgUrl"));
            result.setGwp(jsonObj.optInt("isGwp") == 1);
            result.setStock(jsonObj.optInt("stock"));

            result.setPurchaseType(jsonObj.optString("purchaseType"));// 国内代购：local international buys
            result.setMaxSaleQty(jsonObj.optInt("maxSaleQty"));
            result.setSaleable(jsonObj.optInt("isSaleable") == 1);
            result.setOutStockProduct(jsonObj.optInt("outstockProduct"));
            result.setSiloCategory(jsonObj.optString("siloCategory"));
            result.setSiloEn(jsonObj.optString("siloEn"));
            result.setParentProductId(jsonObj.optString("parentProductId"));
            result.setEventId(jsonObj.optString("eventId"));
            result.setEventCode(jsonObj.optString("eventCode"));
            result.setChecked(jsonObj.optInt("checked") == 1);
            result.setColor(jsonObj.optString("color"));

            result.setSizeInfo(SizeInfo.getSizeInfoFromJsonObj(jsonObj.optJSONObject("sizeInfo")));
            result.setSizeCountry(jsonObj.optString("sizeCountry"));
            result.setMoreSizeFlag(jsonObj.optInt("moreSizeFlag") == 1);
            result.setShoppingDate(jsonObj.optString("shoppingDate"));
            result.setViewType(jsonObj.optInt("viewType"));

            result.setWishProductStatus(jsonObj.optString("wishProductStatus"));
            result.setUrlKey(jsonObj.optString("urlkey"));

            // optDouble("tax") has no default and gives NaN when the key is missing, whereas
            // discountedPrice defaults to 0 and crossBorder to false.
            result.setTariff(jsonObj.optDouble("tax"));
            result.setCrossBorder(jsonObj.optBoolean("crossBorder"));
            result.setVipPriceDown(jsonObj.optInt("isVipDiscount") == 1);
            result.setPriceDown(jsonObj.optInt("isDiscount") == 1);
            result.setReducePrice(jsonObj.optDouble("discountedPrice", 0));
            result.setPriceDownText(jsonObj.optString("showWord"));
        }
        return result;
    }
}
