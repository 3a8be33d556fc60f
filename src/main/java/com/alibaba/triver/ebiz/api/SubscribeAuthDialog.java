/*
 * Builds and shows a bottom-anchored dialog that cannot be cancelled, asking the user to confirm a
 * long-term message subscription for one domain item. Callers construct it with a Context, call
 * setContent and the two listener setters, and then call show. show inflates the layout, adds one
 * toggle row per resource item and an optional keep-selection row, and wires the cancel and grant
 * buttons to dismiss the dialog and then call the matching listener. Row taps write "accept" or
 * "reject" and the keep flag straight into the item passed to setContent, so the caller reads the
 * user's choices from that same object.
 */
package com.alibaba.triver.ebiz.api;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.api.ebiz.R;
import com.alibaba.triver.kit.api.model.SubscribeDomainItemModel;
import com.alibaba.triver.kit.api.model.SubscribeResouceItemModel;
import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

/**
 * 长期订阅消息授权弹窗
 */
class SubscribeAuthDialog {
    private static final String TAG = "SubscribeAuthDialog";
    
    /**
     * Item from setContent. show returns early without it, and row taps change its resource
     * statuses and keep flag in place.
     */
    private SubscribeDomainItemModel mDomainItem;
    
    private Context mContext;
    /**
     * Called after the cancel button dismisses the dialog, or with a null view when show has no
     * content.
     */
    private OnClickListener mOnCloseListener;
    /**
     * Called after the grant button dismisses the dialog, with the grant button as the view.
     */
    private OnClickListener mOnConfirmListener;

    SubscribeAuthDialog(Context context) {
        // The context is used to inflate views, load resources and reach the window service.
        this.mContext = context;
    }

    /**
     * 设置需要订阅的内容以及原因描述
     */
    void setContent(SubscribeDomainItemModel domainItem) {
        // Must be set before show. A null value makes show skip the dialog and call the close
        // listener directly.
        mDomainItem = domainItem;
    }

    /**
     * 设置界面关闭跳转处理
     */
    void setOnCloseClickListener(OnClickListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    /**
     * 设置确认订阅回调接口
     */
    void setOnConfirmClickListener(OnClickListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    /**
     * 展示确认订阅弹窗
     */
    void show() {
        // The background to restore when a row is accepted again: the drawable from the proxy when
        // one is returned, otherwise the default resource.
        Drawable authGrantBgDrawable;
        // Nothing is built without content. The close listener gets a null view, so it must not
        // dereference it.
        if (mDomainItem == null) {
            if (mOnCloseListener != null) {
                mOnCloseListener.onClick(null);
            }
            return;
        }

        // The dialog is created here but not shown yet. Its content view is attached to the window
        // only after show, further down.
        final AlertDialog authDialog = new AlertDialog.Builder(mContext, R.style.triver_wopc_dialog).create();

        View popView = View.inflate(mContext, R.layout.triver_dialog_auth_new, null);
        popView.findViewById(R.id.open_auth_btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the listener called second, so the listener
                // runs after the dialog is gone.
                if (authDialog.isShowing()) {
                    authDialog.dismiss();
                }

                if (mOnCloseListener != null) {
                    mOnCloseListener.onClick(v);
                }
            }
        });
        // Kept final so the row listeners below can disable the button and enable it again.
        final View grantBtn = popView.findViewById(R.id.open_auth_btn_grant);
        grantBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authDialog.isShowing()) {
                    authDialog.dismiss();
                }

                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onClick(v);
                }
            }
        });
        
        // Dark mode is applied only when a dark-mode proxy is registered and reports that dark
        // mode is enabled for this context.
        if (null != RVProxy.get(IDarkModeProxy.class) 
                && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(mContext)) {
            RVProxy.get(IDarkModeProxy.class).enableAutoDark(authDialog);
        }

        // The default drawable is loaded even when a proxy exists, because it is the fallback when
        // the proxy returns null. The button's background is replaced only when the proxy supplies
        // a drawable; otherwise it keeps the one from the layout.
        Drawable defaultGrantBg = mContext.getResources().getDrawable(R.drawable.triver_auth_grant_bg);
        IAuthUIProxy authUIProxy = RVProxy.get(IAuthUIProxy.class);
        if (authUIProxy != null) {
            authGrantBgDrawable = authUIProxy.getAuthGrantBgDrawable(mContext);
            if (authGrantBgDrawable != null) {
                grantBtn.setBackgroundDrawable(authGrantBgDrawable);
            }
            else {
                authGrantBgDrawable = defaultGrantBg;
            }
        }
        else{
            authGrantBgDrawable = defaultGrantBg;
        }

        TUrlImageView uAppIcon = (TUrlImageView) popView.findViewById(R.id.open_auth_app_icon);
        RoundFeature roundFeature = new RoundFeature();
        uAppIcon.addFeature(roundFeature);
        uAppIcon.setImageUrl(mDomainItem.getAppLogo());
        TextView appTitleView = (TextView) popView.findViewById(R.id.open_auth_grant_title);
        appTitleView.setText(mDomainItem.getAppName() + " " + mDomainItem.getDomainName());

        // The see-more button is invisible but still takes up its space in the layout.
        popView.findViewById(R.id.open_auth_see_more_btn).setVisibility(View.INVISIBLE);

        ViewGroup descLayout = (ViewGroup) popView.findViewById(R.id.open_auth_desc_layout);
        // 授权项
        if (mDomainItem.getResourceItems() != null) {
            // Each resource item gets a row that is preset below to checked with status "accept",
            // whatever status it arrived with, so the grant button starts enabled.
            for (final SubscribeResouceItemModel resourceInfo : mDomainItem.getResourceItems()) {
                ViewGroup itemView = (ViewGroup) View.inflate(mContext, R.layout.triver_subscribe_authorize_item, null);
                TextView nameView = (TextView) itemView.findViewById(R.id.triver_scope_name);
                nameView.setText(resourceInfo.getDesc());
                final ImageView checkView = (ImageView) itemView.findViewById(R.id.triver_switch_view);
                // Copied into a final local so the anonymous listener can capture it.
                final Drawable finalBtnBgDrawable = authGrantBgDrawable;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on an accepted row rejects it, and the grant button is disabled
                        // only when a scan of all items finds none still accepted. Example: with
                        // two items, rejecting one leaves the other accepted and the listener
                        // returns early; rejecting the second disables the button. Any other
                        // status, including null, counts as not accepted, and a tap accepts it.
                        if ("accept".equalsIgnoreCase(resourceInfo.getStatus())) {
                            checkView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
                            resourceInfo.setStatus("reject");
                            for (SubscribeResouceItemModel resouceItem : mDomainItem.getResourceItems()) {
                                if ("accept".equalsIgnoreCase(resouceItem.getStatus())) {
                                    return;
                                }
                            }
                            //如果所有授权项都显式的拒绝了，则授权按钮置灰不可用
                            grantBtn.setBackgroundResource(R.drawable.triver_auth_grant_bg_disable);
                            grantBtn.setEnabled(false);
                        }
                        else {
                            checkView.setImageResource(R.drawable.triver_subscribe_auth_check);
                            resourceInfo.setStatus("accept");
                            // Accepting any row restores the enabled background and state.
                            grantBtn.setBackgroundDrawable(finalBtnBgDrawable);
                            grantBtn.setEnabled(true);
                        }
                    }
                });
                // Every row starts checked and accepted, whatever the incoming status.
                checkView.setImageResource(R.drawable.triver_subscribe_auth_check);
                resourceInfo.setStatus("accept");
                // Each row is 143 dp wide, converted by dp2px, and as tall as its content.
                descLayout.addView(itemView, new ViewGroup.LayoutParams(CommonUtils.dp2px(143), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        ViewGroup keepLayout = (ViewGroup) popView.findViewById(R.id.open_auth_keep);
        // The container is always made visible. When there is no keep row, it is collapsed by
        // setting its height to zero instead.
        keepLayout.setVisibility(View.VISIBLE);
        // 是否显示保持选中项
        if (mDomainItem.isShowKeepSelection()) {
            ViewGroup itemView = (ViewGroup) View.inflate(mContext, R.layout.triver_subscribe_authorize_item, null);
            TextView nameView = (TextView) itemView.findViewById(R.id.triver_scope_name);
            nameView.setText(R.string.triver_subscribe_keep);
            final ImageView checkView = (ImageView) itemView.findViewById(R.id.triver_switch_view);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the current flag from the domain item, not from the icon.
                    // The icon is set only on a tap, so before the first tap it shows the layout's
                    // default.
                    if (mDomainItem.isKeepSelection()) {
                        checkView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
                        mDomainItem.setKeepSelection(false);
                    }
                    else {
                        checkView.setImageResource(R.drawable.triver_subscribe_auth_check);
                        mDomainItem.setKeepSelection(true);
                    }
                }
            });
            keepLayout.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else {
            // Collapses the container without changing its visibility.
            keepLayout.getLayoutParams().height = 0;
        }

        // Limits the scroll area to 60% of the screen height minus dip2px(52). measure(0, 0)
        // passes an unspecified spec, which gives the content's natural height. Example: on a 2000
        // px screen where dip2px(52) returns 156, the limit is 1044. Content measured at 1300 is
        // clamped to 1044; content at 800 is left as is. Any exception here is only logged, and
        // the dialog still shows without the limit.
        try {
            ScrollView scrollView = (ScrollView) popView.findViewById(com.alibaba.triver.R.id.scrollView);
            scrollView.measure(0, 0);
            int scrollViewHeight = scrollView.getMeasuredHeight();

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            int maxHeight = (int) (dm.heightPixels * 0.6 - com.alibaba.triver.kit.api.utils.CommonUtils.dip2px(mContext, 52));
            if (scrollViewHeight > maxHeight) {
                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                params.height = maxHeight;
                scrollView.setLayoutParams(params);
            }
        }
        catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        // Back presses and outside taps do not dismiss the dialog, so the user leaves through the
        // two buttons.
        authDialog.setCancelable(false);
        authDialog.show();
        // The window is set up after show so that the custom view replaces the content AlertDialog
        // installs when first shown. The dialog then sits at the bottom, full width, with height
        // wrapping its content.
        if (authDialog.getWindow() != null) {
            authDialog.getWindow().setContentView(popView);
            authDialog.getWindow().setGravity(Gravity.BOTTOM);
            authDialog.getWindow().setWindowAnimations(com.alibaba.triver.R.style.triver_wopc_dialog_anim);
            authDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
