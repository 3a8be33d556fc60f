// Stand-in for the Pissarro image picker SDK's image load listener (com.taobao.android.pissarro).
package com.taobao.android.pissarro.adaptive.image;

public interface ImageLoaderListener {
    void onSuccess(ImageResult result);

    void onFailure();
}
