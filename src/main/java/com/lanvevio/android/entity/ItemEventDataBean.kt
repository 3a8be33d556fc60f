/*
 * Holds one event card for the home and new-arrivals feeds and reports view type 1 to the feed.
 * The companion factory builds an upcoming-event entry from JSON, where optString turns missing
 * keys into empty strings and optInt into zero. Fields the factory does not read, such as siloId,
 * siloName, spm_b and products, keep their empty defaults.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 首页 / 新品频道的一个活动 (信息流里的一项): 活动信息、标签、商品和预约状态 ("1" 为已预约)
 */
open class ItemEventDataBean : HomeBaseItem() {
    var eventId: String = ""
    var eventCode: String = ""
    var categoryId: String = ""
    var siloId: String = ""
    var siloName: String = ""
    var englishName: String = ""
    var chineseName: String = ""
    var imageUrl: String = ""
    var discount: String = ""
    var spm_b: String = ""
    var tagListDto: ArrayList<CommonProductLabel> = ArrayList()
    var totalCount: Int = 0
    var products: List<ProductBean> = ArrayList()
    var isCrossBorder: String = ""
    var isSeasonNew: String = ""
    var isMobile: String = ""
    var isUpcoming: String = ""
    /** 是否已预约 (即将开始的活动) */
    var subscribe: String = "0"

    /** 活动楼层 (HomeEventViewHolderSnap) */
    override fun getBindViewType(): Int = 1

    companion object {
        /** 即将开始的活动 (预约列表里的一项) */
        fun getItemEventUpcomingFromJsonObject(json: JSONObject): ItemEventDataBean = ItemEventDataBean().apply {
            eventId = json.optString("eventId")
            eventCode = json.optString("eventCode")
            categoryId = json.optString("categoryId")
            englishName = json.optString("englishName")
            chineseName = json.optString("chineseName")
            imageUrl = json.optString("imageUrl")
            discount = json.optString("discount")
            isCrossBorder = json.optString("isCrossBorder")
            isSeasonNew = json.optString("isSeasonNew")
            isMobile = json.optString("isMobile")
            // Forced to "1" whatever the JSON says, so every item from this factory counts as
            // upcoming.
            isUpcoming = "1"
            // Falls back to "0" when the key is absent, matching the field's default.
            subscribe = json.optString("subscribe", "0")
            totalCount = json.optInt("totalCount")
            tagListDto = CommonProductLabel.getCommonProductLabelListFromJsonArray(json.optJSONArray("tagListDto"))
        }
    }
}
