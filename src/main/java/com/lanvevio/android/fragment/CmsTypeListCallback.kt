/*
 * Receives the CMS type list, calls b() on the refresh layout, and chains the items and done
 * callbacks, which use this object's fragment and transformer.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.entity.CmsType
import com.lanvevio.android.util.transform
import com.lanvevio.android.util.whenLoaded

internal class CmsTypeListCallback(val fragment: NewBaseHomePageFragment, val transformer: ((Boolean) -> Unit)?) : (ArrayList<CmsType>?) -> Unit {
    override fun invoke(list: ArrayList<CmsType>?) {
        fragment.mRefreshLayout?.b()
        (list as List<CmsType>?).transform(CmsTypeItemsCallback(this)).whenLoaded(CmsTypeDoneCallback(this))
    }
}
