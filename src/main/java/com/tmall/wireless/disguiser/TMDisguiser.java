/*
 * Offers static init overloads that build interceptor objects and pass each one to c.a, and the
 * overload chosen decides which ones. The options-map form adds a ShopDataInterceptor. The boolean
 * form adds CaptureInterceptor and MockInterceptor only when the flag is true. The plain form adds
 * MockInterceptor and ShopDataInterceptor, and the app-key form does nothing. openCapture turns
 * capture on in DisguiserConfig, adds a CaptureInterceptor unless one is already found, and
 * returns the URL-encoded config string.
 */
package com.tmall.wireless.disguiser;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import anetwork.channel.d.c;

import com.tmall.wireless.disguiser.interceptor.CaptureInterceptor;
import com.tmall.wireless.disguiser.interceptor.MockInterceptor;
import com.tmall.wireless.disguiser.interceptor.ShopDataInterceptor;
import com.tmall.wireless.disguiser.main.DisguiserConfig;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * SDK初始化类
 *
 */
public class TMDisguiser implements Serializable {

    public static void init(Application app, HashMap<String, Object> options) {
        c.a(new ShopDataInterceptor(app));
    }

    public static void init(Application app, String appKey) {

    }

    public static void init(Application app, boolean useCaptureInterceptor) {
        Context context = app.getApplicationContext();
        if (useCaptureInterceptor) {
            DisguiserConfig.setDeviceSerial(Build.SERIAL);
            c.a(new CaptureInterceptor(context));
            c.a(new MockInterceptor(context));
            Log.d("TMDisguiser", "Interceptor init success");
        }
    }

    public static void init(Application app) {
        c.a(new MockInterceptor(app));
        c.a(new ShopDataInterceptor(app));
    }

    /**
     * 打开抓包拦截器（未注册时才添加），返回编码后的配置
     */
    public static String openCapture(Application app) {
        boolean existed = false;
        int interceptorCount = c.a();
        DisguiserConfig.setCaptureEnabled(true);
        // Checks positions 0 to c.a()-1 by exact class, so a subclass of CaptureInterceptor does
        // not count as already present.
        for (int i = 0; i < interceptorCount; i++) {
            if (c.a(i).getClass() == CaptureInterceptor.class) {
                existed = true;
                break;
            }
        }
        if (!existed) {
            c.a(new CaptureInterceptor(app));
        }
        String configs = DisguiserConfig.getConfigs();
        return URLEncoder.encode(configs);

    }

}
