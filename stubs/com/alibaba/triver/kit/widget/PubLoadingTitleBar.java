// Stand-in for the Triver kit's loading title bar of public mini apps: back, the loading app's logo and name,
// and the more menu.
package com.alibaba.triver.kit.widget;

import android.content.Context;

import com.alibaba.triver.kit.api.model.FrameType;

public class PubLoadingTitleBar extends SecLoadingView {
    public PubLoadingTitleBar(Context context) {
        super(context, FrameType.PUB);
    }
}
