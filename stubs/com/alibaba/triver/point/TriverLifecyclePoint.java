// Stand-in for the Triver point told when a mini-app view is created.
package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface TriverLifecyclePoint extends Extension {
    void onCreate();
}
