/*
 * Parses member progress from JSON. privilegeNum is read as an int, 0 when missing or unreadable,
 * vipDeadlineDays stays a string, and null JSON gives null.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 会员进度: 享有的权益数和会员剩余天数
 */
class VipProgressInfoBean : BaseObject() {
    var privilegeNum: Int = 0
    var vipDeadlineDays: String = ""

    companion object {
        /**
         * Lets Java call the parser as a static method on the class.
         */
        @JvmStatic
        fun getVipProgressBeanFromJsonObject(json: JSONObject?): VipProgressInfoBean? {
            if (json == null) return null
            return VipProgressInfoBean().apply {
                privilegeNum = json.optInt("privilegeNum")
                vipDeadlineDays = json.optString("vipDeadlineDays")
            }
        }
    }
}
