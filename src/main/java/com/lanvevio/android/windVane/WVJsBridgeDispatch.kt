/*
 * Routes WindVane JavaScript bridge calls to a registered fragment that implements the requested
 * action. One lazily created instance is handed to MeiJSBridge. Pages register their activity or
 * fragment, and dispatch walks the registered fragments to find one hosted in the calling web
 * view's activity. Because references are weak, entries can go stale, and dispatch skips them.
 */
package com.lanvevio.android.windVane

import android.app.Activity
import android.taobao.windvane.extra.uc.WVUCWebViewFragment
import android.taobao.windvane.jsbridge.WVCallBackContext

import com.lanvevio.android.weex.MeiJSBridge
import com.lanvevio.android.weex.MeiAction

import java.lang.ref.WeakReference

/**
 * Use single instance
 * To register Activity or Fragment which delegates JSBridge dispatch call
 *
 * 拦截WebViewJsBridge调用
 */
class WVJsBridgeDispatch private constructor() {
    /**
     * Both lists hold weak references. register only appends, so duplicates are kept. Only
     * fragmentList is read by dispatch.
     */
    private val activityList = ArrayList<WeakReference<Activity>>()
    private val fragmentList = ArrayList<WeakReference<WVUCWebViewFragment>>()

    companion object {
        // Volatile works with the second null check inside synchronized, so only one instance is
        // created and threads reading outside the lock see it fully set.
        @Volatile
        private var instance: WVJsBridgeDispatch? = null

        /**
         * Check instance is null
         *
         * true -> Create the instance and save to memory
         *
         * false -> Get from memory
         */
        fun getInstance(activity: Activity? = null, fragment: WVUCWebViewFragment? = null): WVJsBridgeDispatch {
            return instance ?: synchronized(this) {
                instance ?: WVJsBridgeDispatch().also {
                    // The instance is wired into the bridge before it is assigned, so no caller
                    // can obtain one that is not yet registered.
                    MeiJSBridge.setWvJsBridgeImpl(it)
                    instance = it
                }
            }
        }
    }

    /**
     * Register activity and fragment
     */
    fun register(activity: Activity?, fragment: WVUCWebViewFragment?) {
        // Null arguments are skipped, so one call may register an activity, a fragment, both or
        // neither.
        if (activity != null) {
            this.activityList.add(WeakReference(activity))
        }
        if (fragment != null) {
            this.fragmentList.add(WeakReference(fragment))
        }
    }


    /**
     * JSBridge调用入口 | JSBridge
     */
    fun dispatch(action: String, params: String, callback: WVCallBackContext): Boolean {
        val url = callback.webview.url
        // 如果Fragment不为空,则直接返回调用结果 | If fragment not null, return the result
        fragmentList.map {
            val fragment = it.get() as? WVFragment ?: return@map
            // 只有WebView所在Activity的Fragment才会执行 | Only run the fragment hosted by the WebView's activity
            if (fragment.activity == callback.webview.context) {
                val result = when {
                    action == MeiAction.GET_APP_INFO.value -> fragment.getAppInfo(params)
                    action == MeiAction.GET_USER_INFO.value -> fragment.getUserInfo(params)
                    action == MeiAction.CLOSE_PAGE.value -> fragment.closePage(params)
                    // The share panel answers asynchronously. The callback is stored on the
                    // fragment, and dispatch returns true at once without calling success, so the
                    // fragment must complete the callback later.
                    action == MeiAction.SHOW_SHARE_PANEL.value -> {
                        // 视分享结果为异步消息，手动回调回去 | Share with result, so must callback here
                        fragment.shareWVCallBack = callback
                        fragment.showSharePanel(params)
                        return true
                    }
                    action == MeiAction.SHOW_SHARE_BTN.value -> fragment.showShareBtn(params)
                    action == MeiAction.UPDATE_PAGE_TITLE.value -> fragment.updatePageTitle(params)
                    action == MeiAction.CHOOSE_IMAGE.value -> fragment.chooseImage(params)
                    action == MeiAction.GOTO.value -> fragment.goTo(params)
                    action == MeiAction.CREATE_SHARE_LIST.value -> fragment.createShareList(params)
                    action == MeiAction.PAGE_ACTION_COMPLETE.value -> fragment.pageActionComplete(params)
                    action == MeiAction.SUBSCRIBE_EVENT.value -> fragment.subscribeEvent(params)
                    action == MeiAction.SET_NAVI_BAR_STATUS.value -> fragment.setNaviBarStatus(params)
                    action == MeiAction.TAO_BAO_AUTH.value -> fragment.taobaoAuth(params)
                    action == MeiAction.GET_MENU_HEIGHT.value -> fragment.getMenuHeight(params)
                    action == MeiAction.CHANGE_MENU_STATE.value -> fragment.changeMenuState(params)
                    action == MeiAction.PAGE_SCROLLY.value -> fragment.onPageScrollY(params)
                    action == MeiAction.OPEN_WINDOW.value -> fragment.openWindow(params)
                    action == MeiAction.OPEN_BROWSER.value -> fragment.openBrowser(params)
                    else -> null
                }
                // 如果返回结果,直接回调WV进行回调 | If return result, callback
                result?.let {
                    // This return leaves dispatch from inside the inline map lambda, so no later
                    // fragment is tried once one gives a result. A null result, from an unmatched
                    // action or a handler returning null, sends callback.error() and the loop
                    // continues. Dispatch then still returns false.
                    callback.success(it)
                    return true
                }
                // 拦截JSBridge调用但是没有实现 | Do intercept but really not do anything
                callback.error()
            }
        }
        // 没有Fragment处理该调用 | No fragment handled the call
        return false
    }
}
