// Stand-in for Taobao UIKit's error view: title, subtitle, icon, error code and two buttons.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.component.error.Error;

public class TBErrorView extends LinearLayout {
    public enum ButtonType {
        BUTTON_LEFT, BUTTON_RIGHT
    }

    private final TextView title;
    private final TextView subTitle;
    private final TextView code;
    private final Button left;
    private final Button right;
    private String iconUrl;

    public TBErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = add(new TextView(context));
        subTitle = add(new TextView(context));
        code = add(new TextView(context));
        left = add(new Button(context));
        right = add(new Button(context));
    }

    private <T extends View> T add(T view) {
        addView(view);
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public void setError(Error error) {
        code.setText(error == null ? null : error.errorCode);
    }

    public void setButton(ButtonType type, String text, View.OnClickListener listener) {
        Button button = type == ButtonType.BUTTON_LEFT ? left : right;
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        (type == ButtonType.BUTTON_LEFT ? left : right).setVisibility(visibility);
    }
}
