// Stand-in for the DW video player SDK's DWPicController: the picture shown in place of (or over) the video,
// loaded through the host's image adapter.
package com.taobao.avplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.common.IDWRootViewClickListener;

public class DWPicController {
    private final DWContext mContext;
    private final FrameLayout mView;
    private ImageView mImageView;
    private IDWRootViewClickListener mClickListener;
    private String mPicUrl;

    public DWPicController(DWContext context) {
        mContext = context;
        mView = new FrameLayout(context.getActivity());
        setPicImageView(new ImageView(context.getActivity()));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.hook();
                }
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void setPicViewClickListener(IDWRootViewClickListener listener) {
        mClickListener = listener;
    }

    public void setPicImageView(ImageView imageView) {
        if (mImageView != null) {
            mView.removeView(mImageView);
        }
        mImageView = imageView;
        mView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (mPicUrl != null) {
            setPicUrl(mPicUrl);
        }
    }

    public void setPicUrl(String url) {
        mPicUrl = url;
        if (mContext.mDWImageAdapter != null) {
            mContext.mDWImageAdapter.setImage(url, mImageView);
        }
    }

    public void setPicScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    public void destroy() {
        mView.removeAllViews();
    }
}
