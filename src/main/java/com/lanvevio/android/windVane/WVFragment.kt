/*
 * Hosts a WindVane UC web page in a fragment with a header bar, pull-to-refresh and a share panel,
 * and answers the page's JSON requests with native actions. onAttach registers the fragment with
 * WVJsBridgeDispatch and EventBus, and onCreateView loads the "url" argument into the web view.
 * Lifecycle calls go both to the web view and to FragmentVisibilityManager. Each public method
 * that takes a params string parses it as JSON, changes the UI or opens a native screen through
 * ActivityRouter, and returns a WVResult, or null when the string does not parse. Fields such as
 * mShareObject, backPage, mListId and openWindow carry state from one of these calls to a later
 * click, callback or resume.
 */
package com.lanvevio.android.windVane

import com.lanvevio.android.R
import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.taobao.windvane.extra.uc.WVUCWebChromeClient
import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.extra.uc.WVUCWebViewClient
import android.taobao.windvane.extra.uc.WVUCWebViewFragment
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.VolleyError
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.activity.BaseJaqActivity
import com.lanvevio.android.activity.MgmShareImageCreateActivity
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.base.service.PersonalService
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.GlobalSetting
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.Banner
import com.lanvevio.android.entity.BuyerListCommitResult
import com.lanvevio.android.entity.BuyerShareImageInfo
import com.lanvevio.android.entity.CheckInfo
import com.lanvevio.android.entity.CheckInfoRoot
import com.lanvevio.android.entity.EventModel
import com.lanvevio.android.entity.HomePageBaseModel
import com.lanvevio.android.entity.ImageInfo
import com.lanvevio.android.entity.MyOrderBaseModel
import com.lanvevio.android.entity.SPMObject
import com.lanvevio.android.entity.ShareObject
import com.lanvevio.android.event.EventStore
import com.lanvevio.android.fragment.FragmentVisibilityManager
import com.lanvevio.android.fragment.PageVisibilityHost
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.UrlParams
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.log.Logger
import com.lanvevio.android.receiver.PollingReceiver
import com.lanvevio.android.share.ShareHelper
import com.lanvevio.android.tools.PermissionUtils
import com.lanvevio.android.tools.UrlDispatcher
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout
import com.lanvevio.android.util.CalendarReminder
import com.lanvevio.android.util.ClickThrottle
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.NetworkUtil2
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.HeaderView
import com.ut.device.UTDevice
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * PageVisibilityHost is met by returning the shared manager from getLifeCycleManager and by empty
 * visible and hidden hooks.
 */
class WVFragment : WVUCWebViewFragment(), PageVisibilityHost {

    /**
     * webview是否在onresume里面要执行openwebview时onWebViewShow
     */
    private var openWindow = false
    /**
     * Created only in initView, which runs only on API 23 and above; while it is null, the
     * EventBus handlers below forward nothing.
     */
    private var mWVEventBusImpl: WVEventBusImpl? = null
    /**
     * Receives the share outcome from transform; nothing in this class assigns it, so results are
     * reported only if it is set from outside.
     */
    var shareWVCallBack: WVCallBackContext? = null
    private lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mHeaderView: HeaderView
    private lateinit var mContainerFL: ViewGroup
    /**
     * Hold the last non-null clients passed to the setters below, so a client set before the web
     * view exists is still kept.
     */
    private var mWebclient: WVUCWebViewClient? = null
    private var mChromeClient: WVUCWebChromeClient? = null
    private lateinit var shareSdkUtil: ShareHelper
    var mShareObject: ShareObject? = null
    /**
     * Filled from the fragment arguments in onCreateView and compared by checkUrl; stays null when
     * the argument is missing or reading it fails.
     */
    private var url: String? = ""

    /**
     * Given to ShareHelper as its result callback: wraps the flag as {"result": true|false} and
     * sends it as success to shareWVCallBack when that is set.
     */
    private val transform: (b: Boolean) -> Unit = {
        val mResult = WVResult()
        mResult.addData("result", it)
        Logger.getInstance().debug("111", mResult.toJsonString())
        shareWVCallBack?.success(mResult)
    }

    /**
     * Each target first checks ClickThrottle by view id so a quick double tap shares once, then
     * passes a fixed target key to shareTo, which uses the share object set earlier through
     * setShareObject.
     */
    private val mOnShareClickListener = object : ShareHelper.ShareTargetListener {

        override fun onWeChatClick(v: View) {
            if (ClickThrottle.isThrottled(v.id)) {
                return
            }
            shareSdkUtil.shareTo("weichat")
        }

        override fun onMomentClick(v: View) {
            if (ClickThrottle.isThrottled(v.id)) {
                return
            }
            shareSdkUtil.shareTo("weichat_moment")
        }

        override fun onWeiboClick(v: View) {
            if (ClickThrottle.isThrottled(v.id)) {
                return
            }
            shareSdkUtil.shareTo("sina")
        }

        override fun onDingDingClick(v: View) {
            if (ClickThrottle.isThrottled(v.id)) {
                return
            }
            shareSdkUtil.shareTo("dingding")
        }

    }
    /**
     * Receives resume, pause, user-visible-hint and hidden changes from this fragment and is
     * handed out by getLifeCycleManager.
     */
    private val manager = FragmentVisibilityManager(this)
    /**
     * Overwritten by every accepted goTo call, including ones with an unknown page code; case 11
     * of goTo later reads listId out of it.
     */
    var backPage: String = ""
    /**
     * Written by createShareList and read when a share target is tapped, so the latest
     * createShareList call decides which list image is requested.
     */
    var mListId: String = ""

    /**
     * 接收EventBus事件并转发给WVEventBusImpl
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(imageInfo: ImageInfo?) {
        // Null events are dropped; non-null image info is forwarded only if the event forwarder
        // exists.
        imageInfo?.let {
            mWVEventBusImpl?.onPostImageInfo(imageInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(pageBack: String?) {
        pageBack?.let {
            Logger.getInstance().debug("111", it.toString())
            mWVEventBusImpl?.onPostPageBack(pageBack)
        }

    }

    /**
     * Unlike the other handlers, this one takes a non-null ShareObject and forwards it to
     * shareInfoToChild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(shareObject: ShareObject) {
        mWVEventBusImpl?.shareInfoToChild(shareObject)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(buyerListCommitResult: BuyerListCommitResult?) {
        buyerListCommitResult?.let {
            mWVEventBusImpl?.onPostBuyerList(buyerListCommitResult)
        }
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Order matters: ShareHelper needs the attached context, and EventBus registration here is
        // paired with the unregister in onDetach.
        WVJsBridgeDispatch.getInstance().register(activity, this)
        shareSdkUtil = ShareHelper(context, transform)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Exact string comparison with the argument URL; when no URL was read, the stored value is
     * null and no string matches.
     */
    fun checkUrl(url:String):Boolean{
        Logger.getInstance().error("aaaa", "$url: ${this.url}")
        return url==this.url}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the web view comes from the layout, so getWebView later
        // returns it instead of building a MyWebView.
        val view = inflater.inflate(R.layout.fragment_wv, null)
        if (view != null) {
            mContainerFL = view.findViewById(R.id.container_fl)
            mHeaderView = view.findViewById(R.id.head_view)
            mRefreshLayout = view.findViewById(R.id.refreshLayout)
            mWebView = view.findViewById(R.id.webView)
        }
        mContainerFL.addView(getWebView())
        // Any exception while reading the arguments leaves url null, and then the page is not
        // loaded and only "no url" is logged.
        url = try {
            arguments?.getString("url")
        } catch (e: Exception) {
            null
        }
        if (url != null && (mWebView != null)) {
            mWebView.loadUrl(url)
        } else {
            Logger.getInstance().debug("111", "no url")
        }
        // Below API 23, the refresh listener, the initial refresh state and the event forwarder
        // are never set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initView()
        }
        initShareBtn()
        // Reports the default, non-transparent header state (0), the same value changeMenuState
        // uses for its default branch.
        onScrollHeight?.invoke(0)
        return view
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        // The visibility manager hears about the resume before the web view resumes and before
        // super runs.
        manager?.dispatchResume(this)
        mWebView?.onResume()
        super.onResume()
        Logger.getInstance().debug("111", openWindow.toString())
        // The flag is set by openWindow() and used once on the next resume, so the page gets a
        // single onWebViewShow after the page it opened. It is cleared before posting so a later
        // resume does not repeat the event.
        if (openWindow) {
            openWindow = false
            WVStandardEventCenter.postNotificationToJS(
                mWebView, "onWebViewShow", null
            );
        }

    }


    override fun onPause() {
        manager?.dispatchPause(this)
        mWebView?.onPause()
        super.onPause();
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        manager?.dispatchUserVisibleHint(this, isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        manager?.dispatchHiddenChanged(hidden, this)
    }

    override fun onDestroy() {
        // The web view is torn down before the fragment's own destroy.
        mWebView?.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results, such as the one from the image activity started in getShareImage, reach the web
        // view before the fragment's default handling.
        mWebView?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Lazy creation: an existing view is returned as is, and with no activity the current value
     * (null) is returned. A new MyWebView gets this fragment's client implementations and fills
     * its parent.
     */
    override fun getWebView(): WVUCWebView? {
        if (mWebView == null) {
            val context: Context = activity ?: return mWebView
            mWebView = MyWebView(context)
            setWebViewClient(activity?.let { WVUCWebViewClientImpl(it, this) })
            setWebchormeClient(activity?.let { WVUCWebChromeClientImpl(it, this) })
            mWebView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return mWebView
    }

    /**
     * A null client is ignored, so the previous one stays. A client passed before the view exists
     * is stored but only applied if mWebView is non-null at the time of the call.
     */
    override fun setWebViewClient(webclient: WVUCWebViewClient?) {
        if (webclient == null) {
            return
        }
        mWebclient = webclient
        if (mWebView != null) {
            mWebView.webViewClient = mWebclient
        }
    }

    /**
     * Same rules as setWebViewClient: null is ignored and the client is applied only when a web
     * view already exists.
     */
    override fun setWebchormeClient(client: WVUCWebChromeClient?) {
        if (client == null) {
            return
        }
        mChromeClient = client
        if (mWebView != null) {
            mWebView.webChromeClient = mChromeClient
        }
    }

    /**
     * Reloads the page and resets the listener to the default header state 0, since the page
     * starts again at the top.
     */
    fun reload() {
        mWebView.reload()
        onScrollHeight?.invoke(0)
    }

    /**
     * Callback for the header state: 1 when changeMenuState makes the header transparent, 0
     * otherwise.
     */
    var onScrollHeight: ((Int) -> Unit)? = null
    /**
     * Pull-to-refresh is allowed only while the page is at the top; for example, scrollY 0 enables
     * it and 120 disables it.
     */
    private fun onScrollY(scrollY: Int) {
        mRefreshLayout.setEnableRefresh(scrollY <= 0)
    }

    /**
     * Set by newInstance before the fragment is attached; decides header visibility, the initial
     * refresh state and the value getMenuHeight returns.
     */
    private var showTitleBar = true

    companion object {
        fun newInstance(args: Bundle, showTitle: Boolean): WVFragment {
            val fragment = WVFragment()
            fragment.arguments = args
            fragment.showTitleBar = showTitle
            return fragment
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun initView() {
        val activity = activity
        // The event forwarder needs a live activity; with none it stays null.
        mWVEventBusImpl = activity?.let { WVEventBusImpl(it, this) }
        // Initially refresh is on only when the title bar is hidden; later onPageScrollY calls
        // replace this setting.
        mRefreshLayout.setEnableRefresh(showTitleBar.not())
        mRefreshLayout.setOnRefreshListener { refreshLayout ->
            reload()
            // The refresh animation ends after 2000 ms whether or not the reload has finished.
            refreshLayout.finishRefresh(2000)
        }
    }

    /**
     * 初始化分享按钮
     */
    private fun initShareBtn() {
        // The share button starts invisible and appears only after the page calls showShareBtn
        // with show=true.
        mHeaderView.visibility = if (showTitleBar) View.VISIBLE else View.GONE
        mHeaderView.setRightLayoutVisible(View.INVISIBLE)
        mHeaderView.setRightPic(R.drawable.icon_share1)
        mHeaderView.rightPic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // mShareObject is filled by showSharePanel when the page asks not to open the
                // panel at once; until then a tap only shows a toast.
                if (mShareObject == null) {
                    ToastUtil.showToast("正在加载分享内容 请稍后再试")
                } else {
                    shareSdkUtil.setShareObject(mShareObject)
                    shareSdkUtil.showSharePanel(mOnShareClickListener)
                }

            }

        }
        )
    }

    /**
     * 结算调用
     */
    private fun checkout(info: CheckInfo, isCrossBorder: Boolean, followJsonStr: String) {
        // Checks network and login first; when either is missing, that method has already opened
        // the matching page, so this returns quietly.
        if (!checkUserCredential()) return
        // The request is sent only when the context is an Activity, because every success branch
        // opens an activity from it.
        if (context is Activity) {
            RequestDispatcher.sendPost(ApiApp_CheckOutDirectSettle(info, ""), object : ResponseListener() {
                public override fun onJsonResponse(obj: JSONObject?) {
                    super.onJsonResponse(obj)
                    if (obj != null) {
                        val checkInfoRoot = CheckInfoRoot(obj)
                        // errorNum picks the next screen: 0 goes to checkout, 3 goes to address
                        // editing, and any other value shows errorInfo.
                        val errorNum = obj.optInt("errorNum")

                        // The cross-border flag only chooses between the two checkout screens; the
                        // bundle contents are the same for both.
                        if (errorNum == 0) { // 结算
                            val bundle = Bundle()
                            bundle.putString("intent_extra_product_id", info.productIds)
                            bundle.putBoolean("intent_extra_direct_settle", true)
                            bundle.putString("intent_extra_url_entry_source", if (TextUtils.isEmpty(SPMObject.ENTRY_SOURCE)) "" else SPMObject.ENTRY_SOURCE)
                            bundle.putString("intent_extra_event_id", info.eventId)
                            bundle.putString("intent_extra_direct_settle_number", info.shoppingNum)
                            bundle.putString("intent_extra_direct_settle_groupid", info.groupId)
                            bundle.putString("intent_extra_direct_settle_checkout_type", info.checkOutType)
                            bundle.putSerializable("intent_extra_direct_settle_taskid", info.taskId)
                            bundle.putSerializable("intent_extra_serializable_object", checkInfoRoot)
                            if (!StringUtils2.isEmpty(followJsonStr)) {
                                bundle.putString("intent_extra_followJsonStr", followJsonStr)
                            }
                            if (isCrossBorder) { // 跨境
                                ActivityRouter.openCheckoutCrossBorder(context as Activity, bundle)
                            } else { // 非跨境
                                ActivityRouter.openCheckoutNormal(context as Activity, bundle)
                            }
                        } else if (errorNum == 3) { // 编辑收货地址
                            val bundle = Bundle()
                            bundle.putInt("intent_extra_page_flag", 0)
                            bundle.putInt("intent_extra_address_from_page", 2)
                            bundle.putString("intent_extra_product_id", info.productIds)
                            bundle.putBoolean("intent_extra_cross_border", isCrossBorder)
                            bundle.putString("intent_extra_event_id", info.eventId)
                            bundle.putString("intent_extra_direct_settle_number", info.shoppingNum)
                            bundle.putString("intent_extra_direct_settle_groupid", info.groupId)
                            bundle.putString("intent_extra_direct_settle_checkout_type", info.checkOutType)
                            ActivityRouter.openEditAddress(context as Activity, bundle)
                        } else {
                            ToastUtil.showToast(obj.optString("errorInfo"))
                        }
                    }
                }

            })
        }
    }

    /**
     * Blank optional fields become "" so every key is always sent. The credential comes from
     * preferences, and orderCode is added only for a non-empty s; checkout always passes "", so it
     * is never added from here.
     */
    private fun ApiApp_CheckOutDirectSettle(info: CheckInfo, s: String): UrlParams {
        val params1 = HashMap<String, String>()
        params1["productIds"] = info.productIds
        // Only null is replaced here; goTo case 12 sets the literal text "null", which is sent as
        // is.
        params1["couponCode"] = if (info.couponCode == null) "" else info.couponCode
        params1["eventId"] = if (StringUtils2.isEmpty(info.eventId)) "" else info.eventId
        params1["shoppingNum"] = if (StringUtils2.isEmpty(info.shoppingNum)) "" else info.shoppingNum
        params1["groupId"] = if (StringUtils2.isEmpty(info.groupId)) "" else info.groupId
        params1["checkOutType"] = if (StringUtils2.isEmpty(info.checkOutType)) "" else info.checkOutType
        params1["taskId"] = if (StringUtils2.isEmpty(info.taskId)) "" else info.taskId
        params1["credential"] = PreferenceUtils.getUserCredentials()
        if (!StringUtils2.isEmpty(s)) {
            params1["orderCode"] = s
        }
        return ApiActions.createUrlParam("/checkout/directSettle/v3", params1)
    }

    /**
     * Network is checked before login, so with no connection the login screen is never opened.
     * Either failure returns false after trying to open the matching page, which happens only when
     * the context is an Activity.
     */
    private fun checkUserCredential(): Boolean {
        var result = true
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            result = false
            if (context is Activity) {
                ActivityRouter.openNetworkPage(context as Activity)
            }
        } else if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            result = false
            val bundle = Bundle()
            bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_NORMAL)
            if (context is Activity) {
                ActivityRouter.openPhoneLoginWithArgs(context as Activity, bundle)
            }
        }
        return result
    }

    /**
     * Turns '?' into '&' and splits on '&'. For example "page?a=1&listId=42" gives
     * ["page","a=1","listId=42"], and for key "listId" the result is "42". An empty URL or no
     * match gives "".
     */
    private fun getUrlParams(key: String, url: String): String {
        try {
            if (StringUtils2.isEmpty(url)) {
                return ""
            } else {
                val temp = url.replace("?", "&")
                val params = temp.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (params.isNotEmpty()) {
                    for (param in params) {
                        // The first segment that contains the key anywhere in its text wins. A
                        // segment with no value, such as "listId=", splits to a single element, so
                        // pair[1] throws, and the catch returns "".
                        if (param.contains(key)) {
                            val pair = param.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            return pair[1]
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return ""
    }

    /**
     * type (11 to 14 from createShareList) is used as the request code for the image activity.
     */
    private fun getShareImage(type: Int, listId: String) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetShareImg(listId), object : ResponseListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                ToastUtil.showToast("分享清单失败")
                // A network failure closes the hosting activity, not just the panel.
                activity?.finish()
            }

            override fun onResponse(response: String) {
                super.onResponse(response)
            }

            public override fun onJsonResponse(obj: JSONObject) {
                super.onJsonResponse(obj)
                val info = BuyerShareImageInfo(obj)
                if (info.errorNum == 0) {
                    val intent = Intent(context, MgmShareImageCreateActivity::class.java)
                    intent.putExtra("intent_extra_buyer_list_bean", info)
                    // The activity result comes back through onActivityResult, which hands it to
                    // the web view first.
                    startActivityForResult(intent, type)
                } else {
                    ToastUtil.showToast(obj.optString("errorInfo"))
                    activity?.finish()
                }
            }

            override fun onErrorCode(code: Int, info: String) {
                super.onErrorCode(code, info)
            }
        })
    }

    /**
     * An empty subtitle clears and hides the second line; a non-empty one sets it and shows it.
     */
    fun setTitle(title: String = "", subTitle: String = "") {
        mHeaderView.setMidText(title)
        if (subTitle.isNotEmpty()) {
            mHeaderView.setMidTextSecondLine(subTitle)
            mHeaderView.midTextSecondLine.visibility = View.VISIBLE
        } else {
            mHeaderView.setMidTextSecondLine("")
            mHeaderView.midTextSecondLine.visibility = View.GONE
        }
    }

    /**
     * params is ignored; returns the OS name, the app version and the device utdid.
     */
    fun getAppInfo(params: String): WVResult? {
        val result = WVResult()
        result.addData("os", "android")
        result.addData("version", GlobalSetting.getInstance().appVersion)
        result.addData("utdid", UTDevice.getUtdid(AppDelegate.getInstance().app))
        return result
    }

    fun getUserInfo(params: String): WVResult? {
        val result = WVResult()
        result.addData("credential", PreferenceUtils.getUserCredentials() ?: "")
        result.addData("userId", PreferenceUtils.getUserId() ?: "")
        // The person type comes from PersonalService looked up through ARouter; blackCard is
        // "black" for black-card users and "" otherwise.
        val personService = ARouter.getInstance().navigation(PersonalService::class.java)
        val ptype = personService.personType
        result.addData("customerType", ptype.customType.value)
        result.addData("blackCard", if (ptype.isBlack) "black" else "")

        return result
    }

    /**
     * Finishes the hosting activity and still returns an empty success result; pageActionComplete
     * behaves the same way.
     */
    fun closePage(params: String): WVResult? {
        activity?.finish()
        return WVResult()
    }

    /**
     * Unparsable JSON, or a null result from getShareObjectFromH5, returns null. Otherwise the
     * object is set on the share helper at once.
     */
    fun showSharePanel(params: String): WVResult? {
        val shareObject = try {
            ShareObject.getShareObjectFromH5(JSONObject(params))
        } catch (e: Exception) {
            null
        }
        if (shareObject != null) {
            shareSdkUtil.setShareObject(shareObject)
            (context as? Activity)?.runOnUiThread(object : Runnable {
                override fun run() {
                    if (shareObject.isShowPanel) shareSdkUtil.showSharePanel(mOnShareClickListener)
                    else {
                        mShareObject = shareObject
                    }
                }
            })
            return WVResult()
        } else {
            return null
        }
    }

    /**
     * A missing "show" key reads as false, so the button becomes invisible.
     */
    fun showShareBtn(params: String): WVResult? {
        val jObj = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jObj != null) {
            if (jObj.optBoolean("show")) mHeaderView.setRightLayoutVisible(View.VISIBLE)
            else mHeaderView.setRightLayoutVisible(View.INVISIBLE)
            return WVResult()
        } else {
            return null
        }
    }

    /**
     * Missing keys read as "", so a page without sub_title also hides the second title line.
     */
    fun updatePageTitle(params: String): WVResult? {
        val jObj = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jObj != null) {
            val title = jObj.optString("title")
            val subtitle = jObj.optString("sub_title")
            setTitle(title, subtitle)
            return WVResult()
        } else {
            return null
        }
    }

    fun chooseImage(params: String): WVResult? {
        val jObj = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        // Missing numeric keys read as 0 and a missing maxfilesize as "". The picker opens with
        // these limits even when the context is not an Activity, in which case null is passed.
        if (jObj != null) {
            val imageInfo = ImageInfo()
            imageInfo.width = jObj.optInt("width")
            imageInfo.height = jObj.optInt("height")
            imageInfo.maxfilesize = (jObj.optString("maxfilesize"))
            imageInfo.maxselected = (jObj.optInt("maxselected"))
            val args = Bundle()
            args.putSerializable("intent_extra_bean", imageInfo)
            ActivityRouter.openPicSelect(context as? Activity, args)
            return WVResult()
        } else {
            return null
        }
    }

    fun goTo(params: String): WVResult? {
        val jObj = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        // Returns null when the call is throttled or the JSON does not parse. Otherwise it always
        // returns success, even for the default topage -1 or an unmapped code, which does nothing.
        if (ClickThrottle.isThrottled() || jObj == null) return null
        val toPage = jObj.optInt("topage", -1)
        backPage = jObj.optString("backpage", "")
        val args = Bundle()
        when (toPage) {
            0 -> ActivityRouter.openPhoneLoginValidation(context as Activity)
            1 -> {
                args.putString("mobile", "")
                args.putString("num", "0")
                ActivityRouter.openBindPhoneSimple(context as Activity, args)
            }
            2 -> ActivityRouter.openPhoneLogin(context as Activity)
            3 -> {
                args.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN)
                ActivityRouter.openHomeWithArgs(context as Activity, args)
            }
            4 -> {
                args.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_SORT)
                ActivityRouter.openHomeWithArgs(context as Activity, args)
            }
            5 -> {
                args.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_DAY)
                ActivityRouter.openHomeWithArgs(context as Activity, args)
            }
            6 -> {
                args.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_BAG)
                ActivityRouter.openHomeWithArgs(context as Activity, args)
            }
            7 -> {
                args.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MINE)
                ActivityRouter.openHomeWithArgs(context as Activity, args)
            }
            8 -> ActivityRouter.openCoupons(context as Activity)
            10 -> {
                args.putInt("intent_extra_buyer_list_type", 1)
                ActivityRouter.openMgmShoppingCartList(context as Activity, args)
            }
            11 -> {
                // Case 11 reads listId out of the backpage URL given in this same call, for
                // example "list?listId=42" gives "42".
                val listId = getUrlParams("listId", backPage)
                args.putInt("intent_extra_buyer_list_type", 4)
                args.putString("intent_extra_buyer_list_id", listId)
                ActivityRouter.openMgmShareListCreate(context as Activity, args)
            }
            12 -> {
                // Case 12 defaults: shoppingNum "1" when blank, checkOutType "5" when blank, and a
                // literal "null" coupon code; productType "crossborder" picks the cross-border
                // checkout.
                val info = CheckInfo()
                info.couponCode = "null"
                info.productIds = jObj.optString("productIds")
                info.shoppingNum = if (StringUtils2.isEmpty(jObj.optString("shoppingNum"))) "1" else jObj.optString("shoppingNum")
                info.eventId = jObj.optString("eventId")
                info.groupId = jObj.optString("groupId")
                var checkOutType = jObj.optString("checkOutType")
                info.checkOutType = if (StringUtils2.isEmpty(checkOutType)) "5" else checkOutType
                info.taskId = jObj.optString("taskId")
                val isCrossBorder = "crossborder" == jObj.optString("productType")
                val mFollowJsonStr = jObj.optString("followJsonStr")
                checkout(info, isCrossBorder, mFollowJsonStr)
            }
            13 -> {
                args.putString("intent_extra_order_number", jObj.optString("orderNo"))
                args.putBoolean("intent_extra_cross_border", jObj.optBoolean("crossBorder"))
                ActivityRouter.openPayMethod(context as Activity, args)
            }
            14 -> ActivityRouter.openSignIn(context as Activity, null)
            16 -> {
                // Case 16 maps pageindex 1 to 4 to specific order tabs; 0, a missing key or any
                // other value opens the "all" tab.
                var orderTabType = MyOrderBaseModel.OrderTabType.TYPE_ALL
                val pageIndex = jObj.optInt("pageindex", 0)
                when (pageIndex) {
                    1 -> orderTabType = MyOrderBaseModel.OrderTabType.TYPE_PAYMENT
                    2 -> orderTabType = MyOrderBaseModel.OrderTabType.TYPE_SENDING
                    3 -> orderTabType = MyOrderBaseModel.OrderTabType.TYPE_DELIVERED
                    4 -> orderTabType = MyOrderBaseModel.OrderTabType.TYPE_EVALUATING
                }
                args.putSerializable("intent_extra_my_order_tab_type", orderTabType)
                ActivityRouter.openMyOrder(context as Activity, args)
            }
            17 -> ActivityRouter.openProfile(context as Activity, null)
            else -> {
            }
        }
        return WVResult()
    }


    /**
     * An empty or missing listId shows a failure toast and returns null. Otherwise a one-off panel
     * is shown whose targets request the share image with request codes 11 to 14 and log a share
     * event.
     */
    fun createShareList(params: String): WVResult? {
        val jObj = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jObj != null) {
            mListId = jObj.optString("listId")
            if (mListId.isEmpty()) {
                ToastUtil.showToast("分享清单失败")
                return null
            } else {
                shareSdkUtil.showSharePanel(object : ShareHelper.ShareTargetListener {
                    override fun onWeChatClick(v: View) {
                        getShareImage(11, mListId)
                        PageEvent.onBuyerProductShareWechat(activity, javaClass.simpleName)
                    }

                    override fun onMomentClick(v: View) {
                        getShareImage(12, mListId)
                        PageEvent.onBuyerProductShareWechatMoment(activity, javaClass.simpleName)
                    }

                    override fun onWeiboClick(v: View) {
                        getShareImage(13, mListId)
                        PageEvent.onBuyerProductShareWeibo(activity, javaClass.simpleName)
                    }

                    override fun onDingDingClick(v: View) {
                        getShareImage(14, mListId)
                        PageEvent.onBuyerProductShareDingding(activity, javaClass.simpleName)
                    }

                })
                return WVResult()
            }
        } else {
            return null
        }
    }

    fun pageActionComplete(params: String): WVResult? {
        return closePage(params)

    }

    fun subscribeEvent(params: String): WVResult? {
        val jObj = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jObj != null) {
            val eventModel = EventModel.getEventModelFromJsonObj(jObj)
            val tipTime = eventModel.tipTime
            if (tipTime > 0) {
                // This may ask for calendar permission and return false. In that case nothing is
                // saved or scheduled, but success is still returned. A tipTime of 0 or less skips
                // everything in the same way.
                if (PermissionUtils.checkOrRequestPermissions(activity, "", Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)) {
                    // Saving before the lookup means findEqual normally finds the event; only when
                    // it does are the toast, alarm and calendar entry set up.
                    EventStore.saveIfAbsent(AppDelegate.getInstance().app, eventModel)
                    val isExist = EventStore.findEqual(AppDelegate.getInstance().app, eventModel)

                    if (isExist != null) {
                        ToastUtil.showToast(R.string.home_page_already_set_tip)
                        // Array order matters: 0 is begin date, 1 is end date, 2 is title and 3 is
                        // content; the title fallback and the time parsing below read these
                        // indexes.
                        val array = arrayOf(eventModel.beginDate, eventModel.endDate, eventModel.title, eventModel.content)
                        val bundle = Bundle()
                        bundle.putStringArray("intent_extra_event_model_obj", array)
                        val alarmIntent = Intent(context, PollingReceiver::class.java)
                        alarmIntent.action = "com.lanvevio.android.intent.action.NOTIFICATION_RECEIVED_PROXY"
                        alarmIntent.putExtras(bundle)
                        // Each call uses the current time as the request code, so
                        // FLAG_UPDATE_CURRENT does not replace the alarm of an earlier
                        // subscription.
                        val pSender = PendingIntent.getBroadcast(
                                context, System.currentTimeMillis().toInt(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                        val am = context?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                        // The alarm fires at tipTime as wall-clock milliseconds and wakes the
                        // device.
                        am?.set(AlarmManager.RTC_WAKEUP, tipTime, pSender)
                        // The title falls back to the content, and then to a fixed app text when
                        // both are empty.
                        var title = if (array[2].isNullOrEmpty()) {
                            if (array[3].isNullOrEmpty()) {
                                "魅力惠App限时抢购"
                            } else {
                                array[3]
                            }
                        } else {
                            array[2]
                        }
                        var desc = array[3]
                        val startTime = EventModel.toLong(array[0])
                        val endTime = EventModel.toLong(array[1])
                        // The calendar entry spans the event's parsed begin and end times; desc
                        // may be null when the content is missing.
                        CalendarReminder.addReminder(context, title, desc, startTime, endTime)

                    }

                }
            }
            return WVResult()
        }
        return null
    }

    /**
     * A missing "show" key hides the whole header, not just the share button.
     */
    fun setNaviBarStatus(params: String): WVResult? {
        val jObj = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jObj != null) {
            if (jObj.optBoolean("show")) {
                mHeaderView.visibility = View.VISIBLE
            } else {
                mHeaderView.visibility = View.GONE
            }
            return WVResult()
        } else {
            return null
        }
    }

    /**
     * params is ignored; jsonParam is the string form of the session from PersonalService, and
     * refUserId is "" when no user id is stored.
     */
    fun taobaoAuth(params: String): WVResult? {
        val res = WVResult()
        res.addData("appType", "android")
        val personService = ARouter.getInstance().navigation(PersonalService::class.java)
        res.addData("jsonParam", personService.taobaoSession.toString())
        res.addData("refKey", "taobao")
        res.addData("refUserId", PreferenceUtils.getUserId() ?: "")
        return res
    }

    /**
     * With a title bar the height is 0. Without one, the status bar plus 86 dp is scaled to a
     * 750-wide page. For example, 72 px + 258 px = 330 px on a 1080 px screen gives 750/1080 × 330
     * ≈ 229.2.
     */
    fun getMenuHeight(params: String): WVResult? {
        val res: WVResult
        if (showTitleBar) {
            res = WVResult()
            res.addData("height", 0)
        } else {
            res = WVResult()
            val height = DeviceUtils.getStatusBarHeight(activity) + ToastUtil.dpToPx(86)
            res.addData("height", 750.0 / GlobalSetting.getInstance().screenWidth * height)
        }
        return res
    }

    /**
     * Only state 1 makes the header transparent and reports 1; any other or missing state restores
     * the default background and reports 0.
     */
    fun changeMenuState(params: String): WVResult? {
        val jsonObject = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jsonObject != null) {
            if (1 == jsonObject.optInt("state")) {
                mHeaderView.setTransparentBackground()
                onScrollHeight?.invoke(1)
            } else {
                mHeaderView.setDefaultBackground()
                onScrollHeight?.invoke(0)
            }
            return WVResult()
        }
        return null
    }

    /**
     * A missing scrollY reads as 0, which turns pull-to-refresh on.
     */
    fun onPageScrollY(params: String): WVResult? {
        val jsonObject = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jsonObject != null) {
            onScrollY(jsonObject.optInt("scrollY"))
            return WVResult()
        }
        return null
    }

    /**
     * The flag is set before dispatching, so the next onResume posts onWebViewShow whether the URL
     * opened a native page or a web page. When UrlDispatcher does not handle the URL, it opens in
     * a new web view wrapped in a Banner link.
     */
    fun openWindow(params: String): WVResult? {
        var jsonObject = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jsonObject != null) {
            openWindow = true
            Logger.getInstance().debug("111", "set:$openWindow")
            var url = jsonObject.optString("url", "")
            var result = UrlDispatcher.dispatchUrl(activity, url)
            if (result.not()) {
                val b = Banner()
                b.bannerLink = url
                val args = Bundle()
                args.putSerializable("intent_extra_small_banner", b)
                ActivityRouter.openWebView(activity, args)
            }
            return WVResult()
        }
        return null
    }

    /**
     * An empty URL, or one no installed activity can handle, does nothing but still returns
     * success; only the unhandled case is logged.
     */
    fun openBrowser(params: String): WVResult? {
        var jsonObject = try {
            JSONObject(params)
        } catch (e: Exception) {
            null
        }
        if (jsonObject != null) {
            val url = jsonObject.optString("url", "")

            if (TextUtils.isEmpty(url)) {
                return WVResult()
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW//为Intent设置动作
            intent.data = Uri.parse(url)//为Intent设置数据
            //查找能处理该Intent的Activity
            var defaultActivity : ComponentName?= null
            var packageManager = activity?.packageManager
            if (packageManager!=null) {
                defaultActivity = intent.resolveActivity(packageManager)
            }

            if (defaultActivity != null) {
                //有就直接启动这个浏览器
                Logger.getInstance().debug("js-bridge:", "done")
                activity?.startActivity(intent)
            } else {
                Logger.getInstance().debug("js-bridge:", "找不到默认浏览器")
            }
            return WVResult()
        }
        return null
    }

    /**
     * Both visibility hooks are empty, so visibility changes have no effect here beyond the
     * manager itself.
     */
    override fun onPageVisible() {

    }


    override fun onPageHidden() {

    }

    /**
     * Returns the same manager that the lifecycle overrides above notify.
     */
    override fun getLifeCycleManager(): FragmentVisibilityManager {
        return manager
    }


}
