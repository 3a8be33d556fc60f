// Stand-in for the UC browser kernel's com.uc.webview.export.HttpAuthHandler.
package com.uc.webview.export;

public class HttpAuthHandler {
    /**
     * Does nothing here, unlike the real handler, which goes on with these credentials.
     */
    public void proceed(String username, String password) {
    }

    public void cancel() {
    }
}
