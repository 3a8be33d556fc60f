// Stand-in for WindVane's BaseEmbedView: a native view embedded in a page (a plug-in that also makes a view).
package android.taobao.windvane.embed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.uc.webview.export.extension.EmbedViewConfig;

public abstract class BaseEmbedView extends WVApiPlugin {
    protected String id;
    protected IWVWebView webView;
    protected EmbedViewConfig params;
    protected View view;

    public boolean init(String id, String type, IWVWebView webView, EmbedViewConfig params) {
        this.id = id;
        this.webView = webView;
        this.params = params;
        initialize(webView == null ? null : webView.getContext(), webView);
        return getViewType().equals(type);
    }

    /** The embedded view, made once. */
    public View getView() {
        if (view == null && webView != null) {
            view = generateView(webView.getContext());
        }
        return view;
    }

    protected abstract String getViewType();

    protected abstract View generateView(Context context);

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    public void onVisibilityChanged(int visibility) {
    }
}
