/*
 * Rebuilds the layout's children from a list, with the caller creating and then filling one view
 * per item.
 */
package com.lanvevio.android.view

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View

/**
 * A row of label views, one per label: each made by the given factory and bound to its label.
 */
class LabelLinearLayoutCompat<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayoutCompat(context, attrs, defStyleAttr) {

    fun setLabels(labels: List<T>, createView: () -> View, bindView: (View, T, Int) -> Unit) {
        removeAllViews()
        labels.forEachIndexed { index, label ->
            val view = createView()
            // The view is added before bindView, so bind code sees it inside this layout. The
            // index is the label's list position.
            addView(view)
            bindView(view, label, index)
        }
    }
}
