// Stand-in for the Triver kit API's router proxy: opens a url that a mini app asks for.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;

public interface IRouterProxy {
    void openURL(Context context, Page page, String url, Bundle extra, Bundle options);
}
