/*
 * Runs the app's startup network calls and caches their results in preferences and files for later
 * reads. It also provides status bar styling helpers. getEventDaysTips writes several preference
 * keys from one response, and getTabConfig later parses one of them, the tab config, back into a
 * TabConfigBean. getTabBarIconList keeps tab bar icon data in step with a stored version string,
 * using TabBarIconCache and an on-disk copy of the response. getAndSetChannelSecretKey saves a key
 * from a URL together with an expiry time, and returns the saved key until that time passes.
 */
package com.lanvevio.android.remote

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.base.service.AppStartupService
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.PathConstant
import com.lanvevio.android.entity.AdvertBean
import com.lanvevio.android.entity.TabBarIconListBean
import com.lanvevio.android.entity.TabConfigBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.log.Logger
import com.lanvevio.android.tools.TabBarIconCache
import com.lanvevio.android.util.DateUtils
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StatusBarHelper
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.util.ifNotEmpty
import com.lanvevio.android.util.ifNotNull
import com.lanvevio.android.util.otherwise
import org.json.JSONObject

/**
 * Registers this implementation under this ARouter path, so callers get it through the router by
 * path.
 */
@Route(path = "/guide/AppStartUpServiceImp")
class AppStartupServiceImp : AppStartupService {
    /**
     * Empty, so callers need not call it before any other method here.
     */
    override fun init(context: Context?) {
    }

    /**
     * Runs at most one successful request per stored date; a failed or non-zero errorNum response
     * leaves the date unchanged, so the next call retries.
     */
    override fun getEventDaysTips() {
        val storedDate = PreferenceUtils.getString("event_days_tips_date", "", true)
        val today = DateUtils.today()
        // The check compares strings with ignoreCase, not dates, so it only works as a day check
        // if DateUtils.today strings sort in date order.
        if (TextUtils.isEmpty(storedDate) || today.compareTo(storedDate, true) > 0) {

            // The category id comes from preferences and is sent as an empty string when none is
            // stored.
            RequestDispatcher.sendGet(ApiActions.ApiApp_EventDaysTips(PreferenceUtils.getString("event_days_tips_category_id", "", true)),
                    object : ResponseListener() {
                        override fun onErrorResponse(error: VolleyError) {
                            super.onErrorResponse(error)
                        }

                        override fun onResponse(response: String) {
                            super.onResponse(response)
                            Logger.getInstance().info("TAG", "getEventDaysTips")
                            try {
                                val json = JSONObject(response)
                                if (json.optInt("errorNum") == 0) {
                                    // The date is saved before the other fields are parsed, so an
                                    // exception further down still counts today as done.
                                    PreferenceUtils.putString("event_days_tips_date", today, true)
                                    val tipsCount = json.optString("tipsCount")
                                    if (TextUtils.isEmpty(tipsCount)) {
                                        PreferenceUtils.putString("event_days_tips_count", "", true)
                                    } else {
                                        PreferenceUtils.putString("event_days_tips_count", tipsCount, true)
                                    }
                                    //任务中心的推荐点是否打开
                                    val enable = 1 == json.optInt("openFind")
                                    //如果以前没开启功能，现在任务中心又启用了,那么设置推荐点显示,如果任务中心提前已经关闭了那么就不需要显示推荐点了
                                    if (enable != PreferenceUtils.getBoolean("k_discover_enable", false, true) && enable) {
                                        //只有第一次显示
                                        if (!PreferenceUtils.getBoolean("k_discover_recommend_tip", false, true)) {
                                            // This flag is raised only when openFind turns on
                                            // while the stored k_discover_enable is false. Nothing
                                            // in this class clears it.
                                            PreferenceUtils.putBoolean("k_discover_recommend_tip", true, true)
                                        }
                                    }
                                    // Stores the current state so the next response compares
                                    // against it; a later false followed by true raises the tip
                                    // again only if the tip flag was cleared elsewhere.
                                    PreferenceUtils.putBoolean("k_discover_enable", enable, true)

                                    //获取更新credential
                                    val credential = json.optString("credential")
                                    // The credential is replaced only when the response carries a
                                    // non-empty value that differs from the stored one.
                                    if (!StringUtils2.isEmpty(credential) && credential != PreferenceUtils.getUserCredentials()) {
                                        PreferenceUtils.setUserCredentials(credential)
                                    }

                                    // Readers must use this exact key string to get the URL; a
                                    // missing field stores an empty string.
                                    PreferenceUtils.putString("event_days_sendhande_url", json.optString("secondHandURL", ""), true)

                                    // Stores the raw tabConfig JSON text, which getTabConfig
                                    // parses on demand.
                                    PreferenceUtils.putString("k_home_tab_config", json.optString("tabConfig", ""), true)

                                }
                            } catch (e: Exception) {
                                // Any failure is only printed, and preferences already written by
                                // this point stay written.
                                e.printStackTrace()
                            }

                        }
                    })
        }
    }

    override fun getTabBarIconList() {
        var version = PreferenceUtils.getString("home_tab_bar_version", "", true)
        // If the local icon cache cannot be loaded, an empty version is sent, so the server treats
        // the client as having no icons.
        if (!TabBarIconCache.initTabBarIcons()) {
            version = ""
        }
        RequestDispatcher.sendGet(ApiActions.ApiApp_TabBarIconList(version, "1"), object : ResponseListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
            }

            override fun onResponse(response: String) {
                super.onResponse(response)
                try {
                    val tabBarIconListBean = TabBarIconListBean.getTabBarIconListBeanFromJsonObj(JSONObject(response))
                    // Version handling: empty or "0" reloads the local cache, "-1" empties the
                    // icon file, and any other value replaces the cache, the stored version and
                    // the file.
                    if ("0" == tabBarIconListBean.errorNum) {
                        if (TextUtils.isEmpty(tabBarIconListBean.version)) {
                            TabBarIconCache.initTabBarIcons()
                        } else if ("0" != tabBarIconListBean.version) {
                            if ("-1" == tabBarIconListBean.version) {
                                // Only the file is emptied, while home_tab_bar_version and the
                                // in-memory cache are left as they were.
                                StringUtils2.writeStringToFile("", PathConstant.getTabBarIconInfoPath(AppDelegate.app))
                            } else {
                                TabBarIconCache.setTabBarIconList(tabBarIconListBean)
                                PreferenceUtils.putString("home_tab_bar_version", tabBarIconListBean.version, true)
                                // The full raw response is saved, so the file holds the same JSON
                                // that TabBarIconListBean parses.
                                StringUtils2.writeStringToFile(response, PathConstant.getTabBarIconInfoPath(AppDelegate.app))
                            }
                        } else {
                            TabBarIconCache.initTabBarIcons()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }


    /**
     * 营销的banner
     */
    override fun getMarketingBanner(func: ((response: String?) -> Unit)?) {
        // Uses the sendGet overload that takes 5000 in addition to the action and listener.
        RequestDispatcher.sendGet(ApiActions.ApiApp_NewBigBanners(), 5000, object : ResponseListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                // An error reaches the callback as an empty string, not null, so callers can tell
                // it apart from a response.
                func?.invoke("")
            }

            override fun onResponse(response: String) {
                super.onResponse(response)
                // Every literal "[]" in the raw text becomes "null" before the callback, so
                // {"list":[]} arrives as {"list":null}.
                func?.invoke(response.replace("\\[\\]".toRegex(), "null"))
            }
        })
    }


    override fun getAdvertSource() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_GetMediumSourceList(),
                object : ResponseListener() {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                    }

                    // Handles the response through onJsonResponse, so it receives an already
                    // parsed JSONObject.
                    override fun onJsonResponse(jsonObj: JSONObject) {
                        super.onJsonResponse(jsonObj)
                        try {
                            val advertBean = AdvertBean(jsonObj)

                            // The bean is stored only when errorNum is 0, so a failed request
                            // keeps the previously saved advert_bean.
                            if (advertBean.errorNum == 0) {
                                PreferenceUtils.putObject("advert_bean", advertBean, true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    /**
     * Returns null whenever parsing throws; the exception is dropped.
     */
    override fun getTabConfig(): TabConfigBean? {
        try {
            val tabConfigBean = JSON.parseObject(PreferenceUtils.getString("k_home_tab_config", "", true), TabConfigBean::class.java)
            return tabConfigBean
        } catch (e: java.lang.Exception) {
        }
        return null
    }

    /**
     * Saves a secretKey query parameter with an expiry; with no key in the URL, it returns the
     * saved key only while it is still valid.
     */
    override fun getAndSetChannelSecretKey(url: String): String {
        var outSecretKey = ""
        // 保存渠道针对seceretkey ，有效期保存，有效天数由day决定
        fun getKey(secretKey: String, day: Int): String {
            var key = ""
            secretKey.ifNotEmpty {
                // The deadline is now plus day times 86,400,000 ms, so day=3 adds 259,200,000 ms;
                // day=0 sets the deadline to now, which expires on the next later read.
                PreferenceUtils.putString("updateDeadLine", (System.currentTimeMillis() + day * 24L * 60 * 60 * 1000).toString())
                PreferenceUtils.putString("channelSecretKey", secretKey)
                key = secretKey
            }.otherwise {
                var dealline: Long = 0
                try {
                    // A stored deadline that cannot be parsed stays at 0, so the saved key counts
                    // as expired.
                    dealline = PreferenceUtils.getString("updateDeadLine", "0").toLong()
                } catch (e: Exception) {
                }
                // The key is still valid at exactly the deadline millisecond and expires only
                // after it.
                key = if ((System.currentTimeMillis() > dealline)) {
                    ""
                } else {
                    PreferenceUtils.getString("channelSecretKey", "")
                }
            }
            return key
        }

        if (!TextUtils.isEmpty(url)) {
            val secretKey = getUrlValue(url, "secretKey")
            val day = try {
                // A missing or non-numeric day parameter becomes 0.
                getUrlValue(url, "day").toInt()
            } catch (e: NumberFormatException) {
                0
            }
            outSecretKey = getKey(secretKey, day)
        } else {
            // An empty URL never writes anything and only reads the saved key.
            outSecretKey = getKey("", 0)
        }
        return outSecretKey
    }

    /**
     * Returns an empty string when the parameter is missing or the URL cannot be parsed.
     */
    fun getUrlValue(url: String, key: String): String = try {
        Uri.parse(url).getQueryParameter(key) ?: ""
    } catch (e: Exception) {
        ""
    }


    override fun setStatusBarTransparentAndWhiteTxt(activity: Activity, statusBarPlaceHolderView: View?) {
        Logger.getInstance().error("StatusBar", "透明底，白字")
        // Below Lollipop the status bar color is not set. Instead, the placeholder view is
        // painted, and this step is skipped when the view is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusBarPlaceHolderView.ifNotNull { StatusBarHelper.setViewBackgroundColor(statusBarPlaceHolderView, Color.TRANSPARENT) }
        } else {
            StatusBarHelper.setStatusBarColor(activity, Color.TRANSPARENT)
        }
        // Clearing the dark status bar mode gives light text on the transparent bar.
        StatusBarHelper.clearDarkStatusBar(activity)
    }

    override fun setStatusBarWhiteAndBlackTxt(activity: Activity, statusBarPlaceHolderView: View?) {
        Logger.getInstance().error("StatusBar", "白底，黑字")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusBarPlaceHolderView.ifNotNull { StatusBarHelper.setViewBackgroundColor(statusBarPlaceHolderView, Color.WHITE) }
        } else {
            StatusBarHelper.setStatusBarColor(activity, Color.WHITE)
        }
        // Dark status bar mode gives dark text on the white bar, mirroring the transparent variant
        // above.
        StatusBarHelper.setDarkStatusBar(activity)
    }
}
