/*
 * Keeps process-wide flags for which screens are in an A/B test's B group, plus helpers that read
 * the 360AB field of a JSON response; the helpers return a result but set no flag.
 */
package com.lanvevio.android.util

import org.json.JSONObject

class ABTestUtils {


    companion object {

        @JvmStatic
        var isSecondCategoryInCaseB: Boolean = false//分类列表页,是否在AB中的B。


        @JvmStatic
        var isPersonalRecommendProductInCaseB: Boolean = false//为你推荐的商品列表是否在AB中的B。


        @JvmStatic
        var isBrandProductInCaseB: Boolean = false

        @JvmStatic
        var isSearchInCaseB: Boolean = false

        @JvmStatic
        var isHotListInCaseB: Boolean = false//热榜列表

        @JvmStatic
        var isIndexHotListInCaseB: Boolean = false//首页热榜列表

        @JvmStatic
        var isIndexRecommendProductInCaseB: Boolean = false//首页喜欢的商品列表

        @JvmStatic
        var isHotListDetailInCaseB: Boolean = false//热榜详情

        @JvmStatic
        var isEventListInCaseB: Boolean = false//活动列表


        /**
         * 是否在360AB测试A/B中的B中
         */
        fun isInCaseB(response: String?): Boolean {
            // A null or malformed response throws here, is caught and ends as false.
            try {
                val jsonObj = JSONObject(response)
                return isInCaseB(jsonObj)
            } catch (e: Exception) {
            }
            return false
        }

        fun isInCaseB(jsonObj: JSONObject?): Boolean {
            try {
                // The match ignores case, so "B" or "b" counts; a missing key gives the empty
                // default and a null object gives null, and neither equals "b".
                return "b" == jsonObj?.optString("360AB", "")?.lowercase()
            } catch (e: Exception) {
            }
            return false
        }

    }
}
