/*
 * Turns the personal-center item list into RecyclerView rows, using the number each item returns
 * from getBindViewType as the view type. createViewHolder builds one holder class per known type
 * and falls back to an empty view for any other number, including the -1 from getItemViewType.
 * Binding goes to the holder's onBindData, except for product rows, which first receive the
 * category name and page code, and header rows, which only have their height set. lookUp must be
 * set before product rows are created, and currentCategoryName before they are bound.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.BaseActivity
import com.lanvevio.android.base.service.AppService
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterHeadDataModel
import com.lanvevio.android.fragment.PersonCenterFragment
import com.lanvevio.android.personal.R
import com.lanvevio.android.util.PageSpmCodes
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.viewholder.IPersonalCenterListener
import com.lanvevio.android.viewholder.PersonCenterDataViewVH
import com.lanvevio.android.viewholder.PersonCenterMemberLevelViewHolder
import com.lanvevio.android.viewholder.PersonCenterOrderViewVH
import com.lanvevio.android.viewholder.PersonCenterProductTitleViewVH
import com.lanvevio.android.viewholder.PersonCenterProductViewVH
import com.lanvevio.android.viewholder.PersonCenterServiceViewVH
import com.lanvevio.android.viewholder.PersonCenterViewHolder
import com.lanvevio.android.viewholder.PersonalCenterBlackCardTopViewVH
import com.lanvevio.android.viewholder.PersonalCenterBlackCardViewVH
import com.lanvevio.android.viewholder.PersonalCenterCoinExchangeViewVH

/**
 * listData is the caller's own list, so getItemCount and getItemViewType read it anew on each
 * call, and any change to it needs a matching notify call.
 */
class PersonCenterAdapter(private val listData: ArrayList<PersonCenterBaseItem>, private val context: Context, private val itemClickListener: IPersonalCenterListener, val fragment: PersonCenterFragment?, val activity: BaseActivity? = null
) : RecyclerView.Adapter<PersonCenterViewHolder>() {

    var mRecyclerView: RecyclerView ? = null
    /**
     * Copied into each product holder only when that holder is created, so holders built earlier
     * keep the old value.
     */
    var lookUp: GridLayoutManager.SpanSizeLookup?= null
    /**
     * Read on every product bind, so a new value shows once those rows are bound again.
     */
    var currentCategoryName = ""

    /**
     * Payloads are not looked at here; every call ends in the full two-argument bind below.
     */
    override fun onBindViewHolder(holder: PersonCenterViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: PersonCenterViewHolder, position: Int) {
        // Positions outside the list bind nothing and leave the holder as it was.
        if (position > -1 && position < itemCount) {
            // categoryName and pageSpm are set before onBindData so that the holder can use them
            // while it binds.
            if (getItemViewType(position) == 6) {
                (holder as? PersonCenterProductViewVH)?.run {
                    categoryName = currentCategoryName
                    val pageSpmMap = PageSpmCodes.getPageSpmMap()
                    // The fragment tag (null when there is no fragment) is passed to getAppInfo,
                    // and its result is the key into the page map. A missing key gives an empty
                    // string.
                    pageSpm = pageSpmMap[ARouter.getInstance().navigation(AppService::class.java).getAppInfo(fragment?.fragmentTag)] ?: ""
                    onBindData(position, listData[position])
                }
            } else if (getItemViewType(position) == 1) {
                val data = listData[position]
                // Header rows call no onBindData. The item must be a PersonCenterHeadDataModel
                // with a non-null height, or the !! below throws.
                var headHeight: Int? = (data as? PersonCenterHeadDataModel)?.height
                // 如果是头部, 需要根据头部高度重新设置这里的高度
                holder.itemView?.layoutParams?.height = headHeight!!
            } else {
                holder.onBindData(position, listData[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonCenterViewHolder {
        return createViewHolder(context, parent, viewType)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * -1 for a position outside the list, which createViewHolder turns into an empty view.
     */
    override fun getItemViewType(position: Int): Int {
        if (position > -1 && position < itemCount) {
            return listData[position].getBindViewType()
        }
        return -1
    }

    /**
     * Each layout is inflated against parent with attachToRoot false, so it gets the parent's
     * layout params and RecyclerView attaches it. Only types 7 and 10 also receive the activity.
     */
    private fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): PersonCenterViewHolder {
        val holderViewHolder: PersonCenterViewHolder
        when (viewType) {
            2 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_center_data, parent, false)
                holderViewHolder = PersonCenterDataViewVH(view, context, itemClickListener)
            }
            8 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_center_black_card, parent, false)
                holderViewHolder = PersonalCenterBlackCardViewVH(view, context, itemClickListener)
            }
            10 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_center_coin_exchange_coupon, parent, false)
                holderViewHolder = PersonalCenterCoinExchangeViewVH(view, context, itemClickListener, activity)
            }
            3 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_center_order, parent, false)
                holderViewHolder = PersonCenterOrderViewVH(view, context, itemClickListener)
            }
            4 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_center_service, parent, false)
                holderViewHolder = PersonCenterServiceViewVH(view, context, itemClickListener)
            }
            5 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_center_product_title, parent, false)
                holderViewHolder = PersonCenterProductTitleViewVH(view, context, itemClickListener)
            }
            // A plain spacer 88 dp high, whose height the header bind later replaces with the
            // model's height.
            1 -> {
                val view = View(context)
                val dimensionPixelSize = ToastUtil.dip2px(88)
                view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensionPixelSize)
                holderViewHolder = PersonCenterViewHolder(view, itemClickListener)
            }
            6 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_center_product, parent, false)

                val productViewHolder = PersonCenterProductViewVH(view, context, itemClickListener)
                // 设置行布局
                productViewHolder.mLookUp = lookUp
                // 设置列表的总数
                productViewHolder.listDataCount = itemCount
                holderViewHolder = productViewHolder
            }
            9 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_canter_black_card_top, parent, false)
                holderViewHolder = PersonalCenterBlackCardTopViewVH(view, context, itemClickListener)
            }
            7 -> {
                val view: View
                view = LayoutInflater.from(context).inflate(R.layout.item_person_center_member_level, parent, false)
                holderViewHolder = PersonCenterMemberLevelViewHolder(view, context, itemClickListener, activity)
            }
            else -> {
                // 未配置时变成一个空的布局
                val view = View(context)
                // An empty View with no layout params set here, used for any type this when does
                // not list.
                holderViewHolder = PersonCenterViewHolder(view, itemClickListener)
            }
        }
        return holderViewHolder
    }

}
