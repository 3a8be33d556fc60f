/*
 * Shows a new-arrivals screen: a list of events first, then a title row, a category row and a grid
 * of products, with pull-to-refresh and paging for both events and products. Every row lives in
 * `eventStore`, which holds an ordered key list (the row order) and a map from key to item. The
 * adapter is built on that same store, so each change is paired with an adapter notification at
 * the matching position. A load starts at `queryList(1)`. Whether that request succeeds, reports
 * an error or fails, it ends in `runProductCategoryLoad`, which adds the category rows and the
 * products. Later pages come from clicking the load-more row for events or from the refresh layout
 * for products, and clicks on an event or a product open another screen through `ActivityRouter`.
 */
package com.lanvevio.android.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.VolleyError
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.adapter.MindSecondaryAdapter
import com.lanvevio.android.base.service.AppService
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.ItemEventDataBean
import com.lanvevio.android.entity.NewArriveEventDataBean
import com.lanvevio.android.entity.PlaceHolderItemBean
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.entity.ProductCategoryBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.res.R
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.util.PageSpmCodes
import com.lanvevio.android.view.HomePageEventViewSnap
import com.lanvevio.android.viewholder.HomeEventViewHolderSnap
import com.lanvevio.android.viewholder.HomeViewHolder
import com.lanvevio.android.viewholder.NewArriveCatogoryViewHolder
import com.lanvevio.android.viewholder.NewArriveEventViewHolder
import com.lanvevio.android.viewholder.NewArrivePDTitleViewHolder
import com.lanvevio.android.viewholder.NewArriveProductViewHolder
import org.json.JSONObject

@Route(path = "/guide/NewArriveActivity")
class NewArriveActivity : BaseMindSecondaryActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Shared by this activity and the adapter. Rows are added by inserting keys at a position and
     * storing the item under that key, followed by a notify call for the same position.
     */
    private val eventStore: CMSDataProvider = CMSDataProvider()
    /**
     * Looked up lazily, so the first access must come after the layout is set; `setViewStatus` is
     * the first place that uses it.
     */
    val refreshLayoutDelegate: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    /**
     * Product page number. It is reset to 1 on refresh and on a category change, and `onLoadMore`
     * raises it before sending the request.
     */
    var pageIndex = 1
    /**
     * Event page number. The `queryList` callback reads this field, not its own parameter, to
     * decide between appending events and rebuilding the list.
     */
    var eventPageIndex = 1
    /**
     * The spm code falls back to an empty string when the map has no entry for the app info;
     * `onBindVHGlobal` repeats the same lookup.
     */
    var adapter = MindSecondaryAdapter(activity, PageSpmCodes.getPageSpmMap()[ARouter.getInstance().navigation(AppService::class.java).getAppInfo(TAG)] ?: "", getPageName(), eventStore, this@NewArriveActivity)

    override fun getPageName(): String {
        // Used unchanged as the page name, as the silo id cleared in `queryList`, as a request
        // parameter and when binding event rows.
        return "9999999999999999999"
    }

    override fun getRecyclerViewId(): Int = R.id.recycleView

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.new_home_page_item_event_sub)
    }

    override fun initFakeTabLayout() {
        // Always starts at the first event page; that load in turn triggers the category and
        // product load.
        queryList(1)
    }

    override fun initView() {
        super.initView()
        mViewStub.inflate()
    }

    override fun setViewStatus() {
        super.setViewStatus()
        // Load more starts disabled; the listener is registered now so it works once paging is
        // enabled.
        refreshLayoutDelegate.setEnableLoadMore(false)
        refreshLayoutDelegate.setOnLoadMoreListener(this)
        refreshLayoutDelegate.setOnRefreshListener(this)
        val view = mRecyclerView
        val animator = DefaultItemAnimator()
        animator.moveDuration = 300L
        view.itemAnimator = animator
        // If the layout manager is not a `GridLayoutManager`, no span lookup is installed.
        val manager = mRecyclerView.layoutManager as? GridLayoutManager
        manager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // product items share a row two by two, every other item spans the full width
            override fun getSpanSize(position: Int): Int {
                // The span is decided from the adapter's current view type at each position, so it
                // follows the store as rows are inserted or removed.
                return if (adapter.getItemViewType(position) == 15) 1 else 2
            }
        }
        mRecyclerView.adapter = adapter
    }

    override fun refreshProductList() {
        // Position of the first category row, or null when there is none.
        val positionStart = adapter.getFirstPositionOfViewType(16)
        val keyIndices = eventStore.getKeyList().indices
        // Notifies only when the position lies within the current key list. For example, position
        // 5 with 8 keys rebinds row 5, and null or 9 does nothing.
        if (positionStart != null && keyIndices.contains(positionStart)) {
            this.adapter.notifyItemChanged(positionStart)
        }
    }

    override fun onBindVHLocal(holder: HomeViewHolder?, position: Int, viewType: Int, payloads: MutableList<Any>?) {
        // Event rows hide their divider on this screen; this path runs during binds that carry
        // payloads.
        if (viewType == 17 && holder != null && holder is NewArriveEventViewHolder && holder.itemView is HomePageEventViewSnap) {
            (holder.itemView as HomePageEventViewSnap).setDividerVisible(false)
        }
    }

    override fun onBindVHGlobal(holder: HomeViewHolder?, position: Int, viewType: Int) {
        when (viewType) {
            // The category row gets the selected tab index along with its item, so it can show
            // which category is active.
            16 -> (holder as? NewArriveCatogoryViewHolder)?.onBindData(eventStore.getItem(position), selectedTabIndex)
            // Clicking the load-more row fetches the next event page; the listener is set again on
            // every bind.
            13 -> holder?.itemView?.setOnClickListener { initScrollListeners() }
            14 -> (holder as? NewArrivePDTitleViewHolder)?.onBindData(position, eventStore.getItem(position), 1)
            15 -> {
                (holder as? NewArriveProductViewHolder)?.apply {
                    val manager = (mRecyclerView.layoutManager as? GridLayoutManager)
                    // The product holder is given the grid's span lookup and, below, the adapter's
                    // current item count.
                    this.mLookUp = manager?.spanSizeLookup
                    onBindData(position, eventStore.getItem(position), PageSpmCodes.getPageSpmMap()[ARouter.getInstance().navigation(AppService::class.java).getAppInfo(TAG)] ?: "")
                    listDataCount = adapter.itemCount
                    onProductClickListener = this@NewArriveActivity
                }
            }
            // Event rows bind with the page name rather than the spm code.
            17 -> if (holder != null && holder is NewArriveEventViewHolder) {
                holder.onBindData(position, eventStore.getItem(position), getPageName())
            }
            else -> holder?.onBindData(position, eventStore.getItem(position), PageSpmCodes.getPageSpmMap()[ARouter.getInstance().navigation(AppService::class.java).getAppInfo(TAG)] ?: "")
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Both page numbers go back to 1 before the list is rebuilt from the first event page.
        pageIndex = 1
        eventPageIndex = 1
        initFakeTabLayout()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before the request and is sent as a string. The null first
        // argument means no category callback is run.
        pageIndex = pageIndex.plus(1)
        loadCategoryAndProducts(null, success = { dataList, totalPage ->
            appendItemsToAdapter(eventStore, dataList, adapter)

            if (pageIndex < totalPage && dataList.isNotEmpty()) {
                setRefreshLayoutStates(refreshLayoutDelegate)
            } else {
                setRefreshLayoutStates(refreshLayoutDelegate, false)
                updateAdapterState(eventStore, adapter)
            }
        }, productPageIndex = pageIndex.toString())
    }

    override fun refreshProductCategory() {
        // Logs the click with the selected tag, then reloads products from page 1. The new list
        // replaces the old products instead of being appended.
        PageEvent.onTodayArrivalNavigationClick(mContext, TAG, selectedTagId)
        pageIndex = 1
        loadCategoryAndProducts(null, success = { dataList, totalPage ->
            replaceItemsInAdapter(eventStore, dataList, adapter)

            if (pageIndex < totalPage && dataList.isNotEmpty()) {
                setRefreshLayoutStates(refreshLayoutDelegate)
            } else {
                setRefreshLayoutStates(refreshLayoutDelegate, false)
                updateAdapterState(eventStore, adapter)
            }
        })
    }

    private fun initScrollListeners() {
        PageEvent.onTodayArrivalSeeMoreClick(mContext, TAG)
        // Each click moves one event page further.
        eventPageIndex = eventPageIndex.plus(1)
        queryList(eventPageIndex)
    }

    private fun queryList(eventPageIndex: Int) {
        // Only a first-page load clears the stored event holder data for this page's silo.
        if (eventPageIndex == 1) {
            HomeEventViewHolderSnap.clearMapBySiloId(getPageName())
        }
        RequestDispatcher.sendGet(ApiActions.ApiApp_getNewEventUrlParams(getPageName(), eventPageIndex.toString()), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // `optInt` returns 0 when the key is missing, so a response without `errorNum` is
                // also treated as success.
                if (jsonObj.optInt("errorNum") == 0) {
                    val nrEventList = NewArriveEventDataBean.getNREventListFromJsonArray(jsonObj.optJSONArray("eventList"))
                    val totalPage = jsonObj.optInt("totalPage")
                    // Values above 1 append events in front of the load-more row; page 1 rebuilds
                    // the whole list.
                    if (this@NewArriveActivity.eventPageIndex > 1) {
                        loadNextPageEventData(totalPage, nrEventList)
                    } else {
                        // The list is cleared first and events are inserted at the top, so the
                        // category and product rows loaded next end up after them.
                        clearAllItemList()
                        addEventMore(nrEventList, totalPage > 1)
                        setRefreshLayoutStates(refreshLayoutDelegate)
                        runProductCategoryLoad()
                    }
                } else {
                    // On a server error, the events are dropped and the message is shown, but
                    // products are still loaded.
                    clearAllItemList()
                    showToast(jsonObj.optString("errorInfo"))
                    setRefreshLayoutStates(refreshLayoutDelegate)
                    runProductCategoryLoad()
                }
            }

            // A network failure takes the same path as a server error, without a toast.
            override fun onErrorResponse(e: VolleyError?) {
                super.onErrorResponse(e)
                clearAllItemList()
                setRefreshLayoutStates(refreshLayoutDelegate)
                runProductCategoryLoad()
            }
        })
    }

    private fun runProductCategoryLoad() {
        // The first lambda appends the title and category rows. Products then replace the previous
        // ones, and paging turns off when totalPage is no larger than pageIndex.
        loadCategoryAndProducts({ addEventMore(categoryBean = it) }, success = { dataList, totalPage ->
            replaceItemsInAdapter(eventStore, dataList, adapter)

            if (totalPage <= pageIndex) {
                setRefreshLayoutStates(refreshLayoutDelegate, false)
                updateAdapterState(eventStore, adapter)
            } else {
                setRefreshLayoutStates(refreshLayoutDelegate)
            }
        })
    }

    /**
     * A non-empty `dataList` inserts events at the top, and `categoryBean` is then ignored.
     * Otherwise a bean with categories appends the title and category rows. With neither, nothing
     * changes.
     */
    private fun addEventMore(dataList: ArrayList<HomeBaseItem> = ArrayList(), hasMore: Boolean = false, categoryBean: ProductCategoryBean? = null) {
        if (dataList.size > 0) {
            val keyList = ArrayList<String>()
            dataList.forEach {
                if (it is NewArriveEventDataBean) {
                    keyList.add(getDataStoreKey() + ":" + it.eventId)
                    eventStore.putData(getDataStoreKey() + ":" + it.eventId, it)
                }
            }
            // Inserting at index 0 keeps events ahead of any rows already present.
            eventStore.addKeys(0, keyList)
            adapter.notifyItemRangeInserted(0, dataList.size)
            if (hasMore) {
                // load more
                eventStore.addKey(getLoadMorePosition())
                eventStore.putData(getLoadMorePosition(), PlaceHolderItemBean(13))
                adapter.notifyItemInserted(eventStore.getKeyList().size - 1)
            }
        } else if (categoryBean != null && categoryBean.category.size > 0) {
            // The title row, then the category row, are each appended and notified at the last
            // index right after being added.
            eventStore.addKey(getProductTitleKey())
            eventStore.putData(getProductTitleKey(), PlaceHolderItemBean(14))
            adapter.notifyItemInserted(eventStore.getKeyList().size - 1)
            eventStore.addKey(getCategoryKey())
            eventStore.putData(getCategoryKey(), categoryBean)
            adapter.notifyItemInserted(eventStore.getKeyList().size - 1)
        }
    }

    private fun loadNextPageEventData(totalPage: Int, dataList: ArrayList<HomeBaseItem>) {
        // Position of the load-more row, or 0 when there is none.
        val firstPositionLoadMore = adapter.getFirstPositionOfViewType(13) ?: 0
        if (firstPositionLoadMore > 0) {
            // The row just above the load-more row is rebound with a payload instead of fully.
            adapter.notifyItemChanged(firstPositionLoadMore - 1, "MLH")
        }
        val keyList = ArrayList<String>()
        dataList.forEach {
            if (it is NewArriveEventDataBean) {
                keyList.add(getDataStoreKey() + ":" + it.eventId)
                eventStore.putData(getDataStoreKey() + ":" + it.eventId, it)
            }
        }
        // New events go in at the load-more row's position and push it down. Example: with the row
        // at 5 and three events added, the events occupy 5–7 and the row moves to 8.
        eventStore.addKeys(firstPositionLoadMore, keyList)
        adapter.notifyItemRangeInserted(firstPositionLoadMore, dataList.size)

        // On the last page, the load-more row is looked up again, because it has moved, and then
        // removed.
        if (eventPageIndex >= totalPage) {
            adapter.getFirstPositionOfViewType(13)?.apply {
                eventStore.removeDataAt(this)
                eventStore.removeKeyAt(this)
                adapter.notifyItemRemoved(this)
            }
        }
    }

    private fun clearAllItemList() {
        // The size is read before clearing, so the removal notice covers every row that was shown.
        val size = eventStore.getKeyList().size
        eventStore.getKeyList().clear()
        eventStore.getDataMap().clear()
        adapter.notifyItemRangeRemoved(0, size)
    }


    override fun onHomePageEventClick(itemEventDataBean: ItemEventDataBean?, isSeeMore: Boolean, bannerPosition: Int) {
        itemEventDataBean?.apply {
            // Repeated fast clicks are ignored.
            if (!ToastUtil.isFastDoubleClick()){
                if (isSeeMore){
                    // The see-more point is the banner position with the suffix `_3_2`; for
                    // example, banner 4 gives `4_3_2`.
                    putNextPagePoint(PageEvent.ComponentEvent,bannerPosition.toString()+"_3_2")
                    PageEvent.onTodayArrivalTodayEventSeeMoreClick(mContext, TAG)
                }else{
                    putNextPagePoint(PageEvent.ComponentEvent,bannerPosition.toString())
                    PageEvent.onTodayArrivalTodayEventClick(mContext, TAG, this.chineseName)
                }
                val bundle = Bundle()
                // The event id travels under the category-id key.
                bundle.putString("intent_extra_category_id", eventId)
                bundle.putString("intent_extra_event_name", englishName)
                ActivityRouter.openEventProductList(mContext as Activity, bundle)
            }
        }
    }

    override fun onHomePageEventProductClick(productBean: ProductBean?, flagPosition: Int, bannerPosition: Int, productPosition: Int) {
        productBean?.apply {
            if (!ToastUtil.isFastDoubleClick()){
                // The point joins the three positions with underscores; for example, 1, 2 and 3
                // give `1_2_3`.
                putNextPagePoint(PageEvent.ComponentEvent,flagPosition.toString()+"_"+bannerPosition.toString()+"_"+productPosition.toString())
                PageEvent.onTodayArrivalTodayEventProductClick(mContext, TAG, this.productName)
                val bundle = Bundle()
                // The merchandise page receives both the product's event id and its product id.
                bundle.putString("intent_extra_category_id", this.eventId)
                bundle.putString("intent_extra_product_id", this.productId)
                ActivityRouter.openMerchandise(mContext as Activity, bundle)
            }
        }
    }

}
