// Stand-in for the Ariver kernel's environment service: the host registers one at TRiverSDK.init.
package com.alibaba.ariver.kernel.common.service;
import android.app.Activity;

import java.lang.ref.WeakReference;

import android.app.Application;

public interface RVEnvironmentService {
    Application getApplicationContext();

    WeakReference<Activity> getTopActivity();

    /** The resources of a bundle (the host app's own for null: one bundle here). */
    default android.content.res.Resources getResources(String bundleName) {
        return getApplicationContext().getResources();
    }

    /** The platform code of this host: a Taobao container. */
    default String defaultPlatform() {
        return "TB";
    }

    /** The platform code of an app's origin; "" for an origin this host doesn't know. */
    default String convertPlatform(String origin) {
        if (origin == null) {
            return "";
        }
        switch (origin.toLowerCase()) {
            case "taobao":
            case "tb":
                return "TB";
            case "alipay":
            case "ap":
                return "AP";
            default:
                return "";
        }
    }
}
