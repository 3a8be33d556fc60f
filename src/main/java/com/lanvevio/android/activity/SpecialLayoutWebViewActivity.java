/*
 * Shows a web page behind a cover image that fades out once the page has loaded, and until the
 * fade ends the web view swallows every touch. The intent extras read in initIntentParam feed
 * setViewStatus, which sizes the cover, sets up a transparent header, installs the scroll and
 * touch listeners and loads linkUrl. initView must run before setViewStatus, because setViewStatus
 * uses every view it finds. As the page scrolls, the header background fades in relative to the
 * screen width. Tapping the share icon opens a share panel. Each target posts its link to the
 * server, and only on an errorNum of "0" does it fill the shared object and start the share.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.ShareContent2;
import com.lanvevio.android.h5.BaseWebViewActivity;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.tools.DeviceInfoUtils;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.ObservableWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialLayoutWebViewActivity extends BaseWebViewActivity {

    /**
     * Static, so it is shared by all instances and holds whatever width the last setViewStatus
     * stored. It divides the scroll offset: with 1080, t=540 gives 0.5. While it is still zero,
     * t/0 gives infinity or NaN, and both fall through to full opacity.
     */
    protected static int screenWidth = 0;

    protected RelativeLayout shoppingCarLayout;
    protected TextView shoppingCarCount;
    protected TextView titleText;
    protected ImageView shareIcon;
    protected String categoryId;
    protected String imgUrl;
    protected String startDate;
    protected String praiseCount;
    protected Boolean isSpecialLayout;
    protected RelativeLayout appCoverLayout;
    protected String coverPicture = "";
    protected String linkUrl;
    protected String title;
    /**
     * When true, a URL that UrlDispatcher handles also closes this activity. It is not set in the
     * code shown.
     */
    protected boolean finishAfterLoad;

    protected String deviceInfo;

    protected ImageView appCoverImage;
    protected ShareContent2 shareContent;
    /**
     * Stays false until the fade-out animation ends. touchBlocker reads it, so it gates all touch
     * input to the page.
     */
    protected boolean coverFaded = false;

    /**
     * An empty URI or a failed load shows the small loading placeholder. Images are cached in
     * memory and on disk.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.loading_list_small)
            .showImageOnFail(R.drawable.loading_list_small).cacheInMemory(true)
            .cacheOnDisk(true).build();

    @Override
    public void initIntentParam(Intent intent) {
        if (intent != null) {
            // isSpecialLayout is a boxed Boolean that setViewStatus unboxes, so this block must
            // run with a non-null intent before setViewStatus.
            isSpecialLayout = intent.getBooleanExtra("intent_extra_is_special_layout", false);
            coverPicture = intent.getStringExtra("intent_extra_app_cover_picture");
            linkUrl = intent.getStringExtra("intent_extra_link_url");
            // May be null. Every share target checks for null before using it.
            shareContent = (ShareContent2) intent.getSerializableExtra("intent_extra_share_content");
            title = intent.getStringExtra("intent_extra_title");
            imgUrl = intent.getStringExtra("intent_extra_img_url");
            startDate = intent.getStringExtra("intent_extra_start_date");
            praiseCount = intent.getStringExtra("intent_extra_praise_count");
            categoryId = intent.getStringExtra("intent_extra_category_id");
        }
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_special_layout);
        headerView = (HeaderView) findViewById(R.id.header_view);
        titleText = (TextView) headerView.findViewById(R.id.middleText);
        shareIcon = (ImageView) headerView.findViewById(R.id.header_right_pic);
        shareIcon.setImageResource(R.drawable.icon_share1);
        shoppingCarCount = (TextView) findViewById(R.id.tv_shopping_car_count);
        shoppingCarLayout = (RelativeLayout) findViewById(R.id.rl_shopping_car);
        appCoverLayout = (RelativeLayout) findViewById(R.id.rl_app_cover_layout);
        appCoverImage = (ImageView) findViewById(R.id.iv_app_cover);
        webView = (WebView) findViewById(R.id.wbview);
    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();
        deviceInfo = PreferenceUtils.getUserCredentials();
        // initHttpDns only returns the display width in pixels, which the scroll listener then
        // uses as its divisor.
        screenWidth = initHttpDns();
        // Gives the cover a transition name, so that a shared-element transition can match it by
        // name.
        ViewCompat.setTransitionName(appCoverImage, "app_cover");
        shoppingCarLayout.setVisibility(View.GONE);
        titleText.setText(title);
        headerView.getRightText().setVisibility(View.GONE);
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setOnClickListener(this);
        headerView.setTransparentBackground();

        // Sets the cover's height to the display width in pixels, whatever its width is.
        if (appCoverImage != null) {
            ViewGroup.LayoutParams params = appCoverImage.getLayoutParams();
            params.height = getWindowManager().getDefaultDisplay().getWidth();
            appCoverImage.setLayoutParams(params);
        }
        ImageLoader.getInstance().displayImage(coverPicture, appCoverImage,
                imageOptions);

        // Unboxes isSpecialLayout. In special layout the title set a few lines above is cleared
        // again.
        if (isSpecialLayout) {
            headerView.setTransparentBackground();
            titleText.setText("");
        }
        // The header starts with an invisible title and a transparent background. Only
        // scrollListener raises the background alpha afterwards.
        headerView.getMidTextView().setAlpha(0.0F);
        headerView.setBackgroundCurrentColor(getResources().getColor(
                R.color.transparent));
        ((ObservableWebView) webView)
                .setOnScrollChangedCallback(scrollListener);
        // The touch listener is installed before loading, so touches are swallowed from the first
        // frame until the cover fade finishes.
        webView.setOnTouchListener(touchBlocker);
        loadPage(linkUrl);
    }

    @Override
    protected void configureWebSettings(WebSettings settings) {
        super.configureWebSettings(settings);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        // The initial scale is a percentage, so the page opens at 130% regardless of the overview
        // mode set above.
        webView.setInitialScale(130);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // An empty or missing cart count shows blank text rather than a stale number.
        if (StringUtils2.isNotEmpty(DeviceInfoUtils.getItemCount(this)))
            shoppingCarCount.setText(DeviceInfoUtils.getItemCount(this));
        else
            shoppingCarCount.setText("");

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, it finishes explicitly and passes 0, 0 so that no exit
        // animation plays.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Any navigation makes the web view visible. The UrlDispatcher result is returned as is, so
     * true means the app handled the URL itself.
     */
    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
        boolean result = false;
        if (finishAfterLoad) {
            result = UrlDispatcher.dispatchUrl(this, url);
            if (result) {
                finish();
            }
        } else {
            result = UrlDispatcher.dispatchUrl(this, url);
        }
        return result;
    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);
        webView.setVisibility(View.VISIBLE);
        // A finished page load starts the cover fade, which in turn unlocks touches.
        removeJsInterfaces();
    }

    // Swallows touches on the web view until the cover has faded out.
    protected final View.OnTouchListener touchBlocker = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the event. So while coverFaded is false, the web view never
            // receives scrolls or taps.
            return !coverFaded;
        }
    };

    // Fades the header background in as the page scrolls down.
    protected final ObservableWebView.OnScrollChangedListener scrollListener = new ObservableWebView.OnScrollChangedListener() {

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Below 0.1 the header stays transparent and from 0.8 up it is opaque. In between,
            // roll is the alpha, for example t=324 with width 1080 gives 0.3.
            float roll = (float) t / screenWidth;
            if (roll < 0.1F) {
                headerView.setBackgroundAlphaWithScroll(0.0F);
                return;
            }
            if (roll < 0.8F) {
                headerView.setBackgroundAlphaWithScroll(roll);
                return;
            }
            headerView.setBackgroundAlphaWithScroll(1.0F);
        }

        @Override
        public void onScrollDelta(int dx, int dy) {
        }
    };

    // Fades out the app cover; once done, touches reach the web view.
    protected void removeJsInterfaces() {
        // Each call starts a fresh fade animation on the cover layout. Nothing happens if the
        // layout was not found.
        if (appCoverLayout != null) {
            Animation animation = AnimationUtils.loadAnimation(getApplication(),
                    R.anim.anim_fade_out2);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag is set when the animation ends, not when it starts, so the page
                    // stays locked for the whole fade.
                    coverFaded = true;
                    appCoverLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            appCoverLayout.startAnimation(animation);
        }
    }

    // Returns the screen width.
    private int initHttpDns() {

        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public void onClick(View v) {
        // A throttled click on the same view id is ignored. Only the header share icon opens the
        // panel.
        if (!ClickThrottle.isThrottled(v.getId())) {
            if (v.getId() == R.id.header_right_pic) {
                // Each target is throttled again by its own view id, does nothing while
                // shareContent is null, and passes its link with a fixed type code to
                // shareToPlatform.
                shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                    @Override
                    public void onWeChatClick(View view) {
                        if (!ClickThrottle.isThrottled(view.getId())) {
                            if (shareContent != null) {
                                shareToPlatform(shareContent.getShareLinkWx(), 4097);
                            }
                        }
                    }

                    @Override
                    public void onMomentClick(View view) {
                        if (!ClickThrottle.isThrottled(view.getId())) {
                            if (shareContent != null) {
                                shareToPlatform(shareContent.getShareLinkWxcircle(), 4098);
                            }
                        }
                    }

                    @Override
                    public void onWeiboClick(View view) {
                        if (!ClickThrottle.isThrottled(view.getId())) {
                            if (shareContent != null) {
                                shareToPlatform(shareContent.getShareLinkWb(), 4099);
                            }
                        }
                    }

                    @Override
                    public void onDingDingClick(View view) {
                        if (!ClickThrottle.isThrottled(view.getId())) {
                            if (shareContent != null) {
                                shareToPlatform(shareContent.getShareLinkWx(), 4100);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts the link to the server and shares only after a successful reply. The type code is
     * handed unchanged to shareHelper to pick the target.
     */
    public void shareToPlatform(String url, final int type) {
        RequestDispatcher.sendPost(
                ApiActions.ApiApp_AjaxWeiBoShowUrl(url),
                new ResponseListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);

                        try {
                            JSONObject jsonStr = new JSONObject(response);
                            // A missing showPath or errorNum throws JSONException. It is caught
                            // and printed, and no share happens.
                            String showPath = jsonStr.getString("showPath");
                            String errorNum = jsonStr.getString("errorNum");
                            if (errorNum.equals("0")) {
                                // The image and text come from the intent extras, while the link
                                // is the server-returned showPath rather than the original URL.
                                shareHelper.getShareObject().setImageUrl(imgUrl);
                                shareHelper.getShareObject().setContent(title);
                                shareHelper.getShareObject().setProductUrl(
                                        showPath);
                                shareHelper.onShareItemSelected(type, TAG,
                                        getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onJsonResponse(JSONObject data) {
                        super.onJsonResponse(data);
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorInfo) {
                        super.onErrorCode(errorNum, errorInfo);
                    }
                });
    }
}
