/*
 * Parses product labels from JSON, where tagName, tagType and bgColor map to labelText, labelType
 * and backgroundColor. A TYPE_DISCOUNT label can have its text rewritten from an ItemPrice.
 * isExpiration compares endTime with the device clock.
 */
package com.lanvevio.android.entity

import org.json.JSONArray
import org.json.JSONObject

/**
 * 商品标签: 文案、类型和颜色 (背景、文字、边框)。折扣类标签的文案随商品当前价格的折扣更新
 */
data class CommonProductLabel(
    var labelText: String = "",
    var labelType: Int = TYPE_OTHER,
    var backgroundColor: String = "",
    var fontColor: String = "",
    var borderColor: String = ""
) : BaseObject() {

    /** 标签的结束时间 (秒), 0 为长期有效 */
    var endTime: Long = 0

    /**
     * True only when endTime is at least 1 and earlier than now in seconds. With now at 1000, an
     * endTime of 999 is expired, while 1000 and 0 are not.
     */
    val isExpiration: Boolean
        get() = endTime in 1 until System.currentTimeMillis() / 1000

    /** 折扣标签显示当前价格类型 (新客价、会员价、普通价) 的折扣, 如 "3.5折" */
    fun replaceWithItemPrice(itemPrice: ItemPrice) {
        if (labelType == TYPE_DISCOUNT) {
            val discount = itemPrice.getItemDiscount()
            if (discount.isNotEmpty()) {
                labelText = "${discount}折"
            }
        }
    }

    companion object {
        const val TYPE_OTHER = 0
        const val TYPE_DISCOUNT = 1

        /** 一个商品最多显示的标签数 */
        val MAX_LABEL_COUNT = 3

        @JvmStatic
        fun getCommonProductLabelFromJsonObj(json: JSONObject?): CommonProductLabel? {
            if (json == null) return null
            // endTime is set after construction because it is not a constructor parameter. This
            // also leaves it out of the data class equals and hashCode.
            return CommonProductLabel(
                json.optString("tagName"),
                json.optInt("tagType", TYPE_OTHER),
                json.optString("bgColor"),
                json.optString("fontColor"),
                json.optString("borderColor")
            ).apply { endTime = json.optLong("endTime") }
        }

        @JvmStatic
        fun getCommonProductLabelListFromJsonArray(array: JSONArray?): ArrayList<CommonProductLabel> {
            val list = ArrayList<CommonProductLabel>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    getCommonProductLabelFromJsonObj(array.optJSONObject(i))?.let { list.add(it) }
                }
            }
            return list
        }
    }
}
