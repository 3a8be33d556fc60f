/*
 * Invitation screen offering five share channels: three social platforms through ShareHelper, plus
 * email and SMS through system intents. setupListeners starts loadShareContent, which stores the
 * parsed share data in shareContent. Until that data has loaded, every channel tap is ignored,
 * apart from the tracking call for mail and SMS. A social tap first asks the server for a share
 * link in shareToChannel. The reply's showPath, image and text then fill the ShareHelper object
 * before shareTo is called. shareHelper is created in onPostInit, so social sharing relies on that
 * hook having run.
 */
package com.lanvevio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.ShareContent3;
import com.lanvevio.android.entity.ShareContent3Result;
import com.lanvevio.android.task.TrackingTask;
import com.lanvevio.android.update.activity.UpdateBaseActivity;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.util.ClickThrottle;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponActivity extends UpdateBaseActivity {

    private Context context = this;

    /**
     * Set only by loadShareContent, and only when the parsed result has non-null inner content. It
     * stays null if the request fails, which the click handlers check before using it.
     */
    protected ShareContent3Result shareContent;
    protected ShareHelper shareHelper;

    private void loadShareContent() {
        RequestDispatcher.sendGet(ApiUrls.shareContentUrl(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A network failure shows a toast after the base handling runs. In that
                        // case shareContent keeps its previous value.
                        showToast();
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorMsg) {
                        super.onErrorCode(errorNum, errorMsg);
                    }

                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);
                    }

                    @Override
                    public void onResponse(String content) {
                        super.onResponse(content);
                        // Gson maps the whole body onto ShareContent3Result. A null result or null
                        // inner content leaves any earlier shareContent in place.
                        ShareContent3Result result = new Gson().fromJson(content, ShareContent3Result.class);
                        if (result != null && result.getShareContent() != null) {
                            shareContent = result;
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_get_coupon);
        View wechatView = super.findViewById(R.id.lay_wechat);
        View friendView = super.findViewById(R.id.lay_friend);
        View sinaView = super.findViewById(R.id.lay_sina);
        View mailView = super.findViewById(R.id.lay_share_mail);
        View msgView = super.findViewById(R.id.lay_share_msg);
        // The five share rows all route to onClick through the activity, which tells them apart by
        // view id.
        wechatView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
        mailView.setOnClickListener(this);
        msgView.setOnClickListener(this);
    }

    /**
     * link is the channel-specific link taken from shareContent. platform is "weixin", "wxfriend"
     * or "weibo" as passed by onClick, and it selects both the tracking code and the shareTo
     * target.
     */
    public void shareToChannel(String link, final String platform) {
        RequestDispatcher.sendGet(ApiUrls.shareLinkUrl(link),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorMsg) {
                        super.onErrorCode(errorNum, errorMsg);
                    }

                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);

                    }

                    @Override
                    public void onResponse(String content) {
                        super.onResponse(content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // showPath is read before errorNum is checked. A reply without
                            // showPath therefore throws JSONException and shares nothing, even
                            // when errorNum is "0".
                            String showPath = jsonObject.getString("showPath");
                            if (jsonObject.getString("errorNum").equals("0")) {
                                // The image is set only when share content exists, while the text
                                // and product URL are set for every successful reply.
                                if (shareContent != null && shareContent.getShareContent() != null){
                                    shareHelper.getShareObject().setImageUrl(shareContent.getShareContent().getShareImage());
                                }
                                //设置分享内容
                                shareHelper.getShareObject().setContent(shareContent.getShareContent().getShareInfoWeixin());
                                //设置跳转链接
                                shareHelper.getShareObject().setProductUrl(showPath);
                                //跳转分享界面
                                if ("weixin".equals(platform)) {
                                    // Each platform maps to a tracking code and a ShareHelper
                                    // target: weixin goes to wx/weichat, wxfriend to
                                    // wc/weichat_moment, and weibo to wb/sina. Any other value
                                    // fills the share object but calls no shareTo.
                                    CommonTracker.trackShare(GetCouponActivity.this, pageName,
                                            "wx");
                                    shareHelper.shareTo("weichat");
                                } else if ("wxfriend".equals(platform)) {
                                    CommonTracker.trackShare(GetCouponActivity.this, pageName,
                                            "wc");
                                    shareHelper.shareTo("weichat_moment");
                                } else if ("weibo".equals(platform)) {
                                    CommonTracker.trackShare(GetCouponActivity.this, pageName,
                                            "wb");
                                    shareHelper.shareTo("sina");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        loadShareContent();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        shareHelper = new ShareHelper(this);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_wechat:
                // A tap proceeds only when ClickThrottle.isThrottled returns false for this view
                // id and share data has loaded. The lay_wechat row sends the circle link tagged
                // "wxfriend", while lay_friend sends the plain link tagged "weixin".
                if (!ClickThrottle.isThrottled(v.getId()) && shareContent != null) {
                    shareToChannel(shareContent.getShareContent().getShareLinkWxcircle(), "wxfriend");
                }
                break;
            case R.id.lay_friend:
                if (!ClickThrottle.isThrottled(v.getId()) && shareContent != null) {
                    shareToChannel(shareContent.getShareContent().getShareLinkWx(), "weixin");
                }
                break;
            case R.id.lay_sina:
                if (!ClickThrottle.isThrottled(v.getId()) && shareContent != null) {
                    shareToChannel(shareContent.getShareContent().getShareLinkWb(), "weibo");
                }
                break;
            case R.id.lay_share_mail:
                // Tracking runs on every tap, even when shareContent is still null and no mail
                // screen opens.
                new TrackingTask().execute("mgm_app_edm", "invitation_page");
                if (shareContent != null) {
                    ShareContent3 shareContentInfo = shareContent.getShareContent();
                    // ACTION_SENDTO with a bare "mailto:" URI goes to email apps. The subject is
                    // the email title, and the body is the mail text and the EDM link joined by a
                    // space.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareContentInfo.getEmailTitle());
                    intent.putExtra(Intent.EXTRA_TEXT, shareContentInfo.getShareInfoMail() + " " + shareContentInfo.getShareLinkEdm());
                    startActivity(intent);
                }
                break;
            case R.id.lay_share_msg:
                new TrackingTask().execute("mgm_app_sms", "invitation_page");
                if (shareContent != null) {
                    ShareContent3 shareContentInfo = shareContent.getShareContent();
                    // "smsto:" with no number leaves the recipient unset. The body reuses the mail
                    // text, with the SMS link appended after a space.
                    Uri smsUri = Uri.parse("smsto:");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    intent.putExtra("sms_body", shareContentInfo.getShareInfoMail() + " " + shareContentInfo.getShareLinkSms());
                    startActivity(intent);
                }
                break;
        }
    }
}
