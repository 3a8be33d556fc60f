// Stand-in for the Triver kit API's feedback proxy.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;

public interface IFeedbackProxy {
    void openFeedback(Context context, Page page);
}
