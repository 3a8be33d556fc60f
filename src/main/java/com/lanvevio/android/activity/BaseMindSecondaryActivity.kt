/*
 * Holds the shared plumbing for secondary pages that show a two-column grid of rows backed by a
 * CMSDataProvider. In that provider the key list gives the row order and the data map holds each
 * row's bean. A subclass supplies the RecyclerView id and overrides the empty hooks; setViewStatus
 * gives the grid a layout manager and then calls initFakeTabLayout, which by default runs
 * queryList. A tab pick stores the tab's index and tag before running the refresh hooks. Requests
 * go through loadCategoryAndProducts, and results reach the grid through replaceItemsInAdapter or
 * appendItemsToAdapter, which keep the key list, the data map and the adapter notifications in
 * step.
 */
package com.lanvevio.android.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewStub
import com.android.volley.VolleyError
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.R
import com.lanvevio.android.adapter.NewHomePageAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.NewArriveProductBean
import com.lanvevio.android.entity.ProductCategoryBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout
import com.lanvevio.android.viewholder.HomePageItemListener
import com.lanvevio.android.viewholder.HomeViewHolder
import com.lanvevio.android.viewholder.NewArriveItemListener
import org.json.JSONObject

/**
 * Base of the "mind" secondary pages (new arrivals, overseas direct mail): a grid list of rows
 * kept in a CMSDataProvider, with a category tab row (type 16) above the product rows (type 15);
 * picking a tab reloads the products of that category page by page.
 */
abstract class BaseMindSecondaryActivity : BaseActivity(), HomePageItemListener, NewArriveItemListener {

    /**
     * Row keys shared with subclasses; a product row is keyed as the prefix, a colon and the
     * product id, so each product id maps to exactly one row key.
     */
    companion object {
        @JvmStatic
        fun placeHolderKey(): String = "TYPE_PRODUCT_TITLE"

        @JvmStatic
        fun categoryKey(): String = "TYPE_PRODUCT_CATEGORY"

        @JvmStatic
        fun productKeyPrefix(): String = "TYPE_PRODUCT"
    }

    /**
     * Index and category id of the selected category tab.
     */
    var selectedTabIndex: Int = 0
    /**
     * Sent as the category of every product request; it stays empty until a tab with a String tag
     * is picked.
     */
    var selectedTagId: String = ""

    /**
     * Resolved on first use, so reading these before setContentView runs in initView fails the
     * non-null assertion.
     */
    val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(getRecyclerViewId())!! }
    val mViewStub: ViewStub by lazy { findViewById<ViewStub>(R.id.vs_mind_list)!! }
    val mAbroadShippingViewStub2: ViewStub by lazy { findViewById<ViewStub>(R.id.vs_abroad_shipping)!! }

    /**
     * Must name a RecyclerView in activity_mind_secondary, since both mRecyclerView and
     * setViewStatus look it up by this id.
     */
    abstract fun getRecyclerViewId(): Int

    open fun getSiloId(): String = ""

    /**
     * The defaults chain: the page name falls back to the silo id, and the toolbar title to
     * setToolBarTitle, so overriding the inner method is enough.
     */
    open fun getPageName(): String = getSiloId()

    open fun setToolBarTitle(): String = ""

    open fun getToolbarTitle(): String = setToolBarTitle()

    fun getDataStoreKey(): String = "TYPE_EVENT"

    fun getLoadMorePosition(): String = "TYPE_LOAD_MORE"

    fun getProductTitleKey(): String = placeHolderKey()

    fun getCategoryKey(): String = categoryKey()

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_mind_secondary)
    }

    override fun initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, getToolbarTitle())
    }

    override fun setViewStatus() {
        super.setViewStatus()
        val recyclerView = findViewById<RecyclerView>(getRecyclerViewId())
        // A layout manager already set by the layout or the subclass is kept; otherwise the grid
        // gets two columns.
        if (recyclerView != null && recyclerView.layoutManager == null) {
            recyclerView.layoutManager = GridLayoutManager(this, 2)
        }
        initFakeTabLayout()
    }

    /**
     * Loads the page's first content; by default the list query.
     */
    open fun initFakeTabLayout() {
        queryList()
    }

    /**
     * Empty hooks; a subclass overrides the ones it needs, and selectTab calls four of them in
     * turn.
     */
    open fun queryList() {
    }

    open fun refreshProductList() {
    }

    open fun refreshProductCategory() {
    }

    open fun onProductRefresh() {
    }

    open fun updateItemTabLayoutView() {
    }

    open fun onBindVHLocal(holder: HomeViewHolder?, position: Int, viewType: Int, payloads: MutableList<Any>?) {
    }

    open fun onBindVHGlobal(holder: HomeViewHolder?, position: Int, viewType: Int) {
    }

    /**
     * A category tab was picked: its products are loaded from the first page.
     */
    fun selectTab(tab: TabLayout.Tab) {
        selectedTabIndex = tab.position
        // A tab whose tag is missing or is not a String selects the empty category id.
        selectedTagId = tab.tag as? String ?: ""
        // The hooks run only after the index and id are stored, so any request they start through
        // loadCategoryAndProducts sends the new category.
        updateItemTabLayoutView()
        refreshProductList()
        refreshProductCategory()
        onProductRefresh()
    }

    /**
     * Requests one product page of the selected category; the categories of the reply go to
     * categoryCallback (when given), the products and the page count to success.
     */
    fun loadCategoryAndProducts(categoryCallback: ((ProductCategoryBean) -> Unit)?,
                                success: (ArrayList<HomeBaseItem>, Int) -> Unit,
                                productPageIndex: String = "1") {
        RequestDispatcher.sendGet(ApiActions.ApiApp_getNewProductList(selectedTagId, productPageIndex), object : ResponseListener(this) {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // Only errorNum 0 reaches the callbacks; any other value shows errorInfo as a
                // toast and calls neither callback.
                if (jsonObj.optInt("errorNum") == 0) {
                    val category = ProductCategoryBean.getCategoryListFromJsonArray(jsonObj.optJSONArray("categoryList"))
                    // The parsed value is passed on only when it is a ProductCategoryBean, so a
                    // null from the parser skips categoryCallback.
                    if (category is ProductCategoryBean) {
                        categoryCallback?.invoke(category)
                    }
                    // A missing totalPage reads as 0 through optInt.
                    success(NewArriveProductBean.getProductListFromJsonArray(jsonObj.optJSONArray("productList")), jsonObj.optInt("totalPage"))
                } else {
                    showToast(jsonObj.optString("errorInfo"))
                }
            }

            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                // A network failure reports an empty list and zero pages through the same success
                // callback, so the caller's end-of-load code still runs.
                success(ArrayList(), 0)
            }
        })
    }

    fun loadCategories(categoryCallback: (ProductCategoryBean) -> Unit, success: (ArrayList<HomeBaseItem>, Int) -> Unit) {
        // Always asks for page 1; this is the only wrapper that passes categories on.
        loadCategoryAndProducts(categoryCallback, success)
    }

    fun loadProducts(success: (ArrayList<HomeBaseItem>, Int) -> Unit, pageIndex: Int = 1) {
        // Categories in the reply are dropped; for example, pageIndex 3 is sent as the page string
        // "3".
        loadCategoryAndProducts(null, success, pageIndex.toString())
    }

    /**
     * Adds the products after the rows already shown.
     */
    fun appendItemsToAdapter(store: CMSDataProvider, dataList: List<HomeBaseItem>, adapter: NewHomePageAdapter) {
        // New rows go after every existing key, product or not; for example, 5 existing keys and 3
        // new products announce an insert of 3 rows at position 5.
        val start = store.getKeyList().size
        val keys = ArrayList<String>()
        // Items that are not NewArriveProductBean are skipped, so keys.size rather than
        // dataList.size is the count given to the adapter.
        dataList.forEach {
            if (it is NewArriveProductBean) {
                keys.add("${productKeyPrefix()}:${it.id}")
                store.putData("${productKeyPrefix()}:${it.id}", it)
            }
        }
        // Keys join the list only after their data is in the map, and the notification follows, so
        // no key is bound without data.
        store.getKeyList().addAll(keys)
        adapter.notifyItemRangeInserted(start, keys.size)
    }

    /**
     * Puts the products in place of the product rows shown so far.
     */
    fun replaceItemsInAdapter(store: CMSDataProvider, dataList: List<HomeBaseItem>, adapter: NewHomePageAdapter) {
        // Product rows are found by the prefix; for example, keys [title, category, P:1, P:2] give
        // start 2 and a removal of 2 rows before the new products are appended.
        val old = store.getKeyList().filter { it.startsWith(productKeyPrefix() + ":") }
        if (old.isNotEmpty()) {
            val start = store.getKeyList().indexOf(old[0])
            store.getKeyList().removeAll(old)
            old.forEach { store.getDataMap().remove(it) }
            adapter.notifyItemRangeRemoved(start, old.size)
        }
        appendItemsToAdapter(store, dataList, adapter)
    }

    fun fillProducts(store: CMSDataProvider, dataList: List<HomeBaseItem>, adapter: NewHomePageAdapter) {
        replaceItemsInAdapter(store, dataList, adapter)
    }

    /**
     * The last page is shown: the list is bound again as it stands.
     */
    fun updateAdapterState(store: CMSDataProvider, adapter: NewHomePageAdapter) {
        // Rebinds every row in place without changing the row count, so the views show their
        // current data.
        adapter.notifyItemRangeChanged(0, store.getKeyList().size)
    }

    fun bindProductList(store: CMSDataProvider, adapter: NewHomePageAdapter) {
        updateAdapterState(store, adapter)
    }

    /**
     * Ends the refresh and load-more indicators; load-more stays on while more pages remain.
     */
    fun setRefreshLayoutStates(layout: SmartRefreshLayout?, hasMore: Boolean = true) {
        // Both indicators are ended whatever state they are in; a null layout is ignored.
        layout?.finishRefresh()
        layout?.finishLoadMore()
        layout?.setEnableLoadMore(hasMore)
    }

    /**
     * A product row was tapped: its detail page opens.
     */
    override fun onProductClick(eventId: String, productId: String, rowIndex: Int) {
        val bundle = Bundle()
        // The event id travels to the detail page under the category key.
        bundle.putString("intent_extra_category_id", eventId)
        bundle.putString("intent_extra_product_id", productId)
        ActivityRouter.openMerchandise(this, bundle)
    }
}
