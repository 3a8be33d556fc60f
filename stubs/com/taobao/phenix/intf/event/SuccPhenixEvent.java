// Stand-in for the Phenix image library's success event: the loaded drawable.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

public class SuccPhenixEvent {
    private final String url;
    private final BitmapDrawable drawable;

    public SuccPhenixEvent(String url, BitmapDrawable drawable) {
        this.url = url;
        this.drawable = drawable;
    }

    public String getUrl() {
        return url;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }
}
