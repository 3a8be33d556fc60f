/*
 * Base for bottom sheets. onCreateView removes the dialog title and passes view creation to the
 * subclass's onCreateContentView. onStart, once super.onStart has created the window, anchors the
 * window to the bottom edge at full width and content height, over a transparent background.
 * Subclasses supply only the content and its click handling.
 */
package com.lanvevio.android.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment that pops its content up from the bottom of the screen, full width. Subclasses
 * give the content in onCreateContentView.
 */
public abstract class PopupDialogFragment extends DialogFragment {

    @Nullable
    public abstract View onCreateContentView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog, the fragment is embedded and has no window to shape.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // WRAP_CONTENT keeps the sheet only as tall as its content, and the bottom gravity holds
        // it against the lower edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
