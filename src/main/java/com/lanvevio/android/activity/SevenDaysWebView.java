/*
 * Shows an event page in a UC WebView, with a header title and share button, a like button and a
 * bottom bar that opens the cart. Intent extras supply the page URL, title, share image, like
 * count and event id. A like key is built from the event id, today's date and the user token; it
 * is stored in preferences after a successful like and compared on each resume to show the liked
 * state. Stylesheet requests are fetched through an IP from HttpDns. Sharing first posts the URL
 * to get a show path, then hands image, title and path to ShareHelper.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.android.volley.VolleyError;
import com.lanvevio.android.alipay.AppConfig;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.h5.BaseWebViewActivity;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.tools.DeviceInfoUtils;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenDaysWebView extends BaseWebViewActivity implements View.OnClickListener {

    protected TextView titleView;
    protected LinearLayout likeLayout;
    protected String title;
    //url地址
    protected String linkUrl;
    //分享的图片地址
    protected String imageUrl;
    //开始时间
    protected String startDate;
    //event id
    protected String eventId;
    protected String userToken;
    //点赞数
    protected String praiseCount;
    /**
     * When true, a URL that UrlDispatcher handles also closes this activity; it comes from the
     * "finish" extra, default false.
     */
    protected boolean finishOnLoad;
    protected ImageView shareButton;
    protected ShareHelper shareHelper2;
    protected RelativeLayout webContainer;
    protected ImageView likeIcon;
    protected TextView likeLabel;
    protected TextView likeCountView;
    protected RelativeLayout bottomBar;
    String emptyText = "";
    boolean flag = false;
    int counter = 0;
    protected int pageIndex = 0;

    protected String praiseFlag = "";
    /**
     * Key of the form eventId_yyyy/MM/dd_token, so it changes each day and for each user; a like
     * therefore counts once per day per user on this device.
     */
    protected String likeKey = "";
    /**
     * Value stored under likeKey in preferences, or empty; it equals likeKey only after
     * saveLikeKey ran for the same event, day and token.
     */
    protected String savedLikeKey = "";

    /**
     * HTTPDNS 服务类。
     */
    protected HttpDnsService httpDns;

    /**
     * A null intent leaves every field null, and a missing extra gives null; a null eventId shows
     * up as the text "null" in likeKey, and a null praiseCount fails Integer.parseInt later.
     */
    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            finishOnLoad = intent.getBooleanExtra("finish", false);
            linkUrl = intent.getStringExtra("linkurl");
            title = intent.getStringExtra("title");
            imageUrl = intent.getStringExtra("imgurl");
            startDate = intent.getStringExtra("startdate");
            praiseCount = intent.getStringExtra("praiseCount");
            eventId = intent.getStringExtra("id");
        }

    }

    /**
     * Needs eventId from initIntentParam already set, since it goes into likeKey: eventId "12" and
     * token "abc" give "12_" + today as yyyy/MM/dd + "_abc".
     */
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = sdf.format(date);
        userToken = PreferenceUtils.getUserCredentials();
        likeKey = eventId + "_" + dateString + "_" + userToken;
        savedLikeKey = PreferenceUtils.getString(likeKey, "");
        shareHelper2 = new ShareHelper(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // setContentView runs after super.initView, so every findViewById below reads from the
        // sevendayslike layout.
        setContentView(R.layout.sevendayslike);
        headerView = (HeaderView) findViewById(R.id.header_view);
        titleView = (TextView) headerView.findViewById(R.id.middleText);
        titleView.setText(title);
        TextView logTitle = (TextView) headerView.findViewById(R.id.titlelog);
        logTitle.setVisibility(View.GONE);
        shareButton = (ImageView) headerView.findViewById(R.id.header_right_pic);
        shareButton.setImageResource(R.drawable.icon_share1);
        webContainer = (RelativeLayout) findViewById(R.id.rl_wb);

        likeLayout = (LinearLayout) findViewById(R.id.layout_like);
        likeIcon = (ImageView) findViewById(R.id.icon);
        likeLabel = (TextView) findViewById(R.id.like);
        likeCountView = (TextView) findViewById(R.id.num);
        bottomBar = (RelativeLayout) findViewById(R.id.lay_lin);

        // webView is an inherited field; setViewStatus configures and loads it, so it must be
        // found here first.
        webView = (WebView) findViewById(R.id.wbview);

    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        // A user with a token goes straight to the cart; otherwise the login screen gets a bundle
        // naming the cart as the screen to open once login succeeds.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils2.isNotEmpty(userToken)) {
                    ActivityRouter.openShoppingCartDefault(SevenDaysWebView.this);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_login_success_target"
                            , BaseJaqActivity.LoginSuccessTarget.TYPE_SHOPPING_CART_ACTIVITY);
                    ActivityRouter.openPhoneLoginWithArgs(SevenDaysWebView.this, bundle);
                }

            }
        });


        // 初始化HttpDns
        httpDns = HttpDns.getService(getApplicationContext(), AppConfig.HTTPDNS_ACCOUNT_ID);
        // 设置httpdns 预解析域名列表
        ArrayList<String> hosts = new ArrayList<>(Arrays.asList("www.apple.com"));
        httpDns.setPreResolveHosts(hosts);
        // Lets HttpDns hand back an IP whose cache entry has expired rather than null, so the
        // stylesheet interception below can still use it.
        httpDns.setExpiredIPEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setUseWideViewPort(true);
        // The initial scale is a percentage, so 130 opens the page at 130%.
        webView.setInitialScale(130);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new SourceInjectingWebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
        // Routes links through UrlDispatcher, serves stylesheets through HttpDns and makes the
        // WebView visible when a page finishes.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The WebView is shown on the first navigation, before any page has finished.
                webView.setVisibility(View.VISIBLE);
                // Returning true tells the WebView the URL was handled elsewhere; false lets it
                // load in place. With finishOnLoad set, a handled URL also closes this activity.
                if (finishOnLoad) {
                    boolean isDispatched = UrlDispatcher.dispatchUrl(SevenDaysWebView.this, url);
                    if (isDispatched) {
                        finish();
                    }
                    return isDispatched;
                }
                return UrlDispatcher.dispatchUrl(SevenDaysWebView.this, url);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                String scheme = null;
                // Null, empty or scheme-less URLs return null, so the WebView fetches them itself.
                if (!TextUtils.isEmpty(url) && (Uri.parse(url).getScheme() != null)) {
                    scheme = Uri.parse(url).getScheme().trim();
                } else {
                    return null;
                }
                Logger.getInstance().info("SevenDaysWebView", "url: " + url);

                // Only http or https URLs whose text contains ".css" anywhere, query included, are
                // fetched here; every other request returns null.
                if ((scheme.equalsIgnoreCase("http") ||
                        scheme.equalsIgnoreCase("https")) && url.contains(".css")) {
                    try {
                        URL mURL = new URL(url);
                        // openConnection does not connect yet, so replacing conn below sends no
                        // extra request.
                        URLConnection conn = mURL.openConnection();

                        // 通过HTTPDNS获取IP成功，进行URL替换和HOST头设置
                        String ip = httpDns.getIpByHostAsync(mURL.getHost());
                        // A null IP means HttpDns has no address to offer; the original host-named
                        // connection is then used.
                        if (ip != null) {
                            Log.d("SevenDaysWebView", "Get IP: " + ip + " for host: " + mURL.getHost() + " from HTTPDNS successfully!");
                            String newUrl = url.replaceFirst(mURL.getHost(), ip);
                            conn = (HttpURLConnection) new URL(newUrl).openConnection();
                            conn.setRequestProperty("Host", mURL.getHost());
                        }
                        // The body is labelled UTF-8 CSS whatever the server sends; getInputStream
                        // is where the request actually goes out, so network failures land in the
                        // IOException branch.
                        response = new WebResourceResponse("text/css", "UTF-8", conn.getInputStream());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // After an exception response is still null, so the WebView loads the
                    // stylesheet itself.
                    return response;
                }


                return null;
            }


            // Makes the WebView visible and runs the removeJsInterfaces hook after each page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
                removeJsInterfaces();

            }
        });
        // Loaded last, after the clients are installed, so the first request already passes
        // through the interception above.
        webView.loadUrl(linkUrl);
    }


    /**
     * Refreshes the cart badge and the like state each time the page resumes, so a login or like
     * made elsewhere shows on return.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        TextView tv_list_cart = (TextView) findViewById(R.id.tv_list_cart);
        // An empty item count leaves the badge blank.
        if (StringUtils2.isNotEmpty(DeviceInfoUtils.getItemCount(this))) {
            tv_list_cart.setText(DeviceInfoUtils.getItemCount(this));
        } else {
            tv_list_cart.setText("");
        }
        // The token is re-read here, and likeKey and savedLikeKey are rebuilt for today's date and
        // the current token.
        userToken = PreferenceUtils.getUserCredentials();
        likeKey = eventId + "_" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "_" + userToken;
        savedLikeKey = PreferenceUtils.getString(likeKey, "");
        // A matching stored key means the server count in praiseCount is taken not to include this
        // user's like yet, so one is added: "42" shows as red "43". Any exception, such as a null
        // or non-numeric praiseCount, is swallowed and can leave the views partly updated.
        try {
            if (StringUtils2.isNotEmpty(userToken)) {
                if (likeKey.equals(savedLikeKey)) {
                    likeIcon.setImageResource(R.drawable.icon_like_selected);
                    likeLabel.setTextColor(Color.RED);
                    likeCountView.setTextColor(Color.RED);
                    likeCountView.setText("" + (Integer.parseInt(praiseCount) + 1));
                } else {
                    likeCountView.setText(praiseCount);
                    likeIcon.setImageResource(R.drawable.icon_like);
                    likeLabel.setTextColor(Color.BLACK);
                    likeCountView.setTextColor(Color.BLACK);
                }
            } else {
                likeCountView.setText(praiseCount);
                likeIcon.setImageResource(R.drawable.icon_like);
                likeLabel.setTextColor(Color.BLACK);
                likeCountView.setTextColor(Color.BLACK);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void removeJsInterfaces() {
    }

    /**
     * Loads every link in the same WebView and, after each page, runs script that passes the page
     * markup to window.local_obj.showSource; the page can only make that call if an object by that
     * name is exposed to it.
     */
    protected class SourceInjectingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
        }
    }

    /**
     * Mirrors the page's title into the header, replacing the intent title once the page reports
     * one.
     */
    protected class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleView.setText(title);
            super.onReceivedTitle(view, title);
        }

        /**
         * Shows the JS alert as a dialog that can't be cancelled, so ok is the only way out and it
         * confirms the result; returning true tells the WebView not to show its own alert.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    SevenDaysWebView.this)
                    .setTitle("提示：")
                    .setMessage(message)
                    .setPositiveButton("ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;
        }
    }

    /**
     * Sends the event praise GET; on errorNum "0" it hands off to showShareDialog, which issues
     * that request again and applies its result. Other codes and network errors show the unliked
     * state.
     */
    public void initHttpDns() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_EventDaysPraise(eventId), new
                ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        likeCountView.setText(praiseCount);
                        likeIcon.setImageResource(R.drawable.icon_like);
                        likeLabel.setTextColor(Color.BLACK);
                        likeCountView.setTextColor(Color.BLACK);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if errorNum is missing; the exception
                            // is only printed and the views stay as they were.
                            String errorNum = jsonObject.getString("errorNum");
                            if (errorNum.equals("0")) {
                                showShareDialog();
                            } else {
                                likeCountView.setText(praiseCount);
                                likeIcon.setImageResource(R.drawable.icon_like);
                                likeLabel.setTextColor(Color.BLACK);
                                likeCountView.setTextColor(Color.BLACK);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorMsg) {
                        super.onErrorCode(errorNum, errorMsg);
                    }
                });
    }

    /**
     * Sends the like as a GET to the event praise action; success marks the like and stores the
     * key, and any other outcome shows the unliked state.
     */
    public void showShareDialog() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_EventDaysPraise(eventId), new
                ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        likeCountView.setText(praiseCount);
                        likeIcon.setImageResource(R.drawable.icon_like);
                        likeLabel.setTextColor(Color.BLACK);
                        likeCountView.setTextColor(Color.BLACK);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorNum = jsonObject.getString("errorNum");

                            if (errorNum.equals("0")) {
                                praiseFlag = jsonObject.getString("praiseFlag");
                                // The shown count is praiseCount plus one: "42" gives "43", while
                                // "10000" gives 10001, which is over 10000 and shows the fixed
                                // label instead. praiseCount itself is not changed, so a second
                                // success still shows only plus one.
                                int mCount = Integer.parseInt(praiseCount) + 1;
                                if (mCount > 10000) {
                                    likeCountView.setText("1万以上");
                                } else {
                                    likeCountView.setText("" + mCount);
                                }

                                likeIcon.setImageResource(R.drawable.icon_like_selected);
                                likeLabel.setTextColor(Color.RED);
                                likeCountView.setTextColor(Color.RED);
                                // Persists the key so onPageResume shows the liked state again for
                                // the rest of the day.
                                saveLikeKey("" + mCount);

                            } else {
                                likeCountView.setText(praiseCount);
                                likeIcon.setImageResource(R.drawable.icon_like);
                                likeLabel.setTextColor(Color.BLACK);
                                likeCountView.setTextColor(Color.BLACK);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorMsg) {
                        super.onErrorCode(errorNum, errorMsg);
                    }
                });
    }

    /**
     * A like tap needs a token, else it opens phone login with no return target; a share tap opens
     * the panel, and each of its four targets passes the page URL with its own type code.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.layout_like) {
            if (StringUtils2.isNotEmpty(userToken)) {
                showShareDialog();

            } else {
                ActivityRouter.openPhoneLogin(SevenDaysWebView.this);
            }
        } else if (viewId == R.id.header_right_pic) {
            shareHelper2.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(View v) {
                    // ClickThrottle drops rapid repeat taps on the same view id before any request
                    // is made.
                    if (ClickThrottle.isThrottled(v.getId())) {
                        return;
                    }
                    shareToPlatform(linkUrl, 4097);
                }

                @Override
                public void onMomentClick(View v) {
                    if (ClickThrottle.isThrottled(v.getId())) {
                        return;
                    }
                    shareToPlatform(linkUrl, 4098);

                }

                @Override
                public void onWeiboClick(View v) {
                    if (ClickThrottle.isThrottled(v.getId())) {
                        return;
                    }
                    shareToPlatform(linkUrl, 4099);

                }

                @Override
                public void onDingDingClick(View v) {
                    if (ClickThrottle.isThrottled(v.getId())) {
                        return;
                    }
                    shareToPlatform(linkUrl, 4100);

                }
            });
        }
    }

    /**
     * Rebuilds the key for today and the current token and stores it as both key and value, which
     * is exactly what the equality check in onPageResume looks for; a day change since
     * beforeInitView yields the new day's key.
     */
    protected void saveLikeKey(String praiseFlag) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String dateString = sdf.format(date);
        String likeKey = eventId + "_" + dateString + "_" + userToken;
        PreferenceUtils.putString(likeKey, likeKey);
    }

    /**
     * Posts the page URL to get a showPath. When errorNum is "0", the share object gets the intent
     * image, the title and showPath, and ShareHelper sends it to the target for mShareType; on any
     * failure nothing is shared.
     */
    public void shareToPlatform(String url, final int mShareType) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_AjaxWeiBoShowUrl(url), new
                ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String showPath = jsonObject.getString("showPath");
                            // Both fields must be present: a missing showPath throws before
                            // errorNum is checked.
                            String errorMsg = jsonObject.getString("errorNum");

                            if (errorMsg.equals("0")) {
                                shareHelper2.getShareObject().setImageUrl(imageUrl);
                                shareHelper2.getShareObject().setContent(title);
                                shareHelper2.getShareObject().setProductUrl(showPath);
                                shareHelper2.onShareItemSelected(mShareType, "SevenDaysWebView", SevenDaysWebView.this.getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorMsg) {
                        super.onErrorCode(errorNum, errorMsg);
                    }
                });
    }

}
