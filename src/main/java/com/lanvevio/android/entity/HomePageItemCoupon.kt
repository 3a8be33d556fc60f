/*
 * Turns a JSON object into a home-page coupon row, bound with view type 3, reading only the first
 * entry of its "data" array. If that array or its first object is missing, a plain HomeBaseItem is
 * returned instead, so callers must not assume the result is a HomePageItemCoupon.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

class HomePageItemCoupon : HomeBaseItem() {

    var flagKey: Int = 0
    var imageUrl = ""
    var couponsCode = ""
    var channelCode = ""
    var isShowList = 1
    var bgColor = ""
    var couponTag = ""
    var couponAction = ""
    var textColor = ""
    var couponWrapper: CouponWrapper = CouponWrapper()
    override fun getBindViewType(): Int = 3

    companion object {
        fun getHomePageCouponFromJsonObj(jsonObj: JSONObject): HomeBaseItem {
            var baseItem: HomeBaseItem
            val dataJsonArray = jsonObj.optJSONArray("data")
            if (dataJsonArray != null) {
                val dataJson = dataJsonArray.optJSONObject(0)
                if (dataJson != null) {
                    val coupon = HomePageItemCoupon()
                    coupon.flagKey = dataJson.optInt("flagKey", 0)
                    coupon.imageUrl = dataJson.optString("imageUrl")
                    coupon.couponsCode = dataJson.optString("couponsCode")
                    coupon.channelCode = dataJson.optString("channelCode")
                    // A missing key yields 0 here, not the field's initial value of 1.
                    coupon.isShowList = dataJson.optInt("isShowList")
                    coupon.bgColor = dataJson.optString("bgColor")
                    // These three fields read JSON keys with different names: couponImage,
                    // couponBgImage and wordColor.
                    coupon.couponTag = dataJson.optString("couponImage")
                    coupon.couponAction = dataJson.optString("couponBgImage")
                    coupon.textColor = dataJson.optString("wordColor")

                    // Only flagKey 1 parses the wrapper; any other value keeps the empty
                    // CouponWrapper() set at construction.
                    if(coupon.flagKey==1){
                        coupon.couponWrapper = CouponWrapper.getCouponWrapperFromJsonObj(dataJson)
                    }
                    baseItem = coupon
                } else {
                    baseItem = HomeBaseItem()
                }
            } else {
                baseItem = HomeBaseItem()
            }
            return baseItem

        }
    }

}
