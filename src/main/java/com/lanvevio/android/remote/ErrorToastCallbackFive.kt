/*
 * Singleton string callback that displays every received message as a toast.
 */
package com.lanvevio.android.remote

import com.lanvevio.android.util.showToast

object ErrorToastCallbackFive : (String) -> Unit {
    override fun invoke(message: String) {
        showToast(message)
    }
}
