/*
 * Binds a home page item holding up to four channel entries into a two-column grid of one or two
 * rows, and opens a page through GuideService when a cell is tapped. onBindData hides the whole
 * item when there are no channels, fills each cell through setView, and reports exposure. setView
 * stores each bean as its cell's tag. onClick reads that tag back to pick the target page and to
 * log the cell's 1-based position. homeSiloFragment, set during binding, also receives that
 * position on click.
 */
package com.lanvevio.android.viewholder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.base.service.GuideService
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.CNXH
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePage1x2ItemBean
import com.lanvevio.android.entity.HomePage1x2ItemInfo
import com.lanvevio.android.fragment.NewBaseHomePageFragment
import com.lanvevio.android.guide.R
import com.lanvevio.android.image.ImageLoader2
import com.lanvevio.android.image.ImageOptions2
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.ensureFragment
import com.lanvevio.android.util.parseColor
import com.lanvevio.android.util.safeGet
import java.lang.ref.WeakReference

class HomePage1x2ViewHolder(itemView: View) : HomeViewHolder(itemView), View.OnClickListener {

    /**
     * Stays null unless the fragment created by GuideService is a NewBaseHomePageFragment, in
     * which case onClick skips putNextPagePoint.
     */
    private var homeSiloFragment: NewBaseHomePageFragment? = null

    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        // Look up the hosting home page fragment while it is not known yet
        ensureFragment(homeSiloFragment) {
            ARouter.getInstance().navigation(GuideService::class.java)
                    .createGuideFragment(itemView.context).let {
                        if (it is NewBaseHomePageFragment) {
                            homeSiloFragment = it
                        }
                    }
        }

        val homePage1x2ItemInfo = item as? HomePage1x2ItemInfo
        val channels = if (homePage1x2ItemInfo != null) homePage1x2ItemInfo.homePage1x2Bean.channels else null
        // A missing or empty channel list sets the item to zero height as well as hiding it, so it
        // leaves no gap in the list.
        if (homePage1x2ItemInfo == null || channels == null || channels.isEmpty()) {
            itemView.visibility = View.GONE
            itemView.layoutParams.height = 0
            return
        }
        itemView.visibility = View.VISIBLE
        // Restores the height, because a recycled holder may have been collapsed by an earlier
        // bind.
        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Cells follow list order: 0 and 1 fill the first row, and 2 and 3 fill the second. Any
        // slot that yields no bean has its cell hidden in setView.
        val channelLeftBean = safeGet(homePage1x2ItemInfo.homePage1x2Bean.channels, 0)
        val channelRightBean = safeGet(homePage1x2ItemInfo.homePage1x2Bean.channels, 1)
        val channelLeft2Bean = safeGet(homePage1x2ItemInfo.homePage1x2Bean.channels, 2)
        val channelRight2Bean = safeGet(homePage1x2ItemInfo.homePage1x2Bean.channels, 3)

        setView(R.id.left_view, channelLeftBean)
        setView(R.id.right_view, channelRightBean)

        // The second row shows only when both of its entries exist. With exactly three channels
        // the row stays hidden and the third channel is never shown.
        if (channelLeft2Bean != null && channelRight2Bean != null) {
            val row2View: View = itemView.findViewById(R.id.row_2)
            row2View.visibility = View.VISIBLE
            setView(R.id.left_view2, channelLeft2Bean)
            setView(R.id.right_view2, channelRight2Bean)
        } else {
            val row2View: View = itemView.findViewById(R.id.row_2)
            row2View.visibility = View.GONE
        }

        // The position is reported 1-based.
        PageEvent.onHomeChannel1x2Expose(itemView, position + 1, pageSpm)
    }

    /**
     * Fills one cell. A null bean only hides the cell and leaves its earlier listener and tag in
     * place.
     */
    private fun setView(id: Int, bean: HomePage1x2ItemBean?) {

        val channelView: View = itemView.findViewById(id)

        if (bean == null) {
            channelView.visibility = View.GONE
            return
        }
        channelView.visibility = View.VISIBLE
        val titleText: TextView = channelView.findViewById(R.id.title_txt)
        val additionText: TextView = channelView.findViewById(R.id.addition_txt)
        val benefitText: TextView = channelView.findViewById(R.id.benefit_txt)
        val actionText: TextView = channelView.findViewById(R.id.action_txt)
        val coverImg: EnhancedImageView = channelView.findViewById(R.id.cover_img)

        titleText.text = bean.mainTopic
        additionText.text = bean.assistTopic
        additionText.setTextColor(parseColor(bean.assistTopicColor, "#8C8C8C"))

        benefitText.text = bean.benefit
        benefitText.setTextColor(parseColor(bean.benefitColor, "#000000"))

        actionText.text = bean.action

        channelView.setOnClickListener(this)
        // onClick reads this tag back to know which channel was tapped.
        channelView.tag = bean

        // The cover picture is not carried in the bean. It comes from the first result that the
        // GuideService callback returns for the floorId, with image-processing query parameters
        // appended to that result's picture URL. The callback is handed over wrapped in a
        // WeakReference.
        ARouter.getInstance().navigation(GuideService::class.java)
                .buildMtopCallback(bean.floorId, WeakReference<(List<CNXH>) -> Unit> { results ->
                    if (results != null && results.size > 0) {
                        val cnxh = results[0]
                        if (cnxh != null) {
                            ImageLoader2.loadImage("${cnxh.itemPic}?x-oss-process=image/resize,w_450/quality,q_80",
                                    coverImg, ImageOptions2.loginBgOptions3)
                        }
                    }
                })

    }

    override fun onClick(v: View?) {
        // Taps on views whose tag is not a HomePage1x2ItemBean do nothing.
        val bean = v?.getTag() as? HomePage1x2ItemBean
        if (bean != null) {
            // Without a url, fall back to the event page of this floor
            if (bean.url.isNullOrEmpty()) {
                ARouter.getInstance().navigation(GuideService::class.java).showGuideMessage(
                        itemView.context as? Activity,
                        "https://shop.example/wow/z/store/rax/event_page?activityId=${(bean as HomePage1x2ItemBean).floorId}"
                )
            } else {
                ARouter.getInstance().navigation(GuideService::class.java).showGuideMessage(
                        itemView.context as? Activity, bean.url
                )
            }

            // Finds the tapped bean's 1-based slot in the bound channel list through indexOf. For
            // example, the first row's right cell (index 1) gives "2", and a bean that is not
            // found gives -1.
            val index = (data as? HomePage1x2ItemInfo)?.homePage1x2Bean?.channels?.indexOf(bean)
            val pos = if (index != null && index > -1) {
                index + 1
            } else {
                -1
            }
            homeSiloFragment?.putNextPagePoint(
                    PageEvent.ComponentChannel1x2, pos.toString()
            )
            // Logs the bean's own url, which is empty when the floor fallback page was opened
            // instead.
            PageEvent.onHomeChannel1x2Click(itemView.context, mPageName,
                    bean.mainTopic, bean.url, bean.floorId)
        }
    }

}
