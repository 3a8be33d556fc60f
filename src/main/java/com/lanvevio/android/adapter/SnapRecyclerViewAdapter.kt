/*
 * Shows one event in a RecyclerView: row 0 is a banner with the event image, up to two labels and
 * an optional subscribe button, and each later row shows up to three products from dataList.
 * eventData supplies what the banner shows, while mItemEvent is only stored as a view tag and
 * handed back on banner and "more" clicks. Bound views carry their data in their tag, so
 * SnapViewHolder.onClick can pass it to onAdapterClickerListener with no position lookup. Each
 * bind also reports an exposure to PageEvent with an id built from spm, section, row and slot.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lanvevio.android.R
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.CommonProductLabel
import com.lanvevio.android.entity.ItemEventDataBean
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.image.ImageOptions2
import com.lanvevio.android.tools.AdapterHelper
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.view.FrameTextView
import com.lanvevio.android.view.HomePageEventListMerchandiseView
import com.lanvevio.android.view.SubscribeButton
import java.util.ArrayList

/**
 * spm and section are only used to build exposure ids, so they should be set before rows are
 * bound.
 */
class SnapRecyclerViewAdapter(val context: Context,
                              var dataList: ArrayList<ProductBean> = arrayListOf(),
                              var spm : String = "",
                              var section : Int = 0) : RecyclerView.Adapter<SnapRecyclerViewAdapter.SnapViewHolder>() {

    /**
     * The lazy delegates create the helper and read the label strings once, on first use.
     */
    private val mHelper by lazy { AdapterHelper(context) }

    private val label_abroad_shipping by lazy { context.resources.getString(R.string.label_overseas_straight) }
    private val label_season_new by lazy { context.resources.getString(R.string.label_current_season_new_product) }
    private val label_mobile_only by lazy { context.resources.getString(R.string.label_mobile_phone_only) }

    /**
     * Used only as the tag of the banner's main view and of the "more" view, and read back in
     * onClick.
     */
    var mItemEvent: ItemEventDataBean? = null
    /**
     * Source of the banner image, labels, subscribe state and exposure id; a null value falls back
     * to empty strings, an empty tag list and a zero count.
     */
    var eventData : ItemEventDataBean? = null
    var onAdapterClickerListener: OnAdapterClickerListener? = null


    /**
     * These view type ids pick the layout in onCreateViewHolder; any other type gets an empty View
     * whose holder fields are all null.
     */
    private val TYPE_IMG = 1
    private val TYPE_PD = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnapViewHolder {
        val holder: SnapViewHolder
        when (viewType) {
            TYPE_IMG -> {
                val view = LayoutInflater.from(context).inflate(R.layout.`item_eventlist_img`, parent, false)
                holder = SnapViewHolder(view)
            }
            TYPE_PD -> {
                val view = LayoutInflater.from(context).inflate(R.layout.`item_eventlist_product`, parent, false)
                holder = SnapViewHolder(view)
            }
            else -> {
                val view = View(context)
                holder = SnapViewHolder(view)
            }
        }
        return holder
    }


    // One banner row, then one row per three products
    override fun getItemCount(): Int {
        // With an empty list the divisor is 1 and ceil(0) is 0, so only the banner row remains.
        val size = dataList.size
        val num = if (size > 0) 3 else 1
        var itemCount = if (size > 0) 1 else 1
        // For example, 7 products give 1 + ceil(7 / 3) = 4 rows, the last holding one product.
        itemCount += Math.ceil(size.toDouble() / num).toInt()
        return itemCount
    }


    /**
     * Type depends on position alone: the first row is the banner and every later row is a product
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position > 0 -> TYPE_PD
            else -> TYPE_IMG
        }
    }


    override fun onBindViewHolder(holder: SnapViewHolder, position: Int) {
        when(getItemViewType(position)){
            TYPE_IMG -> {
                holder.mBigBanner_img?.let { it.loadImage(eventData?.imageUrl, ImageOptions2.homepageEventOptions6) }
                holder.mMain_view?.tag = mItemEvent

                // The label list holds at most two entries, matching the two tag text views passed
                // with it.
                mHelper.bindLabels(initLabelListData(eventData?.tagListDto ?: arrayListOf()
                        , eventData?.isCrossBorder ?: "", eventData?.isSeasonNew ?: "", eventData?.isMobile ?: "", eventData?.totalCount ?: 0)
                        , holder.mTagTxt1, holder.mTagTxt2 )

                // The button is only made visible here, and only when isUpcoming is exactly "1";
                // its checked state follows whether subscribe is "1".
                if ("1" == eventData?.isUpcoming) {
                    holder.subscribeButton?.visibility = View.VISIBLE
                    holder.subscribeButton?.setSubscribed("1" == eventData?.subscribe)
                }
                // The banner exposure id always ends in "_0_0", for example "spm.X.2_0_0" when
                // section is 2.
                PageEvent.onHomeTodayEventExpose(holder.itemView, 0, "$spm.${PageEvent.ComponentEvent}.${section}_0_0", eventData?.eventId ?: "")

            }

            TYPE_PD -> {
                //update info
                val bean1 = getPDData((position - 1) * 3)
                // Row n covers indices (n - 1) * 3 to (n - 1) * 3 + 2, so row 2 reads indices 3, 4
                // and 5; getPDData returns null past the end.
                val bean2 = getPDData((position - 1) * 3 + 1)
                val bean3 = getPDData((position - 1) * 3 + 2)

                updateMerchandiseView(holder.mMerchandise_item_1, bean1)
                updateMerchandiseView(holder.mMerchandise_item_2, bean2)


                if(bean1 != null){
                    // The id suffix is row then slot: position 2, slot 0 gives "_1_0", and the
                    // index argument is the product's place in dataList.
                    PageEvent.onHomeTodayEventProductExpose(holder.mMerchandise_item_1 as View?, (position - 1) * 3, "$spm.${PageEvent.ComponentEvent}.${section}_${position-1}_0", bean1.productId)
                }
                if(bean2 != null){
                    PageEvent.onHomeTodayEventProductExpose(holder.mMerchandise_item_1 as View?, (position - 1) * 3+1, "$spm.${PageEvent.ComponentEvent}.${section}_${position-1}_1", bean2.productId)
                }


                // Once the "more" view shows, the third product of that row is neither bound nor
                // reported.
                if (showMoreView(position, dataList.size) ) {
                    holder.mMerchandise_item_3?.visibility = View.GONE
                    holder.mMerchandise_item_more?.visibility = View.VISIBLE
                    holder.mMerchandise_item_more?.tag = mItemEvent
                } else {
                    holder.mMerchandise_item_3?.visibility = View.VISIBLE
                    holder.mMerchandise_item_more?.visibility = View.GONE
                    updateMerchandiseView(holder.mMerchandise_item_3, bean3)

                    if(bean3 != null){
                        PageEvent.onHomeTodayEventProductExpose(holder.mMerchandise_item_1 as View?, (position - 1) * 3+2, "$spm.${PageEvent.ComponentEvent}.${section}_${position-1}_2", bean3.productId)
                    }

                }
            }
        }
    }

    private fun showMoreView(position: Int, size: Int) : Boolean{
        // True from the third product row on when there are at least 9 products. For example, with
        // size 9 the rows are 0 to 3, so row 3 swaps index 8 for the "more" view.
        return position >= 3 && size >= 9
    }


    // Picks one highlight label (cross border, season new, mobile only, else the first tag) plus a count label
    private fun initLabelListData(arrayList: ArrayList<CommonProductLabel>, isCrossBorder: String, isSeasonNew: String,
                                  isMobile: String, count: Int): ArrayList<CommonProductLabel> {
        // The flags are checked in the order cross border, season new, mobile only, and a flag
        // only counts when it equals "1".
        val typeLabel = when {
            "1" == isCrossBorder -> CommonProductLabel(label_abroad_shipping, backgroundColor = "#ffffff", fontColor = "#110000", borderColor = "#110000")
            "1" == isSeasonNew -> CommonProductLabel(label_season_new, backgroundColor = "#ffffff", fontColor = "#110000", borderColor = "#110000")
            "1" == isMobile -> CommonProductLabel(label_mobile_only, backgroundColor = "#ffffff", fontColor = "#110000", borderColor = "#110000")
            else -> null
        }
        // The first tag is used only when no flag label was chosen.
        val firstTag = if (arrayList.isEmpty()) null else arrayList[0]
        // For example, isSeasonNew "1" with count 12 gives [season label, "12款"]; no flags, no
        // tags and count 0 gives an empty list.
        val countLabel = if (count > 0) {
            CommonProductLabel("${count}款", backgroundColor = "#ffffff", fontColor = "#110000", borderColor = "#110000")
        } else {
            null
        }
        val list = ArrayList<CommonProductLabel>()
        if (typeLabel != null) {
            list.add(typeLabel)
        } else if (firstTag != null) {
            list.add(firstTag)
        }
        if (countLabel != null) {
            list.add(countLabel)
        }
        return list
    }


    private fun updateMerchandiseView(view: HomePageEventListMerchandiseView?, bean: ProductBean?) {
        if (bean == null ) {
            // INVISIBLE keeps the slot's space, so a short last row keeps its layout. The old tag
            // is left in place.
            view?.visibility = View.INVISIBLE
        } else{
            view?.visibility = View.VISIBLE
            view?.setData(bean)
            // The bean is stored as the tag so onClick can hand it to the listener.
            view?.tag = bean
        }
    }


    private fun getPDData(index: Int): ProductBean? {
        // Any index outside 0 until size yields null, which the callers read as an empty slot.
        return if (index > -1 && index < dataList.size) {
            dataList[index]
        } else {
            null
        }
    }


    inner class SnapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Each layout holds only some of these ids, so findViewById leaves the others null and
         * every use goes through a safe call.
         */
        var mMain_view: View?
        var mBigBanner_img: EnhancedImageView?
        var mTagTxt1 : FrameTextView?
        var mTagTxt2 : FrameTextView?

        var subscribeButton: SubscribeButton?
        var mMerchandise_item_1: HomePageEventListMerchandiseView?
        var mMerchandise_item_2: HomePageEventListMerchandiseView?
        var mMerchandise_item_3: HomePageEventListMerchandiseView?
        var mMerchandise_item_more: LinearLayout?

        init {
            mMain_view = itemView.findViewById<View>(R.id.main_view)
            mBigBanner_img = itemView.findViewById<EnhancedImageView>(R.id.bigBanner_img)
            mTagTxt1 = itemView.findViewById<FrameTextView>(R.id.label_1_txt )
            mTagTxt2 = itemView.findViewById<FrameTextView>(R.id.label_2_txt )

            subscribeButton = itemView.findViewById<SubscribeButton>(R.id.sb_home_page_subscribe)
            mMerchandise_item_1 = itemView.findViewById<HomePageEventListMerchandiseView>(R.id.merchandise_1)
            mMerchandise_item_2 = itemView.findViewById<HomePageEventListMerchandiseView>(R.id.merchandise_2)
            mMerchandise_item_3 = itemView.findViewById<HomePageEventListMerchandiseView>(R.id.merchandise_3)
            mMerchandise_item_more = itemView.findViewById<LinearLayout>(R.id.merchandise_more)

            // One listener serves all clickable children and tells them apart by view id in
            // onClick.
            mMain_view?.setOnClickListener(this)
            subscribeButton?.setOnClickListener(this)
            mMerchandise_item_1?.setOnClickListener(this)
            mMerchandise_item_2?.setOnClickListener(this)
            mMerchandise_item_3?.setOnClickListener(this)
            mMerchandise_item_more?.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // The tag is the ItemEventDataBean or ProductBean set during binding; the safe casts
            // pass null if the tag is missing or of another type.
            val data = v?.tag
            // With no listener set, clicks are ignored.
            if (onAdapterClickerListener == null)
                return

            when (v?.id) {
                R.id.main_view -> onAdapterClickerListener!!.onEventClickListener(data as? ItemEventDataBean, false)
                R.id.merchandise_1 -> onAdapterClickerListener!!.onEventProductClickListener(data as? ProductBean, 0)
                R.id.merchandise_2 -> onAdapterClickerListener!!.onEventProductClickListener(data as? ProductBean, 1)
                R.id.merchandise_3 -> onAdapterClickerListener!!.onEventProductClickListener(data as? ProductBean, 2)
                // Both the banner and "more" report the event, and the boolean tells the two
                // apart.
                R.id.merchandise_more -> onAdapterClickerListener!!.onEventClickListener(data as? ItemEventDataBean, true)
                R.id.sb_home_page_subscribe ->{
                    // The subscribe click carries no data, so the listener must know the event on
                    // its own.
                    onAdapterClickerListener!!.onItemOnNewSubscribeClick()
                }
            }
        }
    }


    /**
     * Receives clicks from SnapViewHolder: the index is the product's slot in its row (0 to 2),
     * not its place in dataList.
     */
    interface OnAdapterClickerListener {
        fun onEventClickListener(itemEvent: ItemEventDataBean?, isMorePD: Boolean)
        fun onEventProductClickListener(productBean: ProductBean?, index: Int)
        fun onItemOnNewSubscribeClick()
    }
}
