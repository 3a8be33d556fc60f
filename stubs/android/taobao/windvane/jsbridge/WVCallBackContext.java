// Stand-in for WindVane's WVCallBackContext: answers one JS-bridge call by handing its result to the page's
// WindVane.onSuccess / onFailure callback with the call's request id.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallBackContext {
    private final IWVWebView webview;
    private final String token;

    public WVCallBackContext(IWVWebView webview, String token) {
        this.webview = webview;
        this.token = token;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(String result) {
        callback("onSuccess", result);
    }

    public void success(WVResult result) {
        result.setResult(WVResult.SUCCESS);
        callback("onSuccess", result.toJsonString());
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(String result) {
        callback("onFailure", result);
    }

    public void error(WVResult result) {
        if (WVResult.SUCCESS.equals(retOf(result))) {
            result.setResult(WVResult.FAIL);
        }
        callback("onFailure", result.toJsonString());
    }

    public void fireEvent(String event, String data) {
        webview.fireEvent(event, data);
    }

    private static String retOf(WVResult result) {
        try {
            return new org.json.JSONObject(result.toJsonString()).optString("ret");
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    private void callback(String name, String json) {
        if (webview != null) {
            webview.evaluateJavascript("javascript:window.WindVane&&window.WindVane." + name + "("
                    + org.json.JSONObject.quote(String.valueOf(token)) + "," + org.json.JSONObject.quote(String.valueOf(json)) + ");");
        }
    }
}
