/*
 * Wraps the UT A/B testing engine in one lazily created instance, built under synchronization.
 * init configures and starts the engine, picking the Prepare or Product environment from
 * ICoreService through ARouter; getVersion then reads the gray-release version for a key.
 */
package com.lanvevio.android.core

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.ut.abtest.UTABEnvironment
import com.alibaba.ut.abtest.UTABMethod
import com.alibaba.ut.abtest.UTABTest
import com.lanvevio.android.log.Logger
import com.lanvevio.android.service.ICoreService

class ABTest private constructor(){
    companion object {
        val instance: ABTest by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ABTest()}
    }
    fun init(context: Context) {
        val config = UTABTest.newConfigurationBuilder()
                // 设置是否打印Debug日志
                .setDebugEnable(true)
                // 设置环境，Product为线上环境，Prepare为预发环境
                .setEnvironment( if( ARouter.getInstance().navigation( ICoreService::class.java ).isInPreEnv() ) UTABEnvironment.Prepare else UTABEnvironment.Product)
                // 设置初始化模式
                .setMethod(UTABMethod.Pull)
                .create()
        // 初始化AB实验引擎
        UTABTest.initialize(context, config)
    }
    fun getVersion(key: String, instance: Any): String {
        // Activates the GRAY_SCALE_RELEASE experiment for this key and instance, then reads its
        // "version" variation.
        val activateResult = UTABTest.activate("GRAY_SCALE_RELEASE", key, null, instance)
        var version = activateResult.getVariation("version")
        Logger.getInstance().debug("GSRStrategy",javaClass.simpleName +": "+ version?.getValueAsString(""))
        // A present variation returns its string value with "默认值" as the fallback, and a null
        // variation returns an empty string.
        return version?.getValueAsString("默认值")?:""
    }
}
