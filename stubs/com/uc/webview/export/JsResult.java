// Stand-in for the UC browser kernel's com.uc.webview.export.JsResult: answers the system WebView's dialog.
package com.uc.webview.export;

public class JsResult {
    private final android.webkit.JsResult core;

    JsResult(android.webkit.JsResult core) {
        this.core = core;
    }

    public void confirm() {
        if (core != null) {
            core.confirm();
        }
    }

    public void cancel() {
        if (core != null) {
            core.cancel();
        }
    }
}
