/*
 * Singleton callback that turns any message it receives into a toast.
 */
package com.lanvevio.android.remote

import com.lanvevio.android.util.showToast

object ErrorToastCallbackSix : (String) -> Unit {
    override fun invoke(message: String) {
        showToast(message)
    }
}
