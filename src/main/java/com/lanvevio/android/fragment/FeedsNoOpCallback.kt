/*
 * Completion callback that does nothing; the feed page callback chains it.
 */
package com.lanvevio.android.fragment

internal object FeedsNoOpCallback : () -> Unit {
    override fun invoke() {

    }
}
