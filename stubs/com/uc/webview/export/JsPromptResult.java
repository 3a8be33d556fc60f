// Stand-in for the UC browser kernel's com.uc.webview.export.JsPromptResult.
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult core;

    JsPromptResult(android.webkit.JsPromptResult core) {
        super(core);
        this.core = core;
    }

    public void confirm(String result) {
        if (core != null) {
            core.confirm(result);
        }
    }
}
