/*
 * Holds one product tile in the personal center list, from either recommendations or member
 * products. Both public factories share one private parser that differs only in the VIP flag, and
 * ToastUtil helpers turn the image URL array and the tag array into the two lists.
 */
package com.lanvevio.android.entity

import com.lanvevio.android.util.ToastUtil
import org.json.JSONObject

/**
 * PersonCenter的商品模型 (为你推荐 / 会员商品); id 为空的是占位格
 */
class PersonCenterProductDataModel : PersonCenterBaseItem() {
    var id = ""
    var eventId = ""
    var isVipProduct = false
    var name = ""
    var brandName = ""
    var stockQty = 0
    var marketPrice = ""
    var itemPrice = ItemPrice()
    var imgUrl = ""
    var gif360Url = ""
    var imageList = ArrayList<String>()
    var labelList = ArrayList<CommonProductLabel>()

    override fun getBindViewType(): Int {
        return PersonCenterBaseItem.PERSON_CENTER_PRODUCT_VIEW
    }

    companion object {
        /**
         * A null json returns a default model with an empty id, which serves as a placeholder
         * tile; isVipProduct then stays false even when the VIP factory is used.
         */
        private fun fromJson(json: JSONObject?, vip: Boolean): PersonCenterProductDataModel {
            val model = PersonCenterProductDataModel()
            json?.let {
                model.id = it.optString("id")
                model.eventId = it.optString("eventId")
                model.isVipProduct = vip
                model.name = it.optString("name")
                model.brandName = it.optString("brandName")
                model.stockQty = it.optInt("stockQty")
                model.marketPrice = it.optString("marketPrice")
                // Replaces the default ItemPrice with whatever the parser returns for the
                // "itemPriceDto" object.
                model.itemPrice = ItemPrice.getItemPriceFromJsonObj(it.optJSONObject("itemPriceDto"))
                model.imgUrl = it.optString("imgUrl")
                model.gif360Url = it.optString("gif360Url")
                // The helper results are copied into new ArrayLists, so the fields keep the
                // mutable ArrayList type.
                model.imageList = ArrayList(ToastUtil.getStringList(it, "imageList"))
                model.labelList = ArrayList(ToastUtil.getObjectList<CommonProductLabel>(it, "tagListDto") { label ->
                    CommonProductLabel.getCommonProductLabelFromJsonObj(label)
                })
            }
            return model
        }

        /**
         * JvmStatic lets Java callers invoke these as static methods without going through
         * Companion.
         */
        @JvmStatic
        fun getRecommendFromJsonObj(json: JSONObject?): PersonCenterProductDataModel = fromJson(json, false)

        @JvmStatic
        fun getVipProductFromjsonObj(json: JSONObject?): PersonCenterProductDataModel = fromJson(json, true)
    }
}
