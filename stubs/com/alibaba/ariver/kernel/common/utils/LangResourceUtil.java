// Stand-in for the Ariver kernel's localized string helper.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class LangResourceUtil {
    public static String getString(int resId) {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext().getString(resId);
    }
}
