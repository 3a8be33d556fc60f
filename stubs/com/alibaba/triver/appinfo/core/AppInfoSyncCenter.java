// Stand-in for the Triver app-info sync center (it syncs app infos from the app-info service, which
package com.alibaba.triver.appinfo.core;
// can't be had): init only records the context.

import android.content.Context;

public class AppInfoSyncCenter {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
