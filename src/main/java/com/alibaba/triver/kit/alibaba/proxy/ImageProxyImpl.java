/*
 * Loads images into ImageViews and into plain callbacks through the Phenix image library.
 * setImageUrl rewrites the URL via getImageRealURL, decideUrl and getConfig, so that
 * ImageStrategyDecider can size it from the view's dimensions. It then adds an optional blur or
 * rounded-corner processor and fetches the image. The returned PhenixTicket is kept in the view's
 * tag so that a later call on the same view cancels the earlier request. WMLSucPhenixListener puts
 * the loaded drawable into the view, blurring it again with BlurTool when a blur radius is set.
 * loadImage skips URL rewriting and view handling and reports only successful loads to its
 * listener.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.alibaba.utils.BlurTool;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.lang.ref.WeakReference;

public class ImageProxyImpl implements IImageProxy {

    @Override
    public void setImageUrl(final ImageView imageView, final String url, final ImageStrategy imageStrategy) {
        if (imageView != null) {
            // The view's tag is owned by this method: whatever was stored there is replaced by the
            // new ticket below.
            Object object = imageView.getTag();
            // 如果上一个PhenixTicket没结束就再次设置imagview url，需主动取消上一个PhenixTicket请求
            if (object instanceof PhenixTicket) {
                ((PhenixTicket) object).cancel();
            }

            if (TextUtils.isEmpty(url)) {
                // An empty URL clears the view and starts no request; a ticket cancelled above is
                // not replaced.
                imageView.setImageDrawable(null);
            } else {
                final String currentUrl = getImageRealURL(imageView, url,imageStrategy);
                PhenixCreator phenixCreator = Phenix.instance().load(currentUrl).limitSize(imageView)
                        .releasableDrawable(true);
                // Blur takes precedence; a rounded-corner radius is applied only when no positive
                // blur radius is given.
                if (imageStrategy != null && imageStrategy.blurRadius > 0) {
                    phenixCreator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), imageStrategy.blurRadius));
                } else if (imageStrategy != null && imageStrategy.roundCornerRadius > 0) {
                    phenixCreator.bitmapProcessors(new RoundedCornersBitmapProcessor(imageStrategy.roundCornerRadius, 0));
                }

                phenixCreator.succListener(new WMLSucPhenixListener(imageStrategy, imageView, currentUrl));
                phenixCreator.failListener(new WMLFailPhenixListener(imageStrategy, imageView, currentUrl));
                object = phenixCreator.fetch();
                // Storing the ticket is what lets the cancel check above find it on the next call
                // for this view.
                imageView.setTag(object);
            }
        }
    }

    public String getImageRealURL(final ImageView imageView, String url, ImageStrategy imageStrategy) {
        // A null view or empty URL is returned unchanged without consulting ImageStrategyDecider.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return url;
        }

        return decideUrl(imageView, url, imageStrategy);
    }


    public String decideUrl(final ImageView imageView, String url, ImageStrategy imageStrategy) {
        ImageStrategyConfig imageStrategyConfig = getConfig(imageStrategy);
        if (imageStrategyConfig != null) {
            int height = 0;
            int width = 0;
            // The declared layout size wins over the measured one, so a MATCH_PARENT width reaches
            // the decider as -1 and WRAP_CONTENT as -2; the measured size is used only when there
            // are no layout params.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                height = imageView.getLayoutParams().height;
                width = imageView.getLayoutParams().width;
            } else {
                height = imageView.getHeight();
                width = imageView.getWidth();
            }
            url = ImageStrategyDecider.decideUrl(url, width, height, imageStrategyConfig);
        }
        return url;
    }

    private ImageStrategyConfig getConfig(ImageStrategy imageStrategy) {
        ImageStrategyConfig.Builder builder
                = ImageStrategyConfig.newBuilderWithName(imageStrategy != null && imageStrategy.isSharpen ? "weappsharpen" : "weapp", 70);
        if (imageStrategy != null) {
            if (!TextUtils.isEmpty(imageStrategy.sizeLimitType)) {
                // sizeLimitType must exactly match an ImageStrategyConfig.SizeLimitType constant
                // name, or valueOf throws IllegalArgumentException.
                builder.setSizeLimitType(ImageStrategyConfig.SizeLimitType.valueOf(imageStrategy.sizeLimitType));
            }
        }
        return builder.build();
    }

    @Override
    public void loadImage(String url, ImageStrategy imageStrategy, final ImageListener listener) {
        // Unlike setImageUrl, the URL is used as given, with no size limit, no cancellation and no
        // failure listener, so the listener hears only of successful loads.
        PhenixCreator phenixCreator = Phenix.instance().load(url);
        if (imageStrategy != null && imageStrategy.blurRadius > 0) {
            phenixCreator.bitmapProcessors(new BlurBitmapProcessor(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), imageStrategy.blurRadius));
        } else if (imageStrategy != null && imageStrategy.roundCornerRadius > 0) {
            phenixCreator.bitmapProcessors(new RoundedCornersBitmapProcessor(imageStrategy.roundCornerRadius, 0));
        }

        phenixCreator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                final BitmapDrawable drawable = succPhenixEvent.getDrawable();
                // Loads that succeed without a drawable are dropped silently.
                if (drawable != null) {
                    if (listener != null) {
                        listener.onImageFinish(drawable);
                    }
                }
                return false;
            }
        }).fetch();
    }

    /**
     * Holds the view weakly so a pending request does not keep a discarded view alive; the load
     * result is dropped if the view has been collected.
     */
    static class WMLSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {

        private static final String DRAWABLE_KEY = "drawable";
        private ImageStrategy mImageStrategy;
        private WeakReference<ImageView> mImageViewRef;
        private String mUrl;

        WMLSucPhenixListener(ImageStrategy strategy, ImageView imageView, String url) {
            mImageStrategy = strategy;
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mUrl = url;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
            final Drawable drawable = succPhenixEvent.getDrawable();
            final ImageView mImageView = mImageViewRef.get();
            if (mImageView == null || drawable == null) {
                return false;
            }
            if (mImageStrategy != null && mImageStrategy.blurRadius > 0) {
                // With a blur radius the drawable is treated as a BitmapDrawable; the bitmap is
                // blurred asynchronously and the view is updated only when BlurTool reports
                // completion.
                if (((BitmapDrawable) drawable).getBitmap() != null) {
                    BlurTool.asyncBlur(((BitmapDrawable) drawable).getBitmap(), mImageStrategy.blurRadius, new BlurTool.OnBlurCompleteListener() {
                        @Override
                        public void onBlurComplete(@NonNull Bitmap bitmap) {
                            try {
                                mImageView.setImageDrawable(new BitmapDrawable(mImageView.getContext().getResources(), bitmap));
                            } catch (Exception e) {
                                // If setting the blurred bitmap fails, the unblurred drawable from
                                // Phenix is shown instead.
                                try {
                                    RVLogger.e(e.getMessage(), "", e);
                                    mImageView.setImageDrawable(drawable);
                                } catch (Exception e2) {
                                    RVLogger.e(e2.getMessage(), "", e);
                                }
                            }
                        }
                    });
                } else {
                    try {
                        mImageView.setImageDrawable(drawable);
                    } catch (Exception e) {
                        RVLogger.e(e.getMessage(), "", e);
                    }
                }
            } else {
                mImageView.setImageDrawable(drawable);
            }
            return false;
        }
    }

    static class WMLFailPhenixListener implements IPhenixListener<FailPhenixEvent> {

        private ImageStrategy mImageStrategy;
        private WeakReference<ImageView> mImageViewRef;
        private String mUrl;

        WMLFailPhenixListener(ImageStrategy strategy, ImageView imageView, String url) {
            mImageStrategy = strategy;
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mUrl = url;
        }

        @Override
        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
            // The check has no body, so a failed load changes nothing on the view.
            if (mImageViewRef.get() == null) {

            }
            return false;
        }
    }
}
