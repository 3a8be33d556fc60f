/*
 * Routes method calls from a Flutter settings page, matched by method name, to the PersonalService
 * that ARouter looks up again in each branch. Some branches answer straight away, such as the app
 * version or the value from getPersonalInfo. Others give the service a callback and answer the
 * Flutter side from inside it, so the reply comes only when the service calls back. Profiles cross
 * the channel as JSON, written and read with Gson.
 */
package com.lanvevio.android.remote

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.base.service.PersonalService
import com.lanvevio.android.common.GlobalSetting
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.fragment.GlamourFragment
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Dispatches the Flutter setting page method calls to the personal service.
 */
class FlutterPersonalImp : PersonalService.FlutterCallHandler {

    override fun onMethodCall(activity: Activity?, call: MethodCall, result: MethodChannel.Result) {

        if (call.method == "settingPage/getUserInfo") {
            ARouter.getInstance().navigation(PersonalService::class.java).openProfileWithListener(activity, object : PersonalService.ProfileCallback {
                override fun onProfile(profile: Profile?) {
                    val gson = Gson()
                    // A null profile is passed on as a null result rather than through Gson, so
                    // the Flutter side gets null.
                    val profileJson = if (profile == null) null else gson.toJson(profile)
                    result.success(profileJson)
                }
            })
        } else if (call.method == "settingPage/getAppVersion") {
            result.success(GlobalSetting.getInstance().appVersion)
        } else if (call.method == "settingPage/getCacheFileSize") {
            // Whatever getPersonalInfo returns for this activity becomes the reply to the
            // cache-size query.
            result.success(ARouter.getInstance().navigation(PersonalService::class.java).getPersonalInfo(activity))
        } else if (call.method == "settingPage/onMyQrCodeTap") {
            val gson = Gson()
            // If the "profile" argument is absent, Gson returns null for a null string, and the
            // level choice below then takes the NORMAL branch.
            val profile = gson.fromJson(call.argument<String>("profile"), Profile::class.java)
            val hasProfile = ARouter.getInstance().navigation(PersonalService::class.java).checkProfile(activity, profile, object : PersonalService.ProfileCallback {
                override fun onProfile(profile: Profile?) {
                    // Unlike the getUserInfo branch, a null profile here still goes through
                    // gson.toJson.
                    val profileJson = gson.toJson(profile)
                    result.success(profileJson)
                }
            })
            // When checkProfile returns false, the QR page opens directly: a VIP profile gets the
            // VIP level, and any other profile or a null one gets NORMAL.
            if (!hasProfile) {
                val bundle = Bundle()
                if (profile != null && profile.isVip) {
                    bundle.putInt("intent_extra_level", GlamourFragment.Level.VIP.level)
                } else {
                    bundle.putInt("intent_extra_level", GlamourFragment.Level.NORMAL.level)
                }
                ActivityRouter.openMyQrcode(activity, bundle)
            }

        } else if (call.method == "settingPage/onClearCacheTap") {
            ARouter.getInstance().navigation(PersonalService::class.java).showPersonalDialog(activity, object : PersonalService.ClickCallback {
                override fun onConfirm() {
                    // The reply is sent only if the user confirms the dialog, and it is always
                    // this fixed text.
                    result.success("可清除0MB")
                }
            })


        } else if (call.method == "settingPage/onCurVersionTap") {
            val personalService: PersonalService = ARouter.getInstance().navigation(PersonalService::class.java)
            personalService.clearPersonal(activity)
        } else if (call.method == "settingPage/onCheckUpdateTap") {
            val personalService: PersonalService = ARouter.getInstance().navigation(PersonalService::class.java)
            personalService.openAccountSetting(activity)
        } else if (call.method == "settingPage/onLogoutTap") {
            val personalService: PersonalService = ARouter.getInstance().navigation(PersonalService::class.java)
            // The Flutter call gets "success" only after the service calls onDone.
            personalService.openPersonalWithCallback(activity, object : PersonalService.DoneCallback {
                override fun onDone() {
                    result.success("success")
                }
            })
        }
    }
}
