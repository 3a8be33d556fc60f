// Stand-in for the Triver kit's loading title bar of private mini apps: the loading bar (app logo, name and
// loading indicator, a close button) shown while the app starts.
package com.alibaba.triver.kit.widget;

import android.content.Context;

import com.alibaba.triver.kit.api.model.FrameType;

public class PriLoadingTitleBar extends SecLoadingView {
    public PriLoadingTitleBar(Context context) {
        super(context, FrameType.PRI);
    }
}
