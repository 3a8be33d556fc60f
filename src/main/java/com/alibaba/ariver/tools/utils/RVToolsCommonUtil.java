/*
 * Static helpers used across the tools module: a UI-thread check, lenient number parsing, and
 * reflective start and end calls into a host task-control manager behind a config switch. They
 * also cover page and URL lookups on App and Page objects, keep-alive suppression, raw-resource
 * reading and sending events to a page's render. Several helpers return a neutral value such as
 * "", null, false, an empty list or the caller's default instead of throwing when their input or a
 * needed service is missing.
 */
package com.alibaba.ariver.tools.utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RVToolsCommonUtil {

    private RVToolsCommonUtil() {
    }

    /**
     * isUiThread
     *
     * @return boolean
     */
    public static boolean isUiThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    /**
     * 安全的将字符串转换为int
     *
     * @param value        value
     * @param defaultValue defaultValue
     * @return int
     */
    public static int safeParseInt(final String value, int defaultValue) {
        // Any parse failure, including null or out-of-range text, returns defaultValue. For
        // example, ("42", 0) gives 42, ("4x", 7) gives 7, and ("3000000000", -1) gives -1 because
        // the value exceeds the int range.
        try {
            defaultValue = Integer.parseInt(value);
        } catch (final Exception e) {

        }
        return defaultValue;
    }

    /**
     * 安全的将字符串转换为long
     *
     * @param value        value
     * @param defaultValue defaultValue
     * @return long
     */
    public static long safeParseLong(final String value, long defaultValue) {
        // Same contract as safeParseInt but with long range, so "3000000000" parses here.
        try {
            defaultValue = Long.parseLong(value);
        } catch (final Exception e) {

        }
        return defaultValue;
    }


    /**
     * 线程管控专用方法
     * 通过配置服务来检测是否开启了线程管控(h5_doThreadControl_v2)
     *
     * @return boolean
     */
    public static boolean isThreadControlOpen() {
        // True only when RVConfigService is registered and the config value equals "yes" ignoring
        // case; an unset config falls back to "" and gives false.
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            String isOpenStr = configService.getConfig("h5_doThreadControl_v2", "");
            return "yes".equalsIgnoreCase(isOpenStr);
        }
        return false;
    }

    /**
     * Cached reflectively loaded class; it stays null if the lookup fails, and each later call
     * then retries the lookup.
     */
    private static Class<?> sTaskControlManagerClass;

    private static void loadTaskControlClassIfNeeded() {
        if (null == sTaskControlManagerClass) {
            try {
                sTaskControlManagerClass = Class.forName("com.alipay.mobile.framework.pipeline.TaskControlManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 线程管控专用方法
     * 线程管控开始方法
     */
    public static void callThreadControlStart() {
        loadTaskControlClassIfNeeded();
        // If the class is still null, getDeclaredMethod throws inside callStaticMethod's try block
        // and null comes back, so start is skipped.
        Object instance = RVToolsReflectUtils.callStaticMethod(sTaskControlManagerClass,
                "getInstance", null, null);
        if (null != instance) {
            // Null types make callMethod look up the no-argument overload, so this invokes
            // start().
            RVToolsReflectUtils.callMethod(instance, "start", null, null);
        }
    }

    /**
     * 线程管控专用方法
     * 线程管控结束方法
     */
    public static void callThreadControlEnd() {
        loadTaskControlClassIfNeeded();
        Object instance = RVToolsReflectUtils.callStaticMethod(sTaskControlManagerClass,
                "getInstance", null, null);
        if (null != instance) {
            RVToolsReflectUtils.callMethod(instance, "end", null, null);
        }
    }

    /**
     * Always returns a new mutable list and never null. The list is empty for a null app, a
     * missing config or no pages; otherwise it is a copy of the configured pages, so callers can
     * change it without touching the config.
     */
    @NonNull
    public static List<String> getAvailablePages(App app) {
        List<String> pages;
        if (app == null) {
            pages = new ArrayList<>();
            return pages;
        }

        AppConfigModel configModel = app.getData(AppConfigModel.class);
        if (configModel == null || configModel.getPages() == null || configModel.getPages().size() <= 0) {
            pages = new ArrayList<>();
        } else {
            pages = new ArrayList<>(configModel.getPages());
        }
        return pages;
    }

    public static String getPageUrl(Page page) {
        if (page == null) {
            return "";
        }
        String pageURI = page.getPageURI();
        // Returns only the hash part of the page URI, as extracted by UrlUtils.getHash, and "" for
        // a null page or an empty URI.
        return TextUtils.isEmpty(pageURI) ? "" : UrlUtils.getHash(pageURI);
    }

    /**
     * Outside the main process this forces the start param enableKeepAlive to "NO". Main-process
     * apps, and apps without start params, are left unchanged.
     */
    public static void disableKeepAlive(App app) {
        if (null == app || null == app.getStartParams()) {
            return;
        }
        if (!ProcessUtils.isMainProcess()) {
            app.getStartParams().putString("enableKeepAlive", "NO");
        }
    }

    public static Application getApplicationContext() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService != null) {
            return environmentService.getApplicationContext();
        } else {
            return null;
        }
    }

    /**
     * Reads the whole raw resource into memory and decodes it with ByteArrayOutputStream.toString,
     * which uses the platform default charset. Returns null when no application context exists or
     * an IOException occurs.
     */
    public static String readRawFile(int resourceId) {
        String  result = null;
        Context context = getApplicationContext();
        if (context != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                InputStream inputStream = context.getResources().openRawResource(resourceId);
                byte[]      buffer      = new byte[4096];
                int         n;
                while ((n = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                inputStream.close();
            } catch (IOException e) {
                return result;
            }
            result = out.toString();
        }
        return result;
    }

    public static void sendToRender(final Page page, final String event, final JSONObject params) {
        if (page != null) {
            EngineUtils.sendToRender(page.getRender(), event, params, null);
        }
    }

    public static String getHost(final String url) {
        return Uri.parse(url).getHost();
    }

    public static boolean isFirstPage(final Page page) {
        // True only when the page and its app both exist and the app reports that it is on its
        // first page.
        return null != page && null != page.getApp() && page.getApp().isFirstPage();
    }

}
