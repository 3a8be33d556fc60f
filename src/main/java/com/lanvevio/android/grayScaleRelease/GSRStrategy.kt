/*
 * Answers through a callback whether a given switch selects variant B.
 */
package com.lanvevio.android.grayScaleRelease

/**
 * 灰度版本判断：回调 true 表示使用 B 版本
 */
interface GSRStrategy {
    fun checkVersion(key: GSRKeyEnum, func: (Boolean) -> Unit)
}
