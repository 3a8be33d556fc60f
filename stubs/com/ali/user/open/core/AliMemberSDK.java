// Stand-in for the Alibaba member (account-binding / trust-login) SDK. Its services need the
// member server and a signed-in Taobao account, neither of which is here: the SDK starts, and
// every sign-in, bind and RPC call answers as a user who is not signed in.
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccService;

import java.util.HashMap;
import java.util.Map;

public class AliMemberSDK {
    private static Environment environment = Environment.ONLINE;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(UccService.class, new UccServiceImpl());
        services.put(RpcService.class, new RpcServiceImpl());
    }

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static void init(Context context, String site, InitResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
