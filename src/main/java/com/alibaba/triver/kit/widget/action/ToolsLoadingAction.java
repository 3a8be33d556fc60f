/*
 * Builds and drives a mini app's loading overlay, which shows a logo, a name, a tip line and a
 * progress indicator. The overlay is inflated once by getView and cached. setName and setLogo may
 * run before or after it exists, and the name is kept in mName and applied when the view is built.
 * Logo URLs are loaded through the image proxy. When a bitmap arrives and the context is an
 * Activity on Lollipop or later, the Activity's task description is also set from mName and that
 * bitmap. Calls that touch views do nothing until getView has run, except getTitleColor.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class ToolsLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {
    private static final String TAG = "ToolsLoadingAction";
    private TUrlImageView mImageView;
    private TextView mTextView;
    private TextView mTipView;
    private View mProgressView;
    private String mName;
    private String mLogo;
    private View mLoadingView;

    @Override
    public View getView(Context context) {
        // The view is built only on the first call, so later calls return the same overlay even
        // when passed a different context.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.triver_pub_loading_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(layoutParams);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mTipView = (TextView) mLoadingView.findViewById(R.id.tips);
            mImageView = (TUrlImageView) mLoadingView.findViewById(R.id.appLogo);
            // Defaults are set first so the overlay shows an icon and a generic name before any
            // logo or name is supplied.
            mImageView.setImageResource(R.drawable.triver_tools_loading_default_icon);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.appName);
            mTextView.setText(R.string.triver_shopping_mini_app);
            // A name stored earlier by setName replaces the default text, and then both the name
            // and the tip switch to gray #666666.
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
                mTextView.setTextColor(Color.parseColor("#666666"));
                mTipView.setTextColor(Color.parseColor("#666666"));
            }
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }
            // Swallow clicks on the loading overlay
            mLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return mLoadingView;
    }

    @Override
    public void resetWith(boolean isFullScreen) {
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }

    @Override
    public void setName(String name) {
        mName = name;
        // Before getView the name is only stored, and getView applies it later; an empty name
        // leaves the current text and colors unchanged.
        if (mTextView != null && !TextUtils.isEmpty(name)) {
            mTextView.setText(name);
            mTextView.setTextColor(Color.parseColor("#666666"));
            mTipView.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public long getTitleColor() {
        // Must be called after getView, because mTextView is assigned only there.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void showLoading() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLogo(String url) {
        // A URL equal to the stored mLogo is not reloaded, and TextUtils.equals treats two nulls
        // as equal. mLogo is updated only when the image view exists.
        if (!TextUtils.equals(url, mLogo) && mImageView != null) {
            setImage(mImageView, url);
            mLogo = url;
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        if (mImageView != null) {
            mImageView.setImageDrawable(drawable);
            // As in setImage, the task description is set only for a BitmapDrawable and an
            // Activity context.
            if (drawable instanceof BitmapDrawable && mImageView.getContext() instanceof Activity
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The label is whatever mName holds at this moment, so it may be null if setName
                // has not run.
                ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(mName,
                        ((BitmapDrawable) drawable).getBitmap());
                ((Activity) mImageView.getContext()).setTaskDescription(td);
            }
        }

    }

    /**
     * Loading is asynchronous through the IImageProxy from RVProxy. Only BitmapDrawable results
     * are shown, so any other result leaves the current icon in place.
     */
    private void setImage(ImageView imageView, String url) {
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);
                    // TaskDescription and setTaskDescription need API 21, and they are applied
                    // only when the view's context is an Activity.
                    if (mImageView.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(mName,
                                ((BitmapDrawable) drawable).getBitmap());
                        ((Activity) imageView.getContext()).setTaskDescription(td);
                    }
                }
            }
        });
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }
}
