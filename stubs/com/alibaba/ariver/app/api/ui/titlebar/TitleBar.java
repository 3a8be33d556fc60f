// Stand-in for the Ariver app API's page title bar.
package com.alibaba.ariver.app.api.ui.titlebar;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;

public interface TitleBar {
    void attachPage(Page page);

    View getContent();

    void setTitle(String title, String subTitle, String img, String iconfontUrl, boolean setTitleFromJs);

    void setTitleColor(int color, boolean disableAnim, boolean reset);

    int getTitleColor();

    String getTransparentTitle();

    void setTransparentTitle(String mode);

    String getTitle();

    String getSubTitle();

    Bitmap getImgTitle();

    void showTitleLoading(boolean show);

    void showBackButton(boolean show);

    void showOptionMenu(boolean show);

    void setDivider(View divider);

    View getDivider();

    void onDestroy();
}
