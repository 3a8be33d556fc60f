// Stand-in for the Triver kit's "back to index" badge: the app's logo and name, scaled when tapped.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.widget.TextView;

public class PubIndexBadge extends TextView {
    private String logo;

    public PubIndexBadge(Context context) {
        super(context);
    }

    public void setData(String logo, String name) {
        this.logo = logo;
        setText(name);
    }

    public void scaleShort() {
        setScaleX(0.8f);
        setScaleY(0.8f);
    }

    public void scaleRevert() {
        setScaleX(1f);
        setScaleY(1f);
    }
}
