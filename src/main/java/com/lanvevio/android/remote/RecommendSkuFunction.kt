/*
 * Loads recommended SKUs for a silo and appends them to the home page adapter. A cached GET
 * request is sent, and the live response first records an A/B case through ABTestUtils. Both live
 * and cached responses then pass through dealWithData, which stores a recommend_is_b flag and maps
 * skusInfo with SkuMapper, adding the results through SiloFragmentService. On a server error it
 * reports errorInfo through ErrorToastCallback instead. The optional func is called with null
 * afterwards and on network errors, and the request is added to the service's requestSet.
 */
package com.lanvevio.android.remote

import android.text.TextUtils
import com.android.volley.VolleyError
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.adapter.NewHomePageAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.ABTestUtils
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.forEachItem
import com.lanvevio.android.util.getJsonList
import com.lanvevio.android.util.handleResult
import com.lanvevio.android.util.onFinished
import org.json.JSONObject

class RecommendSkuFunction(
    private val service: SiloFragmentService
) : Function6<String, String, String, CMSDataProvider, NewHomePageAdapter, ((Any?) -> Unit)?, Unit> {

    override fun invoke(
        id: String,
        contentType: String,
        siloId: String,
        provider: CMSDataProvider,
        mAdapter: NewHomePageAdapter,
        func: ((Any?) -> Unit)?
    ) {
        val request = RequestDispatcher.sendGet(
            ApiActions.ApiApp_getRecommendSku(siloId, "1"),
            object : ResponseListener() {
                override fun onJsonResponse(jsonObj: JSONObject) {
                    super.onJsonResponse(jsonObj)
                    // The A/B case is parsed only from live responses; cached responses skip this
                    // step.
                    ABTestUtils.setPersonalRecommendProductInCaseB(
                        ABTestUtils.parseCaseB(jsonObj)
                    )
                    dealWithData(jsonObj)
                }

                override fun isCacheMode(): Boolean = true

                override fun onCacheResponse(jsonObject: JSONObject?) {
                    super.onCacheResponse(jsonObject)
                    dealWithData(jsonObject)
                }

                override fun onErrorResponse(error: VolleyError?) {
                    super.onErrorResponse(error)
                    if (func != null) {
                        func(null)
                    }
                }

                fun dealWithData(jsonObject: JSONObject?) {
                    if (jsonObject != null && jsonObject.optInt("errorNum") == 0) {
                        // The flag is true only when 360AB equals B and the stored preference
                        // string is non-empty; a missing 360AB key gives an empty string, so the
                        // flag is false.
                        PreferenceUtils.putBoolean(
                            "recommend_is_b",
                            "B" == jsonObject.optString("360AB") && !TextUtils.isEmpty(PreferenceUtils.getStoredString())
                        )
                        // Reads the skusInfo key with SkuMapper; the result goes to the adapter
                        // helper together with id and contentType.
                        val products = getJsonList(jsonObject, "skusInfo", SkuMapper)
                        products.forEachItem { items ->
                            SiloFragmentService.addRecommandSkuItemToAdapter(
                                service,
                                id,
                                contentType,
                                mAdapter,
                                items
                            )
                        }.onFinished { }
                    } else {
                        (jsonObject?.optString("errorInfo")).handleResult(ErrorToastCallback)
                    }
                    // Runs after both the success and the failure branch, so func fires once for
                    // each response that dealWithData handles.
                    if (func != null) {
                        func(null)
                    }
                }
            }
        )
        service.requestSet.add(request)
    }
}
