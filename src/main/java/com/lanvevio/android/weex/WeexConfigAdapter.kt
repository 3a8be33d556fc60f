/*
 * Answers Weex config lookups by passing group, key and default straight to the Orange config
 * singleton and returning its answer as is.
 */
package com.lanvevio.android.weex

import com.alibaba.aliweex.IConfigAdapter
import com.taobao.orange.OrangeConfig

/**
 * Weex 远程配置（AppSdkInitializer.initAliWeex 的配置适配器）：读 Orange 配置
 */
class WeexConfigAdapter : IConfigAdapter {
    override fun getConfig(group: String?, key: String?, defaultValue: String?): String? {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue)
    }
}
