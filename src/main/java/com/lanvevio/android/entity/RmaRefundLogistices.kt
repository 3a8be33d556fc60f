/*
 * Builds a return/refund logistics record from a JSON object, copying its scalar fields and
 * turning each entry of the refundProgressMap array into a RmaRefundLogisticesPoint. Keys that are
 * absent fall back to the optString/optInt defaults, an empty string or 0.
 */
package com.lanvevio.android.entity

import java.util.ArrayList

import org.json.JSONObject

/**
 * Class for return/refund logistics detail
 *
 */

class RmaRefundLogistices : BaseObject() {
    var rmaId: String = ""
    var returnStatus: Int = 0
    var returnStatusStr: String = ""
    var courierCompany: String = ""
    var courierNo: String = ""
    var updateDate: String = ""
    var refundProgressMap: ArrayList<RmaRefundLogisticesPoint> = ArrayList<RmaRefundLogisticesPoint>()

    companion object {
        // Returns null only when jsonObj is null; an object lacking some or all keys still yields
        // a record.
        fun getLogisticsFromJsonObj(jsonObj: JSONObject?): RmaRefundLogistices? {
            val result = jsonObj?.let {
                RmaRefundLogistices().apply {
                    rmaId = it.optString("rma_id")
                    returnStatus = it.optInt("return_status")
                    returnStatusStr = it.optString("return_status_str")
                    courierCompany = it.optString("courier_company")
                    courierNo = it.optString("courier_no")
                    updateDate = it.optString("update_date")
                    // A missing or non-array value skips the loop, so the list stays empty.
                    it.optJSONArray("refundProgressMap")?.let {
                        for (i in 0 until it.length()) {
                            refundProgressMap?.add(RmaRefundLogisticesPoint(it.optJSONObject(i)))
                        }
                    }
                }
            }
            return result;
        }
    }

}
