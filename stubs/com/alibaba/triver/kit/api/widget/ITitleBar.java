// Stand-in for the Triver kit API's ITitleBar: a mini-app page's title bar.
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.Map;

public interface ITitleBar {
    void attachPage(Page page);

    boolean addLeftButton(String text, View.OnClickListener listener);

    boolean addLeftButton(Drawable drawable, View.OnClickListener listener);

    boolean addLeftText(String text, View.OnClickListener listener);

    boolean addRightButton(String text, View.OnClickListener listener);

    boolean addRightButton(Drawable drawable, View.OnClickListener listener);

    boolean addRightText(String text, View.OnClickListener listener);

    boolean addRightText(String text, Map<String, Object> rightParams);

    void setTitleBarBgDrawable(String url);

    void setTitleBarBgDrawable(Drawable drawable);

    void setTitleBarBgColor(String color);

    void resetBackground();

    void reset();

    int getBarHeight();

    boolean showTitleBar(NavigatorBarAnimType animType);

    boolean hideTitleBar(NavigatorBarAnimType animType);

    boolean setStyle(String style);

    boolean setTitle(String mainTitle, String subTitle, String iconPath, String distance);

    boolean setTitle(String mainTitle, String subTitle, Drawable icon, String distance);

    long getTitleColor();

    boolean setLogo(String logoPath);

    boolean setLogo(Drawable logo);

    boolean hideShareMenu();

    boolean hideBackHome();

    boolean showBackButton();

    boolean hideBackButton();

    View getDivider();

    void onShow();

    boolean setTranslucent(boolean translucent);

    boolean setAlpha(int alpha);

    boolean setBorderBottomColor(String color);

    boolean showBackToHomepage();

    boolean setBackButton(String text);

    void onHide();

    boolean isTranslucent();

    View getContentView();

    void clearLeftButtons();

    void clearRightButtons();

    void clearCenterButtons();

    void clearBottomButtons();

    void resetTitle(Page page);

    void enableFavor();

    <T> T getAction(Class<T> actionClass);

    void removeAction(Action action);

    void onDestroy();
}
