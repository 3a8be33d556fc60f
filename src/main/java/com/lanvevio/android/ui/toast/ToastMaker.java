/*
 * Returns the platform toast as is, so the caller still has to call show().
 */
package com.lanvevio.android.ui.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the app's toasts.
 */
public class ToastMaker {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
