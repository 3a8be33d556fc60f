/*
 * Feedback proxy whose openFeedback returns without acting; AriverManifest supplies it for
 * IFeedbackProxy.
 */
package com.alibaba.ariver;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;

public class FeedbackProxyImpl implements IFeedbackProxy {

    @Override
    public void openFeedback(Context context, Page page) {
    }

}
