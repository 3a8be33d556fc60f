/*
 * Fills each JSON object of a detail array into the fragment's CMS provider and adapter through
 * the routed silo service, then reports true to the transformer.
 */
package com.lanvevio.android.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.remote.SiloFragmentService
import org.json.JSONArray

internal class CmsDetailItemsCallback(private val outer: CmsDetailListCallback) : (JSONArray) -> Unit {
    override fun invoke(it: JSONArray) {
        for (index in 0 until it.length()) {
            val silo = ARouter.getInstance().navigation(SiloFragmentService::class.java)
            // optJSONObject gives null for a non-object entry, and that null is passed on as is.
            silo.fillDetail(it.optJSONObject(index), outer.fragment.cmsProvider, outer.fragment.mAdapter)
        }
        outer.transformer?.invoke(true)
    }
}
