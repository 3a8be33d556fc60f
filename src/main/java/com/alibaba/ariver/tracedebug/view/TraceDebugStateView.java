/*
 * The view inflates trace_debug_modal into itself, keeps the text and exit button found by id,
 * starts GONE and is attached over the whole Activity content. setStateText and setExitListener
 * only change those two children. Nothing in this class makes the view visible, so the caller has
 * to do that.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.tracedebug.R;

/**
 * The modal over the mini app once its trace-debug connection is interrupted: a text saying so
 * and a button to leave the app. It puts itself on the activity's content when made.
 */
public class TraceDebugStateView extends FrameLayout {
    private final TextView mStateText;
    private final View mExitButton;

    public TraceDebugStateView(Context context) {
        super(context);
        // With attachToRoot set to true, this FrameLayout becomes the parent of the inflated
        // layout, which is why findViewById on this view finds the children right after.
        LayoutInflater.from(context).inflate(R.layout.trace_debug_modal, this, true);
        mStateText = (TextView) findViewById(R.id.remote_debug_text);
        mExitButton = findViewById(R.id.remote_debug_exit);
        // Starting GONE means adding the view to the content does not cover the app until a caller
        // shows it.
        setVisibility(GONE);
        if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void setStateText(int textId) {
        // An id of 0 leaves the existing text in place instead of asking for a resource that
        // cannot exist.
        if (textId != 0) {
            mStateText.setText(textId);
        }
    }

    public void setExitListener(View.OnClickListener listener) {
        mExitButton.setOnClickListener(listener);
    }
}
