// Stand-in for the Ariver resource module's snapshot proxy: whether a page snapshot of an app is kept on disk.
package com.alibaba.ariver.resource.api.snapshot;

import com.alibaba.ariver.app.api.App;

public interface ISnapshotProxy {
    boolean isSnapshotFileExist(App app);
}
