// Stand-in for the Triver kit's default feedback proxy (used when the app registers none): opens nothing.
package com.alibaba.triver.kit.api.proxy.impl;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;

public class DefaultFeedbackProxyImpl implements IFeedbackProxy {
    @Override
    public void openFeedback(Context context, Page page) {
    }
}
