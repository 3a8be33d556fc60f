/*
 * Fetches the new-member zone entrance data and feeds it into a home page adapter. Invoking the
 * object sends a cached GET request, and both the cached and the live response go through the same
 * dealWithData handler. That handler parses a NewBoneZoneEntranceBean and adds it through
 * SiloFragmentService, or toasts the server's errorInfo. The optional func is then called with
 * null, as it is on network errors, so the caller learns that loading ended. The request is
 * registered in the service's requestSet.
 */
package com.lanvevio.android.remote

import com.android.volley.VolleyError
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.adapter.NewHomePageAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.NewBoneZoneEntranceBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.forEachItem
import com.lanvevio.android.util.handleResult
import com.lanvevio.android.util.onFinished
import com.lanvevio.android.util.showToast
import org.json.JSONObject

/**
 * The held service is passed to the adapter-insertion helper and also owns the set that tracks the
 * requests this function sends.
 */
class NewMemberZoneFunction(
    private val service: SiloFragmentService
) : Function5<String, String, CMSDataProvider, NewHomePageAdapter, ((Any?) -> Unit)?, Unit> {

    override fun invoke(
        id: String,
        contentType: String,
        provider: CMSDataProvider,
        mAdapter: NewHomePageAdapter,
        func: ((Any?) -> Unit)?
    ) {
        val request = RequestDispatcher.sendGet(
            ApiActions.ApiApp_getHomeNewMemberZoneEntrance(),
            object : ResponseListener() {
                override fun onJsonResponse(jsonObj: JSONObject) {
                    super.onJsonResponse(jsonObj)
                    dealWithData(jsonObj)
                }

                // Cache mode lets a stored response arrive through onCacheResponse; that value may
                // be null, which is why dealWithData accepts a nullable object.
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
                    // optInt yields 0 when errorNum is absent, so a response without that key is
                    // treated as successful.
                    if (jsonObject != null && jsonObject.optInt("errorNum") == 0) {
                        val data = NewBoneZoneEntranceBean.getNewBoneZoneDataFromJsonObj(jsonObject) as? NewBoneZoneEntranceBean
                        if (data != null) {
                            data.list.forEachItem {
                                // The item key joins id and contentType with a colon, so id 12 and
                                // contentType banner give 12:banner.
                                SiloFragmentService.addHomeItemToAdapter(
                                    service,
                                    "$id:$contentType",
                                    data,
                                    provider,
                                    mAdapter
                                )
                            }.onFinished { }
                        }
                    } else {
                        (jsonObject?.optString("errorInfo")).handleResult { showToast(it) }
                    }
                    if (func != null) {
                        func(null)
                    }
                }
            }
        )
        service.requestSet.add(request)
    }
}
