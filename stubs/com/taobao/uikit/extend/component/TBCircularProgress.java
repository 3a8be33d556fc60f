// Stand-in for the Taobao UIKit's TBCircularProgress: a spinning progress circle with a line of
// text under it.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TBCircularProgress extends LinearLayout {

    private final TextView textView;

    public TBCircularProgress(Context context) {
        this(context, null);
    }

    public TBCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        addView(textView);
    }

    public void setProgressText(String text) {
        textView.setText(text);
    }
}
