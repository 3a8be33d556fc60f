/*
 * Lets a Weex page ask its host to lay out again through one callback.
 */
package com.lanvevio.android.weex

/**
 * Implemented by the host activity: a Weex page asks it to lay out again after rendering.
 */
interface WeexReLayoutListener {
    fun weexRequestLayout()
}
