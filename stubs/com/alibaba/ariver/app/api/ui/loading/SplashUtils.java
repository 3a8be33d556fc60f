// Stand-in for the Ariver app API's SplashUtils.
package com.alibaba.ariver.app.api.ui.loading;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

public class SplashUtils {
    /** The app asked for the super splash with start param "enableSuperSplash". */
    public static boolean useSuperSplash(Bundle startParams) {
        return BundleUtils.getBoolean(startParams, "enableSuperSplash", false);
    }
}
