/*
 * Base list-item view that inflates a shared merchandise layout and binds its size, photo, title,
 * price and two label widgets to protected fields, leaving subclasses to fill them through
 * setData. The fields are lateinit, so reading any of them before setViewStates has run throws
 * UninitializedPropertyAccessException.
 */
package com.lanvevio.android.view

import com.lanvevio.android.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lanvevio.android.tools.AdapterHelper
import com.lanvevio.android.ui.imageview.EnhancedImageView

abstract class BaseCommonMerchandiseView : BaseItemView {

    protected lateinit var mMerchandise_size_txt: TextView

    protected lateinit var mMerchandise_item_photo_img: EnhancedImageView

    protected lateinit var mMerchandise_item_title_txt: TextView

    protected lateinit var mPriceView: PriceView

    protected lateinit var mLabelTxt1: FrameTextView

    protected lateinit var mLabelTxt2: FrameTextView

    /**
     * Built from the view's context on first access, so an item that never uses it creates no
     * helper.
     */
    protected val mHelper: AdapterHelper by lazy { AdapterHelper(context) }

    constructor(context: Context?) : super(context)

    /**
     * Delegates with a default style attribute of 0.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        return inflateLayoutFromResId(R.layout.item_common_merchandise, true)
    }

    /**
     * Each findViewById call infers its target type from the field it is assigned to, so a missing
     * id or a widget of another type fails here at runtime.
     */
    override fun setViewStates(container: View) {
        mMerchandise_size_txt = container.findViewById(R.id.merchandise_size_txt)
        mMerchandise_item_photo_img = container.findViewById(R.id.merchandise_photo_img)
        mMerchandise_item_title_txt = container.findViewById(R.id.merchandise_title_txt)
        mPriceView = container.findViewById(R.id.priceView)
        mLabelTxt1 = container.findViewById(R.id.label_1_txt)
        mLabelTxt2 = container.findViewById(R.id.label_2_txt)
    }

    /**
     * The type parameter is unconstrained, so each subclass must cast the data itself and handle
     * null.
     */
    abstract fun <T> setData(data: T?)
}
