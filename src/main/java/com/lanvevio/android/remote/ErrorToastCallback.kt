/*
 * Singleton callback that shows each received error message as a toast.
 */
package com.lanvevio.android.remote

import com.lanvevio.android.util.showToast

object ErrorToastCallback : (String) -> Unit {
    override fun invoke(message: String) {
        showToast(message)
    }
}
