/*
 * Shows a magazine web page for one category in a web view, with a share button in the header, a
 * like bar and a floating cart button. initIntentParam reads the intent extras into fields that
 * setViewStatus then uses to set the title and load linkUrl, so the two must run in that order. A
 * like passes through hideFullscreenView (network and login checks) and then showShareDialog,
 * which sends the praise request. initHttpDns writes a per-day mark to preferences, keyed by
 * category, local date and user, and removeJsInterfaces reads it back. Sharing first asks the
 * server for a show URL, then hands image, title and that URL to shareHelper.
 */
package com.lanvevio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.Request;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.guide.R;
import com.lanvevio.android.h5.BaseWebViewActivity;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.HeaderView;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/guide/MagazineActivity")
public class MagazineActivity extends BaseWebViewActivity {
    private String   title;
    private String   linkUrl;
    /**
     * When true, a URL that UrlDispatcher handles also closes this screen (see shouldOverrideUrl).
     */
    private boolean  finishAfterLoad;
    private Button   floatingButton;
    private TextView favourNumText;
    private TextView favourContentText;
    private ImageView favourIcon;
    private LinearLayout favourLayout;
    private LinearLayout bottomLayout;
    private String imageUrl;
    private String startDate;
    private String categoryId;
    /**
     * Like count passed in by the caller, 0 when the extra is absent; the bar shows it as is, or
     * one higher right after a successful like.
     */
    private int    praiseCount;
    /**
     * Last like request sent; a new like cancels it first, so only the newest response updates the
     * bar.
     */
    private Request pendingRequest;


    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            finishAfterLoad = intent.getBooleanExtra("intent_extra_finish", false);
            title = intent.getStringExtra("intent_extra_title");
            imageUrl = intent.getStringExtra("intent_extra_img_url");
            linkUrl = intent.getStringExtra("intent_extra_link_url");
            startDate = intent.getStringExtra("intent_extra_start_date");
            praiseCount = intent.getIntExtra("intent_extra_praise_count", 0);
            categoryId = intent.getStringExtra("intent_extra_category_id");

        }
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_magazine);
        headerView = (HeaderView) findViewById(R.id.magazine_header_view);
        bottomLayout = (LinearLayout)findViewById(R.id.magazine_bottom_layout);
        favourLayout = (LinearLayout) findViewById(R.id.magazine_favour_layout);
        favourIcon = (ImageView) findViewById(R.id.magazine_favour_iv);
        favourContentText = (TextView) findViewById(R.id.magazine_favour_content_tv);
        favourNumText = (TextView) findViewById(R.id.magazine_favour_num_tv);
        webView = (WebView) findViewById(R.id.magazine_web_view);
        floatingButton = (Button) findViewById(R.id.magazine_floating_btn);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        floatingButton.setOnClickListener(this);
        favourLayout.setOnClickListener(this);
        headerView.setMidText(title);
        headerView.setRightPic(R.drawable.icon_share1);
        headerView.findViewById(R.id.header_right_pic).setOnClickListener(this);
        // Runs after initIntentParam and initView, because it needs linkUrl, title and the views
        // those two set.
        loadPage(linkUrl);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        boolean handle;
        // The web view is made visible here and again in onPageFinish, whichever callback comes
        // first.
        webView.setVisibility(View.VISIBLE);
        // Both branches dispatch the URL; the only difference is that a handled URL also closes
        // the screen when finishAfterLoad is set. The return value tells the web view whether the
        // URL was taken over.
        if (finishAfterLoad) {
            handle = UrlDispatcher.dispatchUrl(MagazineActivity.this, url);
            if (handle) {
                finish();//处理过url后直接finish
            }
        } else {
            handle = UrlDispatcher.dispatchUrl(MagazineActivity.this, url);
        }
        return handle;
    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleReceived(WebView view, String pageTitle) {
        super.onTitleReceived(view, pageTitle);
        // The header's middle text, first set from the intent title, is replaced by the page's own
        // title once it arrives.
        TextView text = (TextView) headerView.findViewById(R.id.middleText);
        text.setText(pageTitle);
    }

    @Override
    protected boolean onJsAlert2(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示：")
                .setMessage(message)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming releases the script waiting on alert(); the dialog is not
                        // cancelable, so the ok button is the only way to close it.
                        result.confirm();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the web view that this alert was shown here, so it shows no dialog
        // of its own.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Three click targets: the floating cart button; the like bar, which sends a like only
        // when removeJsInterfaces finds none recorded for today; and the header share icon.
        int id = v.getId();
        // A non-empty stored credential counts as logged in; otherwise login opens with the
        // shopping cart as the page to go to after success.
        if (id == R.id.magazine_floating_btn) {
            if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
                ActivityRouter.openShoppingCartDefault(MagazineActivity.this);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_login_success_target",
                        BaseJaqActivity.LoginSuccessTarget.TYPE_SHOPPING_CART_ACTIVITY);
                ActivityRouter.openPhoneLoginWithArgs(MagazineActivity.this,bundle);
            }
        } else if (id == R.id.magazine_favour_layout) {
            //1.1已经点赞
            if (!removeJsInterfaces()) {
                //1.2未点赞
                showShareDialog();
            }
        } else if (id == R.id.header_right_pic) {
            // Each share target is throttled by its view id and passes its platform code, with
            // this page's linkUrl, to shareToPlatform.
            shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareToPlatform(linkUrl, 4097);
                    }
                }

                @Override
                public void onMomentClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareToPlatform(linkUrl, 4098);
                    }
                }

                @Override
                public void onWeiboClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareToPlatform(linkUrl, 4099);
                    }
                }

                @Override
                public void onDingDingClick(View view) {
                    if (!ClickThrottle.isThrottled((view.getId()))) {
                        shareToPlatform(linkUrl, 4100);
                    }
                }
            });
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // The bar turns red with the selected icon when today's mark exists and black otherwise;
        // the number shown is praiseCount in both cases.
        if (removeJsInterfaces()) {
            favourIcon.setImageResource(R.drawable.icon_like_selected);
            favourContentText.setTextColor(getResources().getColor(R.color.primary_red_tomato));
            favourNumText.setTextColor(getResources().getColor(R.color.primary_red_tomato));
            favourNumText.setText(String.valueOf(praiseCount));
        } else {
            favourIcon.setImageResource(R.drawable.icon_like);
            favourContentText.setTextColor(getResources().getColor(R.color.primary_black));
            favourNumText.setTextColor(getResources().getColor(R.color.primary_black));
            favourNumText.setText(String.valueOf(praiseCount));
        }
    }

    /**
     * 今天是否已点赞
     **/
    boolean removeJsInterfaces() {
        //判断今天是否点过赞
        //得到当前时间
        Date time = new Date();
        //得到当前时间串
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // yyyy/MM/dd in the default locale gives one key per local calendar day, so a new day
        // gives a new key and the mark no longer counts. For category 12 and user 7 the key is
        // 12_<date>_7, and a null id is joined as the text null. A key never written reads as
        // false.
        String timeText = format.format(time);
        //得到用户ID
        String userId = PreferenceUtils.getUserId();
        //组装成一个唯一的flag
        String flag = categoryId + "_" + timeText + "_" + userId;
        //按flag取出保存的点赞标记
        return PreferenceUtils.getBoolean(flag, false);
    }

    /**
     * 记录今天已点赞
     **/
    void initHttpDns() {
        Date time = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String timeText = format.format(time);
        String userId = PreferenceUtils.getUserId();
        String flag = categoryId + "_" + timeText + "_" + userId;
        // Must build the key exactly as removeJsInterfaces does, or the mark would never be found;
        // it is written only after the server confirms the like.
        PreferenceUtils.putBoolean(flag, true);
    }

    public void showShareDialog() {
        // Goes on only with a network and a login; otherwise hideFullscreenView has already opened
        // the network or login page.
        if (hideFullscreenView()) {
            RequestParams2 params = ApiActions.ApiApp_EventDaysPraise(categoryId);
            if (pendingRequest != null){
                pendingRequest.cancel();
            }
            pendingRequest = RequestDispatcher.sendGet(params, new ResponseListener() {
                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                    // A like counts only when errorNum is 0 and praiseFlag is 1; any other
                    // response leaves the bar and the stored mark unchanged, so the user can tap
                    // again.
                    if (response != null && response.optInt("errorNum") == 0 && 1 == response.optInt("praiseFlag")) {
                        // The mark is stored first, so later resumes show the liked state.
                        initHttpDns();
                        favourIcon.setImageResource(R.drawable.icon_like_selected);
                        favourContentText.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                        favourNumText.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                        // Shows praiseCount + 1 (41 becomes 42) without changing the field.
                        favourNumText.setText(String.valueOf(praiseCount + 1));
                        //更新其他页面
                        EventBus.getDefault().post("TYPE_SEVEN_DAY");
                    }
                }
            });
        }
    }

    /**
     * 判断网络，登录是否
     **/
    public boolean hideFullscreenView() {
        // Network is checked before login, so an offline user sees the network page even when
        // logged out.
        boolean isShow = false;
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ActivityRouter.openNetworkPage(this);
        } else if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            ActivityRouter.openPhoneLogin(this);
        } else {
            isShow = true;
        }
        return isShow;
    }

    public void shareToPlatform(String shareUrl, final int platform) {
        // The server turns the given URL into a show URL, and the share starts only from its
        // response, using the image and title from the intent.
        RequestDispatcher.sendPost(ApiActions.ApiApp_AjaxWeiBoShowUrl(shareUrl),
            new ResponseListener() {
                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                    // A null response ends here with no share; an errorNum other than 0 also skips
                    // it.
                    if (response == null) {
                        return;
                    }
                    // This local shadows the parameter: the server's showPath, not linkUrl,
                    // becomes the shared product URL.
                    String shareUrl = response.optString("showPath");
                    if (response.optInt("errorNum") == 0) {
                        shareHelper.getShareObject().setImageUrl(imageUrl);
                        shareHelper.getShareObject().setContent(title);
                        shareHelper.getShareObject().setProductUrl(shareUrl);
                        shareHelper.onShareItemSelected(platform, TAG, getActivity());
                    }
                }
            });
    }
}
