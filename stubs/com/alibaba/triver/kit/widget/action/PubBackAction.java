// Stand-in for the Triver kit's back button of a public title bar.
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;

public class PubBackAction extends Action implements IBackableAction {
    private ImageView mImageView;
    private View.OnClickListener mListener;

    @Override
    public View getView(Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setContentDescription("返回");
            mImageView.setOnClickListener(mListener);
        }
        return mImageView;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        mListener = listener;
        if (mImageView != null) {
            mImageView.setOnClickListener(listener);
        }
    }
}
