/*
 * Shows one guide layout as a dialog with no title. onCreateView inflates the layout and makes a
 * tap on its root dismiss the dialog. onStart, once super.onStart has created the window, clears
 * the window background and stretches the window over the whole screen.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen guide laid over the new home page the first time it shows; a tap anywhere closes it.
 */
public class NewHomePageGuideDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title must be removed before the content is set on the dialog, so it is done here;
        // getDialog is null when the fragment is shown as a plain fragment.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View contentView = inflater.inflate(R.layout.dialog_new_home_page_guide, container, false);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // A transparent window background means only the guide layout's own drawing shows over the
        // page.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
