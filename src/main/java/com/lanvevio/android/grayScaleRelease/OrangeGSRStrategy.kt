/*
 * Reports through a callback whether the remote config's "gray_scale_release" namespace selects
 * version B for a key. A listener is registered for that namespace. When an update for it arrives,
 * the key's JSON is read, the callback gets its answer, and the listener removes itself.
 */
package com.lanvevio.android.grayScaleRelease

import com.alibaba.fastjson.JSON
import com.lanvevio.android.log.Logger
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

// 从橙子云端获取灰度发布配置：格式为json，按key读取其中的version(A/B)
// 监听橙子云端配置，收到一次后即取消监听
class OrangeGSRStrategy(var instance: Any) : GSRStrategy {

    override fun checkVersion(key: GSRKeyEnum, func : (Boolean) -> Unit) {
        OrangeConfig.getInstance().registerListener(arrayOf("gray_scale_release"), object : OConfigListener {
            override fun onConfigUpdate(namespace: String?, map: Map<String, String>?) {
                Logger.getInstance().debug("GSRStrategy","${this@OrangeGSRStrategy.javaClass.simpleName}: $namespace, ${JSON.toJSONString(map)}: ${Thread.currentThread()}: ${Thread.currentThread().id}")
                if ("gray_scale_release" == namespace) try {
                    // A missing key falls back to the empty default. If parsing yields null, the
                    // safe calls make both comparisons fail, so false is reported.
                    val config = JSON.parseObject(OrangeConfig.getInstance().getConfig("gray_scale_release", key.name, ""))
                    // 直接打开B
                    if ("b" == config?.getString("version") || "B" == config?.getString("version")) {
                        func(true)
                    } else {
                        func(false)
                    }
                } catch (e: Exception) {
                    // Parse errors report false, so a matching update still answers the callback.
                    func(false)
                } finally {
                    // Runs only for the matching namespace. It unregisters this listener so later
                    // updates do not call func again.
                    OrangeConfig.getInstance().unregisterListener(arrayOf("gray_scale_release"), this)
                }
            }

        }, true)
    }
}
