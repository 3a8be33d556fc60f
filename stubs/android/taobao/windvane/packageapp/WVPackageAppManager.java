// Stand-in for WindVane's WVPackageAppManager: offline packages are a download service, plain here.
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {
    private static final WVPackageAppManager instance = new WVPackageAppManager();

    public static WVPackageAppManager getInstance() {
        return instance;
    }

    public void init(Context context, boolean needDownload) {
    }
}
