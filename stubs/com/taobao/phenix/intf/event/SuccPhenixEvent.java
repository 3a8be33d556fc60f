// Stand-in for Phenix's SuccPhenixEvent: the drawable an image load produced.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

public class SuccPhenixEvent {
    private final BitmapDrawable drawable;
    private final boolean intermediate;

    public SuccPhenixEvent(BitmapDrawable drawable, boolean intermediate) {
        this.drawable = drawable;
        this.intermediate = intermediate;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public boolean isIntermediate() {
        return intermediate;
    }
}
