/*
 * Handles a feed page: updates the refresh layout, passing true to b only while totalPage exceeds
 * mPageIndex (3 over 2 gives true, 3 over 3 false), then chains the feed items callback and a
 * no-op completion.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.entity.CNXH
import com.lanvevio.android.util.transform
import com.lanvevio.android.util.whenLoaded

internal class FeedsPageCallback(val fragment: NewBaseHomePageFragment) : (List<CNXH>, Int) -> Unit {
    override fun invoke(it: List<CNXH>, totalPage: Int) {
        fragment.mRefreshLayout?.let {
            it.b()
            it.c()
            it.b(totalPage > fragment.mPageIndex)
        }
        it.transform(FeedsItemsCallback(this, it)).whenLoaded(FeedsNoOpCallback)
    }
}
