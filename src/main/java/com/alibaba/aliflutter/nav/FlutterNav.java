/*
 * Routes navigation in both directions between native code and Flutter pages. openContainer calls
 * are passed, with their parameters converted to a Bundle, to the INativeNavProcessor that
 * ALiFlutter.initInfo installs. In the other direction, openWithUrl and buildFlutterIntent turn a
 * URL carrying flutter_path and un_flutter into an Intent for ALiFlutterActivity. They refuse
 * until ALiFlutter reports the engine created. The single shared instance is also the object given
 * to c's builder during init.
 */
package com.alibaba.aliflutter.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.aliflutter.api.ALiFlutter;
import com.alibaba.aliflutter.container.ALiFlutterActivity;
import com.alibaba.aliflutter.utils.ConvertUtils;
import com.idlefish.flutterboost.a.d;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.HashMap;
import java.util.Map;

public class FlutterNav implements d {

    private static final class SingleTonHolder {
        private static final FlutterNav S_INSTANCE = new FlutterNav();
    }

    private INativeNavProcessor mNativeNavProcessor;

    private FlutterNav() {
    }

    public static FlutterNav getInstance() {
        return SingleTonHolder.S_INSTANCE;
    }

    @Override
    public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
        // With no processor set, the request is dropped without notice.
        if (mNativeNavProcessor != null) {
            // mapToBundle returns null for a null or empty map, so the processor can receive a
            // null bundle.
            mNativeNavProcessor.onOpen(context, url, ConvertUtils.mapToBundle(urlParams), requestCode);
        }
    }

    public void setNativeNavProcessor(INativeNavProcessor processor) {
        mNativeNavProcessor = processor;
    }

    /**
     * Native侧的主动打开Flutter调用的方法
     * <p>
     * 打开指定的Flutter页面
     *
     * @param context 上下文
     * @param url     地址，需带有flutter_path和un_flutter参数
     * @return true Flutter服务处理了此次调用。false 需外层进行降级处理
     */
    public boolean openWithUrl(@NonNull Context context, @NonNull String url) {
        Intent intent = buildFlutterIntent(url);
        boolean processed;
        if (intent == null) {
            processed = false;
        } else {
            // Any failure from startActivity propagates to the caller instead of producing false.
            context.startActivity(intent);
            processed = true;
        }
        return processed;
    }

    /**
     * 构建打开Flutter页面的Intent
     *
     * @param url 地址
     * @return 返回Intent
     */
    public Intent buildFlutterIntent(@NonNull String url) {
        Uri uri = Uri.parse(url);
        Intent intent = null;
        String flutterPath = uri.getQueryParameter("flutter_path");
        // Android reads "false" or "0" as false and any other present value as true, so
        // un_flutter=1 counts as set.
        boolean unFlutter = uri.getBooleanQueryParameter("un_flutter", false);
        // Example: "?flutter_path=home&un_flutter=true" passes; a missing flutter_path, or
        // un_flutter absent or "false", returns null.
        if (TextUtils.isEmpty(flutterPath) || !unFlutter) {
            return null;
        }
        // isInit is set only by the engine-created callback, so no intent is built before the
        // engine exists.
        if (!ALiFlutter.getInstance().isInit()) {
            Log.e("FlutterNav", "flutter not init");
            return null;
        }
        //这里封装一个打开容器时的关键参数key
        Map<String, Object> params = new HashMap<>();
        // The full incoming URL is carried to the container under this key.
        params.put("_f_origin_url", uri.toString());

        // The Application comes from the stored InitConfig, which exists once isInit is true.
        intent = new BoostFlutterActivity.a_2(ALiFlutterActivity.class)
                .a(flutterPath)
                .a(params)
                .a(BoostFlutterActivity.BackgroundMode.opaque)
                .a(ALiFlutter.getInstance().getConfig().mApplication);
        intent.setAction(Intent.ACTION_VIEW);
        // The data URI is a constant; the page and the original URL travel in the parameters
        // instead.
        intent.setData(Uri.parse("http://m.shop.example/flutter/page"));
        return intent;
    }

    /**
     * Implemented by the host app and set through InitConfig.nativeNavProcessor.
     */
    public interface INativeNavProcessor {
        /**
         * 此处Native完成导航打开能力
         *
         * @param context     上下文对象
         * @param route       Native或者Flutter的路由
         * @param bundle      打开路由的参数
         * @param requestCode 打开路由需要返回值的requestCode
         */
        void onOpen(Context context, String route, Bundle bundle, int requestCode);
    }
}
