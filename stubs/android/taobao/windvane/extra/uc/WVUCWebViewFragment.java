// Stand-in for WindVane's WVUCWebViewFragment: a support Fragment that shows a WVUCWebView.
package android.taobao.windvane.extra.uc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WVUCWebViewFragment extends Fragment {
    protected WVUCWebView mWebView;
    private WVUCWebViewClient webViewClient;
    private WVUCWebChromeClient webChromeClient;

    public WVUCWebViewFragment() {
    }

    /** Makes the page's web view at once, so a url can be loaded before the fragment is attached. */
    public WVUCWebViewFragment(android.app.Activity activity) {
        mWebView = new WVUCWebView(activity);
    }

    public WVUCWebView getWebView() {
        if (mWebView == null && getActivity() != null) {
            mWebView = new WVUCWebView(getActivity());
            if (webViewClient != null) {
                mWebView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                mWebView.setWebChromeClient(webChromeClient);
            }
        }
        return mWebView;
    }

    public void setWebViewClient(WVUCWebViewClient client) {
        webViewClient = client;
        if (mWebView != null && client != null) {
            mWebView.setWebViewClient(client);
        }
    }

    public void setWebchormeClient(WVUCWebChromeClient client) {
        webChromeClient = client;
        if (mWebView != null && client != null) {
            mWebView.setWebChromeClient(client);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getWebView();
    }

    /** Goes back in the page's history; false when there is none. */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
