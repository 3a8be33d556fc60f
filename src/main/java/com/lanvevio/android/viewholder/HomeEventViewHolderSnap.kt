/*
 * Binds an event row into a HomePageEventViewSnap and remembers the index each row was scrolled
 * to, so a recycled row can restore it. The view reports index changes through setTransform, and
 * those values go into the shared companion map keyed by siloId and position. onBindData reads the
 * saved index back from that map, and clearMapBySiloId removes one silo's saved indexes.
 * updateItemView then sets the title, subtitle and padding from the silo and from the type of the
 * row above.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageBaseModel
import com.lanvevio.android.entity.ItemEventDataBean
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.HomePageEventViewSnap

open class HomeEventViewHolderSnap(itemView: View) :
    HomeViewHolder(itemView) {
    companion object {
        /**
         * Removes only keys whose text before the first "->" equals siloId, so "a->3" goes for
         * siloId "a" but "ab->3" stays. It removes through the iterator, because removing from the
         * map directly during this loop would throw ConcurrentModificationException.
         */
        fun clearMapBySiloId(siloId: String) {
            val iterator = map.entries.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val key = element.key
                if (key.contains("->") && key.split("->")[0] == siloId) {
                    iterator.remove()
                }
            }
        }

        // Remembered index of each event row, keyed by "siloId->adapterPosition"
        val map = HashMap<String, Int>()
        /**
         * Shared by every instance, since it lives in the companion.
         */
        val viewPool = RecyclerView.RecycledViewPool()
    }

    /**
     * The transform callback in init reads this, so an index reported before the first onBindData
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var siloId: String

    init {
        (itemView as? HomePageEventViewSnap)?.setTransform { key, value ->
            map["$siloId->$key"] = value
        }
    }


    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, siloId: String) {
        // Set before bindData so any index the view reports while binding is stored under this
        // silo.
        this.siloId = siloId
        (itemView as? HomePageEventViewSnap)?.apply {
            val eventListener: (ItemEventDataBean?, Boolean) -> Unit = { bean, pdAll ->
                mHomePageItemClickListener?.onHomePageEventClick(bean, pdAll, position)
            }
            val productItemClickListener: (ProductBean?, Int, Int) -> Unit = { bean, parentPos, childPos ->
                mHomePageItemClickListener?.onHomePageEventProductClick(
                    bean,
                    position,
                    parentPos,
                    childPos
                )
            }
            val subscribeListener: () -> Unit = {
                mHomePageItemClickListener?.onHomePageOnNewSubscribeClick(item as? ItemEventDataBean, position)
            }

            setEventListeners(eventListener,productItemClickListener,subscribeListener)
            // A row with no saved index starts at 0, and an item that is not an ItemEventDataBean
            // is bound as an empty bean.
            bindData(
                map["$siloId->$position"] ?: 0,
                (item as? ItemEventDataBean) ?: ItemEventDataBean()
            )
        }
        updateItemView(position, siloId)
    }

    fun exposeEventSecondPage() {
        (itemView as HomePageEventViewSnap).apply {
            startEventExposeAnim(adapterPosition)
        }
    }


    open fun updateItemView(position: Int, siloId: String) {

        // If the row above has bind type 1, the header is hidden and top padding is added.
        // Otherwise the header text depends on the silo.
        if (!previousDataIsSameType(position, 1)) {
            (itemView as HomePageEventViewSnap).apply {
                if (siloId == HomePageBaseModel.SiloType.TYPE_MAIN.categoryId) {
                    setTitleVisible(true)
                    setSubTitleVisible(true)
                    setEventTitleText(context.resources.getString(R.string.new_home_page_item_event))
                    setEventSubTitleText(context.resources.getString(R.string.new_home_page_item_event_sub))
                } else if (siloId == HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW.categoryId) {
                    setTitleVisible(false)
                    setSubTitleVisible(false)
                } else {
                    // In other silos the title shows unless the row above has bind type 23, and
                    // the subtitle is always hidden.
                    if (!previousDataIsSameType(position, 23)) {
                        setTitleVisible(true)
                    } else {
                        setTitleVisible(false)
                    }
                    setSubTitleVisible(false)
                    setEventTitleText(context.resources.getString(R.string.new_silo_page_item_event))
                }
                setPadding(
                    ToastUtil.dpToPx(15),
                    0,
                    ToastUtil.dpToPx(15),
                    ToastUtil.dpToPx(15)
                )
            }
        } else {
            (itemView as HomePageEventViewSnap).apply {
                setTitleVisible(false)
                setSubTitleVisible(false)
                setPadding(
                    ToastUtil.dpToPx(15),
                    ToastUtil.dpToPx(15),
                    ToastUtil.dpToPx(15),
                    ToastUtil.dpToPx(15)
                )
            }
        }
    }

    private fun previousDataIsSameType(position: Int, type: Int): Boolean {
        // Returns false when there is no provider or no item at position - 1, which includes
        // position 0 whenever getItem returns null there.
        val item = cmsDataProvider?.getItem(position - 1) ?: return false
        return item.getBindViewType() == type
    }

    protected fun nextDataIsSameType(position: Int, type: Int): Boolean {
        val item = cmsDataProvider?.getItem(position + 1) ?: return false
        return item.getBindViewType() == type
    }
}
