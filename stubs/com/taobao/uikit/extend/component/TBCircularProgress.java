// Stand-in for Taobao UIKit's circular progress view: a progress wheel with a text.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TBCircularProgress extends FrameLayout {
    private final TextView text;

    public TBCircularProgress(Context context) {
        super(context);
        addView(new ProgressBar(context));
        text = new TextView(context);
        addView(text);
    }

    public void setProgressText(String progressText) {
        text.setText(progressText);
    }
}
