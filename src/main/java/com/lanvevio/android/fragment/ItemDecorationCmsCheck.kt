/*
 * Predicate that is true only for the values 2 and 8.
 */
package com.lanvevio.android.fragment

internal object ItemDecorationCmsCheck : (Int) -> Boolean {
    override fun invoke(it: Int): Boolean {
        return it == 2 || it == 8
    }
}
