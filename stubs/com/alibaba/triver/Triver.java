// Stand-in for the Triver SDK's Triver entry: openApp opens the container page for a mini-app url.
package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.container.TriverMainActivity;

public class Triver {
    public static void openApp(Context context, Uri uri, Bundle bundle) {
        Context from = context != null ? context : TRiverSDK.getApplication();
        Intent intent = new Intent(from, TriverMainActivity.class);
        intent.setData(uri);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** One process here: the main one. */
    public static boolean isMainProcess(Context context) {
        return true;
    }

    /** The device id (UT's utdid) of the host app. */
    public static String getUtdid() {
        Context app = TRiverSDK.getApplication();
        return app == null ? null : com.ut.device.UTDevice.getUtdid(app);
    }

    /** The appx framework's info, once its package is loaded. */
    public static com.alibaba.ariver.resource.api.models.AppModel currentAppxModel;

    private static volatile boolean sDataSynced;

    /** Whether the kept app infos were checked (and old ones cleared) in this process. */
    public static boolean isDataSynced() {
        return sDataSynced;
    }

    public static void setDataSynced(boolean dataSynced) {
        sDataSynced = dataSynced;
    }

    /** Whether the UC JS engine was set up; the stand-in has no UC kernel. */
    public static boolean isInitUCJSEngine() {
        return false;
    }
}
