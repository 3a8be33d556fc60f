/*
 * Picks a local or a remote gray-release check for a key and forwards the true/false result to the
 * callback. One shared instance is created lazily.
 */
package com.lanvevio.android.grayScaleRelease

import kotlin.LazyThreadSafetyMode

/**
 * 使用方式：
 * checkVersion(instance, key) {
 *     isChecked = it
 * }
 */
class GSRController private constructor(){

    // 获取本地就用本地的，否则就用远程的
    fun checkVersion(instance: Any, key: GSRKeyEnum, func : (Boolean) -> Unit) {
        // A null or empty local version is treated as having no local setting.
        if (LocalGSRStrategy(instance).getVersion(key).isNullOrEmpty()) {
            OrangeGSRStrategy(instance).checkVersion(key, func)
        } else {
            LocalGSRStrategy(instance).checkVersion(key, func)
        }
    }

    companion object {
        /**
         * Lets Java code reach the property as a static getter.
         */
        @JvmStatic
        val instance: GSRController by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED) { GSRController() }
    }
}
