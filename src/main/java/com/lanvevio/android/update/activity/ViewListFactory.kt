/*
 * Shared function object that returns a new, empty, mutable list of views on each call.
 */
package com.lanvevio.android.update.activity

import android.view.View

internal object ViewListFactory : () -> ArrayList<View> {
    override fun invoke(): ArrayList<View> = arrayListOf()
}
