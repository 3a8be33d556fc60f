// Stand-in for the Taobao UIKit's TBErrorView: an error page with an icon, a title, a subtitle
// and two buttons.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taobao.uikit.extend.component.error.Error;

public class TBErrorView extends LinearLayout {

    public enum ButtonType {
        BUTTON_LEFT, BUTTON_RIGHT
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final Button leftButton;
    private final Button rightButton;

    public TBErrorView(Context context) {
        this(context, null);
    }

    public TBErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        subTitleView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = new Button(context);
        rightButton = new Button(context);
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        addView(iconView);
        addView(titleView);
        addView(subTitleView);
        addView(buttons);
    }

    private Button button(ButtonType type) {
        return type == ButtonType.BUTTON_LEFT ? leftButton : rightButton;
    }

    public void setError(Error error) {
        setTitle(error.errorMsg);
        setSubTitle(error.errorCode);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setIconUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            iconView.setImageDrawable(null);
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        loader.displayImage(url, iconView);
    }

    public void setButton(ButtonType type, String text, OnClickListener listener) {
        Button button = button(type);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        button(type).setVisibility(visibility);
    }
}
