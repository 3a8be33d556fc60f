// Stand-in for WindVane's WVUCWebView: the UC WebView (here the system WebView) with the WindVane JS bridge:
// a page's "hybrid://" calls reach the registered plug-ins, and view events reach the plug-ins in use.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.util.AttributeSet;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public class WVUCWebView extends WebView implements IWVWebView {

    public WVUCWebView(Context context) {
        this(context, null);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
    }

    /** Whether the UC kernel is in use; the stand-in always uses the system WebView. */
    public static boolean getUCSDKSupport() {
        return false;
    }

    /** Records the URL about to be loaded (and the caller's state tag) before loadUrl. */
    public void setCurrentUrl(String url, String state) {
        currentUrl = url;
    }

    private String currentUrl;

    private android.taobao.windvane.extra.performance2.WVPerformance performanceDelegate;

    /** The delegate the page's performance stages and resource loads are reported to. */
    public void setPerformanceDelegate(android.taobao.windvane.extra.performance2.WVPerformance delegate) {
        performanceDelegate = delegate;
    }

    public android.taobao.windvane.extra.performance2.WVPerformance getPerformanceDelegate() {
        return performanceDelegate;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript("javascript:(function(){var e=document.createEvent('HTMLEvents');e.initEvent("
                + JSONObject.quote(event) + ",false,true);e.param=" + (data == null ? "{}" : data)
                + ";document.dispatchEvent(e);})()");
    }

    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.coreOnScrollChanged(l, t, oldl, oldt);
        for (WVApiPlugin plugin : WVJsBridge.getInstance().pluginsOf(this)) {
            plugin.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WVApiPlugin plugin : WVJsBridge.getInstance().pluginsOf(this)) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (WVApiPlugin plugin : WVJsBridge.getInstance().pluginsOf(this)) {
            plugin.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (WVApiPlugin plugin : WVJsBridge.getInstance().pluginsOf(this)) {
            plugin.onPause();
        }
    }

    @Override
    public void destroy() {
        for (WVApiPlugin plugin : WVJsBridge.getInstance().pluginsOf(this)) {
            plugin.onDestroy();
        }
        super.destroy();
    }
}
