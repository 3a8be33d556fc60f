/*
 * Builds a view-type-9 home item from the first element of a JSON "data" array, with parsing done
 * by HomePageTodayCrazyBuy. It falls back to a bare HomeBaseItem on null input, empty data or no
 * products.
 */
package com.lanvevio.android.entity

import org.json.JSONObject

class HomePageNewCrazyBuyResult : HomeBaseItem() {

    /**
     * This is set only on the path that returns this, so any returned instance of this class has
     * it initialised.
     */
    lateinit var homePageTodayCrazyBuyInfo: HomePageTodayCrazyBuy

    override fun getBindViewType(): Int = 9

    companion object {
        fun getDataFromJsonObj(jsonObj: JSONObject?): HomeBaseItem {
            return if (jsonObj != null) {
                return HomePageNewCrazyBuyResult().run {
                    jsonObj.optJSONArray("data").let { jsonArray ->
                        if (jsonArray != null && jsonArray.length() > 0) {
                            homePageTodayCrazyBuyInfo = HomePageTodayCrazyBuy.getHomePageTodayCrazyBuyFromJsonObj(jsonArray.optJSONObject(0))
                            if (homePageTodayCrazyBuyInfo.productList.isEmpty()) {
                                HomeBaseItem()
                            } else {
                                this
                            }
                        } else {
                            HomeBaseItem()
                        }
                    }
                }
            } else {
                HomeBaseItem()
            }
        }
    }
}
