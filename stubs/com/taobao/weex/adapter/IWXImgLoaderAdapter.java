// Stand-in for the Weex engine's IWXImgLoaderAdapter: loads a page's image into an ImageView.
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    /**
     * The quality and strategy arguments are plain Object here, not Weex's WXImageQuality and
     * WXImageStrategy types.
     */
    void setImage(String url, ImageView view, Object quality, Object strategy);
}
