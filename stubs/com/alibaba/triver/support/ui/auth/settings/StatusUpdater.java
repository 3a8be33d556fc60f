// Stand-in for the Triver support module's StatusUpdater: writes the user's scope choices of an app to the
// kept permission store (what StatusGetter reads back), off the main thread.
package com.alibaba.triver.support.ui.auth.settings;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;

import java.util.ArrayList;
import java.util.List;

public class StatusUpdater {
    public interface Callback {
        void onResult(boolean success, String msg);
    }

    private final App app;

    public StatusUpdater(App app) {
        this.app = app;
    }

    public void update(List<StatusItemEntity> items, final Callback callback) {
        final List<StatusItemEntity> copy = new ArrayList<>(items);
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                KVStorageProxy storage = RVProxy.get(KVStorageProxy.class);
                boolean success = storage != null && app != null;
                if (success) {
                    for (StatusItemEntity item : copy) {
                        storage.putString(app.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, item.scopeName + "scope"),
                                String.valueOf(item.hasAccess));
                    }
                }
                if (callback != null) {
                    callback.onResult(success, success ? null : "no permission store");
                }
            }
        });
    }
}
