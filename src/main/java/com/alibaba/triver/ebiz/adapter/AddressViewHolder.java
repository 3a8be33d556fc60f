/*
 * Abstract base for list-row holders: it keeps a bound item, a content view and an animation,
 * returns the first two, and wraps findViewById with a generic cast.
 */
package com.alibaba.triver.ebiz.adapter;

import android.view.View;
import android.view.animation.Animation;

public abstract class AddressViewHolder {
    protected ItemDataObject bindedDo;
    protected View contentView;
    protected Animation anim;

    public View getContentView() {
        return this.contentView;
    }

    public ItemDataObject getDo() {
        return this.bindedDo;
    }

    public <T extends View> T findViewById(View itemView, int viewId) {
        return itemView.findViewById(viewId);
    }
}
