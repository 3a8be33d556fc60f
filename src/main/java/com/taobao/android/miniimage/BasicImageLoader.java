/*
 * Adapts the picker library's ImageLoader interface to the Windmill image service, which is looked
 * up from WMLServiceManager on every call rather than kept in a field. One display overload hands
 * the URL to the service to bind into an ImageView. The other loads the image and turns the
 * service's single drawable callback into the listener's success or failure.
 */
package com.taobao.android.miniimage;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLImageService;

public class BasicImageLoader implements ImageLoader {

  private static final String TAG = "BasicImageLoader";

  @Override
  public void display(String url, ImageOptions imageOptions, ImageView view) {
    IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
    // With no registered image service the call only logs and returns, so neither the view nor the
    // listener is ever told anything.
    if (imageService == null) {
      Log.e(TAG,"Image service shouldn't be null");
      return;
    }

    imageService.setImageUrl(view,url,null);
  }

  @Override
  public void display(final String url, ImageOptions imageOptions, final ImageLoaderListener imageLoaderListener) {
    IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
    if (imageService == null) {
      Log.e(TAG,"Image service shouldn't be null");
      return;
    }

    // A null drawable is the only failure signal; a non-null one is wrapped together with the
    // requested URL in an ImageResult.
    imageService.loadImage(url,null, new IWMLImageService.ImageListener() {
      @Override
      public void onImageFinish(Drawable drawable) {
        if (drawable != null) {
          ImageResult imageResult = new ImageResult();
          imageResult.setDrawable(drawable);
          imageResult.setUrl(url);
          imageLoaderListener.onSuccess(imageResult);
        } else {
          imageLoaderListener.onFailure();
        }
      }
    });
  }
}
