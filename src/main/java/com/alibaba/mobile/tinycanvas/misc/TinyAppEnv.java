/*
 * Holds the app and page identity for a canvas: app id, app session id, page path, page id and a
 * self-draw flag. It is a plain mutable holder whose getters return whatever the matching setter
 * last stored, or null and false until then.
 */
package com.alibaba.mobile.tinycanvas.misc;

public class TinyAppEnv {
    private String appId;
    private String appSessionId;
    private String pagePath;
    private String pageId;
    private boolean selfDraw;

    public String getAppSessionId() {
        return appSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getPagePath() {
        return this.pagePath;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isSelfDraw() {
        return selfDraw;
    }

    public void setSelfDraw(boolean selfDraw) {
        this.selfDraw = selfDraw;
    }
}
