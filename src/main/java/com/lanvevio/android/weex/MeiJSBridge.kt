/*
 * Receives calls from JavaScript in a WindVane web view and routes them by action name. Names in
 * FUNCTION_NAMES are broadcast on the default EventBus as the bare action string and answered with
 * a success result. Every other action goes to the dispatcher set through setWvJsBridgeImpl, which
 * has to be set before such calls arrive.
 */
package com.lanvevio.android.weex

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import com.lanvevio.android.log.Logger
import com.lanvevio.android.windVane.WVJsBridgeDispatch
import org.greenrobot.eventbus.EventBus

/**
 * webview内js与java通讯
 */
class MeiJSBridge : WVApiPlugin() {

    override final fun execute(action: String, params: String, callback: WVCallBackContext): Boolean {
        Logger.getInstance().debug("js-bridge", "$action -> $params")
        var rvt = false
        if (FUNCTION_NAMES.contains(action)) {
            // Only the action name is posted, so subscribers never see params.
            EventBus.getDefault().post(action)
            if (action in FUNCTION_NAMES) {
                val wvr = WVResult("success")
                callback.success(wvr)
            } else {
                val wvr = WVResult("fail: can't find $action")
                callback.error(wvr)
            }
            rvt = true
        } else {
            // With no dispatcher set, the action is reported as unhandled by returning false.
            rvt = wvJsBridgeImpl?.dispatch(action, params, callback) ?: false
        }
        return rvt
    }

    companion object{
        private var wvJsBridgeImpl : WVJsBridgeDispatch? = null
        fun setWvJsBridgeImpl(b: WVJsBridgeDispatch?) {
            wvJsBridgeImpl = b
        }

        val FUNCTION_NAMES: ArrayList<String> = arrayListOf(
                "enlargeImage",
                "returnOriginal",
                "show360Guide"
        )
    }
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
