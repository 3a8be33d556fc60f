/*
 * Shows a magazine article in a WebView with a praise (like) control, sharing to WeChat, WeChat
 * Moments and Weibo, and a floating shopping cart button. readIntent supplies the article title,
 * image, link, category, praise count and whether to close after opening a deep link, and initData
 * wires the clicks and loads the link. Whether the user has praised is kept locally in preferences
 * under a key made of category, today's date and user id. isFavoured and markFavoured must build
 * that key the same way. praise checks login and network, calls the server, and on success records
 * the key and shows the count plus one. Sharing first asks the server for a share address and then
 * passes it to ShareHelper.
 */
package com.lanvevio.android.update.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.b.a.k;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.LoginActivity;
import com.lanvevio.android.f.ClickGuard;
import com.lanvevio.android.f.DeepLinkHandler;
import com.lanvevio.android.f.NetworkUtil2;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.d.ApiRequest;
import com.lanvevio.android.update.d.JsonResponseListener;
import com.lanvevio.android.update.i.HttpRequester;
import com.lanvevio.android.update.i.PreferenceHelper;
import com.lanvevio.android.update.i.ShareHelper;
import com.lanvevio.android.view.HeaderView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Magazine Activity
 * */
public class MagazineActivity extends BaseWebViewActivity {

    private LinearLayout bottomLayout;
    private LinearLayout favourLayout;
    private ImageView favourIv;
    private TextView favourContentTv;
    private TextView favourNumTv;
    private Button floatingBtn;
    /**
     * Comes from the intent and is only displayed; a successful praise shows this value plus one
     * without changing the field.
     */
    private int praiseCount;

    // 数据参数
    private String startDate;
    private String title;
    private String imageUrl;
    private String linkUrl;
    private String categoryId;

    // 分享管理器
    private ShareHelper shareManager = new ShareHelper(MagazineActivity.this);

    /**
     * When true, any URL that DeepLinkHandler handles also closes this activity.
     */
    private boolean finishAfterOpen;

    /**
     * Holds the value HttpRequester.send returned for the latest praise; praise calls its f()
     * before sending the next one.
     */
    private k request;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_magazine);

        // header is a field not declared here; it is assigned from this layout before initData
        // uses it.
        header = (HeaderView) findViewById(R.id.magazine_header_view);
        bottomLayout = (LinearLayout) findViewById(R.id.magazine_bottom_layout);
        favourLayout = (LinearLayout) findViewById(R.id.magazine_favour_layout);
        favourIv = (ImageView) findViewById(R.id.magazine_favour_iv);
        favourContentTv = (TextView) findViewById(R.id.magazine_favour_content_tv);
        favourNumTv = (TextView) findViewById(R.id.magazine_favour_num_tv);
        webView = (WebView) findViewById(R.id.magazine_web_view);
        floatingBtn = (Button) findViewById(R.id.magazine_floating_btn);

    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);

        if (null != intent) {
            // Missing extras give false, null strings and a praise count of 0.
            finishAfterOpen = intent.getBooleanExtra("intent_extra_finish", false);
            title = intent.getStringExtra("intent_extra_title");
            imageUrl = intent.getStringExtra("intent_extra_img_url");
            linkUrl = intent.getStringExtra("intent_extra_link_url");
            startDate = intent.getStringExtra("intent_extra_start_date");
            praiseCount = intent.getIntExtra("intent_extra_praise_count", 0);
            categoryId = intent.getStringExtra("intent_extra_category_id");
        }
    }

    /**
     * 点击 微信，微信朋友圈，微博按钮
     * 
     * @param articleUrl
     *            文章地址
     * @param type
     *            分享内容 ， 微信，微信朋友圈，微博
     * */
    public void shareArticle(String articleUrl, final String type) {
        HttpRequester.execute(ApiUrls.getShareDataUrl(articleUrl), new JsonResponseListener() {

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // Only errorNum 0 shares. showPath becomes the shared address, while image and
                // content come from the intent.
                if (null != response) {
                    String productUrl = response.optString("showPath");
                    if (response.optInt("errorNum") == 0) {
                        shareManager.getShareParams().setImageUrl(imageUrl);
                        shareManager.getShareParams().setContent(title);
                        shareManager.getShareParams().setProductUrl(productUrl);
                        // The type string picks both platform and tracking code: "weixin" gives
                        // Wechat and "wx", "wxfriend" gives WechatMoments and "wc", "weibo" gives
                        // SinaWeibo and "wb". Any other type shares nothing.
                        if ("weixin".equals(type)) {
                            // 微信分享动作
                            CommonTracker.trackShare(getContext(), pageName, "wx");
                            shareManager.share(Wechat.NAME);
                        } else if ("wxfriend".equals(type)) {
                            // 微信朋友圈分享动作
                            CommonTracker.trackShare(getContext(), pageName, "wc");
                            shareManager.share(WechatMoments.NAME);
                        } else if ("weibo".equals(type)) {
                            // 微博分享动作
                            CommonTracker.trackShare(getContext(), pageName, "wb");
                            shareManager.share(SinaWeibo.NAME);
                        }
                    }
                }
            }
        });

    }

    /**
     * 重写parent 方法，指定后finish
     */
    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The web view is made visible on every navigation attempt, whether or not it turns out to
        // be a deep link.
        webView.setVisibility(View.VISIBLE);
        boolean isDeepLink = false;
        // Both branches ask DeepLinkHandler to handle the URL; the flag only adds finishing the
        // activity when it succeeds.
        if (finishAfterOpen) {
            isDeepLink = DeepLinkHandler.handleUrl(this, url);
            if (isDeepLink) {
                finish();
            }
        } else {
            isDeepLink = DeepLinkHandler.handleUrl(this, url);
        }
        return isDeepLink;
    }

    /**
     * 自定义JS alert提示框
     * */
    @Override
    protected boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog cannot be cancelled, so its only exit is "ok", which calls result.confirm();
        // a JsResult left unconfirmed keeps the page's alert call waiting.
        AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示：").setMessage(message)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        b.setCancelable(false);
        b.create();
        b.show();
        // Returning true reports that the alert was shown here rather than by the default handler.
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        floatingBtn.setOnClickListener(this);
        favourLayout.setOnClickListener(this);
        header.setMidText(title);
        header.setRightPic(R.drawable.icon_share1);
        header.findViewById(R.id.header_right_pic).setOnClickListener(this);
        // The article address comes only from the intent; a null linkUrl is passed straight to
        // loadUrl.
        loadUrl(linkUrl);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshFavourView() {
        super.refreshFavourView();
        // Both branches show the same praiseCount and differ only in icon and colors.
        if (isFavoured()) {
            favourIv.setImageResource(R.drawable.icon_like_selected);
            favourContentTv.setTextColor(getResources().getColor(R.color.primary_red_tomato));
            favourNumTv.setTextColor(getResources().getColor(R.color.primary_red_tomato));
            favourNumTv.setText(String.valueOf(praiseCount));
        } else {
            favourIv.setImageResource(R.drawable.icon_like);
            favourContentTv.setTextColor(getResources().getColor(R.color.primary_black));
            favourNumTv.setTextColor(getResources().getColor(R.color.primary_black));
            favourNumTv.setText(String.valueOf(praiseCount));
        }
    }

    @Override
    protected void updateTitle(WebView view, String title) {
        super.updateTitle(view, title);
        // The title the page reports replaces the intent title set in initData.
        TextView tv = (TextView) header.findViewById(R.id.middleText);
        tv.setText(title);
    }

    boolean isFavoured() {
        Date today = new Date();
        // The date pattern makes the key change each calendar day, so a praise only counts for the
        // day it was made.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String date = sdf.format(today);
        String userId = PreferenceHelper.getUserId();
        // 按分类、日期和用户记录是否已点赞
        String key = categoryId + "_" + date + "_" + userId;
        return PreferenceHelper.getBoolean(key, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.magazine_favour_layout:
                // Praise is sent only if today's key is not yet set, so later taps that day do
                // nothing.
                if (!isFavoured()) {
                    praise();
                }
                break;
            case R.id.magazine_floating_btn:
                // A stored token counts as logged in. Otherwise login opens with the cart as its
                // target after success.
                if (!TextUtils.isEmpty(PreferenceHelper.getToken())) {

                    ActivityNavigator.openShoppingCart(this);
                } else {
                    Bundle args = new Bundle();
                    args.putSerializable("intent_extra_login_success_target",
                            LoginActivity.LoginTarget.TYPE_SHOPPING_CART_ACTIVITY);
                    ActivityNavigator.openLogin(this, args);
                }
                break;
            case R.id.header_right_pic:
                // This only registers handlers. Each handler shares linkUrl, unless
                // ClickGuard.isFastClick rejects a repeat tap on that view id.
                shareManager.setShareClickListener(new ShareHelper.ShareClickListener() {

                    @Override
                    public void onWechatClick(View view) {
                        if (!ClickGuard.isFastClick(view.getId())) {
                            shareArticle(linkUrl, "weixin");

                        }

                    }

                    @Override
                    public void onWechatMomentClick(View view) {
                        // 点击微信朋友圈
                        if (!ClickGuard.isFastClick(view.getId())) {
                            shareArticle(linkUrl, "wxfriend");

                        }

                    }

                    @Override
                    public void onWeiboClick(View view) {
                        // 点击微博
                        if (!ClickGuard.isFastClick(view.getId())) {
                            shareArticle(linkUrl, "weibo");

                        }
                    }
                });
                break;
        }
    }

    /**
     * Must build exactly the same key as isFavoured, or a recorded praise would not be found
     * again.
     */
    void markFavoured() {
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String date = sdf.format(today);
        String userId = PreferenceHelper.getUserId();
        String key = categoryId + "_" + date + "_" + userId;
        PreferenceHelper.putBoolean(key, true);
    }

    public void praise() {
        // checkLogin returns false after opening network settings when offline, or the login
        // screen when no token is stored.
        if (checkLogin()) {
            ApiRequest request = ApiUrls.getPraiseUrl(categoryId);
            if (null != this.request) {
                this.request.f();
            }
            this.request = HttpRequester.send(request, new JsonResponseListener() {

                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                    if (null != response) {
                        if (0 == response.optInt("errorNum")) {
                            // A missing praiseFlag counts as 0; only 1 records the praise and
                            // updates the view, e.g. a count of 41 is shown as 42.
                            int praiseFlag = response.optInt("praiseFlag", 0);
                            if (1 == praiseFlag) {
                                // 赞赞
                                markFavoured();
                                favourIv.setImageResource(R.drawable.icon_like_selected);
                                favourContentTv.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                                favourNumTv.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                                favourNumTv.setText(String.valueOf(praiseCount + 1));
                                // 通知刷新数据
                                EventBus.getDefault().post("TYPE_SEVEN_DAY");
                            }
                        }
                    }
                }
            });
        }
    }

    public boolean checkLogin() {
        boolean isLogin = false;
        // Network is checked before the token, so when offline the user goes to network settings
        // even if not logged in.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ActivityNavigator.openNetworkSettings(this);
        } else {
            if (TextUtils.isEmpty(PreferenceHelper.getToken())) {
                ActivityNavigator.openLogin(this);
            } else {
                isLogin = true;
            }
        }
        return isLogin;
    }
}
