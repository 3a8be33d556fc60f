/*
 * Fetches the coin-exchange coupon list and submits a coupon exchange, both as GET requests
 * through RequestDispatcher, and returns results asynchronously through optional callbacks. Both
 * requests act only in ResponseListener's JSON callback: the list request parses the "ticketList"
 * array into CoinExchangeCouponBean items, and the exchange request turns the reply into one
 * message string. If transform is null, the request is still sent but its result is dropped.
 */
package com.lanvevio.android.viewholder

import com.android.volley.VolleyError
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.CoinExchangeCouponBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.parseList
import org.json.JSONObject

class CoinExchangeCouponHelper {

    companion object {

        fun getCouponList(transform: ((ArrayList<CoinExchangeCouponBean>?) -> Unit)?) {
            RequestDispatcher.sendGet(ApiActions.ApiApp_GetExchangeCouponLis(), object : ResponseListener() {

                override fun onJsonResponse(jsonObj: JSONObject?) {
                    super.onJsonResponse(jsonObj)
                    // If jsonObj is null, the safe call makes list null, so the callback receives
                    // null rather than an empty list; each array element is built by
                    // CoinExchangeCouponBean.getCoupon.
                    val list: ArrayList<CoinExchangeCouponBean>? =
                            jsonObj?.parseList("ticketList") {
                                CoinExchangeCouponBean.getCoupon(it)
                            }
                    transform?.invoke(list)
                }

                override fun onResponse(response: String?) {
                    super.onResponse(response)
                }

                // transform is not invoked on this path, so callers get no callback when the
                // request fails.
                override fun onErrorResponse(error: VolleyError?) {
                    super.onErrorResponse(error)
                }
            })
        }

        fun exchangeCoupon(taskId: String, taskTicketCode: String, transform: ((message: String) -> Unit)?) {
            RequestDispatcher.sendGet(ApiActions.ApiApp_postExchangeCoupon(taskId, taskTicketCode), object : ResponseListener() {

                override fun onJsonResponse(jsonObj: JSONObject?) {
                    super.onJsonResponse(jsonObj)
                    // Success only when exchangeStatus is exactly "1"; e.g. expendScore "50"
                    // produces a message ending in "-50" followed by the currency unit.
                    if (jsonObj != null && jsonObj.optString("exchangeStatus") == "1") {
                        transform?.invoke("兑换成功，-${jsonObj.optString("expendScore")}魅币")
                    } else {
                        // org.json's optString returns "" for a missing key, and a null jsonObj
                        // also falls back to "", so the callback always gets a non-null string.
                        transform?.invoke(jsonObj?.optString("errorInfo") ?: "")
                    }
                }

            })
        }
    }


}
