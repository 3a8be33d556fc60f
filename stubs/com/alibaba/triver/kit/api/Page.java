// Stand-in for the Triver kit API's Page: a mini-app page as the kit's title bars and proxies see it.
package com.alibaba.triver.kit.api;
import android.graphics.Bitmap;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.WindowInfoModel;

public interface Page {
    TinyApp getApp();

    WindowInfoModel getWindowInfo();

    boolean isHomePage();

    boolean isFirstTab();

    boolean canGoback();

    String getPagePath();

    Bundle getStartParams();

    void reload();

    boolean isTabPage();

    boolean isStartPage();

    void applyTransparentTitle(boolean transparent);

    int getIndex();

    void scrollToTop();

    Bundle getSceneParams();

    Bitmap captureView();
}
