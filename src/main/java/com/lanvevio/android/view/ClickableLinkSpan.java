/*
 * Wraps a View.OnClickListener as a ClickableSpan: when the spanned text is tapped, onClick passes
 * the tapped widget straight on to that listener.
 */
package com.lanvevio.android.view;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The clickable part of a LinkTextView: a tap on the span goes to the given listener.
 */
public class ClickableLinkSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public ClickableLinkSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
