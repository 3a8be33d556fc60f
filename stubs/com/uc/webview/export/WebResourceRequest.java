// Stand-in for the UC browser kernel's com.uc.webview.export.WebResourceRequest.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();

    static WebResourceRequest of(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return request.getUrl();
            }

            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            public boolean hasGesture() {
                return request.hasGesture();
            }

            public String getMethod() {
                return request.getMethod();
            }

            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }
}
