/*
 * Provides a close button for the title bar. Its default tap reports a user cancel for the
 * attached page's app and then finishes the hosting activity. The ImageView and that default
 * listener are created on the first getView call. setOnCloseClickListener replaces the default
 * listener entirely, so the cancel report and the finish happen only if the new listener does them
 * itself.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;

public class PriCloseAction extends Action implements ICloseableAction {

    private ImageView mImageView;
    private Page mPage;

    @Override
    public View getView(final Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setContentDescription("关闭");
            mImageView.setImageResource(R.drawable.triver_loading_close);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 42), CommonUtils.dip2px(context, 42));
            params.setMargins(0, 0, CommonUtils.dip2px(context, 12), 0);
            mImageView.setPadding(CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context, 5), CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context, 5));
            mImageView.setLayoutParams(params);
            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPage != null) {
                        LaunchMonitorUtils.monitorUserCancel(mPage.getApp());
                    }
                    // Only an Activity context can be finished; with any other context the tap
                    // only reports the cancel.
                    if (context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            });
        }
        return mImageView;
    }

    @Override
    public void attatchPage(Page page) {
        this.mPage = page;
        super.attatchPage(page);
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        // Before getView the call does nothing, and a later getView then installs the default
        // listener instead.
        if (mImageView != null) {
            mImageView.setOnClickListener(listener);
        }
    }
}
