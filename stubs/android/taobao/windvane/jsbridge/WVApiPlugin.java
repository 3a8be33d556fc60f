// Stand-in for WindVane's WVApiPlugin: a JS-bridge plug-in, registered under a name in WVPluginManager;
// execute(action, params, callback) answers one call.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
