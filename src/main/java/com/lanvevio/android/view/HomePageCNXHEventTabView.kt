/*
 * Two-tab header for the home page that tracks the selected tab in currentTab and slides an
 * indicator view between the halves of the screen. After BaseItemView inflates the layout through
 * initView, setViewStates binds the child views and wires both buttons to onClick. A user click
 * and an external setCurrent call follow the same steps: animate the indicator only when the tab
 * changes, store the new tab, notify onTabSelectedListener, then recolor the buttons and log a
 * tab-click event through setView.
 */
package com.lanvevio.android.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.taobao.windvane.util.ScreenUtil
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.e.R

class HomePageCNXHEventTabView : BaseItemView, View.OnClickListener {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
    }

    companion object{
        val TAB_INDEX_CNXH = "CNXH"
        val TAB_INDEX_EVNET = "EVENT"
    }

    //埋点参数
    var mPageName: String? = null

    private lateinit var mCnxh_btn: TextView
    private lateinit var mEvent_btn: TextView
    private lateinit var mView_line: View
    private lateinit var mIndicator_view: View
    private lateinit var mAnchor_1: View
    private lateinit var mAnchor_2: View

    /**
     * Starts on CNXH, so the indicator's untranslated position stands for the CNXH tab.
     */
    private var currentTab = TAB_INDEX_CNXH
    /**
     * Called with the tab constant after every click or setCurrent, even when the tab did not
     * change.
     */
    var onTabSelectedListener: ((selectedTab: String)->Unit)? = null

    override fun initView(): View {
        return inflateLayoutFromResId(
            R.layout.layout_home_page_cnxh_event_tab
        )
    }

    override fun setViewStates(container: View) {
        mCnxh_btn = findViewById(R.id.cnxh_btn)
        mView_line = findViewById(R.id.view_line)
        mEvent_btn = findViewById(R.id.event_btn)
        mAnchor_1 = findViewById(R.id.anchor_1)
        mAnchor_2 = findViewById(R.id.anchor_2)
        mIndicator_view = findViewById(R.id.indicator_view)
        init()
    }

    private fun init() {
        mCnxh_btn.setOnClickListener(this)
        mEvent_btn.setOnClickListener(this)
    }

    private fun setView() {
        // A value matching neither constant leaves both colors as they were.
        if (TAB_INDEX_CNXH == currentTab) {
            mCnxh_btn.setTextColor(Color.parseColor("#dd2828"))
            mEvent_btn.setTextColor(Color.parseColor("#111111"))
        } else if (TAB_INDEX_EVNET == currentTab) {
            mCnxh_btn.setTextColor(Color.parseColor("#111111"))
            mEvent_btn.setTextColor(Color.parseColor("#dd2828"))
        }
        // Logged on every call, including external setCurrent calls and repeated clicks on the
        // same tab; anything other than CNXH gets the event label.
        PageEvent.onHomeCnxhTabClick(
            mPageName,
            if (TAB_INDEX_CNXH == currentTab) "猜你喜欢" else "精选活动"
        )
    }


    /**
     * Fixed type id returned to BaseItemView for this view.
     */
    override fun getViewType(): Int {
        return 23
    }

    //据外部传入的tab，更新高亮的tab
    public fun setCurrent(tab: String) {
        mIndicator_view.clearAnimation()
        // Integer division of the screen width, so 1081px gives 540 and the indicator travels from
        // 0 to 540.
        val screenWidth = ScreenUtil.getScreenWidth() / 2
        val translationX = ObjectAnimator.ofFloat(mIndicator_view, "translationX", 0.0f, screenWidth.toFloat())
        translationX.interpolator = AccelerateDecelerateInterpolator()
        translationX.duration = 150
        // start moves the indicator from 0 to half width for the event tab; reverse plays the same
        // animator backwards to 0 for CNXH.
        if (TAB_INDEX_CNXH == tab && currentTab != tab) {
            translationX.reverse()
        } else if (TAB_INDEX_EVNET == tab && currentTab != tab) {
            translationX.start()
        }
        // An unknown tab runs no animation but is still stored and passed to the listener.
        currentTab = tab
        onTabSelectedListener?.invoke(currentTab)
        setView()
    }


    override fun onClick(v: View?) {
        //更新Indicator位置
        mIndicator_view.clearAnimation()
        val screenWidth = ScreenUtil.getScreenWidth() / 2
        val translationX = ObjectAnimator.ofFloat(mIndicator_view, "translationX", 0.0f, screenWidth.toFloat())
        translationX.interpolator = AccelerateDecelerateInterpolator()
        translationX.duration = 150
        //更新tab状态
        if (v != null && v.id == R.id.cnxh_btn) {
            if (TAB_INDEX_CNXH != currentTab) {
                translationX.reverse()
            }
            currentTab = TAB_INDEX_CNXH
        } else {
            if (TAB_INDEX_EVNET != currentTab) {
                translationX.start()
            }
            currentTab = TAB_INDEX_EVNET
        }
        onTabSelectedListener?.invoke(currentTab)
        setView()
    }


}
