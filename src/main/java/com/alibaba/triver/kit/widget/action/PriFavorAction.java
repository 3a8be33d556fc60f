/*
 * Shows a follow toggle for the mini app and keeps it in step with the follow state held by
 * FavorProxyImpl. getView inflates the layout once, wires clicks to switchAttention and, if the
 * user is logged in, sends a check request. Each request gets a MyFavorListener tagged check, add
 * or remove. Its success handler updates attentioned, redraws the logo and text, and passes the
 * state to IFollowProxy; add and remove also broadcast a favor change event and show a toast. The
 * page comes from the constructor and is used without further checks by the click and reply paths.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.impl.FavorProxyImpl;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

public class PriFavorAction extends Action implements IFavorAction {

    private View mView;

    private View mAttentionView;
    private ImageView mAttentionLogo;
    private TextView mAttentionText;

    /**
     * The last state confirmed by a successful reply. It starts false, so before a check returns,
     * or when logged out, a click adds.
     */
    private boolean attentioned = false;

    /**
     * 小程序默认页面
     */
    private Page mPage;

    /**
     * 上下文
     */
    private Context mContext;

    public PriFavorAction(Page page) {
        mPage = page;
    }

    private static final String TAG = "PriFavorAction";

    /**
     * Tags passed to MyFavorListener so one listener class can tell which request answered.
     */
    private static final String CheckFavor = "check";
    private static final String AddFavor = "add";
    private static final String RemoveFavor = "remove";

    @Override
    public View getView(Context context) {
        this.mContext = context;
        // Inflated only once; later calls return the same view and only update mContext, so the
        // login check and check request also run only once.
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_attention_pri, null);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mView.setLayoutParams(layoutParams);
            mAttentionView = mView.findViewById(R.id.attentionBnt);
            mAttentionLogo = (ImageView)mAttentionView.findViewById(R.id.attentionLogo);
            mAttentionText = (TextView)mAttentionView.findViewById(R.id.attentionTxt);
            mAttentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAttention();
                }
            });

            initFavMtopRequest();
        }


        return mView;
    }

    private void switchAttention() {
        // The action depends on attentioned: false adds and true removes, each after committing a
        // view hit. The spm is taken from the context only when it is an Activity, else from null.
        if (!attentioned) {
            //add favor
            CommonUtils.commitViewHit(mPage,"Attention",new Pair<String, String>("miniapp_object_type","index"));
            FavorProxyImpl.addFavor(mPage.getApp(),
                    com.alibaba.triver.utils.CommonUtils.getSpm(mContext instanceof Activity? (Activity)mContext : null, mPage),
                    new MyFavorListener(AddFavor));


        } else {
            //remove favor
            CommonUtils.commitViewHit(mPage,"UnAttention",new Pair<String, String>("miniapp_object_type","index"));
            FavorProxyImpl.removeFavor(mPage.getApp(), new MyFavorListener(RemoveFavor));
        }
    }


    void initFavMtopRequest() {
        if (mPage != null) {
            // Login is checked against the inner App when the page's app is a TriverAppWrapper;
            // otherwise a null app is passed to the account service.
            App app = (mPage.getApp() instanceof TriverAppWrapper) ? ((TriverAppWrapper)mPage.getApp()).getApp() : null;
            boolean hasLogin = RVProxy.get(RVAccountService.class).isLogin(app);
            if (hasLogin && mPage != null) {
                //mtop request
                FavorProxyImpl.checkFavor(mPage.getApp(), new MyFavorListener(CheckFavor));
            }
        }
    }

    @Override
    public void setStyle(String style) {
        // A dark style selects the dark border, the dark logo and black text; any other style
        // selects the light resources and white text. Does nothing before getView.
        if (mAttentionView != null) {
            mAttentionView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_horizon_border_more_dark : R.drawable.triver_round_horizon_border_more);
            mAttentionLogo.setImageResource(isDark(style) ? R.drawable.triver_shop_weit_dark : R.drawable.triver_shop_weit);
            mAttentionText.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void switchFavorStatus(boolean status) {
        // Changes only the display; attentioned is not touched, so the next click still acts on
        // the previous confirmed state.
        mAttentionLogo.setVisibility(status ? View.GONE : View.VISIBLE);
        mAttentionText.setText(status ? InternationalUtil.getString(mContext, R.string.triver_kit_followed) : InternationalUtil.getString(mContext, R.string.triver_kit_follow));
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (mAttentionView != null) {
            // Replaces the switchAttention listener, so clicks stop toggling here unless the new
            // listener does it.
            mAttentionView.setOnClickListener(onClickListener);
        }
    }

    private class MyFavorListener implements IRequestListener<Boolean> {

        private String mType;

        private MyFavorListener(String type) {
            this.mType = type;
        }

        @Override
        public void onSuccess(Boolean data) {
            // A null reply is ignored. Check copies the returned value, while add and remove set
            // true or false whatever value came back; all three then redraw and update the follow
            // proxy.
            if (data != null) {
                if (CheckFavor.equals(this.mType)) {
                    attentioned = data;
                } else if (AddFavor.equals(this.mType)) {
                    attentioned = true;
                    sendAttentionEvent(true);
                    // After a successful add, notify info is fetched. Non-null text gives the
                    // larger toast with that text embedded; null text or a failure gives the
                    // standard toast.
                    FavorProxyImpl.getNotifyInfo(mPage.getApp(), new IRequestListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (data != null) {
                                toastCenterLarge("关注成功，您可以在消息中接收" + data + "的推送");
                            } else {
                                toastCenter("关注成功，您可以在【我的淘宝】-【关注店铺】查看");
                            }
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            toastCenter("关注成功，您可以在【我的淘宝】-【关注店铺】查看");
                        }
                    });
                    
                } else if (RemoveFavor.equals(this.mType)) {
                    attentioned = false;
                    toastCenter(InternationalUtil.getString(mContext, R.string.triver_kit_cancel_follow_success));
                    sendAttentionEvent(false);

                }

                setAttention(attentioned);
            }

        }

        @Override
        public void onFailure(String code, String message) {
            // Check failures are silent; add and remove failures only toast, and attentioned keeps
            // its old value.
            if (AddFavor.equals(this.mType)) {
                toastCenter(InternationalUtil.getString(mContext, R.string.triver_kit_follow_error_and_retry));
            } else if (RemoveFavor.equals(this.mType)) {
                toastCenter("取消关注异常，请稍后再试");
            }
        }
    }

    private void toastCenter(String message) {

        TBToast toast = TBToast.makeText(mContext, message);
        Point point = new Point();
        toast.getWindowManager().getDefaultDisplay().getSize(point);
        // The toast is centered with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void toastCenterLarge(String message) {

        TBToast toast = TBToast.makeText(mContext, message);
        // The larger variant allows up to 1000 px width and four lines for the longer message.
        toast.getTextView().setMaxWidth(1000);
        toast.getTextView().setMaxLines(4);
        Point point = new Point();
        toast.getWindowManager().getDefaultDisplay().getSize(point);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void setAttention(boolean status) {

        // The display reads the field while the proxy receives the parameter; both callers pass
        // attentioned, so the two agree.
        mAttentionLogo.setVisibility(attentioned ? View.GONE : View.VISIBLE);
        mAttentionText.setText(attentioned ? InternationalUtil.getString(mContext, R.string.triver_kit_followed) : InternationalUtil.getString(mContext, R.string.triver_kit_follow));

        // 更新一下 follow 的状态
        updateFollowProxy(status);
    }

    private void sendAttentionEvent(boolean favor) {
        //send attension task
        if(mPage != null){
            CommonUtils.sendFavorChangeEvent(mPage.getApp(),favor);
        }
    }

    private void updateFollowProxy(boolean status) {
        // An exception from the follow proxy is logged rather than thrown, so it cannot break the
        // reply handler that called it.
        try {
            RVProxy.get(IFollowProxy.class).updateFavorStatus(mPage.getApp(), status);
        } catch (Exception e) {
            RVLogger.e(TAG, "updateFollowProxy: ", e);
        }
    }

}
