/*
 * A plain VideoView subclass that adds no behaviour; its two constructors pass the context, and
 * the layout attributes when inflated, on to VideoView.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The guide page's video view (a VideoView, inflated from activity_guide_video).
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
