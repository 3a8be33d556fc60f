/*
 * The view is a TextView styled in its constructor and attached at once to the Activity's
 * android.R.id.content, at full width, wrapped height and top gravity. The three setState methods
 * all go through show, which changes the text when one is given and the background colour, and
 * makes the view visible. The colour is the only thing that tells the three states apart when the
 * text stays the same.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The strip at the top of the mini app's screen that tells the state of the trace-debug
 * connection: connecting, connected or failed, each in its own colour. It puts itself on the
 * activity's content when made.
 */
public class TraceDebugInfoPanelView extends TextView {
    private static final int COLOR_CONNECTING = Color.parseColor("#FF8C00");
    private static final int COLOR_CONNECTED = Color.parseColor("#1AAD19");
    private static final int COLOR_FAILED = Color.parseColor("#E64340");

    public TraceDebugInfoPanelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Four dp turned into pixels with a truncating cast: at density 2.75 this gives 11 px, and
        // at 2.625 it gives (int) 10.5 = 10 px.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // With a context that is not an Activity, or no content view, the view is built but added
        // nowhere, so later state calls change a view that is never on screen.
        if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
        }
    }

    public void setStateConnecting(int textId) {
        show(textId, COLOR_CONNECTING);
    }

    public void setStateConnected(int textId) {
        show(textId, COLOR_CONNECTED);
    }

    public void setStateConnectFailed(int textId) {
        show(textId, COLOR_FAILED);
    }

    private void show(int textId, int color) {
        // A textId of 0 keeps the current text, because 0 is not a valid resource id, so a state
        // change can recolour the strip without rewording it.
        if (textId != 0) {
            setText(textId);
        }
        setBackgroundColor(color);
        setVisibility(VISIBLE);
    }
}
