/*
 * Implements the channel CMS service with GET requests through RequestDispatcher. Each fetch
 * passes its parsed result to the callback, or null if the request fails or errorNum is not zero.
 * requestDetails builds the comma-joined id string that getCmsDetailList takes. fillDetail and
 * fillBanner then write into the shared CMSDataProvider under string keys and refresh the adapter.
 */
package com.lanvevio.android.remote

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.volley.VolleyError
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.adapter.NewHomePageAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.CmsType
import com.lanvevio.android.entity.FilterBrandWrapper
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageItemCoupon
import com.lanvevio.android.entity.HomePageItemOverSeasBuyer
import com.lanvevio.android.entity.HomePageNewBannerInfo
import com.lanvevio.android.entity.HomePageNewCrazyBuyResult
import com.lanvevio.android.entity.HomeSiloCategoryBean
import com.lanvevio.android.entity.ProductCategoryBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * ARouter finds this path and hands out the instance as SiloFragmentService.
 */
@Route(path = "/remote/siloFragmentService")
class SiloFragmentServiceImp : SiloFragmentService {

    /**
     * Starts empty, and nothing in this class adds to it.
     */
    override val requestSet: MutableSet<com.android.volley.Request<*>> = HashSet()

    override fun init(context: Context?) {
    }

    override fun getCmsTypeList(siloId: String, callback: (ArrayList<CmsType>?) -> Unit) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_CmsCmsList(siloId), object : ResponseListener() {
            // A network failure gives the callback null, the same as a server-side error, so
            // callers cannot tell the two apart.
            override fun onErrorResponse(volleyError: VolleyError) {
                super.onErrorResponse(volleyError)
                callback(null)
            }

            override fun onJsonResponse(jsonObject: JSONObject) {
                super.onJsonResponse(jsonObject)
                // optInt reads a missing errorNum as 0, so a body without it counts as success. A
                // missing list array reaches the parser as null.
                callback(if (jsonObject.optInt("errorNum") == 0) CmsType.getCmsTypeListFromJsonArray(jsonObject.optJSONArray("list")) else null)
            }
        })
    }

    override fun getCmsDetailList(siloId: String, ids: String, callback: (JSONArray?) -> Unit) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_CmsCmsDetail(siloId, ids), object : ResponseListener() {
            override fun onErrorResponse(volleyError: VolleyError) {
                super.onErrorResponse(volleyError)
                callback(null)
            }

            override fun onJsonResponse(jsonObject: JSONObject) {
                super.onJsonResponse(jsonObject)
                // Same success rule, but the raw list array is returned, and it can be null even
                // on success.
                callback(if (jsonObject.optInt("errorNum") == 0) jsonObject.optJSONArray("list") else null)
            }
        })
    }

    /** 楼层类型中没有需要另外请求的专题楼层 (都由详情接口给出) */
    override fun getCmsSpecialList(siloId: String, items: List<CmsType>, provider: CMSDataProvider, adapter: NewHomePageAdapter?) {
    }

    override fun getMktBanner(siloId: String, callback: (HomeBaseItem?) -> Unit) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_NewMktBanners(siloId), object : ResponseListener() {
            override fun onErrorResponse(volleyError: VolleyError) {
                super.onErrorResponse(volleyError)
                callback(null)
            }

            override fun onJsonResponse(jsonObject: JSONObject) {
                super.onJsonResponse(jsonObject)
                // The banner entity parses the whole body itself, and its own errorNum decides
                // success.
                val info = HomePageNewBannerInfo(jsonObject)
                callback(if (info.errorNum == 0) info else null)
            }
        })
    }

    /**
     * Example: floors with ids 12 and 15 give "12,15".
     */
    override fun requestDetails(items: List<CmsType>): String = items.joinToString(",") { it.id }

    override fun fillDetail(detail: JSONObject?, provider: CMSDataProvider, adapter: NewHomePageAdapter?) {
        if (detail == null) return
        // The key joins id and content type, so id 7 with contentType X gives "7:X". Missing
        // fields come out of optString as empty strings, and a repeated floor maps to the same
        // key.
        val key = "${detail.optString("id")}:${detail.optString("contentType")}"
        val data = detail.optJSONObject("data")
        // The coupon and filter-brand parsers get an empty object in place of null, while the
        // others get data as it is, possibly null. Unknown types still get a plain HomeBaseItem,
        // so their slot exists.
        val item: HomeBaseItem = when (detail.optString("contentType")) {
            CmsType.TYPE_COUPON -> HomePageItemCoupon.getHomePageCouponFromJsonObj(data ?: JSONObject())
            CmsType.TYPE_CRAZY_BUY -> HomePageNewCrazyBuyResult.getDataFromJsonObj(data)
            CmsType.TYPE_OVERSEAS_BUYER -> HomePageItemOverSeasBuyer.getDataFromJsonObj(data)
            CmsType.TYPE_SILO_CATEGORY -> HomeSiloCategoryBean.getDataFromJsonObject(data)
            // Here data is read as an array. For this type, optJSONObject above gives null when
            // data is an array.
            CmsType.TYPE_PRODUCT_CATEGORY -> ProductCategoryBean.getCategoryListFromJsonArray(detail.optJSONArray("data"))
            CmsType.TYPE_FILTER_BRAND -> FilterBrandWrapper.getFilterBrandWrapperFromJsonObj(data ?: JSONObject())
            else -> HomeBaseItem()
        }
        // New keys are added at the end, so the list order follows the order in which details are
        // filled. A repeated key replaces its item in place.
        if (!provider.keyList.contains(key)) {
            provider.addKey(key)
        }
        provider.putItem(key, item)
        adapter?.notifyDataSetChanged()
    }

    override fun fillBanner(info: HomePageNewBannerInfo, provider: CMSDataProvider, adapter: NewHomePageAdapter?) {
        // With one fixed key there is at most one banner, and a later call replaces it.
        val key = "TYPE_MKT_BANNER"
        if (!provider.keyList.contains(key)) {
            // Inserted at index 0 directly on keyList, not through addKey, so the banner sits
            // above every floor whenever it arrives.
            provider.keyList.add(0, key)
        }
        provider.putItem(key, info)
        adapter?.notifyDataSetChanged()
    }
}
