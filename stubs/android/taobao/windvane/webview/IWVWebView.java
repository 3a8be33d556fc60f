// Stand-in for WindVane's IWVWebView: the web view a JS-bridge call came from.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWVWebView {
    Context getContext();

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void fireEvent(String event, String data);
}
