/*
 * Holds the URL to play and a title, both fixed at construction; the URL is an Object that
 * startVideo converts with String.valueOf.
 */
package com.taobao.android.minivideo.fullscreenvideo;

/**
 * 播放器的数据源：当前播放地址与标题
 */
public class TBMiniAppDataSource {
    private final Object currentUrl;
    private final String title;

    public TBMiniAppDataSource(Object currentUrl, String title) {
        this.currentUrl = currentUrl;
        this.title = title;
    }

    public Object getCurrentUrl() {
        return currentUrl;
    }
}
