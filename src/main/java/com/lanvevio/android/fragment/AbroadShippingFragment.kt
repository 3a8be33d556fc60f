/*
 * Builds a product list page inside a BaseMindSecondaryActivity host: a header image, then a
 * placeholder row, a category row and paged products, all held as ordered keys and items in
 * cmsProvider. A CMS load triggers the host's loadCategories and loadProducts, and their callbacks
 * write keys and items into cmsProvider before telling mAdapter which range changed. The key list
 * order is the adapter order, so keys must be appended before notifyItemRangeInserted is called.
 * mPageIndex is shared by the first load, onLoadMore and onProductRefresh, and the host switches
 * load-more on or off through setRefreshLayoutStates.
 */
package com.lanvevio.android.fragment

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.BaseMindSecondaryActivity
import com.lanvevio.android.adapter.MindSecondaryAdapter
import com.lanvevio.android.adapter.NewHomePageAdapter
import com.lanvevio.android.base.service.AppService
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HomePageBaseModel
import com.lanvevio.android.entity.NewArriveProductBean
import com.lanvevio.android.entity.PlaceHolderItemBean
import com.lanvevio.android.resource.R
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout
import com.lanvevio.android.util.PageSpmCodes
import com.lanvevio.android.viewholder.HomeViewHolder
import com.lanvevio.android.viewholder.NewArriveCatogoryViewHolder
import com.lanvevio.android.viewholder.NewArrivePDTitleViewHolder
import com.lanvevio.android.viewholder.NewArriveProductViewHolder

class AbroadShippingFragment : NewBaseHomePageFragment() {

    /**
     * Inflated with no parent on first access, which must come after the fragment has an activity;
     * it is added as the list header in setViewStatus.
     */
    private val headView: View by lazy { LayoutInflater.from(activity).inflate(R.layout.item_head_atmosphere_img, null) }
    private val mHeadImg: EnhancedImageView by lazy { headView.findViewById<EnhancedImageView>(R.id.imageView) }
    /**
     * Cached on first access, so a null here stays null for the fragment's life. It is null when
     * there is no activity, when the activity is finishing, or when the activity is not a
     * BaseMindSecondaryActivity, and every host call below then does nothing.
     */
    internal val mindActivity: BaseMindSecondaryActivity? by lazy { if (activity != null) convertToBaseMindActivity(activity!!) else null }

    override fun getResId(): String = ""

    override fun getPageSiloType(): HomePageBaseModel.SiloType = HomePageBaseModel.SiloType.TYPE_NONE

    /**
     * Falls back to an empty id when there is no host activity.
     */
    override fun getPageCategoryId(): String = mindActivity?.getPageName() ?: ""

    override fun getLayoutResId(): Int = R.layout.fragment_new_home_page_upcoming

    /**
     * The spm code comes from the page spm map, looked up by the app info for TAG, and is empty
     * when there is no entry; context!! throws if this runs before attach.
     */
    override fun getAdapter(): NewHomePageAdapter = MindSecondaryAdapter(context!!,
            PageSpmCodes.getPageSpmMap()[ARouter.getInstance().navigation(AppService::class.java).getAppInfo(TAG)] as String? ?: "", pageCategoryId, cmsProvider, this)

    override fun queryHomeItemList() {
        finishInit = true
        getCmsTypeList { isLoadMore ->
            //主推商品刷新控制
            mindActivity?.setRefreshLayoutStates(mRefreshLayout)

            // A fresh load drops all rows and redraws, so old categories and products do not stay
            // next to the new ones; load-more keeps them.
            if (!isLoadMore) {
                cmsProvider.getKeyList().clear()
                cmsProvider.getDataMap().clear()
                mAdapter.notifyDataSetChanged()
            }

            mindActivity?.loadCategories({ category ->
                //获取分类成功再操作
                if (!(mAdapter as MindSecondaryAdapter).isContainType(16)) {
                    cmsProvider.removeItem(BaseMindSecondaryActivity.placeHolderKey())
                    insertItem(BaseMindSecondaryActivity.placeHolderKey(), PlaceHolderItemBean(14))//预留位置

                    cmsProvider.removeItem(BaseMindSecondaryActivity.categoryKey())
                    insertItem(BaseMindSecondaryActivity.categoryKey(), category)
                }
            },
                    { products, totalPage
                        ->

                        if (mPageIndex >= (totalPage ?: 0) || products.isEmpty()) {
                            mindActivity?.setRefreshLayoutStates(mRefreshLayout, false)
                        }

                        // The current key count is the position where the new rows begin, e.g. 2
                        // existing keys give start 2.
                        val start = cmsProvider.getKeyList().size
                        val keys = ArrayList<String>()
                        // Only NewArriveProductBean items get a key of the form prefix:id; a
                        // repeated id stores its item again and appends its key a second time.
                        products?.map {
                            if (it is NewArriveProductBean) {
                                keys.add("${BaseMindSecondaryActivity.productKeyPrefix()}:${it.id}")
                                cmsProvider.putItem("${BaseMindSecondaryActivity.productKeyPrefix()}:${it.id}", it)
                            }
                        }
                        cmsProvider.getKeyList().addAll(keys)
                        mAdapter.notifyItemRangeInserted(start, products?.size ?: 0)
                    }
            )
        }
    }

    override fun setViewStatus() {
        super.setViewStatus()
        mHeadImg.setBackgroundResource(R.drawable.abroad_shipping_head_bg)
        (mRecyclerView as SwipeMenuRecyclerView).addHeaderView(headView)
        mRefreshLayout?.setEnableLoadmore(false)
        // the list is queried once, by super.setViewStatus(); a second query here listed every product twice
    }

    /**
     * Redraws only the category row. A null position, or one outside the key indices (for example
     * 12 with 10 keys), is skipped.
     */
    fun updateItemTabLayoutView() {
        val mAdapter = mAdapter
        if (mAdapter is MindSecondaryAdapter) {
            val position = (mAdapter as MindSecondaryAdapter).getFirstPositionOfViewType(16)
            val indexRange = cmsProvider.getKeyList().indices
            if (position != null && indexRange.contains(position)) {
                mAdapter.notifyItemChanged(position)
            }
        }
    }

    fun onBindVHLocal(holder: HomeViewHolder?, position: Int, viewType: Int, payloads: MutableList<Any>?) {
    }

    /**
     * Dispatches on view type: 16 is the category row with the host's selected tab (0 without a
     * host), 14 is the title row, 15 is a product with the grid span lookup, item count and host
     * click listener, and any other type uses the generic bind with the spm code.
     */
    fun onBindVHGlobal(holder: HomeViewHolder?, position: Int, viewType: Int) {
        when (viewType) {
            16 -> (holder as? NewArriveCatogoryViewHolder)?.apply {
                onBindData(cmsProvider.getItem(position), mindActivity?.selectedTabIndex ?: 0)
            }
            14 -> (holder as? NewArrivePDTitleViewHolder)
                    ?.onBindData(position, cmsProvider.getItem(position),
                            2)
            15 -> (holder as? NewArriveProductViewHolder)?.apply {
                mLookUp = (mRecyclerView?.layoutManager as? GridLayoutManager)?.spanSizeLookup
                onBindData(position, cmsProvider.getItem(position), PageSpmCodes.getPageSpmMap()[ARouter.getInstance().navigation(AppService::class.java).getAppInfo(TAG)] as String?
                        ?: "")
                listDataCount = mAdapter.itemCount
                onProductClickListener = mindActivity
            }
            else -> holder?.onBindData(position, cmsProvider.getItem(position), PageSpmCodes.getPageSpmMap()[ARouter.getInstance().navigation(AppService::class.java).getAppInfo(TAG)] as String?
                    ?: "")
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page index is raised before the request, so the page requested is the next one.
        ++mPageIndex
        mindActivity?.loadProducts({ products, totalPage
            ->
            val start = cmsProvider.getKeyList().size
            val keys = ArrayList<String>()
            products?.map {
                if (it is NewArriveProductBean) {
                    keys.add("${BaseMindSecondaryActivity.productKeyPrefix()}:${it.id}")
                    cmsProvider.putItem("${BaseMindSecondaryActivity.productKeyPrefix()}:${it.id}", it)
                }
            }
            cmsProvider.getKeyList().addAll(keys)
            mAdapter.notifyItemRangeInserted(start, products?.size ?: 0)
            //主推商品刷新控制
            if (mPageIndex >= totalPage) {
                mindActivity?.setRefreshLayoutStates(mRefreshLayout, false)
                mindActivity?.bindProductList(cmsProvider, mAdapter)
            } else {
                mindActivity?.setRefreshLayoutStates(mRefreshLayout)
            }
        }, mPageIndex)
    }

    /**
     * Logs the navigation click, restarts paging at 1, and passes the reply to the host's
     * fillProducts instead of appending rows here.
     */
    fun onProductRefresh() {
        PageEvent.onOverseaNavigationClick(context, TAG, mindActivity?.selectedTagId)
        mPageIndex = 1
        mindActivity?.loadProducts({ products, totalPage
            ->
            mindActivity?.fillProducts(cmsProvider, products, mAdapter)
            if (mPageIndex >= totalPage) {
                mindActivity?.setRefreshLayoutStates(mRefreshLayout, false)
                mindActivity?.bindProductList(cmsProvider, mAdapter)
            } else {
                mindActivity?.setRefreshLayoutStates(mRefreshLayout)
            }
        })
    }

    /**
     * A finishing activity or one of another type gives null, which mindActivity then keeps.
     */
    private fun convertToBaseMindActivity(activity: Activity): BaseMindSecondaryActivity? = if (!activity.isFinishing) activity as? BaseMindSecondaryActivity else null

    override fun hasMktBanner(): Boolean {
        return false
    }

}
