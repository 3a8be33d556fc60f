/*
 * Drives product sharing from the UI: it shows a bottom share panel and a red-packet dialog, turns
 * the chosen target into a call on one of four shared channel singletons, and reacts to their
 * results. shareTo and shareWithText map a type string ("weichat", "weichat_moment", "sina",
 * "dingding") to a tracking tag, send a background invitation request carrying that tag, and hand
 * the content to the matching channel. The channels report back through the ShareCallback methods
 * here, which notify the optional Boolean callback, post an EventBus event and, for a signed-in
 * user, request a share score and show it in a toast. shareTo stops with a failure toast while the
 * held ShareObject has an empty product URL, so callers fill it through setShareObject first.
 */
package com.lanvevio.android.share;

import com.lanvevio.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.Config;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.RedPacketInfo;
import com.lanvevio.android.entity.ShareObject;
import com.lanvevio.android.http.ApiRequest;
import com.lanvevio.android.http.Httper;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShareHelper implements ShareCallback {

    private Dialog redPacketDialog;
    private ShareObject shareObject;
    private Context context;
    LinearLayout popLayout;
    private ImageButton wechatButton, momentButton, weiboButton, dingdingButton;
    private WechatChannel wechatShare;
    private DingDingChannel dingDingShare;
    private WechatMomentChannel wechatMomentShare;
    private WeiboChannel weiboShare;
    private Dialog shareDialog;
    /**
     * Optional result hook: invoked with true on a reported share success, and with false on a
     * share cancel, a share error, or a cancelled share panel.
     */
    private Function1<Boolean, Unit> callback;

    public void setShareObject(ShareObject shareObject) {
        this.shareObject = shareObject;
    }

    public ShareObject getShareObject() {
        return this.shareObject;
    }

    /**
     * Together with shareHost, this forms the third way a product URL can pass the check in
     * shareTo.
     */
    public final String shareUrl = "https://open.weixin.qq.com";
    public final String shareHost = "www.shop.example";

    /**
     * The four channels are process-wide singletons, so every ShareHelper registers itself on the
     * same four instances.
     */
    public ShareHelper(Context context) {
        this.context = context;
        this.shareObject = new ShareObject();
        wechatShare = WechatChannel.getInstance();
        dingDingShare = DingDingChannel.getInstance();
        wechatMomentShare = WechatMomentChannel.getInstance();
        weiboShare = WeiboChannel.getInstance();
        dingDingShare.setCallback(this);
        wechatShare.setCallback(this);
        wechatMomentShare.setCallback(this);
        weiboShare.setCallback(this);
    }

    /**
     * Same setup as the one-argument constructor, plus the Boolean result hook.
     */
    public ShareHelper(Context context,Function1<Boolean, Unit>callback) {
        this.callback=callback;
        this.context = context;
        this.shareObject = new ShareObject();
        wechatShare = WechatChannel.getInstance();
        dingDingShare = DingDingChannel.getInstance();
        wechatMomentShare = WechatMomentChannel.getInstance();
        weiboShare = WeiboChannel.getInstance();
        dingDingShare.setCallback(this);
        wechatShare.setCallback(this);
        wechatMomentShare.setCallback(this);
        weiboShare.setCallback(this);
    }


    /**
     * Validates the held product URL, sends the tracking request, then dispatches to one channel.
     * An unrecognised type still sends the request, with an empty utm_source, but reaches no
     * channel.
     */
    public void shareTo(String type) {
        if(TextUtils.isEmpty(shareObject.getProductUrl())){
            showMessage("分享失败，请稍候再试。");
            return;
        }
        // The URL passes if the domain check accepts it, or Config.DEBUG is on, or it starts with
        // shareUrl and also contains shareHost anywhere. A URL that fails the domain check but
        // starts with shareUrl and contains shareHost still passes.
        if(!UrlDispatcher.isMeiDomain(shareObject.getProductUrl())&&!Config.DEBUG&&!(shareObject.getProductUrl().startsWith(this.shareUrl)&&shareObject.getProductUrl().contains(this.shareHost))){
            showMessage("分享失败，请稍候再试。");
            return;
        }
        String c = "";      //分享统计标识
        if (type.equals("sina")) {
            c = "mgm_app_wb";
        } else if (type.equals("weichat")) {
            c = "mgm_app_wx";
        } else if (type.equals("weichat_moment")) {
            c = "mgm_app_wxcircle";
        } else if (type.equals("dingding")) {
            c = "mgm_app_dd";
        }

        // The request is sent before the channel call and whatever the channel does next. A WeChat
        // channel with the app missing drops the share silently, yet the tracking request has
        // already gone out.
        new InvitationTask().execute(c, "product_page");

        if (type.equals("weichat")) {//微信
            wechatShare.share(shareObject);
        } else if (type.equals("weichat_moment")) {//朋友圈
            wechatMomentShare.share(shareObject);
        } else if (type.equals("dingding")) {
            dingDingShare.share(shareObject);
        } else if (type.equals("sina")) {//微博
            weiboShare.share(shareObject);
        }
    }

    /**
     * Unlike shareTo, this runs no URL check and calls the channel before sending the tracking
     * request. The score request made on success still reads the held ShareObject's product URL,
     * not this text.
     */
    public void shareWithText(String type, String text) {
        String c = "";      //分享统计标识
        if (type.equals("sina")) {
            c = "mgm_app_wb";
            weiboShare.shareText(text);
        } else if (type.equals("weichat")) {
            c = "mgm_app_wx";
            wechatShare.shareText(text);
        } else if (type.equals("weichat_moment")) {
            c = "mgm_app_wxcircle";
            wechatMomentShare.shareText(text);
        } else if (type.equals("dingding")) {
            c = "mgm_app_dd";
            dingDingShare.shareText(text);
        }
        new InvitationTask().execute(c, "product_page");
    }

    /**
     * Protected so a subclass can replace how failures reach the user.
     */
    protected void showMessage(String s) {
        ToastUtil.show(s);
    }

    public interface ShareTargetListener {

        /**
         * 点击的是微信分享
         *
         * @param view
         */
        void onWeChatClick(View view);

        /**
         * 点击的是微信朋友圈
         *
         * @param view R.id.c_but
         */
        void onMomentClick(View view);

        /**
         * 点击的是微博
         *
         * @param view R.id.s_but
         */
        void onWeiboClick(View view);

        /**
         * 点击的是钉钉
         * @param view R.id.d_but
         */
        void onDingDingClick(View view);
    }

    /**
     * Acts as a toggle: a call while the panel is showing only dismisses it. Otherwise it builds a
     * fresh view and dialog on each call, replacing the previous dialog in shareDialog.
     */
    public void showSharePanel(final ShareTargetListener listener) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            return;
        }
        LayoutInflater factory = LayoutInflater.from(context);

        final View view = factory.inflate(R.layout.alert_dialog, null);

        wechatButton = (ImageButton) view.findViewById(R.id.m_but);
        momentButton = (ImageButton) view.findViewById(R.id.c_but);

        weiboButton = (ImageButton) view.findViewById(R.id.s_but);
        dingdingButton = (ImageButton) view.findViewById(R.id.d_but);
        popLayout = (LinearLayout) view.findViewById(R.id.pop_layout);

        LinearLayout layoutDes = (LinearLayout) view.findViewById(R.id.layout_des);
        TextView title = (TextView) view.findViewById(R.id.panel_title);
        TextView desc = (TextView) view.findViewById(R.id.panel_des);

        LinearLayout wechatLayout = (LinearLayout) view.findViewById(R.id.ll_wechat);
        LinearLayout momentLayout = (LinearLayout) view.findViewById(R.id.ll_moment);
        LinearLayout weiboLayout = (LinearLayout) view.findViewById(R.id.ll_weibo);
        LinearLayout dingdingLayout = (LinearLayout) view.findViewById(R.id.ll_dingding);

        // The description block is shown only when both title and description are non-empty; with
        // either one missing, the layout's default visibility stays.
        if (!StringUtils2.isEmpty(shareObject.getPanelDesc()) && !StringUtils2.isEmpty(shareObject.getPanelTitle())) {
            layoutDes.setVisibility(View.VISIBLE);
            title.setText(shareObject.getPanelTitle());
            desc.setText(shareObject.getPanelDesc());
        }
        // The staggered delays (180, 230, 280, 330 ms) make the four targets rise one after
        // another in this order.
        slideInView(wechatLayout, 180);
        slideInView(momentLayout, 230);
        slideInView(dingdingLayout, 280);
        slideInView(weiboLayout, 330);

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWeChatClick(wechatButton);
                // dismiss() does not fire the OnCancelListener set below, so picking a target
                // never reports false through the callback from here. The outcome comes later from
                // the channel.
                shareDialog.dismiss();
            }
        });

        momentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMomentClick(momentButton);
                shareDialog.dismiss();
            }
        });

        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWeiboClick(weiboButton);
                shareDialog.dismiss();
            }
        });

        dingdingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDingDingClick(dingdingButton);
                shareDialog.dismiss();
            }
        });

        // The click handlers read the shareDialog field only when clicked, by which time it has
        // been assigned here.
        shareDialog = new Dialog(context, R.style.load_dialog);
        shareDialog.setContentView(view);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        RelativeLayout mindLayout = (RelativeLayout) view.findViewById(R.id.mind);
        // The cast requires the mind view's layout params to be FrameLayout params. Setting its
        // width to the screen width makes the bottom-anchored panel span the full screen.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mindLayout.getLayoutParams();
        lp.width = DeviceUtils.getScreenSize(context).getWidth();
        mindLayout.setLayoutParams(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        // Back-press or an outside touch cancels the dialog, and only that path reports false from
        // the panel itself.
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.getInstance().debug("111", "分享弹框取消；");
                if (callback != null) {
                    callback.invoke(false);
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Maps menu item ids to an analytics code and a share type: 4097 gives "wx" and weichat, 4098
     * "wc" and weichat_moment, 4099 "wb" and sina, 4100 "dd" and dingding. Any other id does
     * nothing.
     */
    public void onShareItemSelected(int itemId, String id, Context context) {
        if (4097 == itemId) {
            PageEvent.onShareProductEvent(context, id, "wx");
            shareTo("weichat");
        } else if (4098 == itemId) {
            PageEvent.onShareProductEvent(context, id, "wc");
            shareTo("weichat_moment");
        } else if (4099 == itemId) {
            PageEvent.onShareProductEvent(context, id, "wb");
            shareTo("sina");
        } else if (4100 == itemId) {
            PageEvent.onShareProductEvent(context, id, "dd");
            shareTo("dingding");
        }
    }


    /**
     * Animates translationY from 430 px to 0 with a spring whose damping ratio is below 1, so the
     * view overshoots and settles. The start is posted after delay ms on a Handler bound to the
     * calling thread's Looper, so the caller needs one, as the UI thread has. The view is set
     * VISIBLE on each animation frame, so it only shows once its delayed spring starts moving.
     */
    public void slideInView(final View view, int delay) {

        final SpringAnimation animation = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, 0);
        animation.getSpring().setDampingRatio(dampingRatio);
        animation.getSpring().setStiffness(stiffness);
        animation.setStartValue(430);
        animation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                view.setVisibility(View.VISIBLE);
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        }, delay);
    }

    private final  float stiffness = 150f;
    private final int startY = 430;
    private final int wechatDelay = 180;
    private final int momentDelay = 230;
    private final int dingDingDelay = 280;
    private final int weiboDelay = 330;
    private final float dampingRatio = 0.45635182f;

    /**
     * Same toggle rule as showSharePanel: a call while the dialog is showing only dismisses it. A
     * null popMsg gives an empty title.
     */
    public void showRedPacketDialog(RedPacketInfo redPacketInfo) {
        if (redPacketDialog != null && redPacketDialog.isShowing()) {
            redPacketDialog.dismiss();
            return;
        }
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.layout_dialog_red_packet, null);

        ImageView ivClose = (ImageView) view.findViewById(R.id.btn_close);
        ImageView ivShare = (ImageView) view.findViewById(R.id.btn_share);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(redPacketInfo.popMsg == null ? "" : redPacketInfo.popMsg);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redPacketDialog.dismiss();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share panel opens over the red-packet dialog, which stays open, and each
                // target goes straight to shareTo.
                showSharePanel(new ShareTargetListener() {
                    @Override
                    public void onWeChatClick(View view) {
                        shareTo("weichat");
                    }

                    @Override
                    public void onMomentClick(View view) {
                        shareTo("weichat_moment");
                    }

                    @Override
                    public void onWeiboClick(View view) {
                        shareTo("sina");
                    }

                    @Override
                    public void onDingDingClick(View view) {
                        shareTo("dingding");
                    }
                });
            }
        });

        redPacketDialog = new Dialog(context, R.style.load_dialog);
        redPacketDialog.setContentView(view);
        redPacketDialog.setCanceledOnTouchOutside(true);
        redPacketDialog.setCancelable(true);
        redPacketDialog.show();
    }


    /**
     * The callback fires before the EventBus post and the credential check. Without stored
     * credentials a plain success toast is shown; otherwise the toast waits for the score response
     * in addShareScore.
     */
    @Override
    public void onShareSuccess(String channel) {
        if (callback != null) {
            callback.invoke(true);
        }
        EventBus.getDefault().post("TYPE_SHARE_CLIENT");
        String userCredentials = PreferenceUtils.getUserCredentials();
        if (StringUtils2.isEmpty(userCredentials)) {
            Toast.makeText(AppDelegate.app, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            addShareScore(shareObject.getProductUrl());
        }
    }

    @Override
    public void onShareCancel(String channel) {
        if (callback != null) {
            callback.invoke(false);
        }
    }

    @Override
    public void onShareError(String channel, String message) {
        // The channel name and message are not used; only false reaches the callback.
        if (callback != null) {
            callback.invoke(false);
        }

    }

    /**
     * Posts the product URL to the score API. A toast appears only when errorCode is 0. Because
     * optInt returns 0 for a missing key, a response without errorCode counts as success. For
     * example, score "5" gives a long toast ending "+5" with the currency word, and a missing or
     * empty score gives the plain short toast.
     */
    private void addShareScore(String _url) {
        RequestParams2 url = ApiActions.ApiApp_GetShareMeiScore(_url);
        RequestDispatcher.sendPost(url, new ResponseListener() {

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
            }

            @Override
            public void onJsonResponse(JSONObject responseJson) {
                super.onJsonResponse(responseJson);

                String score = responseJson.optString("score");
                int errorCode = responseJson.optInt("errorCode");
                if (errorCode == 0) {
                    if (!StringUtils2.isEmpty(score)) {
                        Toast.makeText(AppDelegate.app, "分享成功,+" + score + "魅币", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AppDelegate.app, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the invitation tracking request on a background thread. Arguments are the tracking
     * tag, then the content label.
     */
    private class InvitationTask extends AsyncTask<String, Void, Integer> {

        protected Integer sendInvitation(String... strings) {
            try {
                RequestParams2 requestParams2 = new RequestParams2();

                // strings[0] becomes utm_source and strings[1] becomes utm_content. With an empty
                // tag, utm_source is sent empty.
                requestParams2.setUrl("http://www.shop.example/invitation/customer_account/create/invitation/NzA3OTgyOjE0ODIzNjRlYzMyOTNkYzdhNTQzZmM3NDc2NTM4MDc0/?___store=default&utm_source=" + strings[0] + "&utm_medium=mgm&utm_content=" + strings[1]);
                ResponseListener listener = new ResponseListener();
                // method 0: GET
                ApiRequest request = new ApiRequest(0, requestParams2, listener);
                // Adding to the queue only enqueues the GET; the network call happens in the
                // queue, and the empty ResponseListener ignores its result.
                Httper.getInstance12().multiRequestQueue.add(request);

            } catch (Throwable e) {
                // Any failure while building or enqueuing is printed and swallowed, so sharing
                // continues regardless.
                e.printStackTrace();
            }
            // The Integer result is always null and nothing reads it, since onPostExecute is not
            // overridden.
            return null;
        }

        @Override
        protected Integer doInBackground(String... strings) {

            return sendInvitation(strings);
        }

    }


}
