/*
 * Parses a membership card JSON object into flat strings plus a list of EquityBean entries built
 * inline. Every field starts as an empty string or an empty list, so the parser only overwrites
 * defaults. A null JSON gives null.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 黑卡信息: 卡名、预计节省、状态 ("0" 未开通)、是否已购 (cardFlag "1")、开通/到期时间、权益、购卡与闪购地址
 */
class CardInfoBean : BaseObject() {
    var cardName: String = ""
    var predict: String = ""
    var cardStatus: String = ""
    var cardFlag: String = ""
    var openTime: String = ""
    var endTime: String = ""
    var paidCardUrl: String = ""
    var flashPaidUrl: String = ""
    var equityList: ArrayList<EquityBean> = ArrayList()

    companion object {
        @JvmStatic
        fun getCardInfoFromJsonObj(json: JSONObject?): CardInfoBean? {
            if (json == null) return null
            return CardInfoBean().apply {
                cardName = json.optString("cardName")
                predict = json.optString("predict")
                cardStatus = json.optString("cardStatus")
                cardFlag = json.optString("cardFlag")
                openTime = json.optString("openTime")
                endTime = json.optString("endTime")
                paidCardUrl = json.optString("paidCardUrl")
                flashPaidUrl = json.optString("flashPaidUrl")
                val list = json.optJSONArray("equityList")
                // When equityList is missing, the range is 0 until 0, so the body never runs. The
                // list!! below is therefore reached only with a non-null array.
                for (i in 0 until (list?.length() ?: 0)) {
                    // Slots that are not objects are skipped.
                    val item = list!!.optJSONObject(i) ?: continue
                    equityList.add(EquityBean().apply {
                        equityName = item.optString("equityName")
                        equityImg = item.optString("equityImg")
                    })
                }
            }
        }
    }
}
