/*
 * Shows the mini app's name, or an image in its place, in a title bar slot, and forwards taps on
 * the name to the app as a "titleClick" global event. getView builds the views once and must run
 * before the setters take effect, because each setter skips views that are still null. The text
 * and the image are kept mutually exclusive: showing one hides the other. Whenever both end up
 * hidden, the parent title view's favor action is moved to the center slot on a later turn of the
 * main thread.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;

import java.lang.ref.WeakReference;

public class PubAppNameAction extends Action implements IAppNameAction, IImageTitleAction {
    /**
     * Parent title view, used only to find and move the favor action.
     */
    private ITitleView mTitle;

    private TextView mTextView;
    private View mTitleView;
    private ImageView mImageView;
    /**
     * Held weakly so this action does not keep the app alive. It is set by attatchPage and read on
     * each title click.
     */
    private WeakReference<TinyApp> mAppRef;

    public PubAppNameAction(ITitleView parent) {
        mTitle = parent;
    }

    @Override
    public View getView(Context context) {
        // The views are built only on the first call and later calls return the same instance, so
        // the layout params and the click listener are set once.
        if (mTitleView == null) {
            mTitleView = View.inflate(context, R.layout.triver_pub_title, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 48));
            lp.setMargins(CommonUtils.dip2px(context, 12), 0, 0 , 0);
            mTitleView.setLayoutParams(lp);
            mTextView = mTitleView.findViewById(R.id.tvTitle);
            mImageView = mTitleView.findViewById(R.id.imgTitleBg);
            // Lets the image keep its aspect ratio inside the fixed 48dp-high slot.
            mImageView.setAdjustViewBounds(true);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no app was attached or it has already been collected, the tap is ignored.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mTitleView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String color) {
        if (mTextView != null) {
            // Only the exact string "light" gives white. Any other value, including null, gives
            // dark grey #333333.
            mTextView.setTextColor("light".equals(color) ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(name);
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
        // An empty or null name leaves both views hidden, since the image was hidden just above.
        // For example, setName("") hides the text and then recentres the favor action.
        if (TextUtils.isEmpty(name) && mTextView != null) {
            mTextView.setVisibility(View.GONE);
            bringAttentionToCenter();
        }
    }

    @Override
    public void resetWith(boolean clickable) {

    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
            // Recentres only when the image is hidden too. mImageView is created together with
            // mTextView in getView, so it is not null here.
            if (visible == View.GONE && mImageView.getVisibility() == View.GONE) {
                bringAttentionToCenter();
            }
        }
    }

    @Override
    public long getTitleColor() {
        // Requires getView first, because mTextView is not null-checked here.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void setTitleIcon(String url) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
            // Passes a height-limit size strategy to the image proxy's loader.
            imageStrategy.sizeLimitType = "HEIGHT_LIMIT";
            RVProxy.get(IImageProxy.class).setImageUrl(mImageView, url, imageStrategy);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleIcon(Drawable drawable) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(drawable);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }

    }

    private void bringAttentionToCenter() {
        // Posting defers the move to a later turn of the main thread, after the caller's
        // visibility changes. mTextView must already exist for the post to work.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                IFavorAction iFavorAction = mTitle.getAction(IFavorAction.class);
                if (null != iFavorAction) {
                    // The action is removed first so the same action is not held in two slots, and
                    // is then re-added in the center with the argument 2.
                    mTitle.removeAction((Action) iFavorAction);
                    mTitle.addCenterAction((Action) iFavorAction, 2);
                }
            }
        });
    }

    @Override
    public void setTitleIconVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
            // Relies on mTextView existing; getView creates it together with mImageView.
            if (visible == View.GONE && mTextView.getVisibility() == View.GONE) {
                bringAttentionToCenter();
            }
        }
    }
}
