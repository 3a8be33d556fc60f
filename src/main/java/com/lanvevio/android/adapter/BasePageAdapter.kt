/*
 * Supplies ViewPager pages from a list of items and reuses page views. destroyItem puts removed
 * views into a pool, and instantiateItem takes the oldest pooled view or inflates a new one tagged
 * with a holder from createViewHolder. Subclasses supply the layout, the holder and the binding in
 * updateItemView.
 */
package com.lanvevio.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.R
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.PagerSlidingTabStrip

/**
 * 分页适配器
 */
abstract class BasePageAdapter<T>(private val context: Context, var pageData: ArrayList<T> = ArrayList()) : PagerAdapter(),
    PagerSlidingTabStrip.CustomTabProvider {

    /**
     * Detached pages waiting for reuse, filled by destroyItem and taken from the front by
     * instantiateItem.
     */
    private val viewList: ArrayList<View> = ArrayList()

    open fun getContext(): Context {
        return context
    }

    /**
     * 刷新页面数据
     */
    open fun setData(pageData: ArrayList<T>) {
        this.pageData.clear()
        this.pageData.addAll(pageData)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page's key object is its own view, because instantiateItem returns that view.
        return view === obj
    }

    override fun getCount(): Int {
        return pageData.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        viewList.add(obj)
    }

    @SuppressLint("InflateParams")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 回收利用
        val itemView: View
        if (viewList.isEmpty()) {
            val inflater = LayoutInflater.from(getContext())
            itemView = inflater.inflate(inflateLayoutFromResId(), null)
            // 新建的页面需要创建ViewHolder
            itemView.tag = createViewHolder(itemView)
        } else {
            // A reused view still has the holder attached when it was first inflated, so it only
            // needs rebinding.
            itemView = viewList.removeAt(0)
        }
        // Stores the bound position under a key equal to the view's id, separate from the holder
        // tag.
        itemView.setTag(itemView.id, position)
        val viewHolder = itemView.tag
        // Out-of-range positions pass null data to the subclass.
        val data = if (position > -1 && position < pageData.size) pageData[position] else null
        updateItemView(viewHolder as BasePageViewHolder, data, position)
        container.addView(itemView)
        return itemView
    }

    /**
     * 强制刷新
     */
    override fun getItemPosition(`object`: Any): Int {
        // Makes the pager rebuild every page on notifyDataSetChanged, so setData refreshes the
        // pages on screen.
        return PagerAdapter.POSITION_NONE
    }

    @SuppressLint("InflateParams")
    override fun getCustomTabView(parent: ViewGroup?, position: Int): View {
        return LayoutInflater.from(parent?.context).inflate(R.layout.psts_tab_merchandise, null, false)
    }

    override fun getIndicatorMarginLeft(position: Int): Int {
        // Gives the indicator a 2.5dp inset on each side.
        return ToastUtil.dp2px(2.5f)
    }

    override fun getIndicatorMarginRight(position: Int): Int {
        return ToastUtil.dp2px(2.5f)
    }

    /**
     * 初始化页面布局
     */
    abstract fun inflateLayoutFromResId(): Int

    /**
     * 得到页面ViewHolder
     */
    abstract fun createViewHolder(view: View): BasePageViewHolder

    /**
     * 更新页面内容
     */
    abstract fun updateItemView(pageViewHolder: BasePageViewHolder, data: T?, position: Int)

    /**
     * 页面ViewHolder基类
     */
    abstract class BasePageViewHolder
}
