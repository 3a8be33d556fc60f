/*
 * Looks up a switch's version in ABTest by the enum name and the held instance. The callback gets
 * true only for "b" or "B", so null or any other value means A.
 */
package com.lanvevio.android.grayScaleRelease

import com.lanvevio.android.core.ABTest

// 从本地 AB 实验取灰度版本(A/B)
class LocalGSRStrategy(var instance: Any) : GSRStrategy {

    fun getVersion(key: GSRKeyEnum): String? {
        return ABTest.instance.getVersion(key.name, instance)
    }

    override fun checkVersion(key: GSRKeyEnum, func: (Boolean) -> Unit) {
        val version = getVersion(key)
        func("b" == version || "B" == version)
    }
}
