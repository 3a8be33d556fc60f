/*
 * Shared long-click listener that does nothing and returns false, leaving the event unconsumed.
 */
package com.lanvevio.android.update.activity

import android.view.View

internal object NoOpLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = false
}
