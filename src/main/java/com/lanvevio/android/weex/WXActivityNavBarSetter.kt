/*
 * Lets Weex pages open links and set titles through one shared navigator instance. push takes the
 * top activity from ActivityMng and hands the JSON url to UrlDispatcher. If UrlDispatcher does not
 * take it, push opens a web view that carries the url in a Banner, and repeats of the same payload
 * within three seconds are dropped. setNavBarTitle sends each registered host the new title as
 * EventBus string events. Hosts call registerObserver to receive titles and detachObserver when
 * done, and are held only weakly.
 */
package com.lanvevio.android.weex

import android.content.Context
import android.os.Bundle
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.base.ActivityMng
import com.lanvevio.android.entity.Banner
import com.lanvevio.android.tools.UrlDispatcher
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.lang.ref.WeakReference

class WXActivityNavBarSetter private constructor() : IActivityNavBarSetter {
    /**
     * Weak references let a host that never detaches still be collected, but cleared entries stay
     * in the list.
     */
    private val list: ArrayList<WeakReference<Any>>
    private var lastClickTime: Long = 0
    private var lastLinkUrl = ""

    init {
        list = ArrayList<WeakReference<Any>>()
    }

    companion object {
        @Volatile private var instance: WXActivityNavBarSetter? = null

        fun getInstance(context: Context): WXActivityNavBarSetter {
            if (instance == null) {
                synchronized(WXActivityNavBarSetter::class) {
                    if (instance == null) {
                        instance = WXActivityNavBarSetter()
                    }
                }
            }
            return instance!!
        }
    }

    fun registerObserver(any: Any) {
        // WeakReference has no value equality, so compare the referents
        if (list.none { it.get() === any }) {
            list.add(WeakReference<Any>(any))
        }
    }

    fun detachObserver(any: Any) {
        list.removeAll { it.get() === any }
    }

    override fun push(s: String): Boolean {
        try {
            // The check runs on the raw JSON string, so the same url with other fields does not
            // count as a repeat.
            if (ignoreDoubleClick(s)) {
                return true
            }
            val context = ActivityMng.instance.getTopActivity()
            if (context != null) {
                val linkUrl = JSONObject(s).optString("url", "")

                if (UrlDispatcher.dispatchUrl(context, linkUrl)) {
                    return true
                }
                if (!linkUrl.isEmpty()) {
                    val bundle = Bundle()
                    val bannerInfo = Banner()
                    bannerInfo.setBannerLink(linkUrl)
                    bundle.putSerializable("intent_extra_small_banner", bannerInfo)
                    ActivityRouter.openWebView(context, bundle)
                }
                // Returns true whenever a top activity exists, even when the url is empty and
                // nothing opens; false means no activity or a parse failure.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    private fun ignoreDoubleClick(linkUrl: String): Boolean {
        val now = System.currentTimeMillis()
        val interval = now - lastClickTime
        // The window counts from the last accepted push, because dropped pushes leave the time
        // unchanged: accepted at 1000 ms, a repeat at 3500 ms is dropped and one at 4100 ms goes
        // through.
        if (lastLinkUrl == linkUrl && lastClickTime > 0 && interval < 3000) {
            return true
        } else {
            lastClickTime = now
            lastLinkUrl = linkUrl
        }
        return false
    }

    override fun pop(s: String): Boolean {
        return false
    }

    override fun setNavBarRightItem(s: String): Boolean {
        return false
    }

    override fun clearNavBarRightItem(s: String): Boolean {
        return false
    }

    override fun setNavBarLeftItem(s: String): Boolean {
        return false
    }

    override fun clearNavBarLeftItem(s: String): Boolean {
        return false
    }

    override fun setNavBarMoreItem(s: String): Boolean {
        return false
    }

    override fun clearNavBarMoreItem(s: String): Boolean {
        return false
    }

    override fun setNavBarTitle(s: String): Boolean {
        try {
            val title = JSONObject(s).optString("title")
            for (weakReference in list) {
                val host = weakReference.get()
                if (host is WeexFragment) {
                    // Each registered entry posts its own event, so two hosts yield two events;
                    // the url suffix lets subscribers tell which page the title is for.
                    EventBus.getDefault().post("event_weex_update_title:$title:${host.mWeexUrl}")
                } else if (host is WeexActivity) {
                    EventBus.getDefault().post("event_weex_update_title:$title:${host.mPageUrl}")
                } else {
                    // Cleared references also land here and post the title without a url.
                    EventBus.getDefault().post("event_weex_update_title:$title")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (throwable: Throwable) {
        }

        return false
    }
}
