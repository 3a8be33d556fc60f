// Stand-in for Phenix's PhenixCreator: one image request. fetch() loads the URL (a plain path is
// read as a file) through Universal Image Loader, runs the bitmap processors over the result and
// reports a SuccPhenixEvent, or a FailPhenixEvent, on the main thread.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhenixCreator {
    private final Phenix phenix;
    private final String url;
    private View sizeView;
    private BitmapProcessor[] processors = new BitmapProcessor[0];
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    public PhenixCreator limitSize(View view) {
        sizeView = view;
        return this;
    }

    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    public PhenixTicket fetch() {
        final PhenixTicket ticket = new PhenixTicket();
        Context context = phenix.applicationContext() != null ? phenix.applicationContext()
                : sizeView != null ? sizeView.getContext().getApplicationContext() : null;
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            if (context == null) {
                fail(ticket);
                return ticket;
            }
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        final Context resContext = context;
        String uri = url == null || url.contains("://") ? url : "file://" + url;
        ImageSize size = sizeView != null && sizeView.getWidth() > 0 && sizeView.getHeight() > 0
                ? new ImageSize(sizeView.getWidth(), sizeView.getHeight()) : null;
        loader.loadImage(uri, size, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (ticket.isCancelled()) {
                    return;
                }
                if (loadedImage == null) {
                    fail(ticket);
                    return;
                }
                Bitmap bitmap = loadedImage;
                for (BitmapProcessor processor : processors) {
                    bitmap = processor.process(url, new BitmapSupplier(), bitmap);
                }
                if (succListener != null) {
                    BitmapDrawable drawable = resContext != null
                            ? new BitmapDrawable(resContext.getResources(), bitmap) : new BitmapDrawable(bitmap);
                    succListener.onHappen(new SuccPhenixEvent(drawable, false));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                fail(ticket);
            }
        });
        return ticket;
    }

    private void fail(PhenixTicket ticket) {
        if (!ticket.isCancelled() && failListener != null) {
            failListener.onHappen(new FailPhenixEvent(url));
        }
    }
}
