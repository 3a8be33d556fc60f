/*
 * Parses service entry tips and links from JSON into strings read from keys of the same name, plus
 * one int flag. Without @JvmStatic, Java callers reach the parser through
 * GroupServiceInfoBean.Companion. A null object gives null.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 个人中心 "我的服务": 美币、邀请、特权、拼团各入口的提示文案和链接, 以及是否展示拼团
 */
class GroupServiceInfoBean : BaseObject() {
    var scoreTips: String = ""
    var mgmTips: String = ""
    var privilegeTips: String = ""
    var groupTips: String = ""
    var isShowGroup: Int = 0
    var scoreCenterUrl: String = ""
    var custCenterUrl: String = ""
    var groupUrl: String = ""

    companion object {
        fun getGroupServiceFromJsonObject(json: JSONObject?): GroupServiceInfoBean? {
            if (json == null) return null
            return GroupServiceInfoBean().apply {
                scoreTips = json.optString("scoreTips")
                mgmTips = json.optString("mgmTips")
                privilegeTips = json.optString("privilegeTips")
                groupTips = json.optString("groupTips")
                // optInt yields 0 when the key is missing, the same as the field's default.
                isShowGroup = json.optInt("isShowGroup")
                scoreCenterUrl = json.optString("scoreCenterUrl")
                custCenterUrl = json.optString("custCenterUrl")
                groupUrl = json.optString("groupUrl")
            }
        }
    }
}
