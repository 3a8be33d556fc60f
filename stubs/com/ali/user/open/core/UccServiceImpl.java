// Stand-in for the member SDK's UCC service: keeps the data provider; trust login and binding
// need a signed-in Taobao account, which is not here, so they answer as cancelled by the user.
package com.ali.user.open.core;

import android.app.Activity;
import android.content.Context;

import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;

import java.util.Map;

class UccServiceImpl implements UccService {
    static final int USER_CANCEL = 15;
    private UccDataProvider dataProvider;

    @Override
    public void setUccDataProvider(UccDataProvider provider) {
        this.dataProvider = provider;
    }

    @Override
    public UccDataProvider getUccDataProvider() {
        return dataProvider;
    }

    @Override
    public void trustLogin(Activity activity, String site, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, USER_CANCEL, "用户取消登录");
        }
    }

    @Override
    public void trustLogin(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        trustLogin(activity, site, callback);
    }

    @Override
    public void bind(Activity activity, String site, Map<String, String> params, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, USER_CANCEL, "用户取消绑定");
        }
    }

    @Override
    public void unbind(String site, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, USER_CANCEL, "未绑定");
        }
    }

    @Override
    public void logout(Context context, String site) {
    }
}
