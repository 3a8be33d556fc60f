// Stand-in for the Taobao UIKit's TUrlImageView: an ImageView that loads its picture from a URL
// (through Universal Image Loader here) and draws through the features added to it.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.ArrayList;
import java.util.List;

public class TUrlImageView extends ImageView {

    private final List<RoundFeature> features = new ArrayList<>();

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean addFeature(RoundFeature feature) {
        if (features.contains(feature)) {
            return false;
        }
        features.add(feature);
        invalidate();
        return true;
    }

    public void setImageUrl(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        loader.displayImage(url, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (RoundFeature feature : features) {
            feature.beforeDraw(canvas, this);
        }
        super.onDraw(canvas);
    }
}
