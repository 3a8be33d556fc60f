// Stand-in for the Triver kit API's authorization UI proxy.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IAuthUIProxy {
    Drawable getAuthGrantBgDrawable(Context context);
}
