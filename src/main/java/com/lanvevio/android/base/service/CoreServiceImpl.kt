/*
 * Implements the core service published under the ARouter path "/core/serviceImpl", answering
 * environment and debug queries and handling push messages. Push beans go to NotificationHelper,
 * which has two notification builders, and raw message strings go to GuideService, itself looked
 * up through ARouter.
 */
package com.lanvevio.android.base.service

import android.content.Context
import android.content.pm.ApplicationInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.common.AgooMsgBean
import com.lanvevio.android.common.GlobalSetting
import com.lanvevio.android.service.ICoreService
import com.lanvevio.android.tools.NotificationHelper
import com.lanvevio.android.util.ServerEnvironments
import com.lanvevio.android.util.ToastUtil

@Route(path = "/core/serviceImpl")
public class CoreServiceImpl: ICoreService {
    override fun init(context: Context?) {
    }

    override fun createAgooNotication(agooMsgBean: AgooMsgBean?) {
        // ToastUtil.notNull, given the image field, and ToastUtil.otherwise decide which builder
        // runs; both builders force agooMsgBean with !!, so a null bean throws whichever one runs.
        ToastUtil.otherwise(ToastUtil.notNull(agooMsgBean?.img) {
            NotificationHelper(AppDelegate.app).createAgooNotification(agooMsgBean!!)
        }) {
            NotificationHelper(AppDelegate.app).createAgooNotification2(agooMsgBean!!)
        }
    }

    override fun isInPreEnv(): Boolean {
        // The result is true only when the host for the current serverType differs from the last
        // listed host; any exception, such as last() on an empty list, returns false.
        try {
            val domains = ServerEnvironments.serverHosts
            return domains.last() != ServerEnvironments.getServerHost(GlobalSetting.getInstance().serverType)
        } catch (e: Exception) {
        }
        return false
    }

    override fun isDebug(): Boolean {
        // Tests the FLAG_DEBUGGABLE bit of the app's flags: a nonzero result means the bit is set.
        return (AppDelegate.app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    override fun dispatchAgooMsg(msg: String, context: Context) {
        ARouter.getInstance().navigation(GuideService::class.java).saveGuideState(msg, context)
    }
}
