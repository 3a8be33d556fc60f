/*
 * Turns the nested cart response into one flat list of display rows; category, promotion and item
 * rows all share this supertype.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BaseCartItem extends BaseObject {

    /**
     * Walks brand, then multi-promotion, then single-promotion. Each brand adds its CartCategory
     * row, then the promotions of each multi-promotion, then for each single-promotion its
     * promotions followed by its cart items. For one brand with one multi-promotion holding two
     * single-promotions, the order is category, multi promos, single 0 promos, single 0 items,
     * single 1 promos, single 1 items. A null array gives an empty list.
     */
    public static List<BaseCartItem> getCartItemListFromParentJsonArray(JSONArray jsonArray) {
        List<BaseCartItem> cartItems = new ArrayList<BaseCartItem>();
        if (jsonArray != null) {

            // 处理品牌
            for (int i = 0; i < jsonArray.length(); i++) {
                CartCategory cartCategory = CartCategory.getCartCategoryFromJsonObj(jsonArray.optJSONObject(i), i);
                cartItems.add(cartCategory);
                JSONArray multiPromotions = jsonArray.optJSONObject(i).optJSONArray("multiPromotions");
                // The category ends up checked unless cartCategory.isChecked() reads false after
                // some multi-promotion has been parsed; a brand with no multi-promotions is set
                // checked.
                boolean isChecked = true;
                // 处理多品促销
                for (int j = 0; multiPromotions != null && j < multiPromotions.length(); j++) {
                    cartItems.addAll(CartPromotion.getCartPromotionListFromJsonArray(multiPromotions.optJSONObject(j)
                            .optJSONArray("promotions"), true));

                    JSONArray singlePromotions = multiPromotions.optJSONObject(j).optJSONArray("singlePromotions");

                    // 处理单品促销
                    for (int k = 0; singlePromotions != null && k < singlePromotions.length(); k++) {
                        cartItems.addAll(CartPromotion.getCartPromotionListFromJsonArray(singlePromotions.optJSONObject(k)
                                .optJSONArray("promotions")));
                        cartItems.addAll(ShoppingCartItem.getShoppingCartItemListFromJsonArray(singlePromotions
                                        .optJSONObject(k).optJSONArray("cartViewItems"),
                                cartCategory, j, k));
                    }

                    if (!cartCategory.isChecked()) {
                        isChecked = false;
                    }
                }
                cartCategory.setChecked(isChecked);
            }
        }
        return cartItems;
    }


}
