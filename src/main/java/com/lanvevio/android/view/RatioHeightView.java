/*
 * Provides a LinearLayout base that sizes a separate container view from a width and a
 * height-to-width ratio. width and height are shared fields: setSize stores both as given,
 * computeHeight derives the height from the width, and applySize writes both into the container's
 * layout params. container, initViews and setupListeners are left for subclasses to supply. A
 * nested listener fades an image in only the first time each URI finishes loading in the process.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 根据宽度变换高度的view，高度由ratio决定
 */
public class RatioHeightView extends LinearLayout {
    public RatioHeightView(Context context) {
        this(context, null);
    }

    public RatioHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Screen width in pixels, taken from the display metrics.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        initViews();
        // Both hooks run inside the constructor, before any subclass field initializers have run.
        setupListeners();
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Each view has its own listener instance, but the record of already-loaded URLs is static and
     * shared by all of them.
     */
    protected ImageLoadingListener imageListener = new FadeInImageListener();
    protected Context context;
    protected double heightWidthRatio = 0.6600000262260437; // 高宽比
    /**
     * When null, applySize does nothing. When set, it must already have layout params.
     */
    protected ViewGroup container;    // container view，自己计算高度，从而决定container的高度

    protected int width, height;
    protected int screenWidth; // 屏幕宽度（像素）
    protected int viewWidth;   // setSize给定的宽度

    protected void initViews() {
    }

    /**
     * The ratio is not applied here; the height is used exactly as given.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.viewWidth = width;
        applySize();
    }

    protected void setupListeners() {
    }

    public void applySize() {
        if (container != null) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.height = height;
            lp.width = width;
            container.setLayoutParams(lp);
        }
    }

    /**
     * 计算高度，只负责计算自己的高度，没有到改变childview的高度
     */
    protected void computeHeight() {
        if (width != 0) {
            // For example, a width of 1080 gives 1080 × 0.66000002… ≈ 712.8, truncated to 712. A
            // width of 0 leaves the previous height unchanged.
            height = (int) (width * heightWidthRatio);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Recomputes from the current width and applies the result at once. With a width of 0, the old
     * height is applied again.
     */
    public void setHeightWidthRatio(double heightWidthRatio) {
        this.heightWidthRatio = heightWidthRatio;
        computeHeight();
        applySize();
    }

    private static class FadeInImageListener extends SimpleImageLoadingListener implements ImageLoadingListener {
        /**
         * A synchronized list shared by every view in the process; URIs are added and never
         * removed.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The listener assumes its target view is an ImageView.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    // The first completed load of a URI fades in over 500 ms. Later loads of the
                    // same URI appear without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
    }
}
