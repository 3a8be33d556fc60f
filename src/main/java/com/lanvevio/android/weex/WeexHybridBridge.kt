/*
 * Implements the calls a Weex or H5 page makes into the native app. Each override does one of four
 * things: answers at once from preferences, network state or device data; hands a result to a
 * JSCallback; posts a string or object on the default EventBus for subscribers to act on; or opens
 * a native screen through ActivityRouter. Most calls parse a JSON string from the page and swallow
 * parse errors by printing the stack trace, so bad input makes the call do nothing. goTo records
 * backPage and createShareList records listId, which getBackPage and getListId later return.
 * Direct settlement runs goTo, then ensureLoggedIn, then buildDirectSettleParams and a POST whose
 * errorNum picks the next screen.
 */
package com.lanvevio.android.weex

import com.lanvevio.android.R
import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.activity.BaseJaqActivity
import com.lanvevio.android.base.ActivityMng
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.base.service.PersonalService
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.GlobalSetting
import com.lanvevio.android.entity.CheckInfo
import com.lanvevio.android.entity.CheckInfoRoot
import com.lanvevio.android.entity.EventModel
import com.lanvevio.android.entity.HomePageBaseModel
import com.lanvevio.android.entity.ImageInfo
import com.lanvevio.android.entity.MyOrderBaseModel
import com.lanvevio.android.entity.SPMObject
import com.lanvevio.android.entity.ShareObject
import com.lanvevio.android.entity.TaoBaoSession
import com.lanvevio.android.event.EventStore
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.UrlParams
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.log.Logger
import com.lanvevio.android.receiver.PollingReceiver
import com.lanvevio.android.share.ShareHelper
import com.lanvevio.android.tools.PermissionUtils
import com.lanvevio.android.util.CalendarReminder
import com.lanvevio.android.util.ClickThrottle
import com.lanvevio.android.util.NetworkUtil2
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.util.ToastUtil
import com.taobao.weex.bridge.JSCallback
import com.ut.device.UTDevice

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * WeexSDK 与 H5 桥接实现。
 */
class WeexHybridBridge(private val context: Context) : WeexBridgeApi {

    /**
     * Set by every goTo call that carries topage, even to an empty string when backpage is absent.
     * It is read back by getBackPage and parsed for listId when topage is 11.
     */
    private var backPage: String = ""
    /**
     * Only createShareList writes this, and only with a non-empty id. The topage 11 branch of goTo
     * reads its own local listId from backPage instead.
     */
    private var listId: String = ""

    fun getContext(): Context = context

    /**
     * An empty string stands for no stored credentials, so the page never receives null.
     */
    override fun getUserInfo(): String = PreferenceUtils.getUserCredentials() ?: ""

    /**
     * Sent as the text "true" or "false" rather than as a boolean.
     */
    override fun getNetworkStatus(): String = NetworkUtil2.isNetworkAvailable(context).toString()

    /**
     * Returned as a plain map of three string entries: a fixed os value, the app version from
     * GlobalSetting, and the device id read with the application context.
     */
    override fun isMeiApp(): Any {
        val map = HashMap<String, String>()
        map["os"] = "android"
        map["version"] = GlobalSetting.getInstance().appVersion
        map["utdid"] = UTDevice.getUtdid(AppDelegate.app)
        return map
    }

    /**
     * Looks up PersonalService through ARouter and observes its session against the current top
     * Activity, which is held only through a WeakReference. The callback fires only for a
     * non-null, logged-in session, with the session's toString as jsonParam. Otherwise the page
     * gets no reply at all.
     */
    override fun taobaoAuth(callback: JSCallback) {
        ARouter.getInstance().navigation(PersonalService::class.java)
            .observeSession(
                WeakReference(ActivityMng.instance.getTopActivity())
            ) { session: TaoBaoSession? ->
                if (session != null && session.isLogin()) {
                    val obj = JSONObject()
                    obj.put("appType", "android")
                    obj.put("jsonParam", session.toString())
                    callback.invoke(obj.toString())
                }
            }
    }

    /**
     * Same session observation as taobaoAuth, but instead of answering a JS callback it posts a
     * plain event string on EventBus whenever a logged-in session is observed.
     */
    fun startTaobaoLogin() {
        ARouter.getInstance().navigation(PersonalService::class.java)
            .observeSession(
                WeakReference(ActivityMng.instance.getTopActivity())
            ) { session: TaoBaoSession? ->
                if (session != null && session.isLogin()) {
                    EventBus.getDefault().post("event_taobao_auth")
                }
            }
    }

    /**
     * Builds a fresh ShareHelper from the page's JSON on each call. The panel and its click
     * handlers are set up inside runOnUiThread, so nothing happens when the context is not an
     * Activity.
     */
    override fun showSharePanel(info: String) {
        try {
            // A JSON parse failure here ends the call before any helper or UI work.
            val shareObject = ShareObject.getShareObjectFromH5(JSONObject(info))
            val helper = ShareHelper(context)
            helper.setShareObject(shareObject)
            (context as? Activity)?.runOnUiThread {
                if (shareObject.isShowPanel) {
                    helper.showSharePanel(object : ShareHelper.ShareTargetListener {
                        override fun onWeChatClick(view: View) {
                            // ClickThrottle keyed by the view id drops rapid repeated taps on the
                            // same target, and each handler passes the fixed target string that
                            // shareTo expects.
                            if (!ClickThrottle.isThrottled(view.id)) helper.shareTo("weichat")
                        }

                        override fun onMomentClick(view: View) {
                            if (!ClickThrottle.isThrottled(view.id)) helper.shareTo("weichat_moment")
                        }

                        override fun onWeiboClick(view: View) {
                            if (!ClickThrottle.isThrottled(view.id)) helper.shareTo("sina")
                        }

                        override fun onDingDingClick(view: View) {
                            if (!ClickThrottle.isThrottled(view.id)) helper.shareTo("dingding")
                        }
                    })
                } else {
                    // With isShowPanel false no panel is drawn, and the ShareObject itself becomes
                    // the EventBus payload.
                    EventBus.getDefault().post(shareObject)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Only posts one of two fixed event strings; whichever subscriber owns the share button acts
     * on them.
     */
    override fun showShareBtn(show: Boolean) {
        EventBus.getDefault().post(
            if (show) "event_share_btn_on" else "event_share_btn_off"
        )
    }

    /**
     * Routes the page's JSON request to a native screen chosen by the integer topage. Calls inside
     * the ClickThrottle window and non-Activity contexts are ignored before any parsing. JSON
     * without topage does nothing. When topage is present but not a number, optInt yields 0, which
     * opens phone login validation. Codes with no branch, such as 9 or 15, fall through the when
     * and only update backPage.
     */
    override fun goTo(json: String) {
        try {
            if (ClickThrottle.isThrottled() || context !is Activity) return
            val activity = context as Activity
            val obj = JSONObject(json)
            if (obj.has("topage")) {
                val topage = obj.optInt("topage")
                // Recorded before dispatch, so getBackPage reflects the latest goTo even when the
                // code matches no branch.
                backPage = obj.optString("backpage")
                // One Bundle serves every branch, and each branch fills only the keys its target
                // screen reads.
                val bundle = Bundle()
                when (topage) {
                    0 -> ActivityRouter.openPhoneLoginValidation(activity)
                    1 -> {
                        bundle.putString("mobile", "")
                        bundle.putString("num", "0")
                        ActivityRouter.openBindPhoneSimple(activity, bundle)
                    }
                    2 -> ActivityRouter.openPhoneLogin(activity)
                    // Codes 3 through 7 all open the home screen and differ only in the AppTabType
                    // passed to select the tab.
                    3 -> {
                        bundle.putSerializable(
                            "intent_extra_skip_app_tab_type",
                            HomePageBaseModel.AppTabType.TYPE_MAIN
                        )
                        ActivityRouter.openHomeWithArgs(activity, bundle)
                    }
                    4 -> {
                        bundle.putSerializable(
                            "intent_extra_skip_app_tab_type",
                            HomePageBaseModel.AppTabType.TYPE_SORT
                        )
                        ActivityRouter.openHomeWithArgs(activity, bundle)
                    }
                    5 -> {
                        bundle.putSerializable(
                            "intent_extra_skip_app_tab_type",
                            HomePageBaseModel.AppTabType.TYPE_DAY
                        )
                        ActivityRouter.openHomeWithArgs(activity, bundle)
                    }
                    6 -> {
                        bundle.putSerializable(
                            "intent_extra_skip_app_tab_type",
                            HomePageBaseModel.AppTabType.TYPE_BAG
                        )
                        ActivityRouter.openHomeWithArgs(activity, bundle)
                    }
                    7 -> {
                        bundle.putSerializable(
                            "intent_extra_skip_app_tab_type",
                            HomePageBaseModel.AppTabType.TYPE_MINE
                        )
                        ActivityRouter.openHomeWithArgs(activity, bundle)
                    }
                    8 -> ActivityRouter.openCoupons(activity)
                    10 -> {
                        bundle.putInt("intent_extra_buyer_list_type", 1)
                        ActivityRouter.openMgmShoppingCartList(activity, bundle)
                    }
                    11 -> {
                        // Reads listId from the query string this same call stored in backPage.
                        // For backpage "page?listId=42&x=1" the parts are page, listId=42 and x=1,
                        // so "42" is passed; an absent key gives an empty string.
                        val listId = getQueryParam("listId", backPage)
                        bundle.putInt("intent_extra_buyer_list_type", 4)
                        bundle.putString("intent_extra_buyer_list_id", listId)
                        ActivityRouter.openMgmShareListCreate(activity, bundle)
                    }
                    12 -> {
                        // Builds a CheckInfo from the page fields. couponCode is the literal text
                        // "null", a missing shoppingNum defaults to "1" and a missing checkOutType
                        // to "5". A productType of exactly "crossborder" later selects the
                        // cross-border checkout.
                        val info = CheckInfo()
                        info.couponCode = "null"
                        info.productIds = obj.optString("productIds")
                        info.shoppingNum = if (StringUtils2.isEmpty(obj.optString("shoppingNum"))) {
                            "1"
                        } else {
                            obj.optString("shoppingNum")
                        }
                        info.eventId = obj.optString("eventId")
                        info.groupId = obj.optString("groupId")
                        val cot = obj.optString("checkOutType")
                        info.checkOutType = if (StringUtils2.isEmpty(cot)) "5" else cot
                        info.taskId = obj.optString("taskId")
                        val isCrossBorder = "crossborder" == obj.optString("productType")
                        val followJsonStr = obj.optString("followJsonStr")
                        // Returns at once: the checkout screen opens later from the network
                        // response, and only if ensureLoggedIn passes.
                        directSettle(info, isCrossBorder, followJsonStr)
                    }
                    13 -> {
                        // Opens payment for an existing order number; crossBorder defaults to
                        // false when absent.
                        bundle.putString("intent_extra_order_number", obj.optString("orderNo"))
                        bundle.putBoolean(
                            "intent_extra_cross_border",
                            obj.optBoolean("crossBorder")
                        )
                        ActivityRouter.openPayMethod(activity, bundle)
                    }
                    14 -> ActivityRouter.openSignIn(activity, null)
                    16 -> {
                        // pageindex 1 to 4 picks a specific order tab, while 0, a missing value or
                        // any other number opens the all-orders tab.
                        val pageIndex = obj.optInt("pageindex", 0)
                        val tabType = when (pageIndex) {
                            1 -> MyOrderBaseModel.OrderTabType.TYPE_PAYMENT
                            2 -> MyOrderBaseModel.OrderTabType.TYPE_SENDING
                            3 -> MyOrderBaseModel.OrderTabType.TYPE_DELIVERED
                            4 -> MyOrderBaseModel.OrderTabType.TYPE_EVALUATING
                            else -> MyOrderBaseModel.OrderTabType.TYPE_ALL
                        }
                        bundle.putSerializable("intent_extra_my_order_tab_type", tabType)
                        ActivityRouter.openMyOrder(activity, bundle)
                    }
                    17 -> ActivityRouter.openProfile(activity, null)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the page's size and selection limits into an ImageInfo and opens the picture selector
     * with it. Missing numbers become 0 and a missing maxfilesize becomes an empty string, kept as
     * a string. Any exception, not only a JSON error, is printed and swallowed.
     */
    override fun chooseImage(result: String, callback: JSCallback) {
        if (context !is Activity) return
        try {
            val obj = JSONObject(result)
            val width = obj.optInt("width")
            val height = obj.optInt("height")
            val maxSelected = obj.optInt("maxselected")
            val maxFileSize = obj.optString("maxfilesize")
            val info = ImageInfo()
            info.width = width
            info.height = height
            info.maxfilesize = maxFileSize
            info.maxselected = maxSelected
            val bundle = Bundle()
            bundle.putSerializable("intent_extra_bean", info)
            ActivityRouter.openPicSelect(context, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun closePage() {
        (context as? Activity)?.finish()
    }

    /**
     * Stores an event from the page and, when it has a positive tipTime, arms a wake-up alarm and
     * adds a calendar reminder for it. Events with a tipTime of 0 or less are ignored entirely.
     */
    override fun subscribeEvent(input: String) {
        Logger.getInstance().debug("js-bridge", "subscribeEvent: $input")
        try {
            val obj = JSONObject(input)
            val model = EventModel.getEventModelFromJsonObj(obj)
            val tipTimeInMillis = model.tipTime
            if (tipTimeInMillis > 0) {
                // saveIfAbsent keeps duplicates out of EventStore. The findEqual check that
                // follows lets scheduling continue only when a matching event is present in the
                // store.
                EventStore.saveIfAbsent(AppDelegate.app, model)
                if (EventStore.findEqual(AppDelegate.app, model) != null) {
                    // Everything below runs only when the permission helper returns true for both
                    // calendar permissions. A non-Activity context is passed as null, and a false
                    // result ends the call with no toast and nothing scheduled.
                    if (PermissionUtils.checkOrRequestPermissions(
                            context as? Activity,
                            "",
                            Manifest.permission.WRITE_CALENDAR,
                            Manifest.permission.READ_CALENDAR
                        )
                    ) {
                        ToastUtil.showToast(R.string.home_page_already_set_tip)
                        // Order matters: begin date, end date, title, content. The alarm extra
                        // carries this array, and the reminder below reads it by position.
                        val eventModelObj = arrayOf(
                            model.beginDate,
                            model.endDate,
                            model.title,
                            model.content
                        )
                        val bundle = Bundle()
                        bundle.putStringArray("intent_extra_event_model_obj", eventModelObj)
                        // Schedules a broadcast to PollingReceiver at the event's tip time
                        val intent = Intent(context, PollingReceiver::class.java)
                        intent.action = "com.lanvevio.android.intent.action.NOTIFICATION_RECEIVED_PROXY"
                        intent.putExtras(bundle)
                        // The current time truncated to an Int serves as the request code, so
                        // separate subscriptions normally get distinct PendingIntents.
                        // FLAG_UPDATE_CURRENT then only replaces extras on an exact request-code
                        // match.
                        val sender = PendingIntent.getBroadcast(
                            context,
                            System.currentTimeMillis().toInt(),
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        val alarmManager = context
                            .getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                        // RTC_WAKEUP treats tipTime as wall-clock milliseconds since the epoch. If
                        // the alarm service is unavailable the alarm is skipped, but the calendar
                        // reminder is still added.
                        alarmManager?.set(
                            AlarmManager.RTC_WAKEUP,
                            tipTimeInMillis,
                            sender
                        )
                        // The reminder title falls back from title to content to a fixed default
                        // text when both are null or empty. Begin and end dates are converted from
                        // their stored strings by EventModel.toLong.
                        CalendarReminder.addReminder(
                            context,
                            eventModelObj[2].let { if (it.isNullOrEmpty()) {
                                eventModelObj[3].let { c -> if (c.isNullOrEmpty()) "魅力惠App限时抢购" else c }
                            } else it },
                            eventModelObj[3],
                            EventModel.toLong(eventModelObj[0]),
                            EventModel.toLong(eventModelObj[1])
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Accepts either a JSON object with a title field or a bare string. For {"title":"Cart"} the
     * event is event_h5_update_title:Cart, while plain text that fails to parse is sent unchanged.
     * Valid JSON without a title leaves nothing after the colon.
     */
    override fun updatePageTitle(title: String) {
        var parsedTitle = title
        try {
            val obj = JSONObject(title)
            parsedTitle = obj.optString("title", "")
        } catch (_: Exception) {
            // 忽略解析错误，直接使用原始字符串
        }
        EventBus.getDefault().post("event_h5_update_title:$parsedTitle")
    }

    /**
     * Unlike updatePageTitle, valid JSON with an empty title posts nothing. An unparsable
     * non-empty string is posted as is from the catch block.
     */
    override fun updateSubTitle(subtitle: String) {
        try {
            val obj = JSONObject(subtitle)
            val title = obj.optString("title")
            if (!StringUtils2.isEmpty(title)) {
                EventBus.getDefault().post("event_h5_update_subtitle:$title")
            }
        } catch (e: JSONException) {
            if (subtitle.isNotEmpty()) {
                EventBus.getDefault().post("event_h5_update_subtitle:$subtitle")
            }
            e.printStackTrace()
        }
    }

    /**
     * Only true posts the completion event; false does nothing.
     */
    override fun pageActionComplete(isEnd: Boolean) {
        if (isEnd) {
            EventBus.getDefault().post("TYPE_WEBVIEW_COMPLETE")
        }
    }

    /**
     * The id is stored before the post, so a subscriber handling event_share_image_create can
     * already read it through getListId. An empty id is dropped and the previous value stays.
     */
    override fun createShareList(listId: String) {
        if (listId.isNotEmpty()) {
            this.listId = listId
            EventBus.getDefault().post("event_share_image_create")
        }
    }

    override fun getBackPage(): String = backPage

    override fun getListId(): String = listId

    /**
     * A new random UUID on every call; nothing is cached.
     */
    override fun getUUID(): String = UUID.randomUUID().toString()

    override fun getUserId(): String = PreferenceUtils.getUserId()

    // ----- helpers -----

    // Returns the value of the first query part of url that contains key, or "" if none
    private fun getQueryParam(key: String, url: String): String {
        // Treating ? as another & makes the path before the query just another part. Only the text
        // after the first = is returned, so "a=b=c" yields "b". A matching part with no value,
        // such as "listId" or "listId=", makes get(1) throw, and the catch turns that into an
        // empty string.
        return try {
            if (StringUtils2.isEmpty(url)) ""
            else {
                url.replace("?", "&")
                    .split("&".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .firstOrNull { it.contains(key) }
                    ?.split("=".toRegex())
                    ?.dropLastWhile { it.isEmpty() }
                    ?.get(1) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Starts a direct checkout. Once ensureLoggedIn passes and the context is an Activity, it
     * posts the settle request and lets the response choose the screen. Nothing opens
     * synchronously; the listener keeps info, isCrossBorder and followJsonStr until the reply
     * arrives.
     */
    fun directSettle(
        info: CheckInfo,
        isCrossBorder: Boolean,
        followJsonStr: String
    ) {
        if (!ensureLoggedIn()) return
        if (context !is Activity) return
        // Passing an empty order number keeps orderCode out of the request.
        val params = buildDirectSettleParams(info, "")
        RequestDispatcher.sendPost(params, object : ResponseListener() {
            override fun onJsonResponse(obj: JSONObject?) {
                super.onJsonResponse(obj)
                // A null body ends silently, with no screen and no toast.
                if (obj == null) return
                val checkInfoRoot = CheckInfoRoot(obj)
                // errorNum 0 opens checkout with the parsed CheckInfoRoot, 3 opens address editing
                // with the same product fields, and any other value only toasts errorInfo. A
                // missing errorNum reads as 0 and is handled as success.
                when (val errorNum = obj.optInt("errorNum")) {
                    0 -> {
                        val bundle = Bundle()
                        bundle.putString("intent_extra_product_id", info.productIds)
                        bundle.putBoolean("intent_extra_direct_settle", true)
                        bundle.putString(
                            "intent_extra_url_entry_source",
                            if (TextUtils.isEmpty(SPMObject.ENTRY_SOURCE)) "" else SPMObject.ENTRY_SOURCE
                        )
                        bundle.putString("intent_extra_event_id", info.eventId)
                        bundle.putString("intent_extra_direct_settle_number", info.shoppingNum)
                        bundle.putString("intent_extra_direct_settle_groupid", info.groupId)
                        bundle.putString(
                            "intent_extra_direct_settle_checkout_type",
                            info.checkOutType
                        )
                        bundle.putSerializable("intent_extra_direct_settle_taskid", info.taskId)
                        bundle.putSerializable("intent_extra_serializable_object", checkInfoRoot)
                        // Added only when non-empty, so the checkout screen finds the key absent
                        // rather than blank.
                        if (!StringUtils2.isEmpty(followJsonStr)) {
                            bundle.putString("intent_extra_followJsonStr", followJsonStr)
                        }
                        if (isCrossBorder) {
                            ActivityRouter.openCheckoutCrossBorder(context as Activity, bundle)
                        } else {
                            ActivityRouter.openCheckoutNormal(context as Activity, bundle)
                        }
                    }
                    3 -> {
                        val bundle = Bundle()
                        bundle.putInt("intent_extra_page_flag", 0)
                        bundle.putInt("intent_extra_address_from_page", 2)
                        bundle.putString("intent_extra_product_id", info.productIds)
                        bundle.putBoolean("intent_extra_cross_border", isCrossBorder)
                        bundle.putString("intent_extra_event_id", info.eventId)
                        bundle.putString("intent_extra_direct_settle_number", info.shoppingNum)
                        bundle.putString("intent_extra_direct_settle_groupid", info.groupId)
                        bundle.putString(
                            "intent_extra_direct_settle_checkout_type",
                            info.checkOutType
                        )
                        ActivityRouter.openEditAddress(context as Activity, bundle)
                    }
                    else -> ToastUtil.showToast(obj.optString("errorInfo"))
                }
            }
        })
    }

    /**
     * Maps CheckInfo fields into the request for the direct-settle path. The optional fields send
     * an empty string when null or empty, so every key except orderCode is always present.
     */
    fun buildDirectSettleParams(
        info: CheckInfo,
        orderNo: String
    ): UrlParams {
        val map = HashMap<String, String>()
        map["productIds"] = info.productIds
        map["couponCode"] = info.couponCode ?: ""
        map["eventId"] = if (StringUtils2.isEmpty(info.eventId)) "" else (info.eventId ?: "")
        map["shoppingNum"] =
            if (StringUtils2.isEmpty(info.shoppingNum)) "" else (info.shoppingNum ?: "")
        map["groupId"] = if (StringUtils2.isEmpty(info.groupId)) "" else (info.groupId ?: "")
        map["checkOutType"] =
            if (StringUtils2.isEmpty(info.checkOutType)) "" else (info.checkOutType ?: "")
        map["taskId"] = if (StringUtils2.isEmpty(info.taskId)) "" else (info.taskId ?: "")
        map["credential"] = PreferenceUtils.getUserCredentials()
        // orderCode is included only for a non-empty orderNo, which directSettle never passes.
        if (!StringUtils2.isEmpty(orderNo)) {
            map["orderCode"] = orderNo
        }
        return ApiActions.createUrlParam("/checkout/directSettle/v3", map)
    }

    /**
     * Gate for direct checkout. With no network it opens the network page and returns false. With
     * no stored credentials it opens phone login carrying LoginSuccessTarget.TYPE_NORMAL and
     * returns false. Those screens open only for an Activity context, but false is returned either
     * way.
     */
    fun ensureLoggedIn(): Boolean {
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            if (getContext() is Activity) {
                ActivityRouter.openNetworkPage(getContext() as Activity)
            }
            return false
        }
        val userId = PreferenceUtils.getUserCredentials()
        if (TextUtils.isEmpty(userId)) {
            val bundle = Bundle()
            bundle.putSerializable(
                "intent_extra_login_success_target",
                BaseJaqActivity.LoginSuccessTarget.TYPE_NORMAL
            )
            if (getContext() is Activity) {
                ActivityRouter.openPhoneLoginWithArgs(getContext() as Activity, bundle)
            }
            return false
        }
        return true
    }
}
