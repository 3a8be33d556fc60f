// Stand-in for ARouter's IProvider: a service that ARouter creates once and hands out by its
// interface (ARouter.getInstance().navigation(Service.class)).
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
