/*
 * Reads one refund progress point's status and time from JSON. Null JSON leaves both as empty
 * strings.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

/**
 * 退款进度的一个节点: 状态说明和时间
 */
class RmaRefundLogisticesPoint(json: JSONObject?) : BaseObject() {
    var status: String = json?.optString("status") ?: ""
    var time: String = json?.optString("time") ?: ""
}
