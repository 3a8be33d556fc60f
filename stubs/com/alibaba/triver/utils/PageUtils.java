// Stand-in for the Triver container's PageUtils: page urls and paths.
package com.alibaba.triver.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;

public class PageUtils {
    public static String getPageUrl(Page page) {
        return page == null ? null : page.getPageURI();
    }

    /** A page path without a leading '/' and without its query. */
    public static String pageNameFilter(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        int q = path.indexOf('?');
        return q < 0 ? path : path.substring(0, q);
    }

    public static boolean isFirstPage(AppConfigModel config, String url) {
        if (config == null || config.getPages() == null || config.getPages().isEmpty()) {
            return false;
        }
        return TextUtils.equals(pageNameFilter(config.getPages().get(0)), pageNameFilter(UrlUtils.getHash(url)));
    }

    public static boolean isFirstTab(TabBarModel model, String url) {
        if (model == null || model.getItems() == null || model.getItems().isEmpty()) {
            return false;
        }
        TabBarItemModel first = model.getItems().get(0);
        return TextUtils.equals(pageNameFilter(first.getUrl()), pageNameFilter(UrlUtils.getHash(url)));
    }

    /** Pushes a page; without a render the new page is only the app's next node. */
    public static void pushPage(Page from, String url, Bundle startParams) {
        if (from == null) {
            return;
        }
        App app = from.getApp();
        if (app instanceof com.alibaba.ariver.app.AppNode) {
            ((com.alibaba.ariver.app.AppNode) app).pushPage(url, startParams);
        }
    }
}
