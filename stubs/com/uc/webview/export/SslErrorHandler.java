// Stand-in for the UC browser kernel's com.uc.webview.export.SslErrorHandler.
package com.uc.webview.export;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler core;

    SslErrorHandler(android.webkit.SslErrorHandler core) {
        this.core = core;
    }

    public void proceed() {
        if (core != null) {
            core.proceed();
        }
    }

    public void cancel() {
        if (core != null) {
            core.cancel();
        }
    }
}
