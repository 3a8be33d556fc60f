/*
 * Routes Flutter method-channel calls to native handlers.
 */
package com.lanvevio.android.base

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.base.service.PersonalService

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterMethodDispatcher {
    fun dispatch(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != null) {
            val method: String = call.method
            // The match is a case-sensitive substring, so "settingPageInfo" is forwarded; other
            // methods leave result unanswered here.
            if (method.contains("settingPage")) {
                ARouter.getInstance().navigation(PersonalService::class.java).flutterHandler.onMethodCall(com.idlefish.flutterboost.c.a().f(), call, result)
            }
        }
    }

    companion object {

        /**
         * One lazily created instance shared by all callers.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { FlutterMethodDispatcher() })

    }
}
