/*
 * Image view type with no behavior of its own: each of its three constructors passes its arguments
 * straight to NGAnimatedImageView.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alralix.export.NGAnimatedImageView;

public class EnhancedImageView extends NGAnimatedImageView {

    public EnhancedImageView(Context context) {
        super(context);
    }

    public EnhancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
