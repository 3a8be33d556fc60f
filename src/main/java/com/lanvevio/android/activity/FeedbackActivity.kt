/*
 * Hosts a two-page feedback screen and keeps two tab labels in step with a pager that shows an
 * experience fragment and an issue fragment. Swiping is turned off, so pages change only through
 * the tab clicks that call switchTab, which restyles both labels and then moves the pager. The
 * order id from the launching intent is held for later reads through getOrderId. Activity results
 * are passed on to the experience fragment, and a File posted on the event bus is kept as
 * mCurrentPhotoFile.
 */
package com.lanvevio.android.activity

import android.content.Intent
import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.fragment.FeedbackExperienceFragment
import com.lanvevio.android.fragment.FeedbackIssueFragment
import com.lanvevio.android.personal.R
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.CustomViewPager
import com.lanvevio.android.view.MidLineTextView
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/personal/FeedbackActivity")
class FeedbackActivity : BaseActivity() {

    val mViewPage by lazy { findViewById<View>(R.id.feedback_view_pager) as CustomViewPager }
    val mTabExperienceTv by lazy{findViewById<View>(R.id.feedback_tab_experience_tv) as MidLineTextView}
    val mTabIssueTv by lazy{findViewById<View>(R.id.feedback_tab_issue_tv) as MidLineTextView}

    val experienceFragment by lazy { FeedbackExperienceFragment() }
    val issueFragment by lazy { FeedbackIssueFragment() }

    var mCurrentPhotoFile: File? = null
        private set

    /**
     * Stays empty when the intent has no extras or no order id extra.
     */
    private var orderId :String = ""

    fun getOrderId() = orderId

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_feedback)
    }

    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        intent?.extras?.let {
            orderId = it.getString("intent_extra_order_id", "")!!
        }
    }

    override fun initToolBar() {
        super.initToolBar()
        setToolBar(R.id.toolbar)
    }

    override fun setViewStatus() {
        super.setViewStatus()
        // Only positions 0 and 1 are ever asked for because getCount returns 2, so the blank
        // Fragment branch is not reached.
        var adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return 2
            }

            override fun getItem(position: Int): Fragment {
                var f: Fragment
                when (position) {
                    0 -> f = experienceFragment
                    1 -> f = issueFragment
                    else ->
                        f = Fragment()
                }
                return f
            }
        }
        // With swiping off, the page can't change without switchTab, so the tab styling can't
        // drift from the shown page.
        mViewPage.setScrollEnable(false)
        mViewPage.adapter = adapter

        mTabExperienceTv.setOnClickListener {
            switchTab(0)
        }

        mTabIssueTv.setOnClickListener {
            switchTab(1)
        }
    }

    /**
     * Styles the chosen label as selected (bold, black, a line height of 2 dip) and the other as
     * unselected (normal, grey, line height 0). The pager moves only when it is not already on
     * that page, so clicking the current tab just restyles the labels. An index other than 0 or 1
     * changes nothing.
     */
    fun switchTab(index: Int) {
        var item = mViewPage.currentItem
        when (index) {
            0 -> {
                mTabExperienceTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mTabExperienceTv.setTextColor(resources.getColor(R.color.primary_black))
                mTabExperienceTv.setLineHeight(ToastUtil.dip2px(2))

                mTabIssueTv .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTabIssueTv .setTextColor(resources.getColor(R.color.primary_grey_text))
                mTabIssueTv .setLineHeight(0)

                if (item != 0) {
                    mViewPage.currentItem = 0
                }
            }
            1 -> {
                mTabIssueTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mTabIssueTv.setTextColor(resources.getColor(R.color.primary_black))
                mTabIssueTv.setLineHeight(ToastUtil.dip2px(2))

                mTabExperienceTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                mTabExperienceTv.setTextColor(resources.getColor(R.color.primary_grey_text))
                mTabExperienceTv.setLineHeight(0)

                if (item != 1) {
                    mViewPage.currentItem = 1
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Uses the experience fragment that the fragment manager actually holds, which may not be
        // the lazy instance after the pager restores its pages. It falls back to the lazy instance
        // when none is found. Only this fragment gets results; the issue fragment never does.
        val target = supportFragmentManager.fragments?.firstOrNull { it is FeedbackExperienceFragment } ?: experienceFragment
        target.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs on the main thread for any File posted on the bus. A null event is ignored, so the last
     * non-null file is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(mCurrentPhotoFile: File?) {
        if (mCurrentPhotoFile != null) {
            this.mCurrentPhotoFile = mCurrentPhotoFile
        }
    }
}
