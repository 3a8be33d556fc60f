// Stand-in for the UC browser kernel's com.uc.webview.export.WebSettings: hands each setting on to the
// system WebView's settings.
package com.uc.webview.export;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;

    public enum LayoutAlgorithm {
        NORMAL(android.webkit.WebSettings.LayoutAlgorithm.NORMAL),
        SINGLE_COLUMN(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN),
        NARROW_COLUMNS(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS),
        TEXT_AUTOSIZING(android.webkit.WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        final android.webkit.WebSettings.LayoutAlgorithm system;

        LayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm system) {
            this.system = system;
        }
    }

    private final android.webkit.WebSettings core;
    private boolean appCacheEnabled;

    WebSettings(android.webkit.WebSettings core) {
        this.core = core;
    }

    public void setJavaScriptEnabled(boolean flag) {
        core.setJavaScriptEnabled(flag);
    }

    public boolean getJavaScriptEnabled() {
        return core.getJavaScriptEnabled();
    }

    public void setDomStorageEnabled(boolean flag) {
        core.setDomStorageEnabled(flag);
    }

    public void setAllowContentAccess(boolean allow) {
        core.setAllowContentAccess(allow);
    }

    /** The system WebView has no application cache any more: the flag is kept and nothing else. */
    public void setAppCacheEnabled(boolean flag) {
        appCacheEnabled = flag;
    }

    public void setCacheMode(int mode) {
        core.setCacheMode(mode);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        core.setBuiltInZoomControls(enabled);
    }

    public void setSupportZoom(boolean support) {
        core.setSupportZoom(support);
    }

    public void setUseWideViewPort(boolean use) {
        core.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        core.setLoadWithOverviewMode(overview);
    }

    public void setDefaultTextEncodingName(String encoding) {
        core.setDefaultTextEncodingName(encoding);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        core.setLayoutAlgorithm(algorithm.system);
    }

    public void setMixedContentMode(int mode) {
        core.setMixedContentMode(mode);
    }

    public void setSavePassword(boolean save) {
        core.setSavePassword(save);
    }

    public String getUserAgentString() {
        return core.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        core.setUserAgentString(ua);
    }
}
