/*
 * Handles loaded CMS types: hides a shown no-network layout, registers one provider key per type,
 * then passes silo-built detail requests with the same transformer to the detail loader, and last
 * loads special lists.
 */
package com.lanvevio.android.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.entity.CmsType
import com.lanvevio.android.remote.SiloFragmentService

internal class CmsTypeItemsCallback(private val outer: CmsTypeListCallback) : (List<CmsType>) -> Unit {
    override fun invoke(items: List<CmsType>) {
        outer.fragment.mRefreshLayout?.b(true)
        if (outer.fragment.mNoNetworkLayout?.visibility == View.VISIBLE) {
            outer.fragment.mNoNetworkLayout?.visibility = View.GONE
        }
        items.forEach {
            // Keys read id:contentType, so id 12 and type 3 give 12:3; an existing key is not
            // added again.
            if (!outer.fragment.cmsProvider.keyList.contains("${it.id}:${it.contentType}")) {
                outer.fragment.cmsProvider.addKey("${it.id}:${it.contentType}")
            }
        }
        outer.fragment.getCmsDetailList(ARouter.getInstance().navigation(SiloFragmentService::class.java).requestDetails(items), outer.transformer)
        outer.fragment.getCmsSpecialList(items)
    }
}
