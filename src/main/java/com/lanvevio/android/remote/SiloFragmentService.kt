/*
 * Declares the channel CMS operations as an ARouter IProvider. The fetch methods report results
 * through callbacks, and the fill methods write parsed items into a CMSDataProvider under string
 * keys, then refresh an optional adapter. requestSet is the shared collection of Volley requests
 * tied to floors.
 */
package com.lanvevio.android.remote

import com.alibaba.android.arouter.facade.template.IProvider
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.adapter.NewHomePageAdapter
import com.lanvevio.android.entity.CmsType
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageNewBannerInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * 频道 (silo) 首页的 CMS 楼层: 楼层列表、楼层详情、营销 banner
 */
interface SiloFragmentService : IProvider {
    fun getCmsTypeList(siloId: String, callback: (ArrayList<CmsType>?) -> Unit)

    fun getCmsDetailList(siloId: String, ids: String, callback: (JSONArray?) -> Unit)

    fun getCmsSpecialList(siloId: String, items: List<CmsType>, provider: CMSDataProvider, adapter: NewHomePageAdapter?)

    fun getMktBanner(siloId: String, callback: (HomeBaseItem?) -> Unit)

    /** 需要请求详情的楼层 id, 以逗号分隔 */
    fun requestDetails(items: List<CmsType>): String

    /** 把一个楼层详情解析成列表项, 放进 provider 中该楼层的位置 */
    fun fillDetail(detail: JSONObject?, provider: CMSDataProvider, adapter: NewHomePageAdapter?)

    /** 营销 banner 放在列表最上面 (view type 0) */
    fun fillBanner(info: HomePageNewBannerInfo, provider: CMSDataProvider, adapter: NewHomePageAdapter?)

    /** 楼层请求 (NewMemberZoneFunction 等) 发出的请求 */
    val requestSet: MutableSet<com.android.volley.Request<*>>

    /**
     * Shared helper for implementations that put items in one place, so they keep the same key
     * rules.
     */
    companion object {
        /** 把一项放进 provider 中 key 的位置 (key 还没有时加在最后), 并刷新列表 */
        fun addHomeItemToAdapter(service: SiloFragmentService, key: String, item: HomeBaseItem, provider: CMSDataProvider, adapter: NewHomePageAdapter?) {
            // Checking first means a repeated key replaces its item in place rather than adding a
            // second entry. A new key goes at the end.
            if (!provider.keyList.contains(key)) {
                provider.addKey(key)
            }
            provider.putItem(key, item)
            // With a null adapter only the provider changes, and the list view is not refreshed.
            adapter?.notifyDataSetChanged()
        }
    }
}
