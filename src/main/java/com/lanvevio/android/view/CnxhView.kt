/*
 * Shows a two-slot recommendation row: it inflates its own layout, applies left and right padding
 * taken from XML attributes to the inner item container, and later fills two CnxhItemView children
 * from one CNXH_1v2 entry. setViewData hands each half to its item view, hides empty slots and
 * reports an expose event for slot 1 and slot 2 using a page code resolved from the page name.
 */
package com.lanvevio.android.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.base.service.AppService
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.d.R
import com.lanvevio.android.entity.CNXH_1v2
import com.lanvevio.android.util.PageSpmCodes

/**
 * Description:猜你喜欢view
 */
public class CnxhView : LinearLayout {

    /**
     * Only the XML constructors exist, so the view is meant to be inflated; both reach initView,
     * which sets every lateinit field before setViewData can be called.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context, attrs)
    }

    lateinit var titleLayout: ViewGroup
    lateinit var loadingBar: View
    lateinit var itemLeft: CnxhItemView
    lateinit var itemRight: CnxhItemView

    private fun initView(context: Context?, attrs: AttributeSet?) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_cart_recommend_view_layout, this, true)
        titleLayout = view.findViewById(R.id.item_cart_recommend_title_layout)
        val cnxhItemLayout: ViewGroup? = view.findViewById<View>(R.id.cnxh_item_layout) as? ViewGroup
        loadingBar = view.findViewById<View>(R.id.item_cart_recommend_loading_bar) as ProgressBar
        itemLeft = view.findViewById(R.id.cart_recommend_left)
        itemRight = view.findViewById(R.id.cart_recommend_right)
        // With a null context the TypedArray is null and both paddings fall back to 0.
        val typedArray =
            context?.obtainStyledAttributes(attrs, R.styleable.CnxhView)

        val cnxhViewMarginLeft = typedArray?.getDimension(
            R.styleable.CnxhView_cnxh_view_margin_left,
            0f
        ) ?: 0f
        val cnxhViewMarginRight = typedArray?.getDimension(
            R.styleable.CnxhView_cnxh_view_margin_right,
            0f
        ) ?: 0f

        // The attributes are read before recycle, since the TypedArray must not be used after it.
        typedArray?.recycle()
        // getDimension returns pixels as a float and toInt truncates, so 12.75px becomes 12px of
        // padding.
        cnxhItemLayout?.setPadding(cnxhViewMarginLeft.toInt(), 0, cnxhViewMarginRight.toInt(), 0)
    }

    //设置CnxhView数据
    fun setViewData(cnxh1v2: CNXH_1v2?, activity: Activity?, pageName: String?) {
            itemLeft.setViewStates(cnxh1v2?.left, activity, pageName ?: "")
            itemRight.setViewStates(cnxh1v2?.right, activity, pageName ?: "")
            if (cnxh1v2?.left == null) {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the other item keeps
                // its place.
                itemLeft.visibility = INVISIBLE
            } else {
                itemLeft.visibility = VISIBLE
            }
            if (cnxh1v2?.right == null) {
                itemRight.visibility = INVISIBLE
            } else {
                itemRight.visibility = VISIBLE
            }
            val pageSpmMap = PageSpmCodes.getPageSpmMap()
            // The page name goes to getAppInfo as given, even when null, and its result keys the
            // code map; an unmatched key gives a null code.
            val pageSpmCode = pageSpmMap[ARouter.getInstance()
                .navigation(AppService::class.java).getAppInfo(pageName)]
            val id = cnxh1v2?.left?.itemId ?: ""
            val url = cnxh1v2?.left?.itemUrl
            // Both positions are reported even when a side is null, with an empty id and a null
            // url.
            PageEvent.onShoppingCartCnxhItemExpose(
                this, 1, pageSpmCode, id,
                url
            )
            PageEvent.onShoppingCartCnxhItemExpose(
                this, 2, pageSpmCode, cnxh1v2?.right?.itemId ?: "",
                cnxh1v2?.right?.itemUrl
            )
        }

}
