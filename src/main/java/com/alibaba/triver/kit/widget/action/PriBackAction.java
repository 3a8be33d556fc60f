/*
 * Builds a round back button from a FrameLayout with a border background that holds a centered
 * arrow ImageView; both are created on the first getView call. setStyle swaps the background and
 * the arrow between dark and light drawables. setOnBackClickListener puts the listener on the
 * frame, so a tap anywhere on the round area counts. Both methods do nothing before getView has
 * run.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;

public class PriBackAction extends Action implements IBackableAction {

    private ImageView mImageView;
    private FrameLayout frameLayout;

    @Override
    public View getView(Context context) {
        // The image view and the frame are created together here, so a non-null image view in
        // setStyle also means a non-null frame.
        if (frameLayout == null) {
            frameLayout = new FrameLayout(context);
            int size = CommonUtils.dip2px(context, 27);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(size, size);
            params.setMargins(CommonUtils.dip2px(context, 9), 0, 0, 0);
            frameLayout.setLayoutParams(params);
            frameLayout.setBackgroundResource(R.drawable.triver_round_border_back);
            int wide = CommonUtils.dip2px(context, 20);
            int hight = CommonUtils.dip2px(context, 17);
            mImageView = new ImageView(context);
            mImageView.setContentDescription("返回");
            FrameLayout.LayoutParams imageParams =
                    new FrameLayout.LayoutParams(wide, hight);
            // Centering keeps the 20 by 17 dp arrow in the middle of the 27 dp square frame,
            // whatever the density.
            imageParams.gravity = Gravity.CENTER;
            frameLayout.addView(mImageView, imageParams);
            mImageView.setImageResource(R.drawable.triver_miniapp_bar_return_light);
        }
        return frameLayout;
    }

    @Override
    public void setStyle(String style){
                // The dark style gets the dark border and arrow, and any other style, including
                // null, gets the light pair.
                if(mImageView != null) {
                    frameLayout.setBackgroundResource(isDark(style) ?
                            R.drawable.triver_round_border_back_dark :
                            R.drawable.triver_round_border_back);
                    mImageView.setImageResource(isDark(style) ?
                            R.drawable.triver_miniapp_bar_return_dark : R.drawable.triver_miniapp_bar_return_light);
                }
    };

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        if (frameLayout != null) {
            frameLayout.setOnClickListener(listener);
        }
    }
}
