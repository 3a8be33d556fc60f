/*
 * Shows a home-page silo of upcoming new events. It puts a countdown header above a paged list and
 * lets the user subscribe to items. Refresh and load-more both go through getUpcomingList, which
 * sends a GET for the current mPageIndex. The response fills cmsProvider with rows keyed
 * "TYPE_EVENT:" plus the event id, notifies mAdapter, and stores mLaunchTime for updateHeadInfo to
 * turn into the header countdown. A subscribe click first passes a network and login check, then a
 * confirm dialog, then bookEvent, which flips the item's subscribe flag and redraws that row.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.R
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HomePageBaseModel
import com.lanvevio.android.entity.ItemEventDataBean
import com.lanvevio.android.entity.UpcomingBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.tools.CustomDialog
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.NetworkUtil2
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.viewholder.HomeEventViewHolderSnap
import org.json.JSONException
import org.json.JSONObject

class NewHomePageOnNewFragment : NewBaseHomePageFragment() {

    /**
     * Added as the first header, so it sits above headView; lazy inflation waits until the
     * fragment has an activity, and the view is inflated with no parent.
     */
    val defaultBgHeadView by lazy {
        LayoutInflater.from(activity as Context)
                .inflate(R.layout.header_view_home_page_on_new_default_bg, null)
    }

    /**
     * Holds the countdown and tips; it stays hidden until a response brings a non-empty list.
     */
    val headView by lazy {
        LayoutInflater.from(activity as Context)
                .inflate(R.layout.item_home_page_on_new_head, null)
    }

    /**
     * These lookups resolve on first access inside headView, except mNoContentTip, which searches
     * the fragment root mView.
     */
    val mOnNewTime: LinearLayout by lazy { headView.findViewById<LinearLayout>(R.id.ll_home_page_on_new_time) }
    val mOnNewOver: LinearLayout by lazy { headView.findViewById<LinearLayout>(R.id.ll_home_page_on_new_over) }
    val mCount: TextView by lazy { headView.findViewById<TextView>(R.id.tv_home_page_on_new_count) }
    val mUnit: TextView by lazy { headView.findViewById<TextView>(R.id.tv_home_page_on_new_unit) }
    val mTips: TextView by lazy { headView.findViewById<TextView>(R.id.tv_home_page_on_new_tips) }
    val mNoContentTip: TextView by lazy { mView.findViewById<TextView>(R.id.tv_no_content) }
    /**
     * Launch time in seconds, taken as a string from the first list bean; a non-numeric value
     * makes toLong throw inside the try of getUpcomingList.
     */
    private var mLaunchTime: String? = null

    override fun getResId(): String = ""

    override fun getPageSiloType(): HomePageBaseModel.SiloType {
        return HomePageBaseModel.SiloType.TYPE_NEW_ON_NEW
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_new_home_page_upcoming
    }

    override fun hasMktBanner(): Boolean {
        return false
    }

    /**
     * The header order is fixed here, and headView starts hidden so no empty countdown shows
     * before data arrives.
     */
    override fun setViewStatus() {
        super.setViewStatus()
        (mRecyclerView as SwipeMenuRecyclerView).addHeaderView(defaultBgHeadView)
        (mRecyclerView as SwipeMenuRecyclerView).addHeaderView(headView)
        headView.visibility = View.GONE
        mRefreshLayout?.setEnableLoadMore(true)
    }

    override fun beforeInitView() {

    }

    override fun queryHomeItemList() {
        this.getUpcomingList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The index is bumped before the request and is rolled back on failure, so a failed
        // page is asked for again on the next load.
        mPageIndex++
        this.getUpcomingList()
    }

    override fun updateUi() {
    }

    /**
     * Runs only after getUpcomingList has set mLaunchTime; the tips text is set even when the
     * countdown branch is skipped.
     */
    fun updateHeadInfo(upcomingBean: UpcomingBean) {
        if (!TextUtils.isEmpty(mLaunchTime) && StringUtils2.isNotEmpty("" + DeviceUtils.getNowMillis() / 1000)) {
            val distanceNow = System.currentTimeMillis()
            // Seconds become milliseconds to match System.currentTimeMillis, e.g. "1000" gives
            // 1000000.
            val startTime = mLaunchTime!!.toLong() * 1000
            val launchTime = DeviceUtils.getCountTimer(distanceNow, startTime)

            mOnNewTime.visibility = View.VISIBLE
            mOnNewOver.visibility = View.GONE

            //时间不少于1小时显示 XX小时， 不少于一分钟显示XX分钟，否则显示 mOnNewOver
            if (launchTime.hours >= 1) {
                // Hours are zero-padded to two digits: 3 shows "03" and 12 shows "12"; minutes are
                // never padded, so 45 minutes shows "45".
                if (launchTime.hours <= 9) {
                    mCount.text = "0" + launchTime.hours
                } else {
                    mCount.text = "" + launchTime.hours
                }
                mUnit.setText(R.string.home_page_item_hour)
            } else if (launchTime.hours == 0 && launchTime.mins > 0) {
                mCount.text = "" + launchTime.mins
                mUnit.setText(R.string.home_page_item_munite)
            } else {
                // Any other result, such as zero hours and zero minutes, swaps the countdown for
                // the "over" block.
                mOnNewTime.visibility = View.GONE
                mOnNewOver.visibility = View.VISIBLE
            }
        }
        mTips.text = upcomingBean.tips
    }


    /**
     * A subscribe value of "1" means already subscribed, so only an info dialog shows; otherwise
     * the user must pass the credential check first.
     */
    override fun onItemOnNewSubscribeClick(itemEventDataBean: ItemEventDataBean, index: Int) {
        if ("1".equals(itemEventDataBean.subscribe)) {
            this.showSubscribedTip()
        } else {
            if (checkUserCredential()) {
                showSubscribeTip(itemEventDataBean, index)
            }
        }
    }

    protected fun showSubscribedTip() {
        val builder = CustomDialog.CustomDialogBuilder(activity as Context)
        builder.setTitle(R.string.home_page_item_subscribe_dialog_title)
        builder.setMessage(R.string.home_page_item_subscribe_dialog_content)
        builder.setPositiveButton(R.string.common_confirm, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.create().show()
    }

    private fun showSubscribeTip(info: ItemEventDataBean, index: Int) {
        val builder = CustomDialog.CustomDialogBuilder(activity as Context)
        builder.setTitle(R.string.home_page_item_subscribe_dialog_title)
        builder.setMessage(R.string.home_page_item_subscribe_dialog_content2)
        builder.setNegativeButton(R.string.common_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        // Confirm logs the subscribe event with the item's categoryId before sending the booking
        // request.
        builder.setPositiveButton(R.string.common_confirm, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, which: Int) {
                di?.dismiss()
                PageEvent.onSubscribeEvent(activity as Context, TAG, info.categoryId)
                bookEvent(info, index)
            }
        })
        builder.create().show()
    }

    /**
     * Network is checked before login, so an offline user gets the network page even when not
     * logged in; each failing branch opens a screen and returns false.
     */
    fun checkUserCredential(): Boolean {
        if (!NetworkUtil2.isNetworkAvailable(activity as Context)) {
            ActivityRouter.openNetworkPage(activity as Activity)
            return false
        } else {
            if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
                ActivityRouter.openPhoneLogin(activity as Activity)
                return false
            }
            return true
        }

    }


    fun getUpcomingList() {
        // A first-page fetch clears the snapshot map for this silo so stale entries do not survive
        // a refresh.
        if (mPageIndex == 1) {
            HomeEventViewHolderSnap.clearMapBySiloId(pageCategoryId)
        }
        val userId = PreferenceUtils.getUserId()
        // A missing user id is sent as an empty string rather than skipping the request.
        val url = ApiActions.ApiApp_NewHomePageUpcoming(userId ?: "", mPageIndex)
        RequestDispatcher.sendGet(url, object : ResponseListener(activity as Activity) {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // Parsing happens before the try, so its exceptions are not caught by the catch
                // below.
                var upcomingBean = UpcomingBean.getUpcomingBeanFromJsonObj(jsonObj)
                mRefreshLayout?.b()
                mRefreshLayout?.c()
                try {
                    if ("0".equals(upcomingBean.errorNum)) {
                        var msgBeans = upcomingBean.lists
                        // An empty list hides the header but leaves existing rows in place, and
                        // the page index is not rolled back.
                        if (msgBeans == null || msgBeans.isEmpty()) {
                            headView.visibility = View.GONE
                            mNoContentTip.visibility = View.VISIBLE
                        } else {
                            headView.visibility = View.VISIBLE
                            mNoContentTip.visibility = View.GONE
                            // Only the first bean is used; its launchTime drives the header and
                            // its events_new supply the rows.
                            var msgBean = msgBeans[0]
                            mLaunchTime = msgBean.launchTime

                            if (mPageIndex == 1) {

                                // The old row count is captured before clearing so the removal
                                // notice covers every previous row.
                                val size = cmsProvider.keyList.size
                                cmsProvider.dataMap

                                cmsProvider.keyList.clear()
                                mAdapter.notifyItemRangeRemoved(0, size)

                                for (item in msgBean.events_new) {
                                    // Removing the key before putting it again replaces any stale
                                    // item stored under the same event id.
                                    cmsProvider.removeItem("TYPE_EVENT:" + item.eventId)
                                    cmsProvider.addKey("TYPE_EVENT:" + item.eventId); cmsProvider.putItem("TYPE_EVENT:" + item.eventId, item)
                                }

                                mAdapter.notifyItemRangeInserted(0, cmsProvider.keyList.size)

                            } else {

                                for (item in msgBean.events_new) {
                                    cmsProvider.removeItem("TYPE_EVENT:" + item.eventId)
                                    cmsProvider.addKey("TYPE_EVENT:" + item.eventId); cmsProvider.putItem("TYPE_EVENT:" + item.eventId, item)
                                }

                                // Appended items are announced from itemCount minus the page size,
                                // so the range starts at the first row of the new page; a header
                                // or footer change would shift it.
                                mAdapter.notifyItemRangeInserted(mAdapter.itemCount - msgBean.events_new.size, msgBean.events_new.size)
                            }
                            // Load-more stays on only while pages remain and this page had events,
                            // e.g. totalPage 3 at page 2 with 10 events gives true, and at page 3
                            // gives false.
                            mRefreshLayout?.setEnableLoadMore(upcomingBean.totalPage > mPageIndex && msgBean.events_new.size != 0)
                            updateHeadInfo(upcomingBean)
                        }
                    } else {
                        // A server-reported error shows the server's errorInfo as a toast.
                        if (mPageIndex > 1) mPageIndex--
                        showToast(jsonObj.optString("errorInfo"))
                    }
                } catch (e: Exception) {
                    // Exceptions from adapter notifications or header updates are swallowed here,
                    // so the list keeps its last state.
                    e.printStackTrace()
                }
            }

            // On a network failure the page is rolled back the same way as a server error, and the
            // refresh layout is finished.
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                if (mPageIndex > 1) mPageIndex--
                mRefreshLayout?.b()
                mRefreshLayout?.c()
            }
        })
    }

    fun bookEvent(info: ItemEventDataBean, index: Int) {
        // The request asks for the opposite state: a current "1" sends "0", and anything else
        // sends "1".
        var subscribeStatus = if ("1".equals(info.subscribe)) 0 else 1
        var url = ApiActions.ApiApp_UpcomingSubscribe(info.eventId, if (subscribeStatus == 1) "1" else "0")
        RequestDispatcher.sendPost(url, object : ResponseListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                showToast("订阅失败")
            }

            override fun onResponse(s: String?) {
                super.onResponse(s)
                try {
                    if (s != null) {
                        val json = JSONObject(s)
                        if ("0" == json.optString("errorNum")) {
                            // The local flag follows the server's echoed value; any other value is
                            // shown as a toast, and the row is redrawn on every success.
                            if ("1" == json.optString("subscribe")) {
                                info.subscribe = "1"
                            } else if ("0" == json.optString("subscribe")) {
                                info.subscribe = "0"
                            } else {
                                showToast(json.optString("subscribe"))
                            }
                            mAdapter.notifyItemChanged(index)
                        } else {
                            showToast(json.optString("errorInfo"))
                        }
                    }
                } catch (e: JSONException) {
                    // Only JSON parse failures are caught; a null body does nothing.
                    e.printStackTrace()
                }
            }
        })
    }

}
