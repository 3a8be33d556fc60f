/*
 * Wraps the Agoo push SDK behind one shared instance: with() stores the Application, init()
 * registers with TaobaoRegister and then HuaWeiRegister, and addAlias/removeAlias bind or unbind
 * an alias. SDK callbacks only log, except that a successful registration sets registerSuccess.
 * with() must run before any other method, since each reads mContext.
 */
package com.lanvevio.android.agoo

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.log.Logger
import com.lanvevio.android.service.ICoreService
import com.taobao.agoo.ICallback
import com.taobao.agoo.IRegister
import com.taobao.agoo.TaobaoRegister
import org.android.agoo.huawei.HuaWeiRegister

class AgooManager private constructor() {

    /**
     * Set only by with(); reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Application
    /**
     * Becomes true only in the register success callback and is never reset, so it stays false
     * until that callback runs and after any failure.
     */
    var registerSuccess = false

    companion object {
        @JvmStatic
        val instance: AgooManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AgooManager() }
    }

    /**
     * Stores the context on the object it is called on, then returns the shared instance; when
     * called on instance, both are the same object.
     */
    fun with(context: Application) : AgooManager {
        mContext = context
        return AgooManager.instance
    }

    fun init(app_key: String) {
        val debugable = ARouter.getInstance().navigation(ICoreService::class.java).isDebug()
        // The environment follows the core service's debug flag: 1 when debug, otherwise 0.
        TaobaoRegister.setEnv(mContext, if (debugable) 1 else 0)
        TaobaoRegister.setAgooMsgReceiveService("com.lanvevio.android.agoo.AgooServiceImp")
        TaobaoRegister.setAccsConfigTag(mContext, "default")
        TaobaoRegister.register(mContext, "default", app_key, "", "",
                object : IRegister {
                    override fun onSuccess(response: String?) {
                        Logger.getInstance().error("AgooSetting", "应用注册：成功--->$response")
                        registerSuccess = true
                    }

                    override fun onFailure(errorCode: String?, errorDes: String?) {
                        Logger.getInstance().error("AgooSetting", "应用注册：失败--->$errorCode；；； " + errorDes)
                    }
                }
        )
        // Runs right after the Taobao registration is started, without waiting for its callback.
        HuaWeiRegister.register(mContext)
    }

    fun addAlias(alias: String) {
        TaobaoRegister.setAlias(mContext, alias, object : ICallback() {
            override fun onSuccess() {
                Logger.getInstance().error("AgooSetting", "alias:success: ")
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                Logger.getInstance().error("AgooSetting", "alias:falied-----> $errorCode; $errorMsg" )
            }
        })
    }

    fun removeAlias(alias: String) {
        TaobaoRegister.removeAlias(mContext, alias, object: ICallback() {
            override fun onSuccess() {
                Logger.getInstance().error("AgooSetting", "remove alias success")
            }

            override fun onFailure(code: String?, message: String?) {
                Logger.getInstance().error("AgooSetting", "remove alias fail: $code, $message")
            }
        })
    }
}
