/*
 * Hosts a web view as the base screen for hybrid pages, with two anonymous engine clients that
 * forward every callback to protected hooks, most of which do nothing until a subclass overrides
 * them. setViewStatus applies the settings, registers the jsAppClient bridge and attaches the
 * clients, and jsAppClient is built earlier in beforeInitView from whatever webView holds at that
 * moment. Page start and finish refresh the header's back controls, stylesheet requests are
 * fetched through an HTTPDNS-resolved IP, and fullscreen video is placed in a black container on
 * the window decor. EventBus subscriptions let other components reload the page, toggle sharing,
 * retitle the header, upload images, or run the list-share flow (server call, image-creation
 * activity, onActivityResult).
 */
package com.lanvevio.android.h5;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.BaseActivity;
import com.lanvevio.android.activity.MgmShareImageCreateActivity;
import com.lanvevio.android.alipay.AppConfig;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.Config;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BuyerListCommitResult;
import com.lanvevio.android.entity.BuyerShareImageInfo;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.entity.JsAppClient;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.ShareCouponInfo;
import com.lanvevio.android.entity.ShareObject;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.ImageUploader;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.HeaderView;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView and headerView are never assigned in this class, so the subclass that builds the layout
 * must set them. Most paths check them for null first, and the event handlers read jsAppClient
 * state such as the back page and list id.
 */
public class BaseWebViewActivity extends BaseActivity {
    /**
     * One instance is shared by the fullscreen container and by the custom view added inside it,
     * so both fill their parent.
     */
    protected static final FrameLayout.LayoutParams FULLSCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    protected HeaderView headerView;
    protected WebView webView;
    protected ShareHelper shareHelper;
    protected ShareObject shareObject;
    /**
     * The URL is built once, when the field initializes, from the domain and method path that
     * GlobalSetting holds at that moment. Later changes to GlobalSetting don't reach an existing
     * activity.
     */
    public String uploadUrl = "http://" + GlobalSetting.getInstance().getServerDomain() + GlobalSetting.getInstance().getServerMethod() + "/customer/uploadFile/v3";
    /**
     * Set by initHttpDns, which setViewStatus calls before it attaches webViewClient.
     * interceptCssRequest dereferences it, so the clients must not be attached before that call.
     */
    private HttpDnsService httpDnsService;
    /**
     * Registered on the page as "AppClient" in configureWebSettings. The event handlers also read
     * its back page and list id to decide where to navigate and what to share.
     */
    private JsAppClient jsAppClient;
    /**
     * Stays FROM_OTHER unless the launching intent carries a tag. loadPage uses it to derive the
     * entry source, and putSpecialProperties skips the extra analytics fields while it is
     * FROM_OTHER.
     */
    private ExtraUtil.UrlFrom urlFrom = ExtraUtil.UrlFrom.FROM_OTHER;
    /**
     * Non-null exactly while a fullscreen custom view is shown. showFullscreenView and
     * hideFullscreenView use it as the guard for showing and hiding.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    /**
     * Kept from the engine's show request so hideFullscreenView can tell the engine the view was
     * dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * When true, onBackPressed asks the page to run hybrid.exitPop instead of finishing the
     * activity.
     */
    private boolean exitPopOnBack;
    /**
     * Every override only forwards to a protected method of the activity, so subclasses change
     * behaviour by overriding that method rather than replacing the client.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return BaseWebViewActivity.this.shouldOverrideUrl(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            BaseWebViewActivity.this.onPageStart2(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BaseWebViewActivity.this.onPageFinish(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            BaseWebViewActivity.this.onResourceLoad(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            BaseWebViewActivity.this.onHttpError(view, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            BaseWebViewActivity.this.onFormResubmit(view, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            BaseWebViewActivity.this.onHistoryUpdated(view, url, isReload);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler httpAuthHandler, String host, String realm) {
            BaseWebViewActivity.this.onHttpAuthRequest(view, httpAuthHandler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent keyEvent) {
            return BaseWebViewActivity.this.shouldOverrideKey(view, keyEvent);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            BaseWebViewActivity.this.onScaleChanged2(view, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            BaseWebViewActivity.this.onLoginRequest(view, realm, account, args);
        }

        // The URL-string variant reaches only the stylesheet interception. The request-object
        // variant below goes to interceptRequest, which returns null unless overridden.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return BaseWebViewActivity.this.interceptCssRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return BaseWebViewActivity.this.shouldOverrideRequest(view, request);
        }

        @Override
        public void onRestoreSnapshotFileCompleted() {
            BaseWebViewActivity.this.onRestoreSnapshotCompleted();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return BaseWebViewActivity.this.interceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            BaseWebViewActivity.this.onLoadError(view, errorCode, description, failingUrl);
        }

        // The request-based error callback goes through onMainFrameError, which drops sub-resource
        // failures before anything reaches onLoadError.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            BaseWebViewActivity.this.onMainFrameError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            BaseWebViewActivity.this.onSslError(view, sslErrorHandler, sslError);
        }

        @Override
        public void onUnhandledInputEvent(WebView view, InputEvent event) {
            BaseWebViewActivity.this.onUnhandledInput(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            BaseWebViewActivity.this.onUnhandledKey(view, event);
        }
    };
    /**
     * Forwards each chrome callback the same way. Fullscreen video is the only behaviour given a
     * real default here.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            return BaseWebViewActivity.this.onShowFileChooser2(webView, valueCallback, fileChooserParams);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            BaseWebViewActivity.this.onProgressChanged2(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            BaseWebViewActivity.this.onTitleReceived(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            BaseWebViewActivity.this.onIconReceived(view, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            BaseWebViewActivity.this.onTouchIconReceived(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            BaseWebViewActivity.this.showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            BaseWebViewActivity.this.hideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return BaseWebViewActivity.this.onCreateWindow2(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            BaseWebViewActivity.this.onRequestFocus2(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            BaseWebViewActivity.this.onCloseWindow2(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return BaseWebViewActivity.this.onJsAlert2(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return BaseWebViewActivity.this.onJsConfirm2(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return BaseWebViewActivity.this.onJsPrompt2(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return BaseWebViewActivity.this.onJsBeforeUnload2(view, url, message, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            BaseWebViewActivity.this.onGeolocationPromptShow(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            BaseWebViewActivity.this.hideGeolocationPrompt();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return BaseWebViewActivity.this.onConsoleMessage2(consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return BaseWebViewActivity.this.getDefaultVideoPoster2();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return BaseWebViewActivity.this.getVideoLoadingProgressView2();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            BaseWebViewActivity.this.onVisitedHistory(callback);
        }
    };
    /**
     * Replaced on each ImageInfo event with the images collected for upload. buildImageUrlsJson
     * reads it after a successful upload, and each list index becomes the "id" sent to the page.
     */
    List<ImageInfo> uploadImageList = new ArrayList<>();

    /**
     * Paints a black backdrop over the whole window while a video or other custom view is
     * fullscreen.
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consuming every touch stops taps on empty areas from falling through to the web view
            // or header underneath.
            return true;
        }
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // The bridge gets the webView reference current at this point. It is only exposed to the
        // page later, in configureWebSettings.
        this.jsAppClient = new JsAppClient(this, this.webView);
    }

    protected void loadPage(String url) {
        // Does nothing when the view is missing or its context is unavailable, so a call during
        // teardown loads nothing and logs no event.
        if (this.webView != null && !ToastUtil.isUnavailable(this.webView.getContext())) {
            // The entry source is stored in the static SPMObject field before loading, so the
            // banner event below and putSpecialProperties both see the value for this URL.
            SPMObject.ENTRY_SOURCE = ExtraUtil.getEntrySource(url, this.urlFrom);
            this.webView.loadUrl(url);
            PageEvent.onMKTBannerDetailEvent(this, TAG, SPMObject.ENTRY_SOURCE);
        }
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            // A missing extra leaves the FROM_OTHER default in place instead of overwriting it
            // with null.
            ExtraUtil.UrlFrom fromTag = (ExtraUtil.UrlFrom) intent.getSerializableExtra("intent_extra_url_source_tag");
            if (fromTag != null) {
                this.urlFrom = fromTag;
            }
            this.exitPopOnBack = intent.getBooleanExtra("intent_extra_url_backpress_tag", false);
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The three names are removed before the settings add the AppClient bridge, so the page's
        // JavaScript globals end up with only the app's own object among these.
        removeJsInterfaces();
        this.shareHelper = new ShareHelper(this);
        // HTTPDNS must be ready before webViewClient is attached, because its stylesheet
        // interception calls the service.
        initHttpDns();
        if (this.webView != null) {
            configureWebSettings(this.webView.getSettings());
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.setWebChromeClient(this.webChromeClient);
            this.webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only a back key-down with web history is consumed. A key-up, another key, or
                    // a back press at the first page returns false and reaches the activity's own
                    // back handling.
                    if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK || !BaseWebViewActivity.this.webView.canGoBack()) {
                        return false;
                    }
                    BaseWebViewActivity.this.webView.goBack();
                    return true;
                }
            });
        }
        bindLeftArrow();
    }

    private void removeJsInterfaces() {
        if (this.webView != null) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
            this.webView.removeJavascriptInterface("accessibility");
        }
    }

    protected void bindLeftArrow() {
        if (this.webView != null && this.headerView != null) {
            // Tapping the arrow steps back through web history first. Only at the first page does
            // it fall through to onBackPressed, which may still route to exitPop instead of
            // closing.
            this.headerView.getLeftArrowLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseWebViewActivity.this.webView.canGoBack()) {
                        BaseWebViewActivity.this.webView.goBack();
                    } else {
                        BaseWebViewActivity.this.onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Runs on every page start and finish. The close text appears only once web history exists,
     * giving a one-tap way out of the whole screen while the arrow keeps stepping back.
     */
    protected void updateLeftText() {
        if (this.webView != null && this.headerView != null) {
            // The listener is replaced on every call. Each one bypasses web history and goes
            // straight to onBackPressed.
            this.headerView.getLeftTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseWebViewActivity.this.onBackPressed();
                }
            });
            if (this.webView.canGoBack()) {
                this.headerView.getLeftTextView().setText(R.string.close);
                this.headerView.getLeftTextView().setVisibility(View.VISIBLE);
                return;
            }
            this.headerView.getLeftTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // With the flag set, back never finishes the activity by itself. The page has to end it,
        // for example by posting TYPE_WEBVIEW_COMPLETE, which calls finish in onUserEvent.
        if (this.exitPopOnBack && this.webView != null) {
            this.webView.loadUrl("javascript:hybrid.exitPop()");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The settings are read through this.webView.getSettings() rather than through the webSettings
     * argument, so webView must be non-null here. setViewStatus only calls this inside its null
     * check.
     */
    protected void configureWebSettings(WebSettings webSettings) {
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // Text autosizing is applied only from API level 19. Older devices get the normal layout
        // algorithm.
        if (Build.VERSION.SDK_INT >= 19) {
            this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Page scripts reach the bridge as window.AppClient. It is added after JavaScript is
        // enabled and after removeJsInterfaces has run.
        this.webView.addJavascriptInterface(this.jsAppClient, "AppClient");
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(1);
        }
        // Remote debugging of page contents is turned on only in debug builds, and only from API
        // level 19.
        if (Build.VERSION.SDK_INT >= 19 && Config.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void initHttpDns() {
        // The service is requested with the application context and the configured account id, so
        // it isn't tied to this activity's lifetime.
        this.httpDnsService = HttpDns.getService(getApplicationContext(), AppConfig.HTTP_DNS_ACCOUNT_ID);
        this.httpDnsService.setPreResolveHosts(new ArrayList<>(Arrays.asList(new String[]{"www.apple.com"})));
        this.httpDnsService.setExpiredIPEnabled(true);
    }

    /**
     * Returning false lets the web view load every URL itself. Subclasses override this to take
     * over specific links.
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    protected boolean shouldOverrideRequest(WebView view, WebResourceRequest request) {
        // The request-based callback is reduced to its URL string, so a subclass overrides one
        // method to cover both engine callbacks.
        return shouldOverrideUrl(view, request.getUrl().toString());
    }

    protected void onRestoreSnapshotCompleted() {
    }

    protected WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    protected void onLoadError(WebView view, int errorCode, String description, String url) {
    }

    protected void onMainFrameError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only failures of the main document reach onLoadError. A broken image or script on a
        // loaded page is ignored here.
        if (request.isForMainFrame()) {
            onLoadError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }

    protected void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load. A subclass must override this to handle such
        // pages any other way.
        handler.cancel();
    }

    protected void onUnhandledInput(WebView webView, InputEvent inputEvent) {
    }

    protected void onUnhandledKey(WebView webView, KeyEvent keyEvent) {
    }

    /**
     * Page start and finish both refresh the header, so the close text tracks history as soon as
     * navigation begins and again when it completes.
     */
    protected void onPageStart2(WebView view, String url, Bitmap favicon) {
        updateLeftText();
    }

    protected void onPageFinish(WebView view, String url) {
        updateLeftText();
    }

    protected void onResourceLoad(WebView view, String url) {
    }

    protected void onHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
    }

    protected void onFormResubmit(WebView view, Message dontResend, Message resend) {
    }

    protected void onHistoryUpdated(WebView view, String url, boolean isReload) {
    }

    protected void onHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
    }

    protected boolean shouldOverrideKey(WebView view, KeyEvent event) {
        return false;
    }

    protected void onScaleChanged2(WebView view, float oldScale, float newScale) {
    }

    protected void onLoginRequest(WebView view, String realm, String account, String args) {
    }

    /* Loads CSS over HTTP(S) through an HTTPDNS-resolved IP, keeping the original Host header. */
    protected WebResourceResponse interceptCssRequest(WebView view, String url) {
        // A null or empty URL, or one without a scheme, returns null, which lets the engine load
        // the resource normally.
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
            return null;
        }
        String scheme = Uri.parse(url).getScheme().trim();
        Logger.getInstance().debug(TAG, "url: " + url);
        if ((!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) || !url.contains(".css")) {
            return null;
        }
        try {
            URL mURL = new URL(url);
            // The connection to the original host is opened first and kept whenever HTTPDNS gives
            // no IP, so the request still goes out without a resolved address.
            URLConnection mCon = mURL.openConnection();
            String ip = this.httpDnsService.getIpByHostAsync(mURL.getHost());
            if (ip != null) {
                Logger.getInstance().debug(TAG, "Get IP: " + ip + " for host: " + mURL.getHost() + " from HTTPDNS successfully!");
                mCon = new URL(url.replaceFirst(mURL.getHost(), ip)).openConnection();
                // Restoring the original Host header lets the server pick the right site even
                // though the connection targets the bare IP.
                mCon.setRequestProperty("Host", mURL.getHost());
            }
            Logger.getInstance().debug(TAG, "ContentType: " + mCon.getContentType());
            // The MIME type is fixed to text/css in UTF-8 whatever content type the server
            // reports. Opening the input stream sends the request, and any IOException falls back
            // to null and a normal engine load.
            return new WebResourceResponse("text/css", "UTF-8", mCon.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    protected void onProgressChanged2(WebView view, int newProgress) {
    }

    protected void onTitleReceived(WebView view, String title) {
    }

    protected void onIconReceived(WebView view, Bitmap icon) {
    }

    protected void onTouchIconReceived(WebView view, String url, boolean precomposed) {
    }

    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Engine requests for fullscreen content go straight to showFullscreenView and
        // hideFullscreenView, which keep customView as the single guard.
        showFullscreenView(view, callback);
    }

    protected void hideCustomView() {
        hideFullscreenView();
    }

    protected boolean onCreateWindow2(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    protected void onRequestFocus2(WebView view) {
    }

    protected void onCloseWindow2(WebView window) {
    }

    protected boolean onJsAlert2(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected boolean onJsConfirm2(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected boolean onJsPrompt2(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    protected boolean onJsBeforeUnload2(WebView view, String url, String message, JsResult result) {
        return false;
    }

    protected void onGeolocationPromptShow(String origin, GeolocationPermissions.Callback callback) {
    }

    protected void hideGeolocationPrompt() {
    }

    protected boolean onConsoleMessage2(ConsoleMessage consoleMessage) {
        return false;
    }

    protected Bitmap getDefaultVideoPoster2() {
        return null;
    }

    protected View getVideoLoadingProgressView2() {
        // An empty full-size frame is returned as the loading view, so nothing visible shows while
        // a video buffers.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    protected void onVisitedHistory(ValueCallback<String[]> callback) {
    }

    /**
     * String events are dispatched by exact match, except the title update, which matches by
     * substring because the new title follows a colon. Most branches use webView and jsAppClient
     * without a null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(final String eventType) {
        if (eventType != null) {
            if ("event_type_h5_reload".equals(eventType)) {
                // A reload goes to the bridge's back page when one is set, and otherwise reloads
                // the current page.
                if (StringUtils2.isNotEmpty(this.jsAppClient.getBackPage())) {
                    this.webView.loadUrl(this.jsAppClient.getBackPage());
                } else {
                    this.webView.reload();
                }
            } else if ("TYPE_SHARE_CLIENT".equals(eventType)) {
                try {
                    if (this.webView != null) {
                        // Tells the page that sharing finished by calling its sharedStatusJS with
                        // 1.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseWebViewActivity.this.webView.loadUrl("javascript:sharedStatusJS(1)");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The server call runs only when the bridge holds a list id. A response whose flag
                // key is 0 shows the coupon description in a single-button dialog.
                if (!StringUtils2.isEmpty(this.jsAppClient.getListId())) {
                    RequestDispatcher.sendPost(ApiActions.ApiApp_ShareBuyerList(this.jsAppClient.getListId()), new ResponseListener() {
                        @Override
                        public void onJsonResponse(JSONObject json) {
                            super.onJsonResponse(json);
                            ShareCouponInfo data = new ShareCouponInfo(json);
                            if (data.getFlagKey() == 0) {
                                DialogUtil.showSingleDialog(BaseWebViewActivity.this.getActivity(), data.getCouponDes(), "我知道了");
                            }
                        }
                    });
                }
            } else if ("TYPE_WEBVIEW_COMPLETE".equals(eventType)) {
                finish();
            } else if ("event_share_btn_on".equals(eventType)) {
                setShareButtonVisible(true);
            } else if ("event_share_btn_off".equals(eventType)) {
                setShareButtonVisible(false);
            } else if ("event_share_list_edit".equals(eventType)) {
                Intent intent = new Intent();
                // The edit flow reopens the bridge's back page in WebViewForMgmActivity and
                // finishes this screen, so back won't return here.
                intent.setClass(getActivity(), WebViewForMgmActivity.class);
                intent.putExtra("intent_extra_mgm_url", this.jsAppClient.getBackPage());
                startActivity(intent);
                finish();
            } else if ("event_share_image_create".equals(eventType)) {
                showShareDialog();
            } else if (!StringUtils2.isEmpty(eventType) && eventType.contains("event_h5_update_title")) {
                // The split limit of 2 keeps later colons in the title.
                // "event_h5_update_title:A:B" becomes the title "A:B", and an event with no colon
                // leaves the title unchanged.
                String[] titleParts = eventType.split(":", 2);
                if (this.headerView != null && titleParts.length > 1) {
                    this.headerView.setMidText(titleParts[1]);
                }
            } else if ("event_taobao_auth".equals(eventType)) {
                JSONObject result = new JSONObject();
                try {
                    result.put("appType", "android");
                    // The session comes from PersonalService through ARouter and is sent to the
                    // page as text under "jsonParam", next to an appType of "android".
                    result.put("jsonParam", ARouter.getInstance().navigation(PersonalService.class).getTaobaoSession().toString());
                    if (Build.VERSION.SDK_INT >= 19) {
                        // From API level 19 the JSON is passed as a quoted JavaScript string that
                        // the page must parse. On older levels it is inlined as an object literal.
                        this.webView.loadUrl("javascript:Hybrid.getTaobaoAuth(" + JSONObject.quote(result.toString()) + ")");
                    } else {
                        this.webView.loadUrl("javascript:Hybrid.getTaobaoAuth(" + result + ")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showShareDialog() {
        // Without a list id there is nothing to build a share image from, so a failure toast is
        // shown instead of the panel.
        if (this.jsAppClient.getListId() == null) {
            showToast("分享清单失败");
        } else {
            this.shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(View view) {
                    // Each share target passes its own request code, 11 to 14, which
                    // onActivityResult maps back to the same target key once the image exists.
                    BaseWebViewActivity.this.openShareImageCreate(11, BaseWebViewActivity.this.jsAppClient.getListId());
                    PageEvent.onBuyerProductShareWechat(BaseWebViewActivity.this.getActivity(), BaseWebViewActivity.this.TAG);
                }

                @Override
                public void onMomentClick(View view) {
                    BaseWebViewActivity.this.openShareImageCreate(12, BaseWebViewActivity.this.jsAppClient.getListId());
                    PageEvent.onBuyerProductShareWechatMoment(BaseWebViewActivity.this.getActivity(), BaseWebViewActivity.this.TAG);
                }

                @Override
                public void onWeiboClick(View view) {
                    BaseWebViewActivity.this.openShareImageCreate(13, BaseWebViewActivity.this.jsAppClient.getListId());
                    PageEvent.onBuyerProductShareWeibo(BaseWebViewActivity.this.getActivity(), BaseWebViewActivity.this.TAG);
                }

                @Override
                public void onDingDingClick(View view) {
                    BaseWebViewActivity.this.openShareImageCreate(14, BaseWebViewActivity.this.jsAppClient.getListId());
                    PageEvent.onBuyerProductShareDingding(BaseWebViewActivity.this.getActivity(), BaseWebViewActivity.this.TAG);
                }
            });
        }
    }

    /**
     * Shows a progress dialog and asks the server for share-image data for the list. On success
     * MgmShareImageCreateActivity is started for a result under requestCode, and every failure
     * shows a toast and calls close.
     */
    public void openShareImageCreate(final int requestCode, final String listId) {
        initProgressDialog();
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetShareImg(listId), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                BaseWebViewActivity.this.showToast("分享清单失败");
                BaseWebViewActivity.this.close();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                BuyerShareImageInfo mViewInfo = new BuyerShareImageInfo(json);
                // An error number of 0 means success. Any other value shows the server's errorInfo
                // text instead of opening the image screen.
                if (mViewInfo != null && mViewInfo.getErrorNum() == 0) {
                    Intent intent = new Intent(BaseWebViewActivity.this, MgmShareImageCreateActivity.class);
                    intent.putExtra("intent_extra_buyer_list_bean", mViewInfo);
                    BaseWebViewActivity.this.startActivityForResult(intent, requestCode);
                    return;
                }
                BaseWebViewActivity.this.showToast(json.optString("errorInfo"));
                BaseWebViewActivity.this.close();
            }

            @Override
            public void onErrorCode(int errorCode, String errorMessage) {
                super.onErrorCode(errorCode, errorMessage);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ImageInfo info) {
        if (info != null) {
            initProgressDialog();
            // The list field is replaced before uploading, so buildImageUrlsJson later reads the
            // same images that were sent.
            this.uploadImageList = CommentImageManager.getInstance().collectImages();
            CommentImageManager.getInstance().uploadImages(this.uploadImageList, info, getActivity());
            CommentImageManager.getInstance().setCallback(new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess() {
                    String imageListUrl = BaseWebViewActivity.this.buildImageUrlsJson();
                    // The array is inlined as a JavaScript literal. With two images it passes
                    // [{"url":"a","id":0},{"url":"b","id":1}], and an empty list still calls the
                    // page with [].
                    if (!StringUtils2.isEmpty(imageListUrl) && BaseWebViewActivity.this.webView != null) {
                        BaseWebViewActivity.this.webView.loadUrl("javascript:returnImagesUrl(" + imageListUrl + ")");
                    }
                    BaseWebViewActivity.this.close();
                }

                @Override
                public void onFailure() {
                    BaseWebViewActivity.this.showToast("图片上传异常");
                    BaseWebViewActivity.this.close();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ShareObject mObject) {
        // A share payload that arrives while the guide is showing is dropped, and any earlier
        // payload is kept.
        if (isShareAllowed()) {
            this.shareObject = mObject;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BuyerListCommitResult mResult) {
        if (mResult != null && StringUtils2.isNotEmpty(this.jsAppClient.getBackPage())) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewForMgmActivity.class);
            intent.putExtra("intent_extra_mgm_url", this.jsAppClient.getBackPage() + "?listId=" + mResult.getListId() + "&desId=" + mResult.getDesId());
            startActivity(intent);
            finish();
        }
    }

    public void setShareButtonVisible(boolean show) {
        // Nothing changes while the guide is showing, so the right header area keeps its current
        // state.
        if (isShareAllowed()) {
            if (!show) {
                // INVISIBLE keeps the right area's space in the header, so the title doesn't shift
                // when sharing is toggled.
                this.headerView.setRightLayoutVisible(View.INVISIBLE);
                return;
            }
            this.headerView.setRightLayoutVisible(View.VISIBLE);
            this.headerView.setRightPic(R.drawable.icon_share1);
            this.headerView.getRightPic().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until a ShareObject event has arrived, a tap only shows a "still loading"
                    // toast rather than opening an empty panel.
                    if (BaseWebViewActivity.this.shareObject == null) {
                        BaseWebViewActivity.this.showToast("正在加载分享内容 请稍后再试");
                        return;
                    }
                    BaseWebViewActivity.this.shareHelper.setShareObject(BaseWebViewActivity.this.shareObject);
                    BaseWebViewActivity.this.shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                        @Override
                        public void onWeChatClick(View v) {
                            // ClickThrottle is keyed by view id, so a quick repeat tap on the same
                            // target is dropped while other targets stay available.
                            if (!ClickThrottle.isThrottled(v.getId())) {
                                BaseWebViewActivity.this.shareHelper.shareTo("weichat");
                            }
                        }

                        @Override
                        public void onMomentClick(View v) {
                            if (!ClickThrottle.isThrottled(v.getId())) {
                                BaseWebViewActivity.this.shareHelper.shareTo("weichat_moment");
                            }
                        }

                        @Override
                        public void onWeiboClick(View v) {
                            if (!ClickThrottle.isThrottled(v.getId())) {
                                BaseWebViewActivity.this.shareHelper.shareTo("sina");
                            }
                        }

                        @Override
                        public void onDingDingClick(View v) {
                            if (!ClickThrottle.isThrottled(v.getId())) {
                                BaseWebViewActivity.this.shareHelper.shareTo("dingding");
                            }
                        }
                    });
                }
            });
        }
    }

    public boolean isShareAllowed() {
        // Sharing is allowed only while GuideService reports that the guide is not shown for this
        // activity.
        return !ARouter.getInstance().navigation(GuideService.class).isGuideShown(this);
    }

    public String buildImageUrlsJson() {
        // Stays null only if building the JSON throws. An empty upload list yields "[]".
        String info = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < this.uploadImageList.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("url", this.uploadImageList.get(i).uploadImg);
                json.put("id", i);
                jsonArray.put(json);
            }
            info = jsonArray.toString();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return info;
        }
    }

    @Override
    protected void onPageDestroy() {
        // Child views are removed before destroy, and the image manager is reset, before the base
        // class finishes its own teardown.
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        CommentImageManager.getInstance().reset();
        super.onPageDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK just calls close and stops, so the path extra is read
        // only after a successful image creation.
        if (resultCode != RESULT_OK) {
            close();
            return;
        }
        close();
        String filePath = data.getStringExtra("intent_extra_buyer_image_path");
        File file = new File(filePath);
        // A missing file at the returned path shows the failure toast instead of sharing.
        if (file == null || !file.exists()) {
            showToast("分享清单失败");
            return;
        }
        // Codes 11 to 14 match the share panel choices in showShareDialog. Any other request code
        // does nothing after close.
        switch (requestCode) {
            case 11:
                this.shareHelper.shareWithText("weichat", filePath);
                return;
            case 12:
                this.shareHelper.shareWithText("weichat_moment", filePath);
                return;
            case 13:
                this.shareHelper.shareWithText("sina", filePath);
                return;
            case 14:
                this.shareHelper.shareWithText("dingding", filePath);
                return;
            default:
                return;
        }
    }

    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> properties) {
        // Without an entry source, or when the page came from FROM_OTHER, the base properties are
        // used unchanged.
        if (TextUtils.isEmpty(SPMObject.ENTRY_SOURCE) || this.urlFrom == ExtraUtil.UrlFrom.FROM_OTHER) {
            return super.putSpecialProperties(properties);
        }
        // Otherwise the tag of the URL source and the stored entry source are added under
        // "mfromsource" and "mentrysource".
        properties.put("mfromsource", this.urlFrom.getTag());
        if (!TextUtils.isEmpty(SPMObject.ENTRY_SOURCE)) {
            properties.put("mentrysource", SPMObject.ENTRY_SOURCE);
        }
        return properties;
    }

    private void showFullscreenView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show request while a custom view is active is refused at once by telling the
        // engine the new view is hidden.
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        this.fullscreenContainer = new FullscreenContainer(getActivity());
        this.fullscreenContainer.addView(view, FULLSCREEN_PARAMS);
        // The container is added to the window decor, so it covers the header and web view without
        // changing their layout.
        decor.addView(this.fullscreenContainer, FULLSCREEN_PARAMS);
        this.customView = view;
        // Passing false sets FLAG_FULLSCREEN and hides the status bar while the custom view is up.
        setFullscreen(false);
        this.customViewCallback = callback;
    }

    private void hideFullscreenView() {
        if (this.customView != null) {
            // Nothing happens unless a custom view is showing. Otherwise the fullscreen flag is
            // cleared, the container removed and the engine told before the web view is made
            // visible again.
            setFullscreen(true);
            ((FrameLayout) getWindow().getDecorView()).removeView(this.fullscreenContainer);
            this.fullscreenContainer = null;
            this.customView = null;
            this.customViewCallback.onCustomViewHidden();
            this.webView.setVisibility(View.VISIBLE);
        }
    }

    /* The window's fullscreen flag is cleared when enabled is true. */
    private void setFullscreen(boolean enabled) {
        int bits = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Because the mask holds only FLAG_FULLSCREEN, other window flags are untouched. false
        // sets the bit and true writes 0 into it.
        getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
