// Stand-in for the Taobao UIKit's TBToast: a toast showing one text view.
package com.taobao.uikit.extend.component.unify.Toast;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class TBToast {

    private final Toast toast;
    private final TextView textView;
    private final WindowManager windowManager;

    private TBToast(Context context, CharSequence text) {
        toast = new Toast(context);
        textView = new TextView(context);
        textView.setText(text);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static TBToast makeText(Context context, CharSequence text) {
        return new TBToast(context, text);
    }

    public TextView getTextView() {
        return textView;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
