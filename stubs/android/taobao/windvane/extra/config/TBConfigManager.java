// Stand-in for WindVane's TBConfigManager: the remote configuration service, plain here.
package android.taobao.windvane.extra.config;

import android.content.Context;

public class TBConfigManager {
    private static final TBConfigManager instance = new TBConfigManager();

    public static TBConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
