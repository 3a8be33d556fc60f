/*
 * ARouter provider contract for opening an app by type and content, and for returning app info
 * text.
 */
package com.lanvevio.android.base.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AppService extends IProvider {

    void openApp(Activity activity,String type,String content);
    String getAppInfo(String moreInfo);
}
