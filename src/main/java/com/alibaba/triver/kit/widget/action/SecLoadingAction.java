/*
 * Shows an app logo, an app name and a progress indicator while an app loads. The logo URL and the
 * name are stored in fields, so they may be set before getView, which applies any stored values
 * when it builds the layout once. A logo, whether loaded from a URL or given as a drawable, also
 * becomes the Android recents-screen task description together with the current name, when the
 * context is an Activity, the logo is a bitmap and the platform is API 21 or higher. showLoading
 * and hideLoading toggle the progress view.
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
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class SecLoadingAction extends Action implements IAppLogoAction, IAppNameAction,ILoadingAction {
    private View mLoadingView;
    private TextView mTextView;
    private TUrlImageView mImageView;
    private View mProgressView;
    /**
     * Last logo URL requested, compared on each setLogo(String) call.
     */
    private String mLogo;
    /**
     * Current name. It is also the label of any task description built later.
     */
    private String mName;

    @Override
    public View getView(Context context) {
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.triver_sec_loading_view, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0 , 0);
            mLoadingView.setLayoutParams(lp);
            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mImageView = mLoadingView.findViewById(R.id.logo);
            // Rounds the logo image.
            mImageView.addFeature(new RoundFeature());
            mTextView = mLoadingView.findViewById(R.id.navigationBarTitleText);
            mTextView.setTextColor(Color.BLACK);
            // Replays values set before the view existed. Empty or null values are skipped and
            // leave the layout's defaults in place.
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }

        }
        return mLoadingView;
    }

    @Override
    public void setLogo(String appLogo) {
        // The same URL is not loaded twice. The value is stored even before the view exists, so
        // getView can load it then.
        if (TextUtils.equals(appLogo, mLogo)) {
            return;
        }

        mLogo = appLogo;
        if (mImageView != null) {
            setImage(mImageView, appLogo);
        }
    }

    @Override
    public void setLogo(Drawable logo) {
        if (mImageView != null) {
            // Unlike the URL path, this path shows the drawable whatever its type or context.
            mImageView.setImageDrawable(logo);
            // Task descriptions need API 21, a BitmapDrawable logo and an Activity context.
            if (logo instanceof BitmapDrawable && mImageView.getContext() instanceof Activity
                    && Build.VERSION.SDK_INT >= 21) {
                // The label is the name at this moment, so a later setName does not update the
                // task description.
                ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable)logo).getBitmap());
                ((Activity)mImageView.getContext()).setTaskDescription(taskDescription);
            }
        }
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }
    }

    private void setImage(final ImageView image, String url) {
        // Loads asynchronously with no strategy; the result arrives in onImageFinish.
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // A result that is not a BitmapDrawable, or a context that is not an Activity, is
                // dropped without being shown.
                if (mImageView.getContext() instanceof Activity && drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);
                    if (Build.VERSION.SDK_INT >= 21) {
                        ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(mName, ((BitmapDrawable)drawable).getBitmap());
                        ((Activity)image.getContext()).setTaskDescription(taskDescription);
                    }
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        // Stored even before the view exists, so getView and later task descriptions use it.
        mName = name;
        if (mTextView != null) {
            mTextView.setText(mName);
        }
    }

    @Override
    public void resetWith(boolean homePage) {

    }

    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public long getTitleColor() {
        // Requires getView first, because mTextView is not null-checked here.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void showLoading() {
        // Does nothing before getView. Until then, the progress view's visibility comes from the
        // layout.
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
}
