/*
 * Receives a CMS detail array, calls b() on the refresh layout, then chains the items and done
 * callbacks, which read this object's fragment and transformer.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.util.transform
import com.lanvevio.android.util.whenLoaded
import org.json.JSONArray

internal class CmsDetailListCallback(val fragment: NewBaseHomePageFragment, val transformer: ((Boolean) -> Unit)?) : (JSONArray?) -> Unit {
    override fun invoke(it: JSONArray?) {
        fragment.mRefreshLayout?.b()
        it.transform(CmsDetailItemsCallback(this)).whenLoaded(CmsDetailDoneCallback(this))
    }
}
