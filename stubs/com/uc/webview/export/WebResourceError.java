// Stand-in for the UC browser kernel's com.uc.webview.export.WebResourceError.
package com.uc.webview.export;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
