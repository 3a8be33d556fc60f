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
}
