/*
 * Provides a title-bar image button whose ImageView is built on the first getView call and then
 * reused. Either setButton overload fills it, from a URL through the image proxy or from a
 * drawable, makes it visible and attaches the click listener. Both overloads do nothing until
 * getView has run.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;

public class ButtonAction extends Action {

    private ImageView mImageView;

    @Override
    public View getView(Context context) {
        // The view is created once, so later getView calls return the same view and keep whatever
        // setButton applied.
        if (mImageView == null) {
            mImageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 45f),
                CommonUtils.dip2px(context, 48f));
            mImageView.setLayoutParams(params);
            mImageView.setPadding(CommonUtils.dip2px(context, 11f), CommonUtils.dip2px(context, 12.5f),
                CommonUtils.dip2px(context, 11f), CommonUtils.dip2px(context, 12.5f));
        }
        return mImageView;
    }

    public void setButton(String url, View.OnClickListener listener) {
        // An empty or null URL leaves the view, its image and its listener unchanged.
        if (mImageView != null && !TextUtils.isEmpty(url)){
            mImageView.setVisibility(View.VISIBLE);
            RVProxy.get(IImageProxy.class).setImageUrl(mImageView, url, null);
            mImageView.setOnClickListener(listener);
        }
    }

    public void setButton(Drawable drawable, View.OnClickListener listener) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(drawable);
            mImageView.setOnClickListener(listener);
        }
    }
}
