/*
 * Runs a secondary screen whose silo id, title and recycler id feed the base activity, and
 * forwards every list-binding, tab and refresh callback to an AbroadShippingFragment found by id.
 * Each forwarded call runs only while that fragment is added; otherwise it does nothing.
 */
package com.lanvevio.android.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.fragment.AbroadShippingFragment
import com.lanvevio.android.guide.R
import com.lanvevio.android.viewholder.HomeViewHolder

@Route(path = "/guide/AbroadShippingActivity")
class AbroadShippingActivity : BaseMindSecondaryActivity() {
    override fun getSiloId(): String = "2018000200000000101"

    override fun setToolBarTitle(): String = "海外直邮"

    override fun getRecyclerViewId(): Int = R.id.recycler

    override fun queryList() {
        // Intentionally empty
    }

    override fun initView() {
        super.initView()
        // Inflated after super.initView, so the base setup has already run when the stub expands.
        mAbroadShippingViewStub2.inflate()
    }


    override fun updateItemTabLayoutView() {
        // The isAdded guard drops calls that arrive before the fragment attaches or after it is
        // removed.
        if (abroadFragmentIsAttached()) {
            mAbroadShippingFragment?.updateItemTabLayoutView()
        }
    }


    override fun onBindVHLocal(holder: HomeViewHolder?, position: Int, viewType: Int, payloads: MutableList<Any>?) {
        if (abroadFragmentIsAttached()) {
            mAbroadShippingFragment?.onBindVHLocal(holder, position, viewType, payloads)
        }
    }

    override fun onBindVHGlobal(holder: com.lanvevio.android.viewholder.HomeViewHolder?, position: Int, viewType: Int) {
        if (abroadFragmentIsAttached()) {
            mAbroadShippingFragment?.onBindVHGlobal(holder, position, viewType)
        }
    }


    override fun onProductRefresh() {
        if (abroadFragmentIsAttached()) {
            mAbroadShippingFragment?.onProductRefresh()
        }
    }

    fun abroadFragmentIsAttached(): Boolean {
        // False when no fragment has that id, when the fragment is another type, or when it is not
        // added.
        return mAbroadShippingFragment?.isAdded ?: false
    }

    /**
     * Looked up on first access and then cached, so a null from that first lookup is kept.
     */
    private val mAbroadShippingFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.abroad_shipping_fragment)
                as? AbroadShippingFragment
    }

    companion object

}
