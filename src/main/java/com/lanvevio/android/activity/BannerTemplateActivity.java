/*
 * Shows a banner's web page in the app's web view screen, with a share button in the header.
 * initIntentParam reads a finish flag and a Banner from the intent and leaves banner non-null.
 * setViewStatus then sets up the header and starts the page load through removeJsInterfaces, which
 * appends the page's spm to the banner link. Clicked links go to UrlDispatcher, and the screen can
 * close when the dispatcher handles one. The share panel posts the banner's share URL to the
 * server before passing the returned path to ShareHelper.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.h5.BaseWebViewActivity;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.view.HeaderView;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import org.json.JSONObject;

@Route(path = "/base/BannerTemplateActivity")
public class BannerTemplateActivity extends BaseWebViewActivity implements View.OnClickListener{

    /**
     * When true, the screen closes as soon as UrlDispatcher handles a link clicked in the page.
     */
    private boolean finishAfterLoad;
    private Banner banner;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // finishAfterLoad is read before the cast, so if the banner extra cannot be cast, only the
        // banner falls back to empty.
        try {
            finishAfterLoad = intent.getBooleanExtra("intent_extra_finish", false);
            banner = (Banner) intent.getSerializableExtra("intent_extra_small_banner");
        } catch (Exception e) {
            banner = null;
        }

        // From here on banner is non-null, whether the extra was missing or unreadable.
        if (banner == null) {
            banner = new Banner();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_banner_template);
        headerView = (HeaderView) findViewById(R.id.header_view);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void setViewStatus(){
        super.setViewStatus();
        headerView.setRightPic(R.drawable.icon_share1);
        headerView.setRightPicClickListener(this);
        if (banner != null && TextUtils.isEmpty(banner.getShareUrl())) {
            // INVISIBLE rather than GONE keeps the header's layout space while hiding the share
            // icon when there is no share URL.
            headerView.setRightLayoutVisible(View.INVISIBLE);
        }
        // Despite its name, this call starts the page load, so it runs only after the header is
        // configured.
        removeJsInterfaces();
    }

    @Override
    protected void configureWebSettings(WebSettings settings) {
        super.configureWebSettings(settings);
        // no cache
        settings.setCacheMode(2);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);
        webView.requestFocus();
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
        // Both branches return the dispatcher's result; they differ only in finishing the screen
        // when the link was handled.
        if (finishAfterLoad) {
            boolean url_result = UrlDispatcher.dispatchUrl(this, url);
            if (url_result) {
                finish();
            }
            return url_result;
        } else {
            return UrlDispatcher.dispatchUrl(this, url);
        }
    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);
        // Makes sure the web view is shown once loading ends, even if no link was intercepted.
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleReceived(WebView view, String title){
        super.onTitleReceived(view, title);
        headerView.setMidText(title);
    }

    @Override
    protected boolean onJsAlert2(WebView view, String url, String message, final JsResult result) {
        // The dialog cannot be cancelled, so the page's alert stays pending until the user taps
        // ok, which calls result.confirm().
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示：")
                .setMessage(message)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    // loads the banner link with the page's spm appended
    private void removeJsInterfaces() {
        if (banner != null && banner.getBannerLink() != null) {
            String url = banner.getBannerLink();
            String pre = getPagePreSpm();
            // Nothing is loaded if the banner link is null, e.g. for the empty Banner made when no
            // extra was passed.
            if (url.contains("?")) {
                // Worked example: "page?id=7" becomes "page?id=7&spm=" plus pre, while "page"
                // becomes "page?spm=" plus pre; pre is appended as returned, without encoding.
                url = url + "&spm=" + pre;
            } else {
                url = url + "?spm=" + pre;
            }
            loadPage(url);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.header_right_pic){
            // Each share target ignores repeated taps by its view id and passes its own share type
            // code to shareBanner.
            shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(final View v) {
                    if(banner != null && !ClickThrottle.isThrottled(v.getId())){
                        shareBanner(banner.getShareUrl(), 4097);
                    }
                }

                @Override
                public void onMomentClick(final View v) {
                    if(banner != null && !ClickThrottle.isThrottled(v.getId())){
                        shareBanner(banner.getShareUrl(), 4098);
                    }
                }

                @Override
                public void onWeiboClick(final View v) {
                    if(banner != null && !ClickThrottle.isThrottled(v.getId())){
                        shareBanner(banner.getShareUrl(), 4099);
                    }
                }

                @Override
                public void onDingDingClick(final View v) {
                    if(banner != null && !ClickThrottle.isThrottled(v.getId())){
                        shareBanner(banner.getShareUrl(), 4100);
                    }
                }
            });
        }
    }

    public void shareBanner(String url, final int shareType) {
        // The server turns the banner's share URL into a display path; the share object is filled
        // and the chosen target started only after that reply.
        RequestDispatcher.sendPost(ApiActions.ApiApp_AjaxWeiBoShowUrl(url), new ResponseListener() {

            @Override
            public void onJsonResponse(JSONObject object) {
                super.onJsonResponse(object);
                // optString gives an empty string when "showPath" is absent, so the share still
                // goes ahead with an empty product URL.
                String path = object.optString("showPath");
                shareHelper.getShareObject().setImageUrl(banner.getShareImage());
                shareHelper.getShareObject().setContent(banner.getShareContent());
                shareHelper.getShareObject().setProductUrl(path);
                shareHelper.onShareItemSelected(shareType,TAG,getActivity());
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
                // A server error only shows a toast; no share is attempted.
                showToast(errorMsg);
            }
        });
    }
}
